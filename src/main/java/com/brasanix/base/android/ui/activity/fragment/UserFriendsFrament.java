/*
 * Keeps a growing userList, shown by FriendAdapter in a PullToRefreshListView. A subclass supplies
 * getUserFriendsList for the page in currentPage; load sets currentPage, fetches in the background
 * and merges the result. Page 1 replaces the list, later pages are appended, and the footer state
 * shows whether another page may exist. A click listener set before the view is built is passed to
 * the adapter, and the first load starts as soon as the listeners are attached.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.android.ui.activity.adapter.FriendAdapter;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of users, page by page: pulling down reloads the first page, the footer loads the next.
 */
public abstract class UserFriendsFrament extends BaseFragment {

    protected PullToRefreshListView pullToRefreshListView;
    protected FriendAdapter adapter;
    protected UserService userService;
    protected long userId;
    protected int currentPage = 1;
    protected int pageSize = 20;
    protected boolean isLocal = false;
    private List<UserInfoModel> userList = new ArrayList<UserInfoModel>();
    private FriendAdapter.FriendsClickListener friendsClickListener;

    public void setFriendsClickListener(FriendAdapter.FriendsClickListener friendsClickListener) {
        this.friendsClickListener = friendsClickListener;
    }

    /** The users of currentPage; null when they could not be had. */
    protected abstract List<UserInfoModel> getUserFriendsList();

    @Override
    protected void initData() {
        super.initData();
        userService = new UserServiceImpl(activity);
        // The logged-in user's id, read once during data setup; subclasses may use it in their
        // requests.
        userId = userService.getLoginUserId();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(mcResource.getLayoutId("mc_forum_user_friends_fragment"), container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_lv"));
        adapter = new FriendAdapter(activity, userList);
        // The listener must be set before the view is created; a listener set later never reaches
        // this adapter.
        adapter.setFriendsClickListener(friendsClickListener);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            public void onRefresh() {
                load(1);
            }
        });
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

            public void onRefresh() {
                load(currentPage + 1);
            }
        });
        // Triggers the pull-down refresh in code, so the first page loads as soon as the view
        // appears.
        pullToRefreshListView.onRefresh();
    }

    private void load(final int page) {
        new AsyncTask<Void, Void, List<UserInfoModel>>() {

            @Override
            protected List<UserInfoModel> doInBackground(Void... params) {
                // currentPage is set before the fetch because getUserFriendsList reads it. For
                // example, at page 3 a footer load sets 4, and if the fetch returns null it puts
                // back 3.
                int shownPage = currentPage;
                currentPage = page;
                List<UserInfoModel> users = getUserFriendsList();
                // a page that did not come is asked for again next time
                if (users == null) {
                    currentPage = shownPage;
                }
                return users;
            }

            @Override
            protected void onPostExecute(List<UserInfoModel> result) {
                pullToRefreshListView.onRefreshComplete();
                if (result == null) {
                    warnMessageById("mc_forum_error_connection_fail");
                    pullToRefreshListView.onBottomRefreshComplete(PullToRefreshListView.BOTTOM_MORE);
                    return;
                }
                if (page == 1) {
                    userList.clear();
                }
                userList.addAll(result);
                adapter.notifyDataSetChanged();
                // Fewer than pageSize users means the end was reached. With 20 per page, 13
                // returned shows no more, while exactly 20 leaves the footer able to load again.
                pullToRefreshListView.onBottomRefreshComplete(result.size() < pageSize
                        ? PullToRefreshListView.BOTTOM_NO_MORE : PullToRefreshListView.BOTTOM_MORE);
            }
        }.execute();
    }
}
