/*
 * Turns clicks from the plaza search and app-center screens into Intents and starts the matching
 * activities. onSearchItemClick dispatches on the search result's baike type to one builder per
 * content kind. The gallery, info, music and video builders each put a one-item list into the
 * application's data cache, then return an intent carrying SEARCH_BOARD_ID, position 0 and a
 * module model with id 0. The e-business builder passes the goods model inside the intent instead.
 * Other callbacks route app-center, personal, settings and about clicks, and can hand a back press
 * to the application's activity observable.
 */
package com.pelmevex.activity.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.activity.ebusiness.activity.EBusinessDetailActivity;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.base.model.AutogenDisplayDetailModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.ebusiness.model.GoodsModel;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.android.video.model.VideoModel;
import com.pelmevex.gallery.activity.GalleryDetail1Activity;
import com.pelmevex.info.activity.InfoDetail1Activity;
import com.pelmevex.music.activity.MusicDetail1Activity;
import com.pelmevex.video.activity.VideoDetail1Activity;
import com.brasanix.base.android.ui.activity.AboutActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.FanOrFollowActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.SettingFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserSurroundActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.game.android.ui.activity.GameCenterActivity;
import com.brasanix.plaza.android.service.model.PlazaAppModel;
import com.brasanix.plaza.android.service.model.SearchModel;
import com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 全名检索代理实现者
 */
public class PlazaSearchConfigImpl implements PlazaConfig.PlazaDelegate, IntentConstant, FinalConstant {
    
    public String TAG = "PlazaSearchConfigImpl";
    
    // 检索 图集模块
    private final int SEARCH_GALLERY = 2;
    // 检索 资讯模块
    private final int SEARCH_INFO = 3;
    // 检索 音乐模块
    private final int SEARCH_MUSIC = 4;
    // 检索 视频模块
    private final int SEARCH_VIDEO = 5;
    // 检索 微百科模块
    private final int SEARCH_ENCYCL = 7;
    // 检索 电子商务模块
    private final int SEARCH_EBUSINESS = 16;

    private ArrayList<Object> data = new ArrayList<Object>();
    
    /**
     * Created on the first back press that passes the application checks, bound to the activity
     * given then, and reused on later presses.
     */
    private ActivityObserver activityObserver;
    
