/*
 * The app-wide state holder. onCreate publishes the instance, installs the plaza delegate and
 * registers lifecycle callbacks that add each activity when created and remove it when destroyed.
 * That record, kept in creation order, drives exitApplication, isControlBack and isPopupActivity.
 * The configuration and board models stay null until saved, and the data cache starts empty and
 * may be swapped whole.
 */
package com.pelmevex.activity.application;

import android.app.Activity;
import android.os.Bundle;

import com.brasanix.forum.android.application.McForumApplication;
import com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig;
import com.pelmevex.activity.HomeActivity;
import com.pelmevex.activity.helper.PlazaSearchConfigImpl;
import com.pelmevex.activity.observable.ActivityObservable;
import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenConfigModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The shell's application: holds the configuration, the shared data cache and the open screens.
 */
public class AutogenApplication extends McForumApplication {

    /**
     * Null until onCreate runs; every getInstance caller depends on the application having been
     * created first.
     */
    private static AutogenApplication instance;

    private AutogenConfigModel configModel;
    private AutogenBoardModel boardModel;
    private AutogenDataCache autogenDataCache = new AutogenDataCache();

    /**
     * In creation order, not stack order; an activity is present from onCreate until onDestroy.
     */
    private final List<Activity> openActivities = new ArrayList<Activity>();
    private final ActivityObservable activityObservable = new ActivityObservable();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Installed at start so PlazaSearchActivity's result taps always find a delegate.
        PlazaConfig.getInstance().setPlazaDelegate(new PlazaSearchConfigImpl());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                openActivities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                openActivities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Finishes every open screen of the app. */
    public void exitApplication() {
        // Iterates a copy so that removals made by the destroyed callback cannot disturb the loop.
        for (Activity activity : new ArrayList<Activity>(openActivities)) {
            activity.finish();
        }
    }

    /** The home screen is open, so back on its tabs asks twice before leaving the app. */
    public boolean isControlBack() {
        for (Activity activity : openActivities) {
            // Any live HomeActivity counts, even one not on top.
            if (activity instanceof HomeActivity) {
                return true;
            }
        }
        return false;
    }

    /** The top screen was opened over another screen, not from a home tab. */
    public boolean isPopupActivity() {
        int n = openActivities.size();
        // True when fewer than two screens exist, or when the second-newest created screen is not
        // a HomeActivity. For example, with only StartActivity alive the result is true, and with
        // HomeActivity then a detail screen it is false.
        return n < 2 || !(openActivities.get(n - 2) instanceof HomeActivity);
    }

    public ActivityObservable getActivityObservable() {
        return activityObservable;
    }

    public static AutogenApplication getInstance() {
        return instance;
    }

    public AutogenConfigModel getConfigModel() {
        return configModel;
    }

    public void saveConfigModel(AutogenConfigModel configModel) {
        this.configModel = configModel;
    }

    public AutogenBoardModel getBoardModel() {
        return boardModel;
    }

    public void saveBoardModel(AutogenBoardModel boardModel) {
        this.boardModel = boardModel;
    }

    public AutogenDataCache getAutogenDataCache() {
        return autogenDataCache;
    }

    /**
     * Replaces the whole cache object, so holders of the old reference keep the old data.
     */
    public void saveAutogenDataCache(AutogenDataCache autogenDataCache) {
        this.autogenDataCache = autogenDataCache;
    }
}
