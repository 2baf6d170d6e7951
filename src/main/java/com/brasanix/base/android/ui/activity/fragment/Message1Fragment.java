/*
 * Lists the users the logged-in user has messages with, fetched by HeartMsgService off the main
 * thread on each start and handed to the adapter. While the fragment is started, a receiver
 * registered for the package name plus MessageControllerHelper.ACTION_SUFFIX makes the adapter
 * redraw. Registration in onStart is paired with unregistration in onStop.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brasanix.base.android.ui.activity.adapter.Message1FragmentAdapter;
import com.brasanix.base.android.ui.activity.receiver.MessageReceiver;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.os.service.helper.MessageControllerHelper;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: "@me", comments and the user's recent chat partners from the server, with
 * their unread counts, refreshed when a count changes.
 */
public class Message1Fragment extends BaseFragment {

    private Message1FragmentAdapter adapter;
    private MessageReceiver messageReceiver;
    private HeartMsgService heartMsgService;

    @Override
    protected void initData() {
        super.initData();
        // Created after super.initData, with activity already set by onCreateView; onStart relies
        // on this service.
        heartMsgService = new HeartMsgServiceImpl(activity);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(mcResource.getLayoutId("mc_forum_message1_fragment"), container, false);
        adapter = new Message1FragmentAdapter(activity, new ArrayList<UserInfoModel>(), mHandler,
                asyncTaskLoaderImage, null);
        ((ListView) view.findViewById(mcResource.getViewId("mc_forum_message_list"))).setAdapter(adapter);
        // The receiver holds the adapter only to call notifyDataSetChanged on it.
        messageReceiver = new MessageReceiver(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.registerReceiver(messageReceiver,
                new IntentFilter(activity.getPackageName() + MessageControllerHelper.ACTION_SUFFIX));
        new AsyncTask<Void, Void, List<UserInfoModel>>() {

            @Override
            protected List<UserInfoModel> doInBackground(Void... params) {
                return heartMsgService.getMsgUserList();
            }

            @Override
            protected void onPostExecute(List<UserInfoModel> result) {
                // A null result keeps the list as it was and shows no message to the user.
                if (result != null) {
                    adapter.setUserMsgList(result);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Matches the registration in onStart, so the receiver is active only while the fragment
        // is started.
        activity.unregisterReceiver(messageReceiver);
    }
}
