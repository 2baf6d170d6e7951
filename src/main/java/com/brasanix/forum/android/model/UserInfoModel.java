/*
 * A Serializable bean for one forum user. getMsgUserList in HeartMsgServiceImpl returns a list of
 * these for the chat partners, built by UserServiceImpl.parseUsers. Numeric fields default to 0
 * and strings to null until set, and no setter checks its value.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A forum user.
 */
public class UserInfoModel implements Serializable {

    private static final long serialVersionUID = 51875309077743947L;

    private long userId;
    private String nickname;
    private long platformId;
    private String icon;
    private long lastUpdateTime;
    private int blackStatus;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
    }
}
