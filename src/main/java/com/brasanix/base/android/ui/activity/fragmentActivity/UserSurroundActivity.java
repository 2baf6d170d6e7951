/*
 * Shows one of two nearby-content lists, chosen by the "surround_type" extra: 2 adds a user list
 * fragment with click handling, and 1 adds a topic list fragment. The title text is set to match.
 * Any other value commits an empty transaction and leaves the title unchanged. Clicks on a user
 * open either that user's profile or a chat room with them.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.FriendAdapter;
import com.brasanix.base.android.ui.activity.fragment.SurroundTopicFragment;
import com.brasanix.base.android.ui.activity.fragment.UserSurroundFragment;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public class UserSurroundActivity extends BaseFragmentActivity implements MCConstant {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private int fragmentId;
    private int surroundType;
    private TextView titleText;
    private Button backBtn;
    
    @Override
    protected void initData() {
        surroundType = getIntent().getIntExtra("surround_type", 0);
        fragmentManager = getSupportFragmentManager();
        // Begun here and committed in initViews, so initData must run before initViews.
        fragmentTransaction = fragmentManager.beginTransaction();
    }
    
    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_user_surround_activity"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        fragmentId = resource.getViewId("mc_forum_user_fragment");
        titleText = (TextView) findViewById(resource.getViewId("mc_forum_title_text"));
        // For example "surround_type" 2 adds UserSurroundFragment with the mc_forum_surround_user
        // title, and 1 adds SurroundTopicFragment with the topic title.
        if (surroundType == 2) {
            UserSurroundFragment friendFragment = new UserSurroundFragment();
            friendFragment.setFriendsClickListener(friendsClickListener);
            fragmentTransaction.add(fragmentId, friendFragment);
            titleText.setText(resource.getString("mc_forum_surround_user"));
        } else if (surroundType == 1) {
            SurroundTopicFragment recentFragment = new SurroundTopicFragment();
            fragmentTransaction.add(fragmentId, recentFragment);
            titleText.setText(resource.getString("mc_forum_surround_topic"));
        }
        // Committed even when neither branch added a fragment.
        fragmentTransaction.commit();
    }
    
    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    @Override
    protected List<String> getAllImageURL() {
        return null;
    }
    
    /**
     * Handles clicks from the user list: one action opens the user's profile by id, and the other
     * opens MsgChatRoomFragmentActivity for that user.
     */
    protected FriendAdapter.FriendsClickListener friendsClickListener = new FriendAdapter.FriendsClickListener() {
        
        @Override
        public void onUserHomeClick(View v, UserInfoModel userInfoModel) {
            MCForumHelper.gotoUserInfo(UserSurroundActivity.this, resource, userInfoModel.getUserId());
        }
        
        @Override
        public void onMsgChatRoomClick(View v, UserInfoModel userInfoModel) {
            Intent intent =
                    new Intent(UserSurroundActivity.this, MsgChatRoomFragmentActivity.class);
            // These four extra keys match the ones MsgChatRoomFragmentActivity reads in initData;
            // a different key would leave that value at its default there.
            intent.putExtra("chatUserId", userInfoModel.getUserId());
            intent.putExtra("chatUserNickname", userInfoModel.getNickname());
            intent.putExtra("chatUserIcon", userInfoModel.getIcon());
            intent.putExtra("blackUserStatus", userInfoModel.getBlackStatus());
            startActivity(intent);
        }
    };
}
