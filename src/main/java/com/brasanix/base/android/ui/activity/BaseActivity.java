package com.brasanix.base.android.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.PermService;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

/**
 * Base of the forum screens: onCreate calls initData, initViews and initWidgetActions in that
 * order.
 */
public abstract class BaseActivity extends Activity {

    protected MCResource resource;
    protected Handler mHandler;
    protected AsyncTaskLoaderImage asyncTaskLoaderImage;
    protected PermService permService;
    protected ProgressDialog myDialog;

    /**
     * The order matters: initData sets resource and mHandler, which the views and actions set up
     * later rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initWidgetActions();
    }

    /**
     * A subclass overriding this must call super, or resource stays null and warnMessageById and
     * view lookups throw.
     */
    protected void initData() {
        resource = MCResource.getInstance(this);
        mHandler = new Handler();
        asyncTaskLoaderImage = AsyncTaskLoaderImage.getInstance(this);
    }

    // hooks a screen fills: its views, then their actions
    protected void initViews() {
    }

    protected void initWidgetActions() {
    }

    /**
     * name is a resource name passed to MCResource.getString, not a numeric id.
     */
    public void warnMessageById(String name) {
        warnMessageByStr(resource.getString(name));
    }

    public void warnMessageByStr(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // what a screen with unsaved input does when the user leaves it
    protected abstract void exitNoSaveEvent();

    protected abstract void exitSaveEvent();

    protected abstract boolean exitCheckChanged();

    // called when an upload of the screen's content has finished
    protected abstract void updateUIAfterUpload();
}
