/*
 * Backs private messages and the heart beat: it asks the forum server through BaseApiRequester and
 * keeps a local SQLite copy of each chat. A static SQLiteOpenHelper is shared by all instances and
 * holds one msg_time table of fetch marks and one table for each user and partner pair, made on
 * first use. getHeartModel polls for counts and pushes, createJson and getHeartMsgModel fetch new
 * messages per sender, and saveMessageList stores them unread and moves the pair's mark.
 */
package com.brasanix.forum.android.service.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.constant.BaseRestfulApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.HeartInfoModel;
import com.brasanix.forum.android.model.HeartModel;
import com.brasanix.forum.android.model.HeartMsgUserModel;
import com.brasanix.forum.android.model.PushMessageModel;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.impl.helper.HeartMsgServiceImplHelper;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.game.android.api.BaseApiRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RS, ERROR_CODE and CONNECTION_FAIL come from BaseRestfulApiConstant and are used unqualified
 * below.
 */
public class HeartMsgServiceImpl implements HeartMsgService, BaseRestfulApiConstant {

    private static final String DB_NAME = "mc_forum_msg.db";

    /**
     * Shared by every instance and guarded by the class lock in the constructor; it is rebuilt
     * when it is missing or the application context differs.
     */
    private static SQLiteOpenHelper dbHelper;
    private static Context dbContext;

    private Context context;

    public HeartMsgServiceImpl(Context context) {
        this.context = context;
        synchronized (HeartMsgServiceImpl.class) {
            if (dbHelper == null || dbContext != context.getApplicationContext()) {
                dbContext = context.getApplicationContext();
                // Version 1; onUpgrade does nothing, so a higher version would open with the old
                // tables unchanged.
                dbHelper = new SQLiteOpenHelper(dbContext, DB_NAME, null, 1) {

                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        createTimeTable(db);
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
    }

    // the time up to which each pair's messages were fetched
    private static void createTimeTable(SQLiteDatabase db) {
        // The (user_id, chat_user_id) primary key lets updateTimeById replace a pair's row instead
        // of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS msg_time (user_id INTEGER, chat_user_id INTEGER, time INTEGER,"
                + " PRIMARY KEY (user_id, chat_user_id))");
    }

    // the table of a chat pair; both ids are numbers, so the name holds no outside text
    private static String table(long chatUserId, long userId) {
        // The owner comes first: chatUserId 42 and userId 7 give msg_7_42.
        return "msg_" + userId + "_" + chatUserId;
    }

    public boolean createTable(long chatUserId, long userId) {
        try {
            // msg_id is the primary key, so a message id stored once cannot be stored a second
            // time.
            dbHelper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table(chatUserId, userId)
                    + " (msg_id INTEGER PRIMARY KEY, sender INTEGER, type INTEGER, content TEXT,"
                    + " create_date INTEGER, time INTEGER, is_read INTEGER)");
            return true;
        } catch (RuntimeException e) {
            // SQLException is a RuntimeException; the failure is swallowed here, and the calls in
            // this class ignore the return value.
            return false;
        }
    }

    public int getCountById(long chatUserId, long userId) {
        // Makes sure the pair table exists, so a new pair counts 0 instead of failing on a missing
        // table.
        createTable(chatUserId, userId);
        // Counts the partner's rows (sender 2) not yet read; the bound strings are compared with
        // the INTEGER columns after SQLite converts them to numbers.
        Cursor c = dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table(chatUserId, userId)
                + " WHERE sender = ? AND is_read = ?", new String[] { "2", "0" });
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Keeps messages in the pair's table; a message already there keeps its read mark. */
    private boolean saveMessages(long chatUserId, long userId, List<HeartMsgModel> msgList, boolean read) {
        createTable(chatUserId, userId);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (HeartMsgModel msg : msgList) {
            ContentValues values = new ContentValues();
            values.put("msg_id", msg.getMsgId());
            values.put("sender", msg.getSender());
            values.put("type", msg.getType());
            values.put("content", msg.getContent());
            values.put("create_date", msg.getCreateDate());
            values.put("time", msg.getTime());
            values.put("is_read", read ? 1 : 0);
            // CONFLICT_IGNORE leaves an existing row exactly as it was, content included, so newer
            // data for the same msg_id is dropped.
            db.insertWithOnConflict(table(chatUserId, userId), null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // With read set, every row of the pair is marked read, not only the ones passed in, so
        // older unread partner messages stop counting too.
        if (read) {
            ContentValues readValues = new ContentValues();
            readValues.put("is_read", 1);
            db.update(table(chatUserId, userId), readValues, null, null);
        }
        return true;
    }

    public boolean deleteAllMessage(long chatUserId, long userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chatUserId", String.valueOf(chatUserId));
        // Local rows are cleared only after the server accepts the delete, meaning getErrorCode
        // returns null; otherwise both copies stay.
        if (PostsServiceImpl.getErrorCode(BaseApiRequester.doPostRequest("message/delete", params, context)) != null) {
            return false;
        }
        createTable(chatUserId, userId);
        // Deletes the rows but keeps the table and the pair's msg_time mark.
        dbHelper.getWritableDatabase().delete(table(chatUserId, userId), null, null);
        return true;
    }

    public String sendMessage(HeartMsgModel heartMsgModel, long chatUserId, long userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("toUid", String.valueOf(chatUserId));
        params.put("type", String.valueOf(heartMsgModel.getType()));
        params.put("content", heartMsgModel.getContent());
        params.put("time", String.valueOf(heartMsgModel.getTime()));
        try {
            JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("message/send", params, context));
            // Any rs other than 1 returns the server's error code, and nothing is stored locally.
            if (json.optInt(RS) != 1) {
                return json.optString(ERROR_CODE);
            }
            heartMsgModel.setMsgId(json.optLong("msg_id"));
            heartMsgModel.setCreateDate(json.optLong("create_date"));
            // msgId and createDate come from the answer, 0 when missing; status 0 marks the
            // message as known to the server.
            heartMsgModel.setStatus(0);
            List<HeartMsgModel> sent = new ArrayList<HeartMsgModel>();
            sent.add(heartMsgModel);
            saveMessages(chatUserId, userId, sent, true);
            return null;
        } catch (JSONException e) {
            // An answer that is not a JSON object is reported as CONNECTION_FAIL.
            return CONNECTION_FAIL;
        }
    }

    public String uploadAudio(String audioPath) {
        return HttpClientUtil.uploadFile(audioPath, context);
    }

    public List<HeartMsgModel> getMessageInfoList(long chatUserId, long userId, long time, int pageSize, int direction) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chatUserId", String.valueOf(chatUserId));
        params.put("time", String.valueOf(time));
        params.put("pageSize", String.valueOf(pageSize));
        // time, pageSize and direction are passed on unchanged.
        params.put("direction", String.valueOf(direction));
        try {
            JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("message/list", params, context));
            if (json.optInt(RS) != 1) {
                return null;
            }
            List<HeartMsgModel> list = parseMessages(json.getJSONArray("list"));
            saveMessages(chatUserId, userId, list, true);
            return list;
        } catch (JSONException e) {
            // null covers both a refused request and a malformed answer; a missing list array
            // throws and lands here.
            return null;
        }
    }

