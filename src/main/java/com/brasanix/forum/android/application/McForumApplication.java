package com.brasanix.forum.android.application;

import android.app.Application;

public class McForumApplication extends Application {

    private static McForumApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static McForumApplication getInstance() {
        return instance;
    }
}
