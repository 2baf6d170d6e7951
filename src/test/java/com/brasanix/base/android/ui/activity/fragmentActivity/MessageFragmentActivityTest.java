package com.brasanix.base.android.ui.activity.fragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.app.R;

import forumstub.ForumStore;
import forumstub.ForumStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(StubTestRunner.class)
public class MessageFragmentActivityTest extends ForumTestBase {

    @Test
    public void listsPartnersOpensChatsAndDeletesByLongPress() throws Exception {
        login(anna);
        store.addMessage(ben.id, anna.id, 1, "hi");
        // The 3 stored here is the badge count that the @me row shows.
        SharedPreferencesDB.getInstance(app).setAtMeModel(1000, 3, anna.id);
        HeartMsgModel unread = new HeartMsgModel();
        unread.setMsgId(5);
        unread.setSender(2);
        // One locally saved unread message from Ben gives his row the badge "1".
        new HeartMsgServiceImpl(app).saveMessageList(ben.id, anna.id, Collections.singletonList(unread));
        final MessageFragmentActivity activity = Robolectric.buildActivity(MessageFragmentActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mc_forum_message_list);
        // There are three rows: @me first, a second row with its badge hidden, and Ben.
        Waits.until(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        assertEquals("@me", ((TextView) list.getChildAt(0).findViewById(R.id.mc_forum_title_text)).getText());
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.mc_forum_msg_sign)).getText());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.mc_forum_msg_sign).getVisibility());
        View benRow = list.getChildAt(2);
        assertEquals("1", ((TextView) benRow.findViewById(R.id.mc_forum_msg_sign)).getText());
        assertEquals("Ben", ((TextView) benRow.findViewById(R.id.mc_forum_user_name_text)).getText());
        // The message was added moments ago, so its time reads "just now".
        assertEquals("just now", ((TextView) benRow.findViewById(R.id.mc_forum_msg_time_text)).getText());

        list.getChildAt(0).performClick();
        assertEquals(AtMessageFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        benRow.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgChatRoomFragmentActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ben.id, chat.getLongExtra("chatUserId", 0));
        assertEquals("Ben", chat.getStringExtra("chatUserNickname"));

        assertTrue("the long press is taken, so no tap opens the chat", benRow.performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 deletes the whole conversation, which empties the stub's message store.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("All messages deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(store.messages.isEmpty());

        // an avatar that arrives late does not land on a row now showing another partner
        ForumStore.User cara = store.addUser("cara", "c", "Cara");
        // Ben now has an avatar that the stub serves, so his row starts an image load.
        ben.icon = ForumStubServer.BASE_URL + "files/ben.png";
        store.files.put("ben.png", new byte[] { 1 });
        store.addMessage(ben.id, anna.id, 1, "again");
        store.addMessage(cara.id, anna.id, 1, "hello");
        ListView partners = (ListView) Robolectric.buildActivity(MessageFragmentActivity.class).setup().get()
                .findViewById(R.id.mc_forum_message_list);
        // There are now two partners after the first two rows. Their order is not fixed, so find
        // which of positions 2 and 3 is Ben.
        Waits.until(() -> partners.getAdapter().getCount() == 4);
        int benAt = "Ben".equals(((TextView) partners.getAdapter().getView(2, null, partners)
                .findViewById(R.id.mc_forum_user_name_text)).getText()) ? 2 : 3;
        View row = partners.getAdapter().getView(benAt, null, partners);
        // 5 - benAt is the other partner's position. Rebinding Ben's row view to Cara acts like
        // list recycling while Ben's avatar is still loading.
        partners.getAdapter().getView(5 - benAt, row, partners);
        ImageView icon = (ImageView) row.findViewById(R.id.mc_forum_user_icon_img);
        // This is whatever Cara's binding left in the view. It must survive Ben's late image.
        Drawable placeholder = icon.getDrawable();
        Waits.until(() -> new File(AsyncTaskLoaderImage.getInstance(app).getImagePath(ben.icon)).exists());
        // The file existing does not mean the result has been posted. The sleep gives the loader
        // time to post it, and the idle then runs it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(placeholder, icon.getDrawable());
    }
}
