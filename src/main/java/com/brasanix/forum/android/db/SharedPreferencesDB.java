package com.brasanix.forum.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasanix.base.forum.android.util.MCResource;

/**
 * The app's stored settings and session: the logged-in user, the forum key.
 */
public class SharedPreferencesDB {

    private static final String PREFS_NAME = "mc_forum_prefs";
    private static final String USER_ID = "userId";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String ACCESS_SECRET = "accessSecret";
    private static final String PUSH_MSG_LIST_JSON = "pushMsgListJson";

    private static SharedPreferencesDB sharedPreferencesDB;

    private Context context;
    private SharedPreferences prefs;

    private SharedPreferencesDB(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesDB getInstance(Context context) {
        if (sharedPreferencesDB == null || sharedPreferencesDB.context != context.getApplicationContext()) {
            sharedPreferencesDB = new SharedPreferencesDB(context);
        }
        return sharedPreferencesDB;
    }

    public long getUserId() {
        return prefs.getLong(USER_ID, 0);
    }

    public String getAccessToken() {
        return prefs.getString(ACCESS_TOKEN, "");
    }

    public String getAccessSecret() {
        return prefs.getString(ACCESS_SECRET, "");
    }

    /**
     * Stores the session of a logged-in user; a user id of 0 logs out.
     */
    public void setUserInfo(long userId, String accessToken, String accessSecret) {
        prefs.edit().putLong(USER_ID, userId).putString(ACCESS_TOKEN, accessToken)
                .putString(ACCESS_SECRET, accessSecret).commit();
    }

    /**
     * The app's forum key, a setting (mc_forum_key).
     */
    public String getForumKey() {
        return MCResource.getInstance(context).getString("mc_forum_key");
    }

    /** The push messages waiting to be shown, as JSON; "" clears them. */
    public void setPushMsgListJson(String json) {
        prefs.edit().putString(PUSH_MSG_LIST_JSON, json).commit();
    }
}
