/*
 * Plain serializable holder of one info topic. InfoListActivity fills each one from an item of the
 * info/list reply and passes the list to its adapters.
 */
package com.pelmevex.android.info.model;

import java.io.Serializable;

/**
 * An info topic: sourceType 1 shows title and abbreviation, 2 the abbreviation as title; top 1 marks it topped.
 */
public class InfoTopicModel implements Serializable {

    private static final long serialVersionUID = 2299686429685L;

    /**
     * From board_id, read with optLong, so it is 0 when absent.
     */
    private long boardId;
    private long topicId;
    private String title;
    /**
     * From content_abbreviated. Since optString is used, a missing value gives an empty string,
     * not null.
     */
    private String contentAbbreviated;
    private String baseUrl;
    private String imageUrl;
    private int sourceType;
    /**
     * Read with optLong from create_time; 0 when absent.
     */
    private long createTime;
    /**
     * From comment_num; favorNum likewise comes from favor_num, both 0 when absent.
     */
    private int commentNum;
    private int favorNum;
    /**
     * InfoListActivity never sets it, so a freshly loaded topic is unread.
     */
    private boolean read;
    /**
     * Stored as the int read from top, not as a boolean; 0 when absent.
     */
    private int top;

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentAbbreviated() {
        return contentAbbreviated;
    }

    public void setContentAbbreviated(String contentAbbreviated) {
        this.contentAbbreviated = contentAbbreviated;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
