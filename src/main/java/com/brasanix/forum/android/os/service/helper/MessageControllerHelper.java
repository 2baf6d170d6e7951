package com.brasanix.forum.android.os.service.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Passes what the heart beat brings to the open screens: count changes as a broadcast
 * (ACTION_SUFFIX after the package name), new messages to the open chat room.
 */
public class MessageControllerHelper {

    /** The open chat room. */
    public interface ChatListener {
        void showChatRoomData(long chatUserId);

        long getCurrentChatUserId();
    }

    public static final String ACTION_SUFFIX = ".forum.message.num.update";

    /**
     * An eager singleton holding one chat listener for the whole process.
     */
    private static MessageControllerHelper helper = new MessageControllerHelper();

    private ChatListener chatListener;

    public static MessageControllerHelper getInstance() {
        return helper;
    }

    public void setChatListener(ChatListener chatListener) {
        // Holds one listener at a time. A new chat room replaces the old one, and null detaches
        // it.
        this.chatListener = chatListener;
    }

    /**
     * Tells the screens that a count changed: msgType 1 "@me", 2 comments, 3 a chat partner's
     * unread messages (userId is the partner).
     */
    public void updateMsgNum(Context context, int msgType, int msgNum, long userId) {
        // The action is "<package name>.forum.message.num.update". Receivers must register this
        // same action.
        Intent intent = new Intent(context.getPackageName() + ACTION_SUFFIX);
        intent.putExtra("msgType", msgType);
        intent.putExtra("msgNum", msgNum);
        intent.putExtra("userId", userId);
        context.sendBroadcast(intent);
    }

    /** New messages of chatUserId arrived; the open chat room loads them. */
    public void showChatRoomData(long chatUserId) {
        if (chatListener != null) {
            chatListener.showChatRoomData(chatUserId);
        }
    }

    /** The partner of the open chat room, or 0. */
    public long getCurrentChatUserId() {
        // Returns 0 when no chat room has registered.
        return chatListener == null ? 0 : chatListener.getCurrentChatUserId();
    }
}
