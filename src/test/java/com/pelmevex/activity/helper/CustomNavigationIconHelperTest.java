/*
 * Pins down how the navigation helper maps a module's type to the screen it opens and to its tab
 * icon. Channel dispatch opens a channel screen for gallery, video or music only when the module
 * has more than one board, and a list screen otherwise. List dispatch maps each type to its list
 * activity and leaves the top bar visible. setUp checks that the config loader returns null here,
 * then builds a bare top bar and activity for the helper to act on.
 */
package com.pelmevex.activity.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.base.service.impl.AutogenConfigServiceImpl;
import com.pelmevex.widget.TopBarRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(StubTestRunner.class)
public class CustomNavigationIconHelperTest extends ForumTestBase {

    private AutogenApplication application;
    private TopBarRelativeLayout bar;
    private Activity screen;

    @Before
    public void setUp() {
        assertNull(new AutogenConfigServiceImpl(app).loadConfig());
        application = AutogenApplication.getInstance();
        bar = new TopBarRelativeLayout(app);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only id, type and icon are set; any other field a dispatch reads keeps the model's defaults.
     */
    private AutogenModuleModel module(long id, int type, String icon) {
        AutogenModuleModel module = new AutogenModuleModel();
        module.setModuleId(id);
        module.setModuleType(type);
        module.setModuleIcon(icon);
        return module;
    }

    private String target(Intent intent) {
        // A null intent, meaning the dispatch started nothing, maps to null so it can be compared
        // with the expected array.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void channelPagesOpenChannelsOnlyForMoreThanOneBoard() {
        // module 12 has two boards, 14 one; the others none
        int[][] cases = { { 2, 12 }, { 2, 14 }, { 5, 12 }, { 5, 14 }, { 4, 12 }, { 4, 14 }, { 16, 0 } };
        // Each expected entry matches a case by index. Types 2, 5 and 4 give gallery, video and
        // music; module 12 gets the channel screen and module 14 the list. Type 16 starts nothing.
        String[] expected = { "com.pelmevex.gallery.activity.GalleryChannelActivity",
                "com.pelmevex.gallery.activity.GalleryListActivity", "com.pelmevex.video.activity.VideoChannelActivity",
                "com.pelmevex.video.activity.VideoListActivity", "com.pelmevex.music.activity.MusicChannelActivity",
                "com.pelmevex.music.activity.MusicListActivity", null };
        for (int i = 0; i < cases.length; i++) {
            assertEquals(expected[i], target(CustomNavigationIconHelper.dispatchChannelPage(screen, application, bar,
                    module(cases[i][1], cases[i][0], ""))));
        }
        // Type 1 sent through channel dispatch hides the top bar; the returned intent is not
        // checked.
        CustomNavigationIconHelper.dispatchChannelPage(screen, application, bar, module(0, 1, ""));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void listPagesOpenListsAndKeepTheBarForThem() {
        // Types 3 and 10 both open the info list, and type 7 starts nothing, as does type 17
        // below.
        int[] types = { 1, 2, 5, 4, 6, 3, 10, 16, 13, 7 };
        String[] expected = { "com.pelmevex.forum.activity.AutogenHomeTopicFragmentActivity",
                "com.pelmevex.gallery.activity.GalleryListActivity", "com.pelmevex.video.activity.VideoListActivity",
                "com.pelmevex.music.activity.MusicListActivity", "com.pelmevex.announce.activity.AnnounceListActivity",
                "com.pelmevex.info.activity.InfoListActivity", "com.pelmevex.info.activity.InfoListActivity",
                "com.pelmevex.activity.ebusiness.activity.EBusinessListActivity",
                "com.pelmevex.custom.activity.CustomActivity", null };
        for (int i = 0; i < types.length; i++) {
            assertEquals(expected[i], target(CustomNavigationIconHelper.dispatchListPage(screen, application, bar,
                    module(12, types[i], ""))));
        }
        assertNull(CustomNavigationIconHelper.dispatchListPage(screen, application, bar, module(16, 17, "")));
        // The bar is shown again by a list dispatch, so list screens keep it.
        CustomNavigationIconHelper.dispatchListPage(screen, application, bar, module(12, 2, ""));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void tabIconsPreferTheModulesOwnThenTheTypesThenType3s() {
        // The icon is chosen in order: the module's own icon name first; for an empty or null
        // name, the type's default, such as button7 for type 2 and button22 for 17; and button5
        // for a type without one, such as 42.
        MCResource resource = MCResource.getInstance(app);
        assertEquals(resource.getDrawableId("mc_forum_main_bar_button1"),
                CustomNavigationIconHelper.getTabImageResId(resource, module(0, 2, "mc_forum_main_bar_button1")));
        assertEquals(resource.getDrawableId("mc_forum_main_bar_button7"),
                CustomNavigationIconHelper.getTabImageResId(resource, module(0, 2, "")));
        assertEquals(resource.getDrawableId("mc_forum_main_bar_button22"),
                CustomNavigationIconHelper.getTabImageResId(resource, module(0, 17, null)));
        assertEquals(resource.getDrawableId("mc_forum_main_bar_button5"),
                CustomNavigationIconHelper.getTabImageResId(resource, module(0, 42, "")));
    }
}
