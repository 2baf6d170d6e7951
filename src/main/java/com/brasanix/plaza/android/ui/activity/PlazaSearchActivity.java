/*
 * A search screen for the plaza. A button tap starts a SearchTask with the edit text's keyword.
 * The task posts the keyword, forum, user and search types on a background thread and parses the
 * hits into its own list. Back on the UI thread it either toasts the error or replaces both the
 * model list and the title list shown by the adapter. The two lists are kept the same length and
 * order, so a tapped row's position picks the matching SearchModel for the delegate.
 */
package com.brasanix.plaza.android.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.constant.BaseRestfulApiConstant;
import com.brasanix.game.android.api.BaseApiRequester;
import com.brasanix.plaza.android.service.model.SearchModel;
import com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Searches the forum by keyword over the plaza's search types; a result opens through the plaza
 * delegate.
 */
public class PlazaSearchActivity extends Activity implements BaseRestfulApiConstant {

    /**
     * Parallel to titles: index i of both lists is the same hit. Only onPostExecute changes them,
     * on the UI thread.
     */
    private final List<SearchModel> results = new ArrayList<SearchModel>();
    private final List<String> titles = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private IntentPlazaModel intentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MCResource resource = MCResource.getInstance(this);
        setContentView(resource.getLayoutId("mc_forum_plaza_search_activity"));
        // Needed by every search, since the task reads the forum, user and search types from it.
        intentModel = (IntentPlazaModel) getIntent().getSerializableExtra("plazaIntentModel");
        final EditText keyword = (EditText) findViewById(resource.getViewId("mc_forum_search_edit"));
        ListView list = (ListView) findViewById(resource.getViewId("mc_forum_search_list"));
        // The adapter wraps titles directly, so it shows changes to that list only after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this, resource.getLayoutId("mc_forum_surround_topic_item"), titles);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into results because titles was filled from it in the
                // same order.
                PlazaConfig.getInstance().getPlazaDelegate().onSearchItemClick(PlazaSearchActivity.this,
                        results.get(position));
            }
        });
        findViewById(resource.getViewId("mc_forum_search_btn")).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Each tap starts a fresh task; the keyword is sent as typed, including an empty
                // string.
                new SearchTask().execute(keyword.getText().toString());
            }
        });
    }

    private class SearchTask extends AsyncTask<String, Void, String> {

        /**
         * Per-task buffer filled off the UI thread. Its contents are copied into the shown lists
         * only on success.
         */
        private final List<SearchModel> found = new ArrayList<SearchModel>();

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> request = new HashMap<String, String>();
            request.put("keyword", params[0]);
            request.put("forumId", String.valueOf(intentModel.getForumId()));
            request.put("userId", String.valueOf(intentModel.getUserId()));
            StringBuilder types = new StringBuilder();
            for (int type : intentModel.getSearchTypes()) {
                // Puts a comma before every type but the first, e.g. 1, 3 and 7 give "1,3,7".
                types.append(types.length() > 0 ? "," : "").append(type);
            }
            request.put("searchTypes", types.toString());
            try {
                JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("plaza/search", request,
                        PlazaSearchActivity.this));
                // Any status other than 1 is a failure, and the response's error code is handed to
                // onPostExecute.
                if (json.optInt(RS) != 1) {
                    return json.optString(ERROR_CODE);
                }
                // getJSONArray throws if "list" is missing, which falls into the catch below as a
                // connection failure.
                JSONArray array = json.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    SearchModel model = new SearchModel();
                    model.setBaikeType(item.optInt("baike_type"));
                    model.setBoardId(item.optLong("board_id"));
                    model.setTopicId(item.optLong("topic_id"));
                    model.setUserId(item.optLong("user_id"));
                    model.setTitle(item.optString("title"));
                    model.setSummary(item.optString("summary"));
                    model.setSinger(item.optString("singer"));
                    model.setNumIid(item.optLong("num_iid"));
                    model.setClickUrl(item.optString("click_url"));
                    model.setFavor(item.optInt("favor") == 1);
                    model.setRatio((float) item.optDouble("ratio", 0));
                    model.setPicPath(item.optString("pic_path"));
                    model.setBaseUrl(item.optString("base_url"));
                    model.setSourceType(item.optInt("source_type"));
                    found.add(model);
                }
                // null signals success to onPostExecute.
                return null;
            } catch (JSONException e) {
                // Bad or unparsable JSON is reported as a connection failure.
                return CONNECTION_FAIL;
            }
        }

        @Override
        protected void onPostExecute(String errorCode) {
            // On failure the previous results stay on screen unchanged.
            if (errorCode != null) {
                Toast.makeText(PlazaSearchActivity.this,
                        MCForumErrorUtil.convertErrorCode(PlazaSearchActivity.this, errorCode), Toast.LENGTH_SHORT).show();
                return;
            }
            // Clearing before adding makes each successful search replace, not extend, the shown
            // results.
            results.clear();
            results.addAll(found);
            titles.clear();
            for (SearchModel model : found) {
                titles.add(model.getTitle());
            }
            adapter.notifyDataSetChanged();
        }
    }
}
