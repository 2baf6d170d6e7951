package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

/**
 * The paged lookups answer null on failure, so callers must tell null apart from an empty page.
 */
public interface UserService {

    /** The logged-in user's id, 0 when nobody is logged in. */
    long getLoginUserId();

    boolean isLogin();

    /** Logs in and stores the session; null when it did, else the error code. */
    String login(String name, String password);

    /** A page of the users the forum recommends to userId; null when the server could not be asked. */
    List<UserInfoModel> getRecommendUser(long userId, int page, int pageSize, boolean isLocal);

    /** A page of the users nearest to the place; null when the server could not be asked. */
    List<UserInfoModel> getSurroundUser(double longitude, double latitude, int page, int pageSize);
}
