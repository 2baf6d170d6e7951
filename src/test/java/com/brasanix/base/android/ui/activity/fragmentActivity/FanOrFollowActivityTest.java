/*
 * Drives the friend list opened with friendType 3 against the stub store, checking that users
 * arrive in pages, that a bottom refresh appends the next page, and that a row or its chat button
 * starts an activity carrying that user's id or nickname.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(StubTestRunner.class)
public class FanOrFollowActivityTest extends ForumTestBase {

    @Test
    public void listsRecommendedUsersPageByPage() throws Exception {
        login(anna);
        // Together with the fixture users these fill more than one page: 22 rows means 20 users on
        // the first page, and 27 rows after loading more means 25 users.
        for (int i = 0; i < 24; i++) {
            store.addUser("u" + i, "p", "User " + i);
        }
        FanOrFollowActivity activity = Robolectric.buildActivity(FanOrFollowActivity.class,
                new Intent(app, FanOrFollowActivity.class).putExtra("friendType", 3)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mc_forum_lv);
        // the header and footer rows come with the users
        Waits.until(() -> list.getAdapter().getCount() == 22);
        assertEquals("Ben", ((UserInfoModel) list.getAdapter().getItem(1)).getNickname());
        ((PullToRefreshListView) list).onBottomRefreshExt();
        // Row 25 sits just before the footer, so the last added user closes the list after the
        // second page.
        Waits.until(() -> list.getAdapter().getCount() == 27);
        assertEquals("User 23", ((UserInfoModel) list.getAdapter().getItem(25)).getNickname());
        // populateItems makes the ListView build its child views, so getChildAt(1) exists; child 1
        // is the first user row, Ben's, just after the header.
        shadowOf(list).populateItems();
        list.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent from the chat button.
        assertEquals(ben.id, shadowOf(activity).getNextStartedActivity().getLongExtra("userId", 0));
        list.getChildAt(1).findViewById(R.id.mc_forum_chat_btn).performClick();
        assertEquals("Ben", shadowOf(activity).getNextStartedActivity().getStringExtra("chatUserNickname"));
    }
}
