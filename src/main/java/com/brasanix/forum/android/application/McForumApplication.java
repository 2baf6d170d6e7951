/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * before then, and gives the plaza settings singleton a new PlazaConfig delegate at startup.
 */
package com.brasanix.forum.android.application;

import android.app.Application;

import com.brasanix.base.android.ui.activity.helper.PlazaConfig;

public class McForumApplication extends Application {

    private static McForumApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig.getInstance().setPlazaDelegate(new PlazaConfig());
    }

    public static McForumApplication getInstance() {
        return instance;
    }
}
