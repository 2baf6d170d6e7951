/*
 * Exercises the info list screen for one configured module, with its list style and time display
 * set per test. seed() fills the stub with two loop topics and forty ordinary topics of board 31.
 * open() starts the activity and waits for its list adapter, which marks the end of the first
 * load. Style 1 lists only the forty ordinary rows, while styles 3 to 5 also list the two loop
 * topics. Clicking a row passes that topic's position in the cached list to the detail screen.
 */
package com.pelmevex.info.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.base.service.impl.AutogenConfigServiceImpl;
import com.pelmevex.app.R;

import forumstub.ForumApis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(StubTestRunner.class)
public class InfoListActivityTest extends ForumTestBase {

    private AutogenModuleModel news;

    @Before
    public void seed() {
        // The config has to be loaded before getConfigModel is read, and the module at index 2 is
        // the one every test here opens.
        new AutogenConfigServiceImpl(app).loadConfig();
        news = AutogenApplication.getInstance().getConfigModel().getModuleList().get(2);
        for (int i = 0; i < 2; i++) {
            // is_loop 1 marks topics 500 and 501 as the two banner entries.
            store.infoTopics.add(ForumApis.map("board_id", 31, "topic_id", 500 + i, "title", "Banner " + i, "is_loop", 1));
        }
        for (int i = 0; i < 40; i++) {
            // Topic 600 is marked top and topic 601 has source_type 2. All rows take the seeding
            // moment as creation time, so each shows as just now.
            store.infoTopics.add(ForumApis.map("board_id", 31, "topic_id", 600 + i, "title", "Title " + i,
                    "content_abbreviated", "Short " + i, "source_type", i == 1 ? 2 : 1, "top", i == 0 ? 1 : 0,
                    "comment_num", 3, "favor_num", 6, "create_time", System.currentTimeMillis(), "is_loop", 0));
        }
    }

    private InfoListActivity open(int style, boolean showTime) throws Exception {
        // The settings are changed on the shared module model before the intent carries it, so
        // each open uses the style given.
        news.getDisplayList().setListDisplay(style);
        news.getDisplayList().setShowTime(showTime);
        InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class,
                new Intent(app, InfoListActivity.class).putExtra("autogenModuleModel", news)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.info_list_view);
        // The adapter is set only after the first load, so rows read afterwards hold stub data.
        Waits.until(() -> list.getAdapter() != null);
        return activity;
    }

    private static View row(InfoListActivity activity, int i) {
        ListView list = (ListView) activity.findViewById(R.id.info_list_view);
        // A fresh row view is built from the adapter rather than taken from the list's children,
        // so it works for positions never laid out.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void style1SkipsTheBannerShowsRowsAndOpensTheRightDetail() throws Exception {
        InfoListActivity activity = open(1, true);
        ListView list = (ListView) activity.findViewById(R.id.info_list_view);
        // The two loop topics are left out of the style-1 rows, which leaves 40.
        assertEquals(40, list.getAdapter().getCount());
        View first = row(activity, 0);
        assertEquals("Title 0", text(first, R.id.info_list_item_title));
        assertEquals("Short 0", text(first, R.id.info_list_item_abbreviated));
        assertEquals(View.VISIBLE, first.findViewById(R.id.info_top_img).getVisibility());
        assertEquals("just now", text(first, R.id.info_list_item_create_time_text));
        assertEquals("3 comments, 6 likes", text(first, R.id.info_list_item_comment_num));
        assertEquals(View.GONE, first.findViewById(R.id.ad_view).getVisibility());
        // Row 1 is topic 601, whose source_type 2 puts the abbreviated text in the title view.
        assertEquals("Short 1", text(row(activity, 1), R.id.info_list_item_title));
        assertEquals(View.VISIBLE, row(activity, 19).findViewById(R.id.ad_view).getVisibility());

        row(activity, 5).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDetail1Activity.class.getName(), detail.getComponent().getClassName());
        // The cached list holds the two banners first, so row 5 is position 5 + 2 = 7, and the
        // cached entry there is Title 5.
        assertEquals(7, detail.getIntExtra("detailPosition", 0));
        assertEquals(31, detail.getLongExtra("boardId", 0));
        assertEquals("Title 5", AutogenApplication.getInstance().getAutogenDataCache()
                .getInfoTopicList(news.getModuleId(), 31).get(7).getTitle());
        // A row built after the click draws its title in grey 0xff888888, so the clicked state is
        // remembered for that topic.
        assertEquals(0xff888888, ((TextView) row(activity, 5).findViewById(R.id.info_list_item_title)).getCurrentTextColor());
    }

    @Test
    public void styles3To5ShowTheirRowsAndHideTimeWhenTheModuleSaysSo() throws Exception {
        for (int style : new int[] { 3, 4, 5 }) {
            InfoListActivity activity = open(style, false);
            // Styles 3 to 5 keep the two banners as rows, giving 42, and row 9 maps to detail
            // position 9 with no offset.
            assertEquals(42, ((ListView) activity.findViewById(R.id.info_list_view)).getAdapter().getCount());
            View banner = row(activity, 0);
            assertEquals("Banner 0", text(banner, R.id.title_text));
            // With showTime false, style 4 hides a whole date layout while styles 3 and 5 hide
            // only the date text.
            View timeBox = style == 4 ? banner.findViewById(R.id.date_layout) : banner.findViewById(R.id.date_text);
            assertEquals(View.GONE, timeBox.getVisibility());
            assertEquals("Short 1", text(row(activity, 3), R.id.title_text));
            row(activity, 9).performClick();
            assertEquals(9, shadowOf(activity).getNextStartedActivity().getIntExtra("detailPosition", 0));
        }
        // Each of the three opens sends one request to info/list.
        assertTrue(store.requestsTo("info/list").size() == 3);
    }

    @Test
    public void recreatedAfterTheProcessDiedListsFromTheSavedState() throws Exception {
        Bundle saved = new Bundle();
        // The first activity is built and its state saved. The cached config and board models are
        // then cleared, so the second build has only the bundle and the intent to work from.
        Robolectric.buildActivity(InfoListActivity.class, new Intent(app, InfoListActivity.class)
                .putExtra("autogenModuleModel", news)).setup().saveInstanceState(saved);
        AutogenApplication.getInstance().saveConfigModel(null);
        AutogenApplication.getInstance().saveBoardModel(null);
        InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class, new Intent(app, InfoListActivity.class)
                .putExtra("autogenModuleModel", news)).setup(saved).get();
        final ListView list = (ListView) activity.findViewById(R.id.info_list_view);
        // The list must still load from the stub and show topic 600 first.
        Waits.until(() -> list.getAdapter() != null);
        assertEquals("Title 0", text(row(activity, 0), R.id.info_list_item_title));
    }
}
