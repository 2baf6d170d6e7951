package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.view.View;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.fragment.RecommendUserFragment;

import java.util.List;

/**
 * A list of users; friendType 3 shows the users the forum recommends.
 */
public class FanOrFollowActivity extends BaseFragmentActivity {

    private int friendType;

    @Override
    protected void initData() {
        friendType = getIntent().getIntExtra("friendType", 0);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_user_surround_activity"));
        if (friendType == 3) {
            ((TextView) findViewById(resource.getViewId("mc_forum_title_text")))
                    .setText(resource.getString("mc_forum_recommend_users"));
            getSupportFragmentManager().beginTransaction()
                    .add(resource.getViewId("mc_forum_user_fragment"), new RecommendUserFragment()).commit();
        }
    }

    @Override
    protected void initWidgetActions() {
        findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }
}
