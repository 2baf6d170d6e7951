package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.HeartInfoModel;
import com.brasanix.forum.android.model.HeartModel;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

/**
 * Private messages: kept in a local database, one table a chat pair, and exchanged with the
 * server.
 */
public interface HeartMsgService {

    /** Makes the local table of the pair; true when it is there. */
    boolean createTable(long chatUserId, long userId);

    /** The pair's unread messages from the partner. */
    int getCountById(long chatUserId, long userId);

    /** Deletes every message of the pair, on the server and here; true when it did. */
    boolean deleteAllMessage(long chatUserId, long userId);

    /** Sends a message; null when the server took it, else the error code. */
    String sendMessage(HeartMsgModel heartMsgModel, long chatUserId, long userId);

    /** Uploads a voice note; its URL, or null when it failed. */
    String uploadAudio(String audioPath);

    /**
     * A page of the pair's messages from the server, oldest first, kept here and counted as
     * read: direction 1 the ones before time (the newest when time is 0), 2 the partner's ones
     * after it.
     * null when the server could not be asked.
     */
    List<HeartMsgModel> getMessageInfoList(long chatUserId, long userId, long time, int pageSize, int direction);

    /** Puts the partner on (status 1) or off (0) the black list; null when done, else the error code. */
    String setUserBlack(int status, long userId, long chatUserId);

    /** The user's recent chat partners, the latest first; null when the server could not be asked. */
    List<UserInfoModel> getMsgUserList();

    /** Asks the server what is new for the logged-in user; a stored push joins the push list. */
    HeartModel getHeartModel();

    /** The senders and times a heart-beat message request asks for, as its JSON. */
    String createJson(List<HeartInfoModel> infos);

    /** Fetches the private messages that createJson asked for; null when the server could not be asked. */
    HeartModel getHeartMsgModel(String json);

    /** The time up to which the pair's messages were fetched, 0 when none were. */
    long getTimeById(long chatUserId, long userId);

    /**
     * Sets the time up to which the pair's messages were fetched. getTimeById reads it back, and
     * getMessageInfoList and heart-beat requests depend on it. saveMessageList moves it on when it
     * keeps fetched messages. Setting it backwards makes later fetches ask for messages the table
     * may already hold.
     */
    void updateTimeById(long time, long chatUserId, long userId);

    /** Keeps fetched messages as unread and moves the pair's time on; true when kept. */
    boolean saveMessageList(long chatUserId, long userId, List<HeartMsgModel> msgList);
}
