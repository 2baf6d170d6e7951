package com.pelmevex.activity.application;

import com.brasanix.forum.android.application.McForumApplication;
import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenConfigModel;

/**
 * The shell's application: holds the configuration and the shared data cache.
 */
public class AutogenApplication extends McForumApplication {

    private static AutogenApplication instance;

    private AutogenConfigModel configModel;
    private AutogenBoardModel boardModel;
    private AutogenDataCache autogenDataCache = new AutogenDataCache();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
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

    public void saveAutogenDataCache(AutogenDataCache autogenDataCache) {
        this.autogenDataCache = autogenDataCache;
    }
}
