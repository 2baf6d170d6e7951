package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.app.Activity;

/**
 * A user's home.
 */
public class UserHomeFragmentActivity extends Activity {

    /** The user whose home this is. */
    public long getHomeUserId() {
        // Returns 0 when the starting intent put no long userId extra.
        return getIntent().getLongExtra("userId", 0);
    }
}
