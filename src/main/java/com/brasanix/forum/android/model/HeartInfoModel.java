package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A count with the time of its newest item, or a sender (fromUid) whose messages from startTime on are asked for.
 */
public class HeartInfoModel implements Serializable {

    private static final long serialVersionUID = 5911434409553L;

    /**
     * time and count are used for a count. fromUid and startTime are used for a sender request.
     * The unused pair stays 0.
     */
    private long time;
    private int count;
    private long fromUid;
    /**
     * Messages from this time on are asked for.
     */
    private long startTime;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
