package com.brasanix.plaza.android.service.model;

import java.io.Serializable;

/**
 * A search result of the plaza; baikeType says what it is (1 a forum topic).
 */
public class SearchModel implements Serializable {

    private static final long serialVersionUID = 20057375922440L;

    private int baikeType;
    private long boardId;
    private long topicId;
    private long userId;
    private String title;

    public int getBaikeType() {
        return baikeType;
    }

    public void setBaikeType(int baikeType) {
        this.baikeType = baikeType;
    }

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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
