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
    private static final String AT_ME_COUNT = "atMeCount_";
    private static final String REPLY_COUNT = "replyCount_";
    private static final String PIC_MODE = "picMode";
    private static final String REPLY_NOTIFICATION = "replyNotification";
    private static final String MENTION_NOTIFICATION = "mentionNotification";
    private static final String MESSAGE_VOICE = "messageVoice";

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

    public String getPushMsgListJson() {
        return prefs.getString(PUSH_MSG_LIST_JSON, "");
    }

    /** The user's unread "@me" count. */
    public int getAtMeCount(long userId) {
        return prefs.getInt(AT_ME_COUNT + userId, 0);
    }

    /** The user's unread comment count. */
    public int getReplyCount(long userId) {
        return prefs.getInt(REPLY_COUNT + userId, 0);
    }

    /** Whether pictures are shown; on unless the user turned them off. */
    public boolean getPicModeFlag() {
        return prefs.getBoolean(PIC_MODE, true);
    }

    // whether replies and mentions notify, and notifications sound; on unless turned off
    public boolean getReplyNotificationFlag() {
        return prefs.getBoolean(REPLY_NOTIFICATION, true);
    }

    public boolean getMentionFriendNotificationFlag() {
        return prefs.getBoolean(MENTION_NOTIFICATION, true);
    }

    public boolean getMessageVoiceFlag() {
        return prefs.getBoolean(MESSAGE_VOICE, true);
    }
}
