/*
 * Runs under McForumApplication and, before each test, takes the delegate currently set on the
 * PlazaConfig singleton. A bare Activity acts as the plaza screen, and each item click, search
 * result, personal, settings and about action is judged by the next activity it starts. An item
 * that needs a login shows a dialog whose confirm leads to the login screen, and a successful
 * login then continues to the screen that was asked for. A wrong password must leave the login
 * screen open.
 */
package com.brasanix.base.android.ui.activity.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brasanix.base.android.ui.activity.AboutActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.FanOrFollowActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.SettingFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserSurroundActivity;
import com.brasanix.forum.android.application.McForumApplication;
import com.brasanix.plaza.android.service.model.PlazaAppModel;
import com.brasanix.plaza.android.service.model.SearchModel;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(StubTestRunner.class)
@Config(application = McForumApplication.class)
public class PlazaConfigTest extends ForumTestBase {

    private com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig.PlazaDelegate delegate;

    @Before
    public void takeTheInstalledDelegate() {
        delegate = com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig.getInstance().getPlazaDelegate();
    }

    /**
     * Only the model name is set; the delegate chooses the screen from that name.
     */
    private static PlazaAppModel item(String name) {
        PlazaAppModel model = new PlazaAppModel();
        model.setModelName(name);
        return model;
    }

    /**
     * Removes and returns the next started intent, or null if none was started, so each call
     * consumes one.
     */
    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void nearbyUsersAskForLoginThenOpenAfterIt() throws Exception {
        Activity plaza = Robolectric.buildActivity(Activity.class).setup().get();
        // Logged out, so nothing starts; a dialog asks for a login instead.
        delegate.onAppItemClick(plaza, item("Nearby users"));
        assertNull(next(plaza));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm click posts before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toLogin = next(plaza);
        assertEquals(UserLoginFragmentActivity.class.getName(), target(toLogin));

        UserLoginFragmentActivity login = Robolectric.buildActivity(UserLoginFragmentActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.mc_forum_user_name_edit)).setText("ben");
        ((EditText) login.findViewById(R.id.mc_forum_user_password_edit)).setText("b");
        login.findViewById(R.id.mc_forum_login_btn).performClick();
        // A successful login finishes the screen and starts the nearby users screen with type 2,
        // so the pending request survives the login.
        Waits.until(() -> login.isFinishing());
        Intent landed = next(login);
        assertEquals(UserSurroundActivity.class.getName(), target(landed));
        assertEquals(2, landed.getIntExtra("surround_type", 0));
        // The delegate now reports Ben's id from the stored login.
        assertEquals(ben.id, delegate.getUserId(plaza));

        // Logged in, the same item opens its screen at once with no dialog.
        delegate.onAppItemClick(plaza, item("Nearby users"));
        assertEquals(UserSurroundActivity.class.getName(), target(next(plaza)));
        delegate.onAppItemClick(plaza, item("Recommended users"));
        Intent recommend = next(plaza);
        assertEquals(FanOrFollowActivity.class.getName(), target(recommend));
        assertEquals(3, recommend.getIntExtra("friendType", 0));
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() throws Exception {
        UserLoginFragmentActivity login = Robolectric.buildActivity(UserLoginFragmentActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mc_forum_user_name_edit)).setText("ben");
        ((EditText) login.findViewById(R.id.mc_forum_user_password_edit)).setText("nope");
        login.findViewById(R.id.mc_forum_login_btn).performClick();
        Waits.until(() -> "Wrong user name or password".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // After the error toast the login screen is still not finishing.
        assertFalse(login.isFinishing());
    }

    @Test
    public void topicsSearchPersonalSettingsAndAbout() throws Exception {
        Activity plaza = Robolectric.buildActivity(Activity.class).setup().get();
        delegate.onAppItemClick(plaza, item("Nearby topics"));
        Intent topics = next(plaza);
        assertEquals(1, topics.getIntExtra("surround_type", 0));

        SearchModel result = new SearchModel();
        result.setBaikeType(2);
        // A search result with baike type 2 starts nothing; with type 1 it opens PostsActivity for
        // its topic id.
        delegate.onSearchItemClick(plaza, result);
        assertNull(next(plaza));
        result.setBaikeType(1);
        result.setTopicId(8);
        delegate.onSearchItemClick(plaza, result);
        Intent posts = next(plaza);
        assertEquals(PostsActivity.class.getName(), target(posts));
        assertEquals(8, posts.getLongExtra("topicId", 0));

        // Logged out, getUserId returns 0 and also starts the login screen, which the next line
        // reads.
        assertEquals(0, delegate.getUserId(plaza));
        assertEquals(UserLoginFragmentActivity.class.getName(), target(next(plaza)));
        delegate.onPersonalClick(plaza);
        assertEquals(UserLoginFragmentActivity.class.getName(), target(next(plaza)));
        login(anna);
        delegate.onPersonalClick(plaza);
        Intent home = next(plaza);
        assertEquals(anna.id, home.getLongExtra("userId", 0));
        UserHomeFragmentActivity own = Robolectric.buildActivity(UserHomeFragmentActivity.class, home).setup().get();
        // A personal click from the user's own home starts nothing.
        delegate.onPersonalClick(own);
        assertNull(next(own));

        delegate.onSetClick(plaza);
        assertEquals(SettingFragmentActivity.class.getName(), target(next(plaza)));
        delegate.onAboutClick(plaza);
        assertEquals(AboutActivity.class.getName(), target(next(plaza)));
        // Back presses on the plaza are not consumed by the delegate.
        assertFalse(delegate.onPlazaBackPressed(plaza));
    }
}
