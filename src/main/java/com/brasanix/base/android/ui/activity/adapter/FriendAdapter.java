/*
 * Shows a list of users, one row each with the nickname and a chat button. getView inflates a row
 * only when the list offers no view to reuse. It fills the row from the user at that position and
 * sets two click handlers that pass the user to the listener given through
 * setFriendsClickListener.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

/**
 * A list of users: a tap on a row opens the user's home, the chat button a chat room, through the
 * listener.
 */
public class FriendAdapter extends BaseAdapter {

    /** What a tap on a user does. */
    public interface FriendsClickListener {
        void onUserHomeClick(View v, UserInfoModel userInfoModel);

        void onMsgChatRoomClick(View v, UserInfoModel userInfoModel);
    }

    /**
     * Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private List<UserInfoModel> userList;
    private LayoutInflater inflater;
    private MCResource resource;
    private FriendsClickListener friendsClickListener;

    public FriendAdapter(Context context, List<UserInfoModel> userList) {
        this.userList = userList;
        this.inflater = LayoutInflater.from(context);
        this.resource = MCResource.getInstance(context);
    }

    public void setFriendsClickListener(FriendsClickListener friendsClickListener) {
        this.friendsClickListener = friendsClickListener;
    }

    public int getCount() {
        return userList.size();
    }

    public Object getItem(int position) {
        return userList.get(position);
    }

    /**
     * The position doubles as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_friend_item"), null);
        }
        // Final so both click handlers below capture this row's user.
        final UserInfoModel user = userList.get(position);
        ((TextView) convertView.findViewById(resource.getViewId("mc_forum_user_name_text"))).setText(user.getNickname());
        // Handlers are set on every call, not only on inflation, so a recycled row reports its new
        // user rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // With no listener set, taps on the row do nothing.
                if (friendsClickListener != null) {
                    friendsClickListener.onUserHomeClick(v, user);
                }
            }
        });
        convertView.findViewById(resource.getViewId("mc_forum_chat_btn")).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (friendsClickListener != null) {
                    friendsClickListener.onMsgChatRoomClick(v, user);
                }
            }
        });
        return convertView;
    }
}
