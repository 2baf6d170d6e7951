/*
 * Turns plaza delegate callbacks into activity launches. App item clicks are matched by comparing
 * the model name with resource strings. The nearby-user and recommended-user entries go through
 * LoginInterceptor first, with the same extras the intent later carries; nearby topics open with
 * no login check. Search clicks open a post only for baike type 1, and getUserId gives 0 when the
 * login check fails. Personal clicks open either the user's home or the login screen, and start
 * nothing when that screen is already the caller.
 */
package com.brasanix.base.android.ui.activity.helper;

import android.content.Context;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.AboutActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.FanOrFollowActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.SettingFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserSurroundActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.plaza.android.service.model.PlazaAppModel;
import com.brasanix.plaza.android.service.model.SearchModel;

import java.io.Serializable;
import java.util.HashMap;

public class PlazaConfig implements com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig.PlazaDelegate {

    @Override
    public void onAppItemClick(Context context, PlazaAppModel paAppModel) {

        // The three names are checked in order, and each check fetches its string from MCResource
        // again. A model name that matches none of them starts nothing.
        if (paAppModel.getModelName().equals(
                MCResource.getInstance(context).getString(
                        "mc_forum_surround_user"))) {
            // The target class and this param map are handed to doInterceptorByDialog. The
            // activity is started here only when it returns true.
            HashMap<String, Serializable> param = new HashMap<String, Serializable>();
            param.put("surround_type", 2);
            if (LoginInterceptor.doInterceptorByDialog(context,
                    MCResource.getInstance(context),
                    UserSurroundActivity.class, param)) {
                Intent intent =
                    new Intent(context, UserSurroundActivity.class);
                intent.putExtra("surround_type", 2);
                context.startActivity(intent);
            }

        } else if (paAppModel.getModelName().equals(
                MCResource.getInstance(context).getString(
                        "mc_forum_surround_topic"))) {
            Intent intent = new Intent(context, UserSurroundActivity.class);
            // This entry passes surround type 1, where the user entry passes 2, and it launches
            // with no login check.
            intent.putExtra("surround_type", 1);
            context.startActivity(intent);
        } else if (paAppModel.getModelName().equals(
                MCResource.getInstance(context).getString(
                        "mc_forum_recommend_users"))) {
            HashMap<String, Serializable> param = new HashMap<String, Serializable>();
            // friendType 3 goes both into the interceptor's param map and into the intent extra,
            // so the two stay in step.
            param.put("friendType", 3);
            if (LoginInterceptor.doInterceptorByDialog(context,
                    MCResource.getInstance(context),
                    FanOrFollowActivity.class, param)) {
                Intent intent =
                    new Intent(context, FanOrFollowActivity.class);
                intent.putExtra("friendType", 3);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onSearchItemClick(Context context, SearchModel searchModel) {

        System.out.println("getBaikeType:"+searchModel.getBaikeType());
        // Any baike type other than 1 does nothing. The intent carries the result's board and
        // topic ids, with its user id as topicUserId.
        if (searchModel.getBaikeType() == 1) {
            Intent intent = new Intent(context, PostsActivity.class);
            intent.putExtra("boardId", searchModel.getBoardId());
            intent.putExtra("topicId", searchModel.getTopicId());
            intent.putExtra("topicUserId",searchModel.getUserId());
            context.startActivity(intent);
        }
    }

    @Override
    public long getUserId(Context context) {

        // doInterceptor is called with a null param map. When it returns false the id is 0;
        // otherwise a fresh UserServiceImpl supplies the logged-in id.
        if (!LoginInterceptor.doInterceptor(context, null)) {
            return 0;
        } else {
            UserService userService = new UserServiceImpl(context);
            return userService.getLoginUserId();
        }
    }

    @Override
    public boolean onPlazaBackPressed(Context context) {
        return false;
    }

    @Override
    public void onPersonalClick(Context context) {
        UserService userService = new UserServiceImpl(context);
        boolean isLogin = userService.isLogin();
        // The login id is read before isLogin is checked, but it is used only in the logged-in
        // branch.
        long loginUserId = userService.getLoginUserId();
        if (isLogin) {
            // If the caller is already a user home showing the logged-in user, nothing is started,
            // so the same page is not stacked again. A home page showing another user still opens
            // a new one.
            if (context instanceof UserHomeFragmentActivity) {
                UserHomeFragmentActivity useHomeAct =
                    (UserHomeFragmentActivity) context;
                long userId = useHomeAct.getHomeUserId();
                if (userId == loginUserId) { return; }
            }
            Intent intent =
                new Intent(context, UserHomeFragmentActivity.class);
            intent.putExtra("userId", loginUserId);
            context.startActivity(intent);
        } else {
            // When logged out, the login screen opens unless the caller already is that screen.
            if (!(context instanceof UserLoginFragmentActivity)) {
                Intent intent =
                    new Intent(context, UserLoginFragmentActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onSetClick(Context context) {

        Intent intent = new Intent(context, SettingFragmentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAboutClick(Context context) {

        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

}
