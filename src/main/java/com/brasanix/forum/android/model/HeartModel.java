package com.brasanix.forum.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * What a heart beat brings: the poll interval in seconds (heartTime), new @me and comment counts, one entry a sender with private messages, a waiting push, or the error code; pmList holds fetched private messages.
 */
public class HeartModel implements Serializable {

    /**
     * The fields make up the serialized form. Renaming or retyping them breaks copies written
     * earlier.
     */
    private static final long serialVersionUID = 12671632521079L;

    /**
     * The poll interval is in seconds.
     */
    private long heartTime;
    private String errorCode;
    private HeartInfoModel atMeInfo;
    private HeartInfoModel replyInfo;
    /**
     * Lists the senders that have new private messages, each as a fromUid.
     */
    private List<HeartInfoModel> pmInfos;
    private PushMessageModel pushModel;
    /**
     * Holds the messages fetched for pmInfos senders via getHeartMsgModel, one entry per sender.
     */
    private List<HeartMsgUserModel> pmList;

    public long getHeartTime() {
        return heartTime;
    }

    public void setHeartTime(long heartTime) {
        this.heartTime = heartTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public HeartInfoModel getAtMeInfo() {
        return atMeInfo;
    }

    public void setAtMeInfo(HeartInfoModel atMeInfo) {
        this.atMeInfo = atMeInfo;
    }

    public HeartInfoModel getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(HeartInfoModel replyInfo) {
        this.replyInfo = replyInfo;
    }

    public List<HeartInfoModel> getPmInfos() {
        return pmInfos;
    }

    public void setPmInfos(List<HeartInfoModel> pmInfos) {
        this.pmInfos = pmInfos;
    }

    public PushMessageModel getPushModel() {
        return pushModel;
    }

    public void setPushModel(PushMessageModel pushModel) {
        this.pushModel = pushModel;
    }

    public List<HeartMsgUserModel> getPmList() {
        return pmList;
    }

    public void setPmList(List<HeartMsgUserModel> pmList) {
        this.pmList = pmList;
    }
}
