/*
 * Robolectric tests that put a TopBarRelativeLayout, and once a TopBarOldRelativeLayout, into a
 * bare Activity, fill it with buttons and check where the buttons land and what clicking them
 * does. setUp points each delegate callback (channel, upload, music, publish, sliding menu) at the
 * acted list, so a test checks which callbacks fired, and in what order, by comparing
 * acted.toString(). bar() adds all nine buttons and a weather model, so every test starts from the
 * same layout. The login test relies on the base class's login, anna and store to switch the
 * buttons from opening the login screen to acting.
 */
package com.pelmevex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.SlidingMenuControler;
import com.brasanix.plaza.android.ui.activity.IntentPlazaModel;
import com.brasanix.plaza.android.ui.activity.PlazaSearchActivity;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.activity.constant.TopBarConstant;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.base.service.impl.AutogenConfigServiceImpl;
import com.pelmevex.android.weather.model.WeatherModel;
import com.pelmevex.app.R;
import com.pelmevex.forum.activity.PublishHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(StubTestRunner.class)
public class TopBarRelativeLayoutTest extends ForumTestBase implements TopBarConstant {

    private Activity screen;
    /**
     * Holds a short tag for each callback, in the order they fired; JUnit makes a new test
     * instance for each test, so each test starts with an empty list.
     */
    private final List<String> acted = new ArrayList<String>();

