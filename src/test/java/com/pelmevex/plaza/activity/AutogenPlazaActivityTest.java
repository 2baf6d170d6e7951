/*
 * Covers the plaza screen opened from the home tab at index 4: its three app items, its header
 * buttons, the search flow and back handling. openFromTheHomeTab loads the configuration, builds
 * HomeActivity, clicks that tab and builds the plaza from the intent the click started. Each test
 * therefore sees the screen as the home tab opens it. Searches run against items added to the stub
 * store, and the back checks use Robolectric's toast and media player shadows.
 */
package com.pelmevex.plaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brasanix.plaza.android.service.model.PlazaAppModel;
import com.brasanix.plaza.android.ui.activity.PlazaSearchActivity;
import com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.activity.HomeActivity;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.android.base.service.impl.AutogenConfigServiceImpl;
import com.pelmevex.android.ebusiness.model.GoodsModel;
import com.pelmevex.app.R;
import com.pelmevex.music.support.MusicPlayerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(StubTestRunner.class)
public class AutogenPlazaActivityTest extends ForumTestBase {

    private HomeActivity home;
    private AutogenPlazaActivity plaza;

    @Before
    public void openFromTheHomeTab() {
        // The config must be loaded before HomeActivity is built, since its tab box comes from it.
        new AutogenConfigServiceImpl(app).loadConfig();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.mc_forum_tab_box)).getChildAt(4).performClick();
        plaza = Robolectric.buildActivity(AutogenPlazaActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private String next(Activity activity) {
        // Each call consumes the next started intent, so calls must follow the clicks one to one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    private void tapItem(int i) {
        ((ViewGroup) plaza.findViewById(R.id.mc_forum_plaza_box)).getChildAt(i).performClick();
    }

    @Test
    public void appItemsAndButtonsOpenTheirScreens() {
        assertEquals(3, ((ViewGroup) plaza.findViewById(R.id.mc_forum_plaza_box)).getChildCount());
        tapItem(0);
        Intent nearby = shadowOf(plaza).getNextStartedActivity();
        // The first item opens with surround_type 1 even without a session.
        assertEquals(1, nearby.getIntExtra("surround_type", 0));
        tapItem(1);
        // With no session, item 1 opens login; after login(anna) the same item opens with
        // surround_type 2.
        assertEquals("com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity", next(plaza));
        login(anna);
        tapItem(1);
        assertEquals(2, shadowOf(plaza).getNextStartedActivity().getIntExtra("surround_type", 0));
        tapItem(2);
        assertEquals(3, shadowOf(plaza).getNextStartedActivity().getIntExtra("friendType", 0));
        // An item with action 5 and native category 1 is passed straight to the delegate's click
        // handler, which opens the game center.
        PlazaAppModel game = new PlazaAppModel();
        game.setModelAction(5);
        game.setNavtiveCat(1);
        PlazaConfig.getInstance().getPlazaDelegate().onAppItemClick(plaza, game);
        assertEquals("com.brasanix.game.android.ui.activity.GameCenterActivity", next(plaza));

        plaza.findViewById(R.id.mc_forum_personal_btn).performClick();
        assertEquals("com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity", next(plaza));
        plaza.findViewById(R.id.mc_forum_setting_btn).performClick();
        assertEquals("com.brasanix.base.android.ui.activity.fragmentActivity.SettingFragmentActivity", next(plaza));
        plaza.findViewById(R.id.mc_forum_about_btn).performClick();
        assertEquals("com.brasanix.base.android.ui.activity.AboutActivity", next(plaza));
    }

    @Test
    public void searchResultsOpenTheirDetailWithTheCacheFilled() throws Exception {
        // Three items are added: a gallery picture of board 21, a goods item with num_iid 77 and
        // one of type 7. The request's searchTypes list lacks 7, so only two rows appear.
        store.plazaItems.add(forumstub.ForumApis.map("baike_type", 2, "board_id", 21, "topic_id", 5, "title",
                "Red sunset", "pic_path", "s.png", "base_url", "http://127.0.0.1:18563/files/", "ratio", 1.5));
        store.plazaItems.add(forumstub.ForumApis.map("baike_type", 16, "num_iid", 77, "title", "Red shoes",
                "favor", 1, "pic_path", "shoes.png", "base_url", "http://127.0.0.1:18563/files/"));
        store.plazaItems.add(forumstub.ForumApis.map("baike_type", 7, "title", "Red encyclopedia"));
        plaza.findViewById(R.id.mc_forum_search_btn).performClick();
        final PlazaSearchActivity search = Robolectric.buildActivity(PlazaSearchActivity.class,
                shadowOf(plaza).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.mc_forum_search_edit)).setText("red");
        search.findViewById(R.id.mc_forum_search_btn).performClick();
        final ListView list = (ListView) search.findViewById(R.id.mc_forum_search_list);
        // Rows appear only after the stub answers, so the wait ends at two rows.
        Waits.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("1,2,3,4,5,16", store.requestsTo("plaza/search").get(0).params.get("searchTypes"));
        shadowOf(list).performItemClick(0);
        Intent gallery = shadowOf(search).getNextStartedActivity();
        assertEquals("com.pelmevex.gallery.activity.GalleryDetail1Activity", gallery.getComponent().getShortClassName());
        // The detail opens on board -10 rather than the item's board 21. The cache under that
        // board holds the picture, with base_url and pic_path joined into one URL.
        assertEquals(-10L, gallery.getLongExtra("boardId", 0));
        assertEquals("http://127.0.0.1:18563/files/s.png",
                AutogenApplication.getInstance().getAutogenDataCache().getGalleryList(0, -10L).get(0).getUrl());
        shadowOf(list).performItemClick(1);
        GoodsModel goods = (GoodsModel) shadowOf(search).getNextStartedActivity().getSerializableExtra("goodsModel");
        assertEquals(77, goods.getNumIid());
        assertTrue(goods.isFavor() && goods.isQureyDetail());
    }

    @Test
    public void backTwiceLeavesAndOnceWhileMusicPlaysGoesHome() throws Exception {
        // The first press shows the toast, and the second finishes both the plaza and the home
        // activity behind it.
        plaza.onBackPressed();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(plaza.isFinishing());
        plaza.onBackPressed();
        assertTrue(plaza.isFinishing() && home.isFinishing());

        // Home and plaza are rebuilt because the first pair has finished.
        openFromTheHomeTab();
        String song = "http://127.0.0.1:18563/files/song.mp3";
        // ShadowMediaPlayer needs media info for a data source before prepare: here 60000 ms long
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The player comes from the music helper, whose player the plaza's back handling checks.
        android.media.MediaPlayer player = MusicPlayerHelper.getInstance(app).getIntentPlayerController();
        player.reset();
        player.setDataSource(song);
        player.prepare();
        player.start();
        plaza.onBackPressed();
        // While music plays, one press starts a HOME-category intent and leaves the plaza open
        // instead of finishing it.
        assertTrue(shadowOf(plaza).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(plaza.isFinishing());
        player.stop();
    }
}
