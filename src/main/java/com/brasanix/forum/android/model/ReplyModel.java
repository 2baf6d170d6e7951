/*
 * A Serializable bean for one reply on a topic page, carried by a PostsModel whose postType is 0.
 * Its body is replyContentList, an ordered list of TopicContentModel pieces read by their type.
 * The author is given by replyUserId, userNickName and the two icon fields.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A reply to a topic.
 */
public class ReplyModel implements Serializable {

    private static final long serialVersionUID = 81464737182811283L;

    private long replyPostsId;
    private long replyUserId;
    private String userNickName;
    private String icon;
    private String iconUrl;
    private long postsDate;
    private int position;
    /**
     * Null until set; nothing in this class creates an empty list, so readers check for null
     * before iterating.
     */
    private List<TopicContentModel> replyContentList;

    public long getReplyPostsId() {
        return replyPostsId;
    }

    public void setReplyPostsId(long replyPostsId) {
        this.replyPostsId = replyPostsId;
    }

    public long getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(long replyUserId) {
        this.replyUserId = replyUserId;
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

    public long getPostsDate() {
        return postsDate;
    }

    public void setPostsDate(long postsDate) {
        this.postsDate = postsDate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<TopicContentModel> getReplyContentList() {
        return replyContentList;
    }

    public void setReplyContentList(List<TopicContentModel> replyContentList) {
        this.replyContentList = replyContentList;
    }
}
