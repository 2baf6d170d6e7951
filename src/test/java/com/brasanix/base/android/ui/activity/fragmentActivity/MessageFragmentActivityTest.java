package com.brasanix.base.android.ui.activity.fragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubTestRunner.class)
public class MessageFragmentActivityTest extends ForumTestBase {

    @Test
    public void listsPartnersOpensChatsAndDeletesByLongPress() throws Exception {
        login(anna);
        store.addMessage(ben.id, anna.id, 1, "hi");
        final MessageFragmentActivity activity = Robolectric.buildActivity(MessageFragmentActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mc_forum_message_list);
        Waits.until(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        assertEquals("@me", ((TextView) list.getChildAt(0).findViewById(R.id.mc_forum_title_text)).getText());
        View benRow = list.getChildAt(2);
        assertEquals("Ben", ((TextView) benRow.findViewById(R.id.mc_forum_user_name_text)).getText());
        assertEquals("just now", ((TextView) benRow.findViewById(R.id.mc_forum_msg_time_text)).getText());

        list.getChildAt(0).performClick();
        assertEquals(AtMessageFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        benRow.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgChatRoomFragmentActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ben.id, chat.getLongExtra("chatUserId", 0));
        assertEquals("Ben", chat.getStringExtra("chatUserNickname"));

        benRow.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        assertEquals("All messages deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(store.messages.isEmpty());
    }
}
