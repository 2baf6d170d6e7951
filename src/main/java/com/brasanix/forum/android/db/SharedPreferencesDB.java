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
    private static final String FORUM_ID = "forumId";
    private static final String PUSH_MSG_LIST_JSON = "pushMsgListJson";
    private static final String AT_ME = "atMe";
    private static final String REPLY = "reply";
    private static final String PIC_MODE = "picMode";
    private static final String REPLY_NOTIFICATION = "replyNotification";
    private static final String MENTION_NOTIFICATION = "mentionNotification";
    private static final String MESSAGE_VOICE = "messageVoice";

    private static SharedPreferencesDB sharedPreferencesDB;

    private Context context;
    private SharedPreferences prefs;

    private SharedPreferencesDB(Context context) {
        // Keeps the application context so the singleton outlives no activity. It falls back to
        // the given context when there is none.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesDB getInstance(Context context) {
        // A different application context gives a new instance. If getApplicationContext() is
        // null, the kept context never matches, so every call builds a new one.
        if (sharedPreferencesDB == null || sharedPreferencesDB.context != context.getApplicationContext()) {
            sharedPreferencesDB = new SharedPreferencesDB(context);
        }
        return sharedPreferencesDB;
    }

    public long getUserId() {
        // Returns 0 when no user is logged in.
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
        // commit writes to disk before returning. All three values are stored in one edit.
        prefs.edit().putLong(USER_ID, userId).putString(ACCESS_TOKEN, accessToken)
                .putString(ACCESS_SECRET, accessSecret).commit();
    }

    /**
     * The app's forum key, a setting (mc_forum_key).
     */
    public String getForumKey() {
        // This value is not kept in the preferences. It is read from the resource on every call.
        return MCResource.getInstance(context).getString("mc_forum_key");
    }

    /** The push messages waiting to be shown, as JSON; "" clears them. */
    public void setPushMsgListJson(String json) {
        prefs.edit().putString(PUSH_MSG_LIST_JSON, json).commit();
    }

    public String getPushMsgListJson() {
        return prefs.getString(PUSH_MSG_LIST_JSON, "");
    }

    // the newest "@me" and comment a heart beat brought (time, count), and the ones before
    public int getAtMeCount(long userId) {
        // The keys carry the user id, for example "atMeCount_42", so each account keeps its own
        // counts.
        return prefs.getInt(AT_ME + "Count_" + userId, 0);
    }

    public long getAtMeTime(long userId) {
        return prefs.getLong(AT_ME + "Time_" + userId, 0);
    }

    public long getAtMeLastTime(long userId) {
        return prefs.getLong(AT_ME + "LastTime_" + userId, 0);
    }

    public void setAtMeModel(long time, int count, long userId) {
        setModel(AT_ME, time, count, userId);
    }

    public void setAtMeLastModel(long time, int count, long userId) {
        // These keys become "atMeLastTime_<userId>" and "atMeLastCount_<userId>".
        setModel(AT_ME + "Last", time, count, userId);
    }

    public int getReplyCount(long userId) {
        return prefs.getInt(REPLY + "Count_" + userId, 0);
    }

    public long getReplyTime(long userId) {
        return prefs.getLong(REPLY + "Time_" + userId, 0);
    }

    public long getReplyLastTime(long userId) {
        return prefs.getLong(REPLY + "LastTime_" + userId, 0);
    }

    public void setReplyModel(long time, int count, long userId) {
        setModel(REPLY, time, count, userId);
    }

    public void setReplyLastModel(long time, int count, long userId) {
        setModel(REPLY + "Last", time, count, userId);
    }

    private void setModel(String name, long time, int count, long userId) {
        // Time and count are written in one commit, so they are stored together.
        prefs.edit().putLong(name + "Time_" + userId, time).putInt(name + "Count_" + userId, count).commit();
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

    /** The forum's id, from the app's configuration. */
    public long getForumid() {
        // Returns 0 until setForumid has stored a value.
        return prefs.getLong(FORUM_ID, 0);
    }

    public void setForumid(long forumId) {
        prefs.edit().putLong(FORUM_ID, forumId).commit();
    }
}
