/*
 * Fills the paged user list with users near the device's last known location.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.util.PhoneUtil;

import java.util.List;

/**
 * The users nearest to where the device last was.
 */
public class UserSurroundFragment extends UserFriendsFrament {

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        // The base builds the adapter but does not attach it, so this subclass attaches it to the
        // list.
        pullToRefreshListView.setAdapter(adapter);
        return view;
    }

    @Override
    protected List<UserInfoModel> getUserFriendsList() {
        Location location = PhoneUtil.getLastKnownLocation(activity);
        // With no known location the result is null, which the base shows as a connection error
        // while keeping currentPage.
        return location == null ? null
                : userService.getSurroundUser(location.getLongitude(), location.getLatitude(), currentPage, pageSize);
    }
}
