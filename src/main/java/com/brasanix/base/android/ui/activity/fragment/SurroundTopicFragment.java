/*
 * Lists up to 20 topics near the device's last known location, taken from page 1 of
 * PostsServiceImpl.getSurroundTopic in a background task that starts once the list exists. Each
 * row shows the topic's title, and a tap opens PostsActivity with the topic's board, topic and
 * author ids. If there is no location or no result, a connection error toast is shown.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.PhoneUtil;

import java.util.List;

/**
 * The topics nearest to where the device last was; a tap opens the topic.
 */
public class SurroundTopicFragment extends BaseFragment {

    private ListView listView;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the message fragment's layout and list id as its list container.
        view = inflater.inflate(mcResource.getLayoutId("mc_forum_message1_fragment"), container, false);
        listView = (ListView) view.findViewById(mcResource.getViewId("mc_forum_message_list"));
        return view;
    }

    @Override
    protected void initWidgetActions() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter's items are TopicModel, so the item at the tapped position is cast
                // directly.
                TopicModel topic = (TopicModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(activity, PostsActivity.class);
                intent.putExtra("boardId", topic.getBoardId());
                intent.putExtra("topicId", topic.getTopicId());
                intent.putExtra("topicUserId", topic.getUserId());
                startActivity(intent);
            }
        });
        new AsyncTask<Void, Void, List<TopicModel>>() {

            @Override
            protected List<TopicModel> doInBackground(Void... params) {
                Location location = PhoneUtil.getLastKnownLocation(activity);
                // Longitude is passed before latitude; page 1 with a size of 20 is the only
                // request made.
                return location == null ? null : new PostsServiceImpl(activity).getSurroundTopic(
                        location.getLongitude(), location.getLatitude(), 1, 20);
            }

            @Override
            protected void onPostExecute(List<TopicModel> result) {
                // A missing location and a failed request both end here, with the same
                // connection-error toast.
                if (result == null) {
                    warnMessageById("mc_forum_error_connection_fail");
                    return;
                }
                listView.setAdapter(new ArrayAdapter<TopicModel>(activity,
                        mcResource.getLayoutId("mc_forum_surround_topic_item"), result) {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // The root of the item layout must be a TextView; the title replaces the
                        // toString text that ArrayAdapter would set.
                        View row = super.getView(position, convertView, parent);
                        ((TextView) row).setText(getItem(position).getTitle());
                        return row;
                    }
                });
            }
        }.execute();
    }
}
