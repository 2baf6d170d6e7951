/*
 * Opens the private chat with Ben through an intent carrying his id, nickname, an empty icon and
 * blackUserStatus 0, and runs it against the stub store. message(i) reads adapter position i + 1
 * and count() subtracts one, hiding the list's leading row so indexes follow message order. Tests
 * cover loading the latest page, pulling for older ones, sending text, refusing a 201-character
 * text, picking up a newly stored message, sending a picture and a voice note, and the black list
 * in both directions. Each open() replaces the shared activity and list fields, so the helpers
 * read the newest screen.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.view.MCReplyBottomView;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.os.service.helper.MessageControllerHelper;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.app.R;

import forumstub.ForumStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;

@RunWith(StubTestRunner.class)
public class MsgChatRoomFragmentActivityTest extends ForumTestBase {

    private MsgChatRoomFragmentActivity activity;
    private ListView list;

    private void open() throws Exception {
        Intent intent = new Intent(app, MsgChatRoomFragmentActivity.class).putExtra("chatUserId", ben.id)
                .putExtra("chatUserNickname", "Ben").putExtra("chatUserIcon", "").putExtra("blackUserStatus", 0);
        activity = Robolectric.buildActivity(MsgChatRoomFragmentActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.mc_forum_chat_room_listview);
    }

    private HeartMsgModel message(int i) {
        return (HeartMsgModel) list.getAdapter().getItem(i + 1);
    }

    private int count() {
        return list.getAdapter().getCount() - 1;
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.mc_forum_content_edit)).setText(text);
        activity.findViewById(R.id.mc_forum_send_btn).performClick();
    }

    @Test
    public void showsLatestLoadsOlderSendsAndFollowsPushes() throws Exception {
        // a load the server refuses still ends the header's loading state
        open();
        // This first open happens before any login, so the load is refused; the header at position
        // 0 must still fall back to its pull prompt.
        Waits.until(() -> "Pull down for earlier messages".equals(((TextView) list.getAdapter().getView(0, null, list)).getText()));

        login(anna);
        // Twelve messages from Ben to Anna, but the first page shows only the newest ten, so
        // message 0 is m2.
        for (int i = 0; i < 12; i++) {
            store.addMessage(ben.id, anna.id, 1, "m" + i);
        }
        open();
        Waits.until(() -> count() == 10);
        assertEquals("m2", message(0).getContent());
        // Received messages carry sender 2; the one Anna sends below carries sender 1.
        assertEquals(2, message(0).getSender());

        ((PullToRefreshListView) list).onRefresh();
        // Pulling down fetches the two older messages and puts them in front, so m0 becomes first.
        Waits.until(() -> count() == 12);
        assertEquals("m0", message(0).getContent());

        send("hello ben");
        // The send is complete once the stub holds 13 messages; index 12 is the new one.
        Waits.until(() -> store.messages.size() == 13);
        ForumStore.Message sent = store.messages.get(12);
        assertEquals(anna.id, sent.fromUid);
        assertEquals("hello ben", sent.content);
        // Checked without waiting: by the time the stub has the message, the list already shows it
        // as the thirteenth item.
        assertEquals(13, count());
        assertEquals(1, message(12).getSender());

        StringBuilder tooLong = new StringBuilder();
        // 201 characters is one past the 200 limit named in the toast; the stub still holding 13
        // messages shows nothing was sent.
        for (int i = 0; i < 201; i++) {
            tooLong.append('x');
        }
        send(tooLong.toString());
        Waits.until(() -> ShadowToast.showedToast("A message holds 1 to 200 characters"));
        assertEquals(13, store.messages.size());

        store.addMessage(ben.id, anna.id, 1, "pushed");
        // Asks the controller to refresh Ben's chat room, after which the newly stored message
        // must appear at index 13.
        MessageControllerHelper.getInstance().showChatRoomData(ben.id);
        Waits.until(() -> count() == 14 && "pushed".equals(message(13).getContent()));
    }

    @Test
    public void sendsAPictureAndAVoiceNote() throws Exception {
        login(anna);
        open();
        Uri picked = Uri.parse("content://media/external/images/2");
        // The picked URI is backed by one byte so the activity can read the picture through the
        // content resolver.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] { 7 }));
        // The pick result goes straight to onActivityResult with the request code
        // MCReplyBottomView uses.
        activity.onActivityResult(MCReplyBottomView.REQUEST_PICK_PICTURE, Activity.RESULT_OK, new Intent().setData(picked));
        Waits.until(() -> store.messages.size() == 1);
        assertEquals(2, store.messages.get(0).type);
        // The picture message is stored as type 2 and its content is a URL on the local stub
        // server.
        assertTrue(store.messages.get(0).content.startsWith("http://127.0.0.1:"));

        // Switches to voice input; the first click on the record button starts recording, the test
        // writes the recording file itself at mc_forum_record.amr in the audio cache, and the
        // second click sends it.
        activity.findViewById(R.id.mc_forum_voice_switch_btn).performClick();
        activity.findViewById(R.id.mc_forum_record_btn).performClick();
        FileOutputStream out = new FileOutputStream(MCLibIOUtil.getAudioCachePath(app) + "mc_forum_record.amr");
        out.write(new byte[] { 1, 2 });
        out.close();
        activity.findViewById(R.id.mc_forum_record_btn).performClick();
        Waits.until(() -> store.messages.size() == 2);
        assertEquals(3, store.messages.get(1).type);
        assertEquals(1, store.messages.get(1).time);
        Waits.until(() -> count() == 2);
    }

    @Test
    public void togglesTheBlackListAndABlackedSenderIsRefused() throws Exception {
        login(anna);
        open();
        activity.findViewById(R.id.mc_forum_black_btn).performClick();
        Waits.until(() -> "The user is on your black list".equals(ShadowToast.getTextOfLatestToast()));
        // Black list keys read blocker/blocked: Anna blacking Ben stores anna/ben, and the second
        // click removes it.
        assertTrue(store.blacks.contains(anna.id + "/" + ben.id));
        activity.findViewById(R.id.mc_forum_black_btn).performClick();
        Waits.until(() -> "The user is off your black list".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.blacks.isEmpty());

        // Now Ben has blacked Anna, so her send is refused with a toast and the stub stores
        // nothing.
        store.blacks.add(ben.id + "/" + anna.id);
        send("let me in");
        Waits.until(() -> "The user does not take your messages".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.messages.isEmpty());
    }
}