    @Before
    public void setUp() {
        // Fails at once if an autogen config is already loaded, since the tests below expect none.
        assertNull(new AutogenConfigServiceImpl(app).loadConfig());
        // setup() takes the activity through create, start and resume, so setContentView and
        // clicks behave as on a shown screen.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        AutogenTopBarDelegate.getInstance().setOnAutogenTopBarListener(new AutogenTopBarDelegate.OnAutogenTopBarListener() {
            public void openChannelActivity() { acted.add("channel"); }
            public void openGalleryUpload() { acted.add("upload"); }
            public void openMusicDownload() { acted.add("music"); }
            public AutogenModuleModel getAutogenModuleModle() { return null; }
            // Board 21 is the board whose post permission the login test later sets to 0.
            public long getCurrentBoardId() { return 21; }
        });
        PublishHelper.getInstance().setPublishListener(v -> acted.add("publish"));
        // The outer lambda hands back the inner one, which records "menu" when the sliding-menu
        // button runs it.
        SlidingMenuControler.getInstance().setListener(() -> () -> acted.add("menu"));
    }

    private TopBarRelativeLayout bar() {
        TopBarRelativeLayout bar = new TopBarRelativeLayout(screen);
        screen.setContentView(bar);
        WeatherModel weather = new WeatherModel();
        weather.setCity("Beijing");
        weather.setWeather("Sunny");
        weather.setTemperature("20°C");
        bar.setWeatherModel(weather);
        bar.setOnBackBtnListener(v -> acted.add("back"));
        // Three entries go to TOP_BAR_LEFT and six to TOP_BAR_RIGHT; the first test expects
        // exactly these counts in children 0 and 1.
        bar.addTopBarViews(new int[][] { { TOP_BAR_BACK, TOP_BAR_LEFT }, { TOP_BAR_SLIDING_MENU, TOP_BAR_LEFT },
                { TOP_BAR_WEATHER, TOP_BAR_LEFT }, { TOP_BAR_CHANNEL, TOP_BAR_RIGHT }, { TOP_BAR_PUBLISH, TOP_BAR_RIGHT },
                { TOP_BAR_GALLERY_UPLOAD, TOP_BAR_RIGHT }, { TOP_BAR_REGISTER, TOP_BAR_RIGHT },
                { TOP_BAR_SEARCH, TOP_BAR_RIGHT }, { TOP_BAR_MUSIC_DOWNLOAD, TOP_BAR_RIGHT } });
        return bar;
    }

    @Test
    public void buttonsStandWhereAskedAndAct() throws Exception {
        TopBarRelativeLayout bar = bar();
        ViewGroup left = (ViewGroup) bar.getChildAt(0);
        ViewGroup right = (ViewGroup) bar.getChildAt(1);
        assertEquals(3, left.getChildCount());
        assertEquals(6, right.getChildCount());
        assertEquals("Beijing", ((TextView) bar.findViewById(R.id.mc_forum_weather_city_text)).getText());
        // The weather line is the temperature, a space and the weather: "20°C" + " " + "Sunny".
        assertEquals("20°C Sunny", ((TextView) bar.findViewById(R.id.mc_forum_weather_text)).getText());

        // These buttons are found by their TOP_BAR_ constant used as the view id; the music button
        // is found by its resource id instead.
        for (int id : new int[] { TOP_BAR_BACK, TOP_BAR_SLIDING_MENU, TOP_BAR_CHANNEL, TOP_BAR_PUBLISH }) {
            bar.findViewById(id).performClick();
        }
        bar.findViewById(R.id.mc_forum_music_download_btn).performClick();
        // The tags follow the click order: back comes through setOnBackBtnListener, the rest
        // through the listeners set in setUp.
        assertEquals("[back, menu, channel, publish, music]", acted.toString());

        View badge = bar.findViewById(R.id.mc_forum_music_download_num);
        // A positive count is shown as the badge text, and a count of 0 hides the badge with GONE.
        bar.updateTopBarMusicDownloadNum(3);
        assertEquals("3", ((TextView) badge).getText());
        bar.updateTopBarMusicDownloadNum(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void loginBoundButtonsAskForLoginThenActWithTheirRules() throws Exception {
        TopBarRelativeLayout bar = bar();
        // Before login each of these buttons starts the login screen instead of acting;
        // getNextStartedActivity takes one started intent off the queue per click.
        for (int id : new int[] { TOP_BAR_GALLERY_UPLOAD, TOP_BAR_REGISTER, TOP_BAR_SEARCH }) {
            bar.findViewById(id).performClick();
            assertEquals(UserLoginFragmentActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        login(anna);
        bar.findViewById(TOP_BAR_GALLERY_UPLOAD).performClick();
        assertEquals("[upload]", acted.toString());
        // With post permission 0 on board 21, the next upload click shows the no-permission toast
        // instead of calling openGalleryUpload.
        store.perms.put("boards/post/21", 0);
        bar.findViewById(TOP_BAR_GALLERY_UPLOAD).performClick();
        assertEquals("You have no permission to post here", ShadowToast.getTextOfLatestToast());

        final View register = bar.findViewById(TOP_BAR_REGISTER);
        register.performClick();
        // The button stays disabled while the check-in request runs and is enabled again once it
        // is answered.
        assertTrue(!register.isEnabled());
        Waits.until(() -> "Checked in, 1 day(s) so far".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(register.isEnabled());
        register.performClick();
        // A second check-in on the same day is refused with its own toast.
        Waits.until(() -> "You have checked in today".equals(ShadowToast.getTextOfLatestToast()));

        bar.findViewById(TOP_BAR_SEARCH).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlazaSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search intent carries the plaza model under "plazaIntentModel": forum 7, the
        // logged-in user's id, and 16 as the first search type.
        IntentPlazaModel model = (IntentPlazaModel) search.getSerializableExtra("plazaIntentModel");
        assertEquals(7, model.getForumId());
        assertEquals(anna.id, model.getUserId());
        assertEquals(16, model.getSearchTypes()[0]);
    }

    @Test
    public void theOldBarShowsItsStubbedButtons() {
        TopBarOldRelativeLayout old = new TopBarOldRelativeLayout(screen);
        old.initView(screen);
        screen.setContentView(old);
        old.setTopBarTitle("Home");
        // Only the channel and music buttons are added; the title, the badge and the channel click
        // are then checked by resource id.
        old.addTopBarChannelBtn();
        old.addTopBarMusicDownloadBtn();
        old.updateTopBarMusicDownloadNum(3);
        assertEquals("Home", ((TextView) old.findViewById(R.id.mc_forum_channel_title)).getText());
        assertEquals("3", ((TextView) old.findViewById(R.id.mc_forum_music_download_num)).getText());
        old.findViewById(R.id.mc_forum_channel_btn).performClick();
        assertEquals("[channel]", acted.toString());
        old.hideTopBarChannelBtn();
        assertEquals(View.GONE, old.findViewById(R.id.mc_forum_channel_btn).getVisibility());
    }
}
