package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * One entry of a topic's page: the topic itself (postType 1) or a reply (postType 0). The first entry carries the page's total count, or the error code of a failed load.
 */
public class PostsModel implements Serializable {

    private static final long serialVersionUID = 29806403179699713L;

    /**
     * postType decides which of topic and reply this entry carries.
     */
    private int postType;
    private TopicModel topic;
    private ReplyModel reply;
    /**
     * totalNum and errorCode are read only from the page's first entry.
     */
    private int totalNum;
    private String errorCode;

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public TopicModel getTopic() {
        return topic;
    }

    public void setTopic(TopicModel topic) {
        this.topic = topic;
    }

    public ReplyModel getReply() {
        return reply;
    }

    public void setReply(ReplyModel reply) {
        this.reply = reply;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
