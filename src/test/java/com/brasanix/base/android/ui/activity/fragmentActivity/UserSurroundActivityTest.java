/*
 * Tests the nearby screen, opened with surround_type 2 for users and 1 for topics. Before each
 * test the shadow LocationManager gets a last known network fix; one test clears it to make a
 * load-more fail, then restores it. The checks cover nearest-first ordering, opening a user's home
 * or chat from a row, retrying after a failed load-more, and listing only topics that have a
 * location.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.app.R;

import forumstub.ForumStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubTestRunner.class)
public class UserSurroundActivityTest extends ForumTestBase {

    /**
     * Runs before each test and is called again mid-test to restore the fix after it is cleared.
     */
    @Before
    public void setLocation() {
        // Longitude 116.4 and latitude 39.9 are the same point given to Anna and to the nearby
        // topic below.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(116.4);
        here.setLatitude(39.9);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    private UserSurroundActivity open(int type) {
        return Robolectric.buildActivity(UserSurroundActivity.class,
                new Intent(app, UserSurroundActivity.class).putExtra("surround_type", type)).setup().get();
    }

    @Test
    public void listsNearbyUsersNearestFirstAndOpensHomeAndChat() throws Exception {
        login(anna);
        // From Anna's point Cleo is 0.01 degrees east and Ben about 0.6 east and 0.1 north, so
        // Cleo must come first at row 1 and Ben second at row 2.
        anna.location = new double[] { 116.4, 39.9 };
        ben.location = new double[] { 117.0, 40.0 };
        ForumStore.User cleo = store.addUser("cleo", "c", "Cleo");
        cleo.location = new double[] { 116.41, 39.9 };
        final UserSurroundActivity activity = open(2);
        assertEquals("Nearby users", ((TextView) activity.findViewById(R.id.mc_forum_title_text)).getText());
        final ListView list = (ListView) activity.findViewById(R.id.mc_forum_lv);
        Waits.until(() -> list.getAdapter().getCount() == 4);
        assertEquals("Cleo", ((UserInfoModel) list.getAdapter().getItem(1)).getNickname());
        assertEquals("Ben", ((UserInfoModel) list.getAdapter().getItem(2)).getNickname());

        shadowOf(list).populateItems();
        // Child 1 is Cleo's row; the row click opens her home and the chat button opens a chat
        // with her.
        list.getChildAt(1).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeFragmentActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(cleo.id, home.getLongExtra("userId", 0));
        list.getChildAt(1).findViewById(R.id.mc_forum_chat_btn).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgChatRoomFragmentActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Cleo", chat.getStringExtra("chatUserNickname"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // 25 users all at the device fix: 22 rows means 20 users on the first page, and 27 rows
        // after loading more means all 25.
        for (int i = 0; i < 25; i++) {
            store.addUser("u" + i, "p", "User " + i).location = new double[] { 116.4, 39.9 };
        }
        final ListView list = (ListView) open(2).findViewById(R.id.mc_forum_lv);
        Waits.until(() -> list.getAdapter().getCount() == 22);
        // With the fix cleared the next load-more fails with the network toast.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        ((PullToRefreshListView) list).onBottomRefreshExt();
        Waits.until(() -> "Cannot reach the server, check the network".equals(ShadowToast.getTextOfLatestToast()));
        // After the fix is restored, one more bottom refresh must reach 27 rows, so the failed
        // attempt did not use up the second page.
        setLocation();
        ((PullToRefreshListView) list).onBottomRefreshExt();
        Waits.until(() -> list.getAdapter().getCount() == 27);
    }

    @Test
    public void listsNearbyTopicsAndOpensOne() throws Exception {
        // Nowhere has no location and the list expects only 2 rows, so it is left out, and the
        // topic at the fix must come first.
        ForumStore.Topic far = store.addTopic(board.id, ben.id, "Far away");
        far.location = new double[] { 120, 30 };
        ForumStore.Topic near = store.addTopic(board.id, ben.id, "Around the corner");
        near.location = new double[] { 116.4, 39.9 };
        store.addTopic(board.id, ben.id, "Nowhere");
        final UserSurroundActivity activity = open(1);
        assertEquals("Nearby topics", ((TextView) activity.findViewById(R.id.mc_forum_title_text)).getText());
        final ListView list = (ListView) activity.findViewById(R.id.mc_forum_message_list);
        // This list gets its adapter only once the load is done; its count of 2 has no header or
        // footer rows.
        Waits.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("Around the corner", ((TextView) list.getChildAt(0)).getText());
        // Clicking position 0 must open PostsActivity for the nearby topic's id.
        shadowOf(list).performItemClick(0);
        Intent posts = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostsActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(near.id, posts.getLongExtra("topicId", 0));
    }
}