    static List<HeartMsgModel> parseMessages(JSONArray array) throws JSONException {
        List<HeartMsgModel> list = new ArrayList<HeartMsgModel>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            HeartMsgModel msg = new HeartMsgModel();
            msg.setMsgId(json.optLong("msg_id"));
            msg.setSender(json.optInt("sender"));
            msg.setType(json.optInt("type"));
            // The opt getters fill missing fields with 0 for numbers and an empty string for
            // content.
            msg.setContent(json.optString("content"));
            msg.setCreateDate(json.optLong("create_date"));
            msg.setTime(json.optLong("time"));
            // For type 3, content "a.amr" with time 5 gives a SoundModel with soundPath "a.amr"
            // and soundTime 5.
            if (msg.getType() == 3) {
                SoundModel sound = new SoundModel();
                sound.setSoundPath(msg.getContent());
                sound.setSoundTime(msg.getTime());
                msg.setSoundModel(sound);
            }
            list.add(msg);
        }
        return list;
    }

    public String setUserBlack(int status, long userId, long chatUserId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", String.valueOf(status));
        params.put("blackUid", String.valueOf(chatUserId));
        // Returns getErrorCode of the answer; deleteAllMessage treats a null from it as success.
        return PostsServiceImpl.getErrorCode(BaseApiRequester.doPostRequest("user/black", params, context));
    }

    public List<UserInfoModel> getMsgUserList() {
        try {
            JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("message/partners",
                    new HashMap<String, String>(), context));
            if (json.optInt(RS) != 1) {
                return null;
            }
            // null for a refused request or a malformed answer.
            return UserServiceImpl.parseUsers(json.getJSONArray("list"));
        } catch (JSONException e) {
            return null;
        }
    }

    public HeartModel getHeartModel() {
        HeartModel heartModel = new HeartModel();
        try {
            JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("heart/beat",
                    new HashMap<String, String>(), context));
            // A refused beat returns a model that holds only the error code, with heartTime left
            // 0.
            if (json.optInt(RS) != 1) {
                heartModel.setErrorCode(json.optString(ERROR_CODE));
                return heartModel;
            }
            heartModel.setHeartTime(json.optLong("heart_time"));
            // at_me, reply and pm_infos are required: a missing one throws, and the model comes
            // back with CONNECTION_FAIL plus whatever was set before it.
            heartModel.setAtMeInfo(parseInfo(json.getJSONObject("at_me")));
            heartModel.setReplyInfo(parseInfo(json.getJSONObject("reply")));
            List<HeartInfoModel> pmInfos = new ArrayList<HeartInfoModel>();
            JSONArray array = json.getJSONArray("pm_infos");
            for (int i = 0; i < array.length(); i++) {
                pmInfos.add(parseInfo(array.getJSONObject(i)));
            }
            heartModel.setPmInfos(pmInfos);
            JSONObject push = json.optJSONObject("push");
            if (push != null) {
                SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
                JSONArray pushList = new JSONArray();
                // An empty stored list starts a new array; otherwise the stored JSON is parsed,
                // and a malformed one throws into the CONNECTION_FAIL path.
                if (!StringUtil.isEmpty(db.getPushMsgListJson())) {
                    pushList = new JSONArray(db.getPushMsgListJson());
                }
                // The new push is appended and stored before parsing, so the stored list grows by
                // one on each beat that carries a push.
                db.setPushMsgListJson(pushList.put(push).toString());
                List<PushMessageModel> pushes = HeartMsgServiceImplHelper.getPushMsgList(pushList.toString());
                heartModel.setPushModel(pushes.get(pushes.size() - 1));
            }
        } catch (JSONException e) {
            heartModel.setErrorCode(CONNECTION_FAIL);
        }
        return heartModel;
    }

    private static HeartInfoModel parseInfo(JSONObject json) {
        HeartInfoModel info = new HeartInfoModel();
        info.setTime(json.optLong("time"));
        info.setCount(json.optInt("count"));
        // from_uid defaults to 0 when absent, as in at_me and reply; startTime is not read and
        // stays 0.
        info.setFromUid(json.optLong("from_uid"));
        return info;
    }

    public String createJson(List<HeartInfoModel> infos) {
        JSONArray array = new JSONArray();
        try {
            for (HeartInfoModel info : infos) {
                // fromUid 7 with startTime 1000 becomes {"from_uid":7,"start_time":1000}; infos
                // straight from parseInfo send a start_time of 0.
                array.put(new JSONObject().put("from_uid", info.getFromUid()).put("start_time", info.getStartTime()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    public HeartModel getHeartMsgModel(String json) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pmInfos", json);
        try {
            JSONObject answer = new JSONObject(BaseApiRequester.doPostRequest("message/heart", params, context));
            if (answer.optInt(RS) != 1) {
                // null for a refused request or a malformed answer; this method stores none of the
                // fetched messages.
                return null;
            }
            List<HeartMsgUserModel> pmList = new ArrayList<HeartMsgUserModel>();
            JSONArray array = answer.getJSONArray("pm_list");
            for (int i = 0; i < array.length(); i++) {
                HeartMsgUserModel user = new HeartMsgUserModel();
                user.setFromUid(array.getJSONObject(i).optLong("from_uid"));
                user.setMsgList(parseMessages(array.getJSONObject(i).getJSONArray("msg_list")));
                pmList.add(user);
            }
            // The returned model carries only pmList; counts, heartTime and errorCode stay unset.
            HeartModel heartModel = new HeartModel();
            heartModel.setPmList(pmList);
            return heartModel;
        } catch (JSONException e) {
            return null;
        }
    }

    public long getTimeById(long chatUserId, long userId) {
        // createTimeTable needs a writable database; running it first means the lookup never fails
        // on a missing table.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        createTimeTable(db);
        Cursor c = db.rawQuery("SELECT time FROM msg_time WHERE user_id = ? AND chat_user_id = ?",
                new String[] { String.valueOf(userId), String.valueOf(chatUserId) });
        try {
            // 0 when the pair has no mark yet.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public void updateTimeById(long time, long chatUserId, long userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        createTimeTable(db);
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("chat_user_id", chatUserId);
        values.put("time", time);
        // CONFLICT_REPLACE overwrites the pair's row, so the mark can move back as well as
        // forward.
        db.insertWithOnConflict("msg_time", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean saveMessageList(long chatUserId, long userId, List<HeartMsgModel> msgList) {
        // Stored unread, so partner messages count in getCountById until a read save marks the
        // pair.
        saveMessages(chatUserId, userId, msgList, false);
        // The mark becomes the last element's createDate whatever the list's order; an empty list
        // throws IndexOutOfBoundsException after saving nothing.
        updateTimeById(msgList.get(msgList.size() - 1).getCreateDate(), chatUserId, userId);
        return true;
    }
}
