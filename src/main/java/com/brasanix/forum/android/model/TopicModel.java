/*
 * A Serializable bean for one topic: where it lives (boardId and topicId), who wrote it, when, and
 * its body in three forms. PostsModel carries it in the page entry whose postType is 1, and the
 * PostsService page calls take the same boardId and topicId pair.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A topic as the posts screen shows and shares it.
 */
public class TopicModel implements Serializable {

    private static final long serialVersionUID = 39084389424878850L;

    /**
     * topicId and boardId belong together; the PostsService calls that load a topic take both.
     */
    private long topicId;
    private long boardId;
    private String title;
    private long userId;
    private String userNickName;
    private String icon;
    private String iconUrl;
    private long createDate;
    /**
     * The body as ordered pieces, each text, a picture or a voice note by its TopicContentModel
     * type; null until set.
     */
    private List<TopicContentModel> topicContentList;
    /**
     * content and contentAll are separate plain strings beside the piece list; nothing here
     * derives one from another or keeps them in step.
     */
    private String content;
    private String contentAll;
    /**
     * Set on its own; it is not computed from pic or from the piece list.
     */
    private boolean hasImg;
    private String baseUrl;
    private String pic;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public List<TopicContentModel> getTopicContentList() {
        return topicContentList;
    }

    public void setTopicContentList(List<TopicContentModel> topicContentList) {
        this.topicContentList = topicContentList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentAll() {
        return contentAll;
    }

    public void setContentAll(String contentAll) {
        this.contentAll = contentAll;
    }

    public boolean isHasImg() {
        return hasImg;
    }

    public void setHasImg(boolean hasImg) {
        this.hasImg = hasImg;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
