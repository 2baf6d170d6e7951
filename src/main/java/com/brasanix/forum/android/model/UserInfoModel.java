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
}
