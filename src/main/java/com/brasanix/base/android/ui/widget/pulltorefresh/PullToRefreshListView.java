package com.brasanix.base.android.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;

/**
 * A list with a header that refreshes when pulled down past its threshold at the top, and a
 * footer that loads more when tapped.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnBottomRefreshListener {
        void onRefresh();
    }

    // header states: pull to refresh, release to refresh, refreshing
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;
    // footer states: more can be loaded, no more
    public static final int BOTTOM_MORE = 3;
    public static final int BOTTOM_NO_MORE = 4;

    /**
     * In dip, converted with the screen density: 50 dip at density 2.0 is 100 px.
     */
    private static final int PULL_THRESHOLD_DIP = 50;

    private OnRefreshListener onRefreshListener;
    private OnBottomRefreshListener onBottomRefreshListener;
    private TextView headerView;
    private TextView footerView;
    /**
     * Labels per header state, which updateHeaderLabel can replace.
     */
    private SparseArray<String> headerLabels = new SparseArray<String>();
    private int headerState = STATE_PULL;
    /**
     * -1 when the press did not start with the list at its top, so the move cannot change the
     * header.
     */
    private float downY = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MCResource resource = MCResource.getInstance(context);
        headerLabels.put(STATE_PULL, resource.getString("mc_forum_pull_to_refresh"));
        headerLabels.put(STATE_RELEASE, resource.getString("mc_forum_release_to_refresh"));
        headerLabels.put(STATE_REFRESHING, resource.getString("mc_forum_refreshing"));
        headerView = (TextView) inflate(context, resource.getLayoutId("mc_forum_pull_to_refresh_label"), null);
        footerView = (TextView) inflate(context, resource.getLayoutId("mc_forum_pull_to_refresh_label"), null);
        footerView.setText(resource.getString("mc_forum_load_more"));
        footerView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                onBottomRefreshExt();
            }
        });
        // Not selectable, so the header and footer take no list clicks.
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        setHeaderState(STATE_PULL);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnBottomRefreshListener(OnBottomRefreshListener onBottomRefreshListener) {
        this.onBottomRefreshListener = onBottomRefreshListener;
    }

    /** Sets the header's text for one of its states. */
    public void updateHeaderLabel(int state, String label) {
        headerLabels.put(state, label);
        // Reapplies the current state, so a new label for it shows at once.
        setHeaderState(headerState);
    }

    private void setHeaderState(int state) {
        headerState = state;
        // A state with no label leaves the header without text.
        headerView.setText(headerLabels.get(state));
    }

    /** Shows the header as refreshing without calling the listener. */
    public void setRefreshing() {
        setHeaderState(STATE_REFRESHING);
    }

    /** Shows the header as refreshing and calls the refresh listener. */
    public void onRefresh() {
        setRefreshing();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        setHeaderState(STATE_PULL);
    }

    /** Shows the footer as loading and calls the bottom refresh listener. */
    public void onBottomRefreshExt() {
        // Off until onBottomRefreshComplete, so repeated taps cannot start a second load.
        footerView.setEnabled(false);
        if (onBottomRefreshListener != null) {
            onBottomRefreshListener.onRefresh();
        }
    }

    /** Ends a bottom load: BOTTOM_NO_MORE hides the footer, any other state offers more again. */
    public void onBottomRefreshComplete(int state) {
        footerView.setEnabled(true);
        footerView.setVisibility(state == BOTTOM_NO_MORE ? View.GONE : View.VISIBLE);
    }

    public void removeFooterLayout() {
        removeFooterView(footerView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A pull can begin only while the first row, the header, is showing.
            downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
            break;
        case MotionEvent.ACTION_MOVE:
            // The header stays refreshing until onRefreshComplete, whatever the finger does.
            if (downY >= 0 && headerState != STATE_REFRESHING) {
                float threshold = PULL_THRESHOLD_DIP * getResources().getDisplayMetrics().density;
                // Dragging back above the threshold returns to pull, so lifting there does
                // nothing.
                setHeaderState(ev.getY() - downY > threshold ? STATE_RELEASE : STATE_PULL);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (headerState == STATE_RELEASE) {
                onRefresh();
            }
            downY = -1;
            break;
        }
        // The list still scrolls as usual under the header logic.
        return super.onTouchEvent(ev);
    }
}
