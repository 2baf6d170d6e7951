/*
 * Calls the receiver directly under plain Robolectric, without the stub server, and reads posted
 * notifications by id from the shadow NotificationManager. A reply count posts the comments
 * notification that opens the message centre. A push count reads the push list JSON stored in
 * preferences and posts a notification titled from it; that notification's content intent is a
 * broadcast which, handed back to the same receiver, starts PostsActivity for the pushed topic.
 */
package com.brasanix.base.android.ui.activity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.MessageFragmentActivity;
import com.brasanix.forum.android.db.SharedPreferencesDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatReceiverTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void countsNotifyAndOpenTheMessageCentre() {
        // A reply count of 2 posts under HEART_NUM_ID with the comments ticker.
        new HeartBeatReceiver().onReceive(app, new Intent().putExtra("reply_notice_num", 2));
        Notification n = shadowOf(nm).getNotification(HeartBeatReceiver.HEART_NUM_ID);
        assertEquals("You have new comments", n.tickerText);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MessageFragmentActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aPushNotifiesAndItsTapOpensTheTopic() {
        // One stored push entry with title News and topic_id 42; the title becomes the ticker
        // text.
        SharedPreferencesDB.getInstance(app).setPushMsgListJson(
                "[{\"push_id\":1,\"title\":\"News\",\"push_desc\":\"Read this\",\"push_type\":1,\"topic_id\":42,\"board_id\":3}]");
        HeartBeatReceiver receiver = new HeartBeatReceiver();
        receiver.onReceive(app, new Intent().putExtra("push_notice_num", 1));
        Notification push = shadowOf(nm).getNotification(HeartBeatReceiver.PUSH_NUM_ID);
        assertEquals("News", push.tickerText);

        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        assertTrue(shadowOf(push.contentIntent).isBroadcastIntent());
        // The broadcast saved in the notification goes back to onReceive, which must start
        // PostsActivity with topicId 42 and push set to true.
        receiver.onReceive(app, tap);
        // The receiver starts the activity from the application context, so the intent is read
        // from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(42, opened.getLongExtra("topicId", 0));
        assertTrue(opened.getBooleanExtra("push", false));
    }
}
