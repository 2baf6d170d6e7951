/*
 * Pairs a sender uid with the messages listed for that sender; getHeartMsgModel builds one of
 * these for each pm_list entry of the message/heart answer.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * The private messages fetched from one sender.
 */
public class HeartMsgUserModel implements Serializable {

    private static final long serialVersionUID = 2669173451952L;

    private long fromUid;
    private List<HeartMsgModel> msgList;

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public List<HeartMsgModel> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<HeartMsgModel> msgList) {
        this.msgList = msgList;
    }
}
