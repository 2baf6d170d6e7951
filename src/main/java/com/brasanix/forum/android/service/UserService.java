package com.brasanix.forum.android.service;

public interface UserService {

    /** The logged-in user's id, 0 when nobody is logged in. */
    long getLoginUserId();

    boolean isLogin();
}
