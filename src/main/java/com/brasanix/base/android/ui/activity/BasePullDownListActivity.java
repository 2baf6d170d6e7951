package com.brasanix.base.android.ui.activity;

import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;

/**
 * A screen around a pull-down list: the content layout holds a PullToRefreshListView with id
 * mc_forum_lv, and pulling it down calls onRefresh.
 */
public abstract class BasePullDownListActivity extends BaseActivity {

    /**
     * Set by initListView; onHeadLoading and endUpdate throw if called before it.
     */
    protected PullToRefreshListView mListView;

    /** Finds the list in the content layout; call it after setContentView. */
    protected void initListView() {
        mListView = (PullToRefreshListView) findViewById(resource.getViewId("mc_forum_lv"));
        // only pulling down loads here, so the list's load-more footer goes
        mListView.removeFooterLayout();
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            public void onRefresh() {
                // The qualified call reaches the screen's onRefresh rather than recursing into the
                // listener's own onRefresh.
                BasePullDownListActivity.this.onRefresh();
            }
        });
    }

    public abstract void onRefresh();

    // shows the list's header as loading
    protected void onHeadLoading() {
        mListView.setRefreshing();
    }

    /**
     * Call when a refresh ends, on success or failure, so the header stops showing loading.
     */
    protected void endUpdate() {
        mListView.onRefreshComplete();
    }
}
