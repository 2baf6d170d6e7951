/*
 * Turns heartbeat broadcasts into status-bar notifications. On the first broadcast it caches a
 * NotificationManager, two reusable Notification objects and a PostsService, and later broadcasts
 * to the same receiver instance reuse them. A broadcast that carries a push model is handed to
 * MCForumHelper.setPushMsgIntent and posts nothing. Otherwise the reply and mention counts, each
 * gated by its flag, and the message count all post under HEART_NUM_ID, so each posting replaces
 * the one before. A positive push count posts the stored push messages under PUSH_NUM_ID.
 */
package com.brasanix.base.android.ui.activity.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.fragmentActivity.MessageFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.PushMessageModel;
import com.brasanix.forum.android.os.service.HeartOSService;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.helper.HeartMsgServiceImplHelper;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.List;

public class HeartBeatReceiver extends BroadcastReceiver implements MCConstant {
    public static final int MSG_NUM_ID = 1;
    public static final int REPLY_NUM_ID = 2;
    public static final int AT_NUM_ID = 3;
    public static final int PUSH_NUM_ID = 4;
    /**
     * HEART_NUM_ID and PUSH_NUM_ID serve below both as notification ids and as PendingIntent
     * request codes.
     */
    public static final int HEART_NUM_ID = 5;
    
    /**
     * The same extra key is read from incoming broadcasts and written into the bundle that a push
     * notification sends when tapped.
     */
    private static final String PUSH_FLAG = "pushModel";
    private NotificationManager manager;
    
    private Notification push;
    private Notification notification;
    private PostsService postsService;
    private MCResource resource;
    
    private final String TAG = "HeartBeatReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lazy setup runs only while manager is null. These objects then live as long as this
        // receiver instance.
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            push = new Notification(0x00, "", System.currentTimeMillis());
            notification = new Notification(0x00, "", System.currentTimeMillis());
            postsService = new PostsServiceImpl(context);
            
        }

        // The resource helper is fetched again on every broadcast, unlike the cached objects
        // above.
        resource = MCResource.getInstance(context);
        // A missing count extra reads as 0, and a count of 0 posts nothing.
        int replyNoticeNum = intent.getIntExtra(HeartOSService.REPLY_NOTICE_NUM, 0);
        int msgNoticeNum = intent.getIntExtra(HeartOSService.MSG_NOTICE_NUM, 0);
        int atNoticeNum = intent.getIntExtra(HeartOSService.AT_NOTICE_NUM, 0);
        int pushNoticeNum = intent.getIntExtra(HeartOSService.PUSH_NOTICE_NUM, 0);
        PushMessageModel pushMessageModel = (PushMessageModel) intent.getSerializableExtra(PUSH_FLAG);
        
        if(pushMessageModel != null){
            MCForumHelper.setPushMsgIntent(context, pushMessageModel);
        }else{
            // Reply and mention counts respect the user's notification flags. The message count
            // below posts whenever it is positive, with no flag check.
            if (postsService.getReplyNotificationFlag()) {
                if (replyNoticeNum > 0) {
                    setNotification(context, replyNoticeNum,
                            resource.getString("mc_forum_heart_beat_reply_title"));
                }
            }
            if (postsService.getMentionFriendNotificationFlag()) {
                if (atNoticeNum > 0) {
                    setNotification(context, atNoticeNum,
                            resource.getString("mc_forum_heart_beat_at_title"));
                }
            }
            
            // All three share HEART_NUM_ID. For example, with reply 2, mention 0 and message 3,
            // two postings are made and the message one replaces the reply one.
            if (msgNoticeNum > 0) {
                setNotification(context, msgNoticeNum,
                        resource.getString("mc_forum_heart_new_message"));
            }
            
            if(pushNoticeNum > 0){
                setPushMsgNotification(context, pushNoticeNum);
            }
        }
    }

    /**
     * Posts a notification with a fixed title and the given text, and tapping it opens
     * MessageFragmentActivity. The same request code with FLAG_UPDATE_CURRENT updates one
     * PendingIntent each time instead of adding new ones.
     */
    private void setNotification(Context context, int num, String contentText) {
        String contentTitle = resource.getString("mc_forum_heart_beat_msg_title");
        final Intent intent = new Intent();
        intent.setClass(context, MessageFragmentActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, HEART_NUM_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.icon = resource.getDrawableId("app_icon128");
        notification.tickerText = contentText;
        notification.when = System.currentTimeMillis();
        // Auto-cancel removes the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Sound is added only when the flag is on. The object is reused, so defaults is cleared
        // when the flag is off.
        if (postsService.getMessageVoiceFlag()) {
            notification.defaults = Notification.DEFAULT_SOUND;
        } else {
            notification.defaults = 0;
        }
        // notify under HEART_NUM_ID replaces whatever heartbeat notification is showing.
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        manager.notify(HEART_NUM_ID, notification);
    }
    
    /**
     * Reads the stored push list as JSON from SharedPreferencesDB. A null or empty list posts
     * nothing.
     */
    private void setPushMsgNotification(Context context, int pushNoticeNum){
        SharedPreferencesDB preferencesDB = SharedPreferencesDB.getInstance(context);
        String json = preferencesDB.getPushMsgListJson();
        List<PushMessageModel> pushMsgList = HeartMsgServiceImplHelper.getPushMsgList(json);
        if(pushMsgList == null || pushMsgList.isEmpty()){
            return;
        }
        // Every entry uses PUSH_NUM_ID, so each pass replaces the last and only the final entry
        // stays. For example, with three stored messages, three are posted in turn and the third
        // remains. Because the request code and FLAG_UPDATE_CURRENT are shared too, the
        // PendingIntent ends up carrying that last model.
        for(int i = 0 ; i < pushMsgList.size() ; i++){
            // clear the notification first
            manager.cancel(PUSH_NUM_ID);
            String title = pushMsgList.get(i).getTitle();
            if (context == null) {
                MCLogUtil.e(TAG, "context == null");
            }
            final Intent intent = new Intent();
            // The broadcast action is the app's package name joined with the
            // SERVER_NOTIFICATION_MSG suffix.
            intent.setAction(context.getPackageName() + HeartOSService.SERVER_NOTIFICATION_MSG);
            Bundle bundle = new Bundle();
            bundle.putSerializable(PUSH_FLAG, pushMsgList.get(i));
            intent.putExtras(bundle);
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, PUSH_NUM_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The push Notification is reused like the heartbeat one, so defaults is set on every
            // pass and cleared when sound is off.
            push.flags = Notification.FLAG_AUTO_CANCEL;
            push.icon = resource.getDrawableId("app_icon128");
            push.tickerText = title;
            push.when = System.currentTimeMillis();
            if (postsService.getMessageVoiceFlag()) {
                push.defaults = Notification.DEFAULT_SOUND;
            } else {
                push.defaults = 0;
            }
            push.setLatestEventInfo(context, title,pushMsgList.get(i).getPushDesc(), contentIntent);
            manager.notify(PUSH_NUM_ID, push);
        }
    }
}
