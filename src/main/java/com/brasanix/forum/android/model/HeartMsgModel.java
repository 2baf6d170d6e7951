/*
 * Holds one private message as the chat code stores, sends and shows it; HeartMsgServiceImpl fills
 * it from the server's answers and writes it to a SQLite table for each user and partner pair.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A private message: sender 1 is the user, 2 the partner; type 1 text, 2 a picture URL, 3 a voice note; status -1 while it is only local, 0 once the server has it.
 */
public class HeartMsgModel implements Serializable {

    private static final long serialVersionUID = 8003235733392L;

    /**
     * Set from msg_id in a send or list answer; it is the local table's primary key, so saving the
     * same id a second time keeps the first row.
     */
    private long msgId;
    private String content;
    private long createDate;
    private int sender;
    private int type;
    private int status;
    private long time;
    /**
     * parseMessages sets this for type 3 only, turning the content into the path and the time into
     * the sound time.
     */
    private SoundModel soundModel;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public SoundModel getSoundModel() {
        return soundModel;
    }

    public void setSoundModel(SoundModel soundModel) {
        this.soundModel = soundModel;
    }
}
