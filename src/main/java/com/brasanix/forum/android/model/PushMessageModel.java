/*
 * A Serializable bean for one pushed message; getHeartModel appends each push JSON to a stored
 * list and hands the last parsed entry on through HeartModel.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A message pushed by the forum: it opens a topic (pushType 1, topicId and boardId) or a web page (pushType 2, url).
 */
public class PushMessageModel implements Serializable {

    private static final long serialVersionUID = 10998124521117L;

    private long pushId;
    private String title;
    private String pushDesc;
    /**
     * Decides which other fields matter: topicId and boardId for 1, url for 2. The bean itself
     * does not enforce this, so every field can hold a value whatever the type.
     */
    private int pushType;
    private long topicId;
    private long boardId;
    private String url;

    public long getPushId() {
        return pushId;
    }

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPushDesc() {
        return pushDesc;
    }

    public void setPushDesc(String pushDesc) {
        this.pushDesc = pushDesc;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
