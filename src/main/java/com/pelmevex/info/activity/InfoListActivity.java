/*
 * Shows a module's info topics. onCreate reads the module from the intent, takes its first board
 * id, wires the title and back button, and starts a load task. The task posts the board id and
 * parses each reply item into a topic; items flagged as looping also become banner entries. On the
 * main thread it then either toasts the error or builds the adapter that the module's list display
 * chooses. An activity observer is told of creation and of state saving, and while the list
 * flings, adapters derived from the base adapter are marked busy.
 */
package com.pelmevex.info.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.constant.BaseRestfulApiConstant;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.game.android.api.BaseApiRequester;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.info.model.InfoTopicLoopModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.info.activity.fragment.adapter.InfoList1FragmentAdapter;
import com.pelmevex.info.activity.fragment.adapter.InfoList3FragmentAdapter;
import com.pelmevex.info.activity.fragment.adapter.InfoList4FragmentAdapter;
import com.pelmevex.info.activity.fragment.adapter.InfoList5FragmentAdapter;
import com.pelmevex.info.activity.fragment.adapter.InfoListBaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A module's info topics from its first board, in the list style the module names (1, 3, 4, 5).
 */
public class InfoListActivity extends Activity implements ConfigConstant, BaseRestfulApiConstant {

    /**
     * The same tag is handed to every adapter.
     */
    private static final String AD_TAG = "info_list";

    private AutogenModuleModel moduleModel;
    /**
     * 0 when the module has no boards.
     */
    private long boardId;
    private ListView listView;
    private ActivityObserver activityObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityObserver = new ActivityObserver(this);
        activityObserver.onActivityCreate(savedInstanceState);
        final MCResource resource = MCResource.getInstance(this);
        setContentView(resource.getLayoutId("info_list_activity"));
        // The screen needs this extra, because getBoardList below reads its module id.
        moduleModel = (AutogenModuleModel) getIntent().getSerializableExtra(AUTOGEN_MODULE_MODEL);
        List<BoardModel> boards = AutogenApplication.getInstance().getBoardModel().getBoardList(moduleModel);
        // Only the first board is shown.
        boardId = boards.isEmpty() ? 0 : boards.get(0).getBoardId();
        ((TextView) findViewById(resource.getViewId("mc_forum_title_text"))).setText(moduleModel.getModuleName());
        // Back just finishes the screen.
        findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(resource.getViewId("info_list_view"));
        // Started once per creation, so a recreated screen loads again.
        new LoadTask().execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the observer add its own state to the bundle.
        activityObserver.onActivitySaveInstance(outState);
    }

    /**
     * Collects into its own lists off the main thread. The lists are read only in onPostExecute,
     * after doInBackground returns.
     */
    private class LoadTask extends AsyncTask<Void, Void, String> {

        private final List<InfoTopicModel> topics = new ArrayList<InfoTopicModel>();
        /**
         * Holds a subset of topics: the ones flagged is_loop 1, in reply order.
         */
        private final List<InfoTopicLoopModel> loops = new ArrayList<InfoTopicLoopModel>();

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> request = new HashMap<String, String>();
            // Sent as text; e.g. board 0 becomes "0".
            request.put("boardId", String.valueOf(boardId));
            try {
                JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("info/list", request, InfoListActivity.this));
                // Any result flag but 1 returns the server's error code and leaves the lists
                // empty.
                if (json.optInt(RS) != 1) {
                    return json.optString(ERROR_CODE);
                }
                // getJSONArray throws if list is missing, which the catch turns into a connection
                // failure. The per-field opt reads fall back to 0 or an empty string.
                JSONArray list = json.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    InfoTopicModel topic = new InfoTopicModel();
                    topic.setBoardId(item.optLong("board_id"));
                    topic.setTopicId(item.optLong("topic_id"));
                    topic.setTitle(item.optString("title"));
                    topic.setContentAbbreviated(item.optString("content_abbreviated"));
                    topic.setBaseUrl(item.optString("base_url"));
                    topic.setImageUrl(item.optString("image_url"));
                    topic.setSourceType(item.optInt("source_type"));
                    topic.setCreateTime(item.optLong("create_time"));
                    topic.setCommentNum(item.optInt("comment_num"));
                    topic.setFavorNum(item.optInt("favor_num"));
                    topic.setTop(item.optInt("top"));
                    topics.add(topic);
                    // A looping item stays in topics too, so it appears in both lists.
                    if (item.optInt("is_loop") == 1) {
                        InfoTopicLoopModel loop = new InfoTopicLoopModel();
                        loop.setTopicId(topic.getTopicId());
                        loop.setTitle(topic.getTitle());
                        loops.add(loop);
                    }
                }
                // Null tells onPostExecute the topics are ready.
                return null;
            } catch (JSONException e) {
                return CONNECTION_FAIL;
            }
        }

        @Override
        protected void onPostExecute(String errorCode) {
            // On error the list is left without an adapter.
            if (errorCode != null) {
                Toast.makeText(InfoListActivity.this, MCForumErrorUtil.convertErrorCode(InfoListActivity.this,
                        errorCode), Toast.LENGTH_SHORT).show();
                return;
            }
            final BaseAdapter adapter;
            // For example, list display 4 gives the style-4 adapter, while 0, 1, 2 or any other
            // unlisted value falls through to style 1.
            switch (moduleModel.getDisplayList().getListDisplay()) {
            case 3:
                adapter = new InfoList3FragmentAdapter(InfoListActivity.this, topics, moduleModel, boardId, AD_TAG);
                break;
            case 4:
                adapter = new InfoList4FragmentAdapter(InfoListActivity.this, topics, moduleModel, boardId, AD_TAG);
                break;
            case 5:
                adapter = new InfoList5FragmentAdapter(InfoListActivity.this, topics, moduleModel, boardId, AD_TAG);
                break;
            default:
                // Only this adapter gets the banner entries, and it takes boardId before
                // moduleModel, unlike the others.
                adapter = new InfoList1FragmentAdapter(InfoListActivity.this, topics, boardId, moduleModel, AD_TAG, loops);
                break;
            }
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Adapters not derived from InfoListBaseAdapter ignore scroll state.
                    if (adapter instanceof InfoListBaseAdapter) {
                        ((InfoListBaseAdapter<?, ?>) adapter).setBusy(scrollState == SCROLL_STATE_FLING);
                        // Busy was just cleared, so a redraw lets the rows catch up. Going from
                        // fling to touch scroll clears busy without a redraw.
                        if (scrollState == SCROLL_STATE_IDLE) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // Only state changes matter here, so each scroll step does nothing.
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }
            });
        }
    }
}
