package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.widget.TextView;

import com.brasanix.base.android.ui.activity.fragment.RecommendUserFragment;

/**
 * A list of users; friendType 3 shows the users the forum recommends. Its rows act as the nearby
 * users' rows do.
 */
public class FanOrFollowActivity extends UserSurroundActivity {

    @Override
    protected void initViews() {
        super.initViews();
        // Any other friendType, or none (read as 0), keeps what UserSurroundActivity set up.
        if (getIntent().getIntExtra("friendType", 0) == 3) {
            ((TextView) findViewById(resource.getViewId("mc_forum_title_text")))
                    .setText(resource.getString("mc_forum_recommend_users"));
            RecommendUserFragment fragment = new RecommendUserFragment();
            // Set before the fragment is added, so it is in place when the fragment's views are
            // built.
            fragment.setFriendsClickListener(friendsClickListener);
            getSupportFragmentManager().beginTransaction()
                    .add(resource.getViewId("mc_forum_user_fragment"), fragment).commit();
        }
    }
}
