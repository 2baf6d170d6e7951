/*
 * Checks the home screen built from the configured tabs. Each tab's click starts its module's
 * activity, and the messages tab asks for login until a session exists. Back must be pressed twice
 * within a short window to leave. The start() helper repeats the launcher path and asserts that it
 * started the background service and an intent resolving to HomeActivity, so each test begins on
 * the screen a user reaches.
 */
package com.pelmevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanix.forum.android.os.service.HeartOSService;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubTestRunner.class)
public class HomeActivityTest extends ForumTestBase {

    /**
     * Returns the controller rather than the activity so a test can also save instance state. The
     * launcher must have finished before its started service and activity are read from the shadow
     * queues.
     */
    private ActivityController<HomeActivity> start() throws Exception {
        final StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        Waits.until(() -> launcher.isFinishing());
        assertEquals(HeartOSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent home = shadowOf(app).getNextStartedActivity();
        // The intent is resolved through the package manager, so this passes only if the manifest
        // maps it to HomeActivity.
        assertEquals(HomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        return Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    private static String tabText(HomeActivity home, int i) {
        // Tab i is the i-th child of the tab box, and each child holds its label in its own
        // mc_forum_tab_text view.
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.mc_forum_tab_box);
        return ((TextView) tabs.getChildAt(i).findViewById(R.id.mc_forum_tab_text)).getText().toString();
    }

    /**
     * Clicks tab i and returns the activity that click started, or null if it started none.
     * Reading the entry consumes it, so each tap is checked on its own.
     */
    private static Intent tap(HomeActivity home, int i) {
        ((ViewGroup) home.findViewById(R.id.mc_forum_tab_box)).getChildAt(i).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startsOnTheConfiguredTabsWhichOpenTheirModules() throws Exception {
        HomeActivity home = start().get();
        // Seven configured tabs; the asserts below show index 0 opens the forum topics, 1 the
        // gallery, 4 the plaza, 5 messages and 6 the shop list.
        assertEquals(7, ((ViewGroup) home.findViewById(R.id.mc_forum_tab_box)).getChildCount());
        assertEquals("Gallery", tabText(home, 1));
        Intent gallery = tap(home, 1);
        assertEquals("com.pelmevex.gallery.activity.GalleryChannelActivity", gallery.getComponent().getClassName());
        assertEquals("Gallery", ((AutogenModuleModel) gallery.getSerializableExtra("autogenModuleModel")).getModuleName());
        assertEquals("com.pelmevex.forum.activity.AutogenHomeTopicFragmentActivity", tap(home, 0).getComponent().getClassName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mc_forum_top_bar).getVisibility());
        assertEquals("com.pelmevex.plaza.activity.AutogenPlazaActivity", tap(home, 4).getComponent().getClassName());
        assertEquals("com.pelmevex.activity.ebusiness.activity.EBusinessListActivity", tap(home, 6).getComponent().getClassName());
        assertEquals("com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity",
                tap(home, 5).getComponent().getClassName());
        // The login screen was the only start from the messages tab while no session was stored.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The session written into the preferences makes the same tab open messages instead of
        // login.
        login(anna);
        Intent messages = tap(home, 5);
        assertEquals("com.pelmevex.message.activity.AutogenHomeMessageActivity", messages.getComponent().getClassName());
        // A default of true makes this pass only if the extra is present and false.
        assertFalse(messages.getBooleanExtra("hideTopBar", true));
    }

    @Test
    public void backTwiceWithin3sLeavesAndStateSurvivesRecreation() throws Exception {
        ActivityController<HomeActivity> controller = start();
        Bundle saved = new Bundle();
        // State is saved before the config model is cleared. The recreated activity must still end
        // up with a config model and the same tab labels.
        controller.saveInstanceState(saved);
        AutogenApplication.getInstance().saveConfigModel(null);
        // No intent is given, and only onCreate runs with the saved bundle.
        HomeActivity recreated = Robolectric.buildActivity(HomeActivity.class).create(saved).get();
        assertNotNull(AutogenApplication.getInstance().getConfigModel());
        assertEquals("Messages", tabText(recreated, 5));

        HomeActivity home = controller.get();
        home.onBackPressed();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After sleeping 3.1 s the 3-second window has lapsed. The next press counts as a first
        // press again and only shows the toast. The press after it falls inside the window and
        // leaves.
        Thread.sleep(3100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Leaving also finishes the recreated instance, so both HomeActivity instances end.
        assertTrue(recreated.isFinishing());
    }
}