    @Override
    public void onSearchItemClick(Context context, SearchModel searchModel) {
        // The intent stays null for a baike type that matches no case (for example 6), and the
        // null check below then starts nothing.
        Intent intent = null;
        switch (searchModel.getBaikeType()) {
        case SEARCH_GALLERY: 
            intent = getGalleryIntent(context, searchModel);
            break;
        case SEARCH_INFO: 
            intent = getInfoIntent(context, searchModel);
            break;
        case SEARCH_MUSIC: 
            intent = getMusicIntent(context, searchModel);
            break;
        case SEARCH_VIDEO: 
            intent = getVideoIntent(context, searchModel);
            break;
        case SEARCH_ENCYCL: 
            intent = getEncyclIntent(context, searchModel);
            break;
        case SEARCH_EBUSINESS: 
            intent = getEBusinessIntent(context, searchModel);
            break;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 获取userId
     */
    @Override
    public long getUserId(Context context) {
        // A new UserServiceImpl is built on every call, and the id comes straight from its login
        // user lookup.
        UserService userService = new UserServiceImpl(context);
        return userService.getLoginUserId();
    }

    /**
     * 应用中心的点击事件
     */
    @Override
    public void onAppItemClick(Context context, PlazaAppModel paAppModel) {
        // When the model action is 5, only a native category of 1 opens GameCenterActivity, and
        // any other category does nothing. Every other action goes through the activity-name
        // routing below.
        if (paAppModel.getModelAction() == 5) {
            if(paAppModel.getNavtiveCat() == 1){
                Intent i = new Intent(context, GameCenterActivity.class);
                context.startActivity(i);
            }
        }else{
            String activityName = paAppModel.getActivityName();
            // The localized name of the surround module, read from the resource table, so it can
            // be compared with the model name.
            String moduleName = MCResource.getInstance(context).getString("mc_forum_find_surround");
            // A model named as the surround module is let through without a login check. Because
            // of the short-circuit, the interceptor is only consulted for other modules, and the
            // branch runs only if it returns true.
            if (paAppModel.getModelName().equals(moduleName) || LoginInterceptor.doInterceptor(context, null)) {
                // The target is chosen by matching the model's activity name against two class
                // names. A name matching neither starts nothing, even after a successful login
                // check.
                if (UserSurroundActivity.class.getName().equals(activityName)) {
                    Intent i = new Intent();
                    ComponentName cn = new ComponentName(context, activityName);
                    i.setComponent(cn);
                    // surround_type is 1 for the surround module itself and 2 for any other module
                    // that reaches UserSurroundActivity after passing login.
                    if (paAppModel.getModelName().equals(moduleName)) {
                        i.putExtra("surround_type", 1);
                    } else {
                        i.putExtra("surround_type", 2);
                    }
                    context.startActivity(i);
                } else if (FanOrFollowActivity.class.getName().equals(activityName)) {
                    Intent i = new Intent();
                    ComponentName cn = new ComponentName(context, activityName);
                    i.setComponent(cn);
                    i.putExtra("friendType", 3);
                    context.startActivity(i);
                }
            }
        }
    }
    
    @Override
    public boolean onPlazaBackPressed(Context context) {
        boolean isInterceptBack = false;
        // The back press is offered to the observable only when the application controls back and
        // is not in popup mode. Otherwise false is returned and the caller handles back normally.
        if(AutogenApplication.getInstance().isControlBack() 
                && !AutogenApplication.getInstance().isPopupActivity()){
            // The context must be an Activity here, or the cast throws ClassCastException.
            Activity activity = (Activity) context;
            if(activityObserver == null){
                activityObserver = new ActivityObserver(activity);
            }
            AutogenApplication application = 
                ((AutogenApplication)activity.getApplication());
            // Whatever the observable reports becomes the return value, telling the caller whether
            // the back press was consumed.
            isInterceptBack = application.getActivityObservable()
                    .notifyActivityDestory(activityObserver);
        }
        return isInterceptBack;
    }
    
    /**
     * 获取图集界面Intent
     */
    private Intent getGalleryIntent(Context context, SearchModel searchModel) {
        AutogenModuleModel moduleModel = new AutogenModuleModel();
        // Module id 0 is also the first cache key below, so the cached list and the module model
        // passed in the intent refer to the same module.
        moduleModel.setModuleId(0);
        moduleModel.setDisplayDetail(new AutogenDisplayDetailModel());
        moduleModel.getDisplayDetail().setDetailDisplay(1);
        AutogenApplication application = (AutogenApplication) ((Activity)context).getApplication();
        List<GalleryModel> galleryModelList = new ArrayList<GalleryModel>();
        GalleryModel galleryModel = new GalleryModel();
        galleryModel.setBoardId(searchModel.getBoardId());
        galleryModel.setTopicId(searchModel.getTopicId());
        // The full image URL is base URL plus pic path with no separator added, so base "b/" and
        // path "p.jpg" give "b/p.jpg".
        galleryModel.setUrl(searchModel.getBaseUrl() + searchModel.getPicPath());
        galleryModel.setRatio(searchModel.getRatio());
        galleryModel.setTitle(searchModel.getTitle());
        galleryModelList.add(galleryModel);
        // The single gallery item is stored under module id 0 and SEARCH_BOARD_ID, the same board
        // id the intent carries.
        application.getAutogenDataCache().setGalleryList(moduleModel.getModuleId(),
                SEARCH_BOARD_ID, galleryModelList);
        
        Intent intent = new Intent(context, GalleryDetail1Activity.class);
        intent.putExtra(BOARD_ID, SEARCH_BOARD_ID);
        // Position 0 selects the only entry in the list just cached.
        intent.putExtra(DETAIL_POSITION, 0);
        intent.putExtra("autogenModuleModel", moduleModel);
        return intent;
    }
    
    
    /**
     * 获取资讯界面Intent
     */
    private Intent getInfoIntent(Context context, SearchModel searchModel) {
        AutogenModuleModel moduleModel = new AutogenModuleModel();
        moduleModel.setModuleId(0);
        moduleModel.setDisplayDetail(new AutogenDisplayDetailModel());
        moduleModel.getDisplayDetail().setDetailDisplay(1);
        AutogenApplication application = (AutogenApplication) ((Activity)context).getApplication();
        List<InfoTopicModel> infoTopicList = new ArrayList<InfoTopicModel>();
        InfoTopicModel infoTopicModel = new InfoTopicModel();
        infoTopicModel.setBoardId(searchModel.getBoardId());
        infoTopicModel.setTopicId(searchModel.getTopicId());
        infoTopicModel.setTitle(searchModel.getTitle());
        // The search summary becomes the abbreviated content. Unlike the gallery and music
        // builders, base URL and pic path are kept as separate fields rather than joined.
        infoTopicModel.setContentAbbreviated(searchModel.getSummary());
        infoTopicModel.setBaseUrl(searchModel.getBaseUrl());
        infoTopicModel.setImageUrl(searchModel.getPicPath());
        infoTopicModel.setSourceType(searchModel.getSourceType());
        
        infoTopicList.add(infoTopicModel);
        // Cached under module id 0 and SEARCH_BOARD_ID, matching the board id and position 0 put
        // into the intent below.
        application.getAutogenDataCache().setInfoTopicList(moduleModel.getModuleId(), SEARCH_BOARD_ID, infoTopicList);
        
        Intent intent = new Intent(context, InfoDetail1Activity.class);
        intent.putExtra(BOARD_ID, SEARCH_BOARD_ID);
        intent.putExtra(DETAIL_POSITION, 0);
        intent.putExtra("autogenModuleModel", moduleModel);
        return intent;
    }
    
    /**
     * 获取音乐界面Intent
     */
    private Intent getMusicIntent(Context context, SearchModel searchModel) {
        AutogenModuleModel moduleModel = new AutogenModuleModel();
        moduleModel.setModuleId(0);
        moduleModel.setDisplayDetail(new AutogenDisplayDetailModel());
        moduleModel.getDisplayDetail().setDetailDisplay(1);
        AutogenApplication application = (AutogenApplication) ((Activity)context).getApplication();
        List<MusicModel> musicModelList = new ArrayList<MusicModel>();
        MusicModel musicModel = new MusicModel();
        musicModel.setBoardId(searchModel.getBoardId());
        musicModel.setTopicId(searchModel.getTopicId());
        // The search title becomes the song name, and the image URL is base URL plus pic path, as
        // for galleries.
        musicModel.setSong(searchModel.getTitle());
        musicModel.setSinger(searchModel.getSinger());
        musicModel.setImageUrl(searchModel.getBaseUrl() + searchModel.getPicPath());
        musicModelList.add(musicModel);
        // Music is not keyed by module or board: the one-item list is set on the shared play list,
        // although the intent still carries SEARCH_BOARD_ID.
        application.getAutogenDataCache().getPlayList().setMusicList(musicModelList);
        
        Intent intent = new Intent(context, MusicDetail1Activity.class);
        intent.putExtra(BOARD_ID, SEARCH_BOARD_ID);
        intent.putExtra(DETAIL_POSITION, 0);
        intent.putExtra("autogenModuleModel", moduleModel);
        return intent;
    }
    
    /**
     * 获取视频界面Intent
     */
    private Intent getVideoIntent(Context context, SearchModel searchModel) {
        AutogenModuleModel moduleModel = new AutogenModuleModel();
        moduleModel.setModuleId(0);
        moduleModel.setDisplayDetail(new AutogenDisplayDetailModel());
        moduleModel.getDisplayDetail().setDetailDisplay(1);
        AutogenApplication application = (AutogenApplication) ((Activity)context).getApplication();
        List<VideoModel> videoModelList = new ArrayList<VideoModel>();
        VideoModel videoModel = new VideoModel();
        videoModel.setBoardId(searchModel.getBoardId());
        // The search topic id is used as the video id, and only board, id and name are filled in.
        videoModel.setVideoId(searchModel.getTopicId());
        videoModel.setVideoName(searchModel.getTitle());
        videoModelList.add(videoModel);
        // Stored under module id 0 and SEARCH_BOARD_ID, like the gallery and info lists.
        application.getAutogenDataCache().setVideoList(moduleModel.getModuleId(), SEARCH_BOARD_ID, videoModelList);
        
        Intent intent = new Intent(context, VideoDetail1Activity.class);
        intent.putExtra(BOARD_ID, SEARCH_BOARD_ID);
        intent.putExtra(DETAIL_POSITION, 0);
        intent.putExtra("autogenModuleModel", moduleModel);
        return intent;
    }
    
    /**
     * 获取微百科界面Intent
     */
    private Intent getEncyclIntent(Context context, SearchModel searchModel) {
        return null;
    }
    
    /**
     * 获取电子商务街界面Intent
     */
    private Intent getEBusinessIntent(Context context, SearchModel searchModel) {
        // Nothing is cached for goods. The whole model travels in the intent under the
        // "goodsModel" key.
        GoodsModel goodsModel = new GoodsModel();
        goodsModel.setNumIid(searchModel.getNumIid());
        goodsModel.setBoardId(searchModel.getBoardId());
        goodsModel.setTopicId(searchModel.getTopicId());
        goodsModel.setClickUrl(searchModel.getClickUrl());
        goodsModel.setTitle(searchModel.getTitle());
        goodsModel.setFavor(searchModel.isFavor());
        // Pic path gets the same base-URL prefix as gallery and music images.
        goodsModel.setPicPath(searchModel.getBaseUrl() + searchModel.getPicPath());
        // The detail query flag is set to true for every goods model built from a search result.
        goodsModel.setQureyDetail(true);
        
        Intent intent = new Intent(context, EBusinessDetailActivity.class);
        intent.putExtra("goodsModel", goodsModel);
        return intent;
    }

    @Override
    public void onPersonalClick(Context context) {
        MCLogUtil.i(TAG, "onPersonalClick");
        // The user home opens only when the three-argument interceptor returns true.
        if(LoginInterceptor.doInterceptor(context, null,null)){
            Intent intent = new Intent(context,UserHomeFragmentActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onSetClick(Context context) {
        MCLogUtil.i(TAG, "onSetClick");
        // Unlike the personal entry, settings open with no login check.
        Intent intent = new Intent(context, SettingFragmentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAboutClick(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
}
