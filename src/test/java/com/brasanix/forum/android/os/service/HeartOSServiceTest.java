/*
 * Runs the polling service against the stub store, with the static setOpenMonitorServer switch set
 * before each start. One poll must fill the local private message table, the at-me and reply
 * counts in preferences, and a private message notification. After the poll thread has ended with
 * the switch off, a later onStart must poll again. getHeart is called through reflection to check
 * that timeHeart follows the interval the stub returns and falls back to 20 seconds on an error.
 */
package com.brasanix.forum.android.os.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.receiver.HeartBeatReceiver;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;

import forumstub.ForumStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(StubTestRunner.class)
public class HeartOSServiceTest extends ForumTestBase {

    @Test
    public void pollsCountsAndMessagesIntoPreferencesDatabaseAndNotifications() throws Exception {
        login(anna);
        ForumStore.Topic topic = store.addTopic(board.id, anna.id, "Mine");
        store.addReply(topic.id, ben.id, new ForumStore.Content(0, "a comment"));
        // A mention of Anna with time 1000, later read back as her at-me time.
        store.mentions.add(new long[] { anna.id, 1000 });
        store.addMessage(ben.id, anna.id, 1, "one");
        store.addMessage(ben.id, anna.id, 1, "two");
        HeartOSService.setOpenMonitorServer(true);
        HeartOSService service = Robolectric.buildService(HeartOSService.class).create().get();
        service.onStart(new Intent(), 1);

        final SharedPreferencesDB db = SharedPreferencesDB.getInstance(app);
        final HeartMsgServiceImpl messages = new HeartMsgServiceImpl(app);
        // Two messages from Ben must land in the local message table before the counts are
        // checked.
        Waits.until(() -> messages.getCountById(ben.id, anna.id) == 2);
        assertEquals(1, db.getAtMeCount(anna.id));
        assertEquals(1000, db.getAtMeTime(anna.id));
        assertEquals(1, db.getReplyCount(anna.id));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Waits.until(() -> shadowOf(nm).getNotification(HeartBeatReceiver.HEART_NUM_ID) != null);
        assertEquals("You have new private messages",
                shadowOf(nm).getNotification(HeartBeatReceiver.HEART_NUM_ID).tickerText);
        service.onDestroy();
    }

    @Test
    public void aStartAfterThePollingThreadEndedPollsAgain() throws Exception {
        login(anna);
        HeartOSService.setOpenMonitorServer(false);
        final HeartOSService service = Robolectric.buildService(HeartOSService.class).create().get();
        service.onStart(new Intent(), 1);
        // heartThread is read by reflection to wait until the first thread has ended, so the
        // second onStart finds a dead thread and must start a new one.
        final Field thread = HeartOSService.class.getDeclaredField("heartThread");
        thread.setAccessible(true);
        Waits.until(() -> !((Thread) thread.get(service)).isAlive());

        HeartOSService.setOpenMonitorServer(true);
        service.onStart(new Intent(), 2);
        Waits.until(() -> !store.requestsTo("heart/beat").isEmpty());
        service.onDestroy();
    }

    @Test
    public void intervalFollowsTheStubAndFallsBackTo20sOnAnError() throws Exception {
        login(anna);
        // The stub answers with 45 seconds; timeHeart holds milliseconds, so 45 becomes 45000.
        store.heartTime = 45;
        HeartOSService service = Robolectric.buildService(HeartOSService.class).create().get();
        Method getHeart = HeartOSService.class.getDeclaredMethod("getHeart");
        getHeart.setAccessible(true);
        Field timeHeart = HeartOSService.class.getDeclaredField("timeHeart");
        timeHeart.setAccessible(true);
        getHeart.invoke(service);
        assertEquals(45000L, timeHeart.get(service));

        // An expired token makes the beat fail and the interval falls back to 20000 ms; a second
        // recorded request shows the call did reach the stub.
        anna.token = "expired";
        getHeart.invoke(service);
        assertEquals(20000L, timeHeart.get(service));
        assertNotNull(store.requestsTo("heart/beat").get(1));
    }
}
