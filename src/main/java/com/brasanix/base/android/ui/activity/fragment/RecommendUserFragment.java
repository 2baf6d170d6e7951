/*
 * Shows recommended users in the paged friends list inherited from UserFriendsFrament, changing
 * only the data source and rebinding the list adapter after the parent builds its views.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.List;

/**
 * “你或许想和这些人做朋友” Fragment
 *
 */
public class RecommendUserFragment extends UserFriendsFrament {

	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.initViews(inflater, container, savedInstanceState);
		MCLogUtil.e("RecommendUserFragment", "RecommendUserFragment");
		 
		pullToRefreshListView.setAdapter(adapter); 
		
		return view;
	}
	
	@Override
	protected List<UserInfoModel> getUserFriendsList() {
		// Fetches one page of recommended users for userId, using the inherited paging fields and
		// local flag.
		return userService.getRecommendUser(userId, currentPage, pageSize, isLocal);
	}

}
