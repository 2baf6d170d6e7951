/*
 * Logs users in and fetches lists of users from the server. Login state lives in
 * SharedPreferencesDB. A successful login writes the user id, token and secret there, and
 * getLoginUserId and isLogin read the id back. The recommend and surround lists share getUsers,
 * which adds paging and parses the list through parseUsers.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.constant.BaseRestfulApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.game.android.api.BaseApiRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserServiceImpl implements UserService, BaseRestfulApiConstant {

    /**
     * Passed to every request and to the preferences store.
     */
    private Context context;

    public UserServiceImpl(Context context) {
        this.context = context;
    }

    public long getLoginUserId() {
        return SharedPreferencesDB.getInstance(context).getUserId();
    }

    /**
     * Counts as logged in only while the stored user id is above 0.
     */
    public boolean isLogin() {
        return getLoginUserId() > 0;
    }

    /**
     * Returns null on success, the server's error code on refusal, or CONNECTION_FAIL when the
     * answer cannot be parsed.
     */
    public String login(String name, String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("password", password);
        try {
            JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("user/login", params, context));
            if (json.optInt(RS) != 1) {
                return json.optString(ERROR_CODE);
            }
            // Written only on success, so a refused login leaves any earlier stored user in place.
            SharedPreferencesDB.getInstance(context).setUserInfo(json.optLong("user_id"),
                    json.optString("token"), json.optString("secret"));
            return null;
        } catch (JSONException e) {
            return CONNECTION_FAIL;
        }
    }

    public List<UserInfoModel> getRecommendUser(long userId, int page, int pageSize, boolean isLocal) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userId));
        return getUsers("user/recommend", params, page, pageSize);
    }

    public List<UserInfoModel> getSurroundUser(double longitude, double latitude, int page, int pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        return getUsers("user/surround", params, page, pageSize);
    }

    /**
     * Adds page and pageSize to the caller's map in place. It returns null when rs is not 1, when
     * list is missing, or when parsing fails.
     */
    private List<UserInfoModel> getUsers(String url, HashMap<String, String> params, int page, int pageSize) {
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        try {
            JSONObject json = new JSONObject(BaseApiRequester.doPostRequest(url, params, context));
            if (json.optInt(RS) != 1) {
                return null;
            }
            return parseUsers(json.getJSONArray("list"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * An element that is not an object throws, failing the whole list. Missing fields read as 0 or
     * an empty string.
     */
    static List<UserInfoModel> parseUsers(JSONArray array) throws JSONException {
        List<UserInfoModel> list = new ArrayList<UserInfoModel>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            UserInfoModel user = new UserInfoModel();
            user.setUserId(item.optLong("user_id"));
            user.setNickname(item.optString("nickname"));
            user.setIcon(item.optString("icon"));
            user.setLastUpdateTime(item.optLong("last_update_time"));
            user.setBlackStatus(item.optInt("black_status"));
            list.add(user);
        }
        return list;
    }
}
