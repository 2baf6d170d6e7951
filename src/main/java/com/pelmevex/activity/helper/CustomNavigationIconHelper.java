/*
 * Maps a configured navigation module to its tab icon and to the Intent that opens its page, keyed
 * on the module's integer type. getTabImageResId picks an icon resource. dispatchListPage and
 * dispatchChannelPage build the target Intent and, as a side effect, show or hide the caller's top
 * bar; the channel variant opens a channel screen instead of a list when the module has more than
 * one board with a non-zero id. initPlazaActivity and getSearchIntent pack the forum id, forum
 * key, login user id and the configured search types into an IntentPlazaModel extra.
 * isContainForum and getBoardSize read AutogenApplication's config and board data.
 */
package com.pelmevex.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.ebusiness.activity.EBusinessListActivity;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.announce.activity.AnnounceListActivity;
import com.pelmevex.custom.activity.CustomActivity;
import com.pelmevex.forum.activity.AutogenHomeTopicFragmentActivity;
import com.pelmevex.gallery.activity.GalleryChannelActivity;
import com.pelmevex.gallery.activity.GalleryListActivity;
import com.pelmevex.info.activity.InfoListActivity;
import com.pelmevex.message.activity.AutogenHomeMessageActivity;
import com.pelmevex.music.activity.MusicChannelActivity;
import com.pelmevex.music.activity.MusicListActivity;
import com.pelmevex.plaza.activity.AutogenPlazaActivity;
import com.pelmevex.video.activity.VideoChannelActivity;
import com.pelmevex.video.activity.VideoListActivity;
import com.pelmevex.widget.TopBarRelativeLayout;
import com.brasanix.base.android.ui.activity.fragmentActivity.FanOrFollowActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserSurroundActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.service.ForumService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.plaza.android.service.model.PlazaAppModel;
import com.brasanix.plaza.android.ui.activity.IntentPlazaModel;
import com.brasanix.plaza.android.ui.activity.PlazaSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomNavigationIconHelper implements ConfigConstant {
	public static int getTabImageResId(MCResource resource,
			AutogenModuleModel autogenModuleModel) {
		// Each type uses the module's own icon name when it is non-empty, otherwise a fixed
		// default drawable name, and resolves it through MCResource.getDrawableId. For example,
		// type 4 with an empty icon resolves "mc_forum_main_bar_button15"; type 3 and every
		// unlisted type share the same default.
		switch (autogenModuleModel.getModuleType()) {
		case 1:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button4"
					: autogenModuleModel.getModuleIcon());

		case 2:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button7"
					: autogenModuleModel.getModuleIcon());

		case 3:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button5"
					: autogenModuleModel.getModuleIcon());

		case 4:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button15"
					: autogenModuleModel.getModuleIcon());

		case 5:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button16"
					: autogenModuleModel.getModuleIcon());

		case 6:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button18"
					: autogenModuleModel.getModuleIcon());

		case 7:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button25"
					: autogenModuleModel.getModuleIcon());

		case 8:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button2"
					: autogenModuleModel.getModuleIcon());

		case 9:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button24"
					: autogenModuleModel.getModuleIcon());

		case 10:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button6"
					: autogenModuleModel.getModuleIcon());

		case 17:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button22"
					: autogenModuleModel.getModuleIcon());

		default:
			return resource.getDrawableId(StringUtil.isEmpty(autogenModuleModel
					.getModuleIcon()) ? "mc_forum_main_bar_button5"
					: autogenModuleModel.getModuleIcon());
		}
	}

	/**
	 * Builds the Intent for a module's list screen; types 3 and 10 both open InfoListActivity.
	 */
	public static Intent dispatchListPage(Context context,
			AutogenApplication application, TopBarRelativeLayout topBarLayout,
			AutogenModuleModel autogenModuleModel) {
		// Stays null for any type without a case below, for example 7 or 8, so callers must handle
		// a null result.
		Intent i = null;
		// The top bar is reset to visible first, so only types 1, 9 and 13 end with it hidden; the
		// bar is changed even when the method then returns null.
		if (topBarLayout != null) {
			topBarLayout.setVisibility(View.VISIBLE);
		}

		switch (autogenModuleModel.getModuleType()) {
		case 1:
			i = new Intent(context, AutogenHomeTopicFragmentActivity.class);
			if (topBarLayout != null) {
				topBarLayout.setVisibility(View.GONE);
			}
			break;

		case 2:
			i = new Intent(context, GalleryListActivity.class);
			break;

		case 5:
			i = new Intent(context, VideoListActivity.class);
			break;

		case 4:
			i = new Intent(context, MusicListActivity.class);
			break;

		case 6:
			i = new Intent(context, AnnounceListActivity.class);
			break;

		case 3:
			i = new Intent(context, InfoListActivity.class);
			break;

		case 10:
			i = new Intent(context, InfoListActivity.class);
			break;

		// Only this list dispatcher maps type 16; dispatchChannelPage has no case for it and
		// returns null.
		case 16:
			i = new Intent(context, EBusinessListActivity.class);
			break;

		case 9:
			i = initPlazaActivity(context, application);
			if (topBarLayout != null)
				topBarLayout.setVisibility(View.GONE);
			break;

		case 17:
			// The message module requires login: when the interceptor returns false, no Intent is
			// built and null is returned. Otherwise the screen is opened with the hideTopBar extra
			// set to false.
			if (!LoginInterceptor.doInterceptor(context, null)) {
				return null;
			}
			i = new Intent(context, AutogenHomeMessageActivity.class);
			i.putExtra("hideTopBar", false);
			break;
		case 13:
			i = new Intent(context, CustomActivity.class);
			if (topBarLayout != null)
				topBarLayout.setVisibility(View.GONE);
			break;
		}
		return i;
	}

	/**
	 * Same mapping as dispatchListPage, except that gallery, video and music choose a channel
	 * screen when getBoardSize exceeds 1, and type 16 is absent.
	 */
	public static Intent dispatchChannelPage(Context context,
			AutogenApplication application, TopBarRelativeLayout topBarLayout,
			AutogenModuleModel autogenModuleModel) {
		Intent i = null;

		if (topBarLayout != null) {
			topBarLayout.setVisibility(View.VISIBLE);
		}

		switch (autogenModuleModel.getModuleType()) {
		case 1:
			i = new Intent(context, AutogenHomeTopicFragmentActivity.class);
			if (topBarLayout != null) {
				topBarLayout.setVisibility(View.GONE);
			}
			break;

		case 2:
			// For example, boards with ids 0, 12 and 15 count as 2, so the channel screen opens; a
			// single real board, or none, opens the plain list.
			if (getBoardSize(application, autogenModuleModel) > 1) {
				i = new Intent(context, GalleryChannelActivity.class);
			} else {
				i = new Intent(context, GalleryListActivity.class);
			}
			break;

		case 5:
			if (getBoardSize(application, autogenModuleModel) > 1) {
				i = new Intent(context, VideoChannelActivity.class);
			} else {
				i = new Intent(context, VideoListActivity.class);
			}
			break;

		case 4:
			if (getBoardSize(application, autogenModuleModel) > 1) {
				i = new Intent(context, MusicChannelActivity.class);
			} else {
				i = new Intent(context, MusicListActivity.class);
			}
			break;

		case 6:
			i = new Intent(context, AnnounceListActivity.class);
			break;

		case 3:
			i = new Intent(context, InfoListActivity.class);
			break;

		case 10:
			i = new Intent(context, InfoListActivity.class);
			break;

		case 9:
			i = initPlazaActivity(context, application);
			if (topBarLayout != null)
				topBarLayout.setVisibility(View.GONE);
			break;

		case 17:
			if (!LoginInterceptor.doInterceptor(context, null)) {
				return null;
			}
			i = new Intent(context, AutogenHomeMessageActivity.class);
			i.putExtra("hideTopBar", false);
			break;

		case 13:
			i = new Intent(context, CustomActivity.class);
			if (topBarLayout != null)
				topBarLayout.setVisibility(View.GONE);
			break;
		}
		return i;
	}

	/**
	 * Builds the plaza Intent with forum id, forum key, login user id, up to three plaza entries
	 * and the configured search types. The first entry is added only when isContainForum finds a
	 * type 1 module; the other two are always added, in the order built here.
	 */
	public static Intent initPlazaActivity(Context context,
			final AutogenApplication application) {
		Intent i = new Intent(context, AutogenPlazaActivity.class);
		ForumService forumService = new ForumServiceImpl();
		UserService userService = new UserServiceImpl(context);

		SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB
				.getInstance(context);

		IntentPlazaModel intentPlazaModel = new IntentPlazaModel();
		// 设置贴吧id
		intentPlazaModel.setForumId(sharedPreferencesDB.getForumid());
		// 设置贴吧key
		intentPlazaModel.setForumKey(forumService.getForumKey(context));
		// 设置用户的id
		intentPlazaModel.setUserId(userService.getLoginUserId());

		MCResource mcResources = MCResource.getInstance(context);
		List<PlazaAppModel> plazaAppModels = new ArrayList<PlazaAppModel>();
		{
			PlazaAppModel appModel = new PlazaAppModel();
			appModel.setModelName(mcResources.getString("mc_forum_find_surround"));
			appModel.setModelDrawable("mc_forum_squre_content_icon1");
			appModel.setActivityName(UserSurroundActivity.class.getName());
			appModel.setModelAction(0);
			if (isContainForum(context))
				plazaAppModels.add(appModel);
		}
		{
			PlazaAppModel appModel = new PlazaAppModel();
			appModel.setModelName(mcResources.getString("mc_forum_surround_user"));
			appModel.setModelDrawable("mc_forum_squre_content_icon2");
			appModel.setActivityName(UserSurroundActivity.class.getName());
			appModel.setModelAction(0);
			plazaAppModels.add(appModel);
		}

		{
			PlazaAppModel appModel = new PlazaAppModel();
			appModel.setModelName(mcResources.getString("mc_forum_recommend_users"));
			appModel.setModelDrawable("mc_forum_squre_content_icon3");
			appModel.setActivityName(FanOrFollowActivity.class.getName());
			appModel.setModelAction(0);
			plazaAppModels.add(appModel);
		}

		intentPlazaModel.setPlazaAppModels(plazaAppModels);

		// 默认显示搜索模块
		List<Integer> searchTypes = application.getConfigModel()
				.getSearchTypes();
		// Unboxes the List<Integer> into an int[] because IntentPlazaModel takes primitives. The
		// list must not be null, and no element may be null, or unboxing throws
		// NullPointerException. For example, [1, 4] becomes {1, 4}, and an empty list gives an
		// empty array.
		Integer[] tempTypes = new Integer[searchTypes.size()];
		searchTypes.toArray(tempTypes);

		int[] searchPrimTypes = new int[tempTypes.length];
		for (int j = 0, m = tempTypes.length; j < m; j++) {
			searchPrimTypes[j] = tempTypes[j];
		}

		intentPlazaModel.setSearchTypes(searchPrimTypes);
		// The model travels under the key "plazaIntentModel", the same key getSearchIntent uses.
		i.putExtra("plazaIntentModel", intentPlazaModel);
		return i;
	}

	/**
	 * Counts the module's boards whose id is non-zero, so placeholder boards with id 0 are
	 * ignored; a null board list counts as 0.
	 */
	public static int getBoardSize(final AutogenApplication application,
			AutogenModuleModel autogenModuleModel) {
		List<BoardModel> boardModels = application.getBoardModel()
				.getBoardList(autogenModuleModel);
		int size = 0;
		if (boardModels != null) {
			for (int i = 0, n = boardModels.size(); i < n; i++) {
				if (boardModels.get(i).getBoardId() != 0) {
					size++;
				}
			}
		}
		return size;
	}

	/**
	 * 获得搜索界面intent
	 */
	public static Intent getSearchIntent(Context context) {
		// Same IntentPlazaModel as initPlazaActivity without the plaza entries, aimed at the
		// search screen; it takes the application from AutogenApplication.getInstance() instead of
		// a parameter.
		Intent i = new Intent(context, PlazaSearchActivity.class);
		ForumService forumService = new ForumServiceImpl();
		UserService userService = new UserServiceImpl(context);
		SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB
				.getInstance(context);
		IntentPlazaModel intentPlazaModel = new IntentPlazaModel();
		// 设置贴吧id
		intentPlazaModel.setForumId(sharedPreferencesDB.getForumid());
		// 设置贴吧key
		intentPlazaModel.setForumKey(forumService.getForumKey(context));
		// 设置用户的id
		intentPlazaModel.setUserId(userService.getLoginUserId());
		// 默认显示搜索模块
		AutogenApplication application = AutogenApplication.getInstance();
		List<Integer> searchTypes = application.getConfigModel()
				.getSearchTypes();
		Integer[] tempTypes = new Integer[searchTypes.size()];
		searchTypes.toArray(tempTypes);

		int[] searchPrimTypes = new int[tempTypes.length];
		for (int j = 0, m = tempTypes.length; j < m; j++) {
			searchPrimTypes[j] = tempTypes[j];
		}

		intentPlazaModel.setSearchTypes(searchPrimTypes);
		i.putExtra("plazaIntentModel", intentPlazaModel);
		return i;
	}

	/**
	 * Returns true as soon as any configured module has type 1, the type both dispatchers map to
	 * AutogenHomeTopicFragmentActivity; a null module list gives false.
	 */
	public static boolean isContainForum(Context context) {
		AutogenApplication application = AutogenApplication.getInstance();

		List<AutogenModuleModel> autogenModuleModels = application
				.getConfigModel().getModuleList();

		if (autogenModuleModels != null) {
			for (AutogenModuleModel moduleModel : autogenModuleModels) {
				if (moduleModel.getModuleType() == 1) {
					return true;
				}
			}
		}

		return false;
	}
}
