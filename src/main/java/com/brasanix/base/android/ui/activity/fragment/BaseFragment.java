/*
 * Gives each forum fragment a shared set of helpers before its view is built: resources, a handler
 * on the main thread and the image loader. It also gives a way to toast from any thread.
 * Subclasses override initViews to inflate into view and return it, and initWidgetActions to
 * attach listeners once the view exists.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.PermService;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

/**
 * Base of the forum fragments: onCreateView calls initData, initViews and initWidgetActions.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected View view;
    protected MCResource mcResource;
    protected Handler mHandler;
    protected AsyncTaskLoaderImage asyncTaskLoaderImage;
    protected PermService permService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is taken here, at view creation, so initData and every later step can use it;
        // until then it is null.
        activity = getActivity();
        initData();
        view = initViews(inflater, container, savedInstanceState);
        initWidgetActions();
        return view;
    }

    protected void initData() {
        mcResource = MCResource.getInstance(activity);
        mHandler = new Handler(Looper.getMainLooper());
        asyncTaskLoaderImage = AsyncTaskLoaderImage.getInstance(activity);
    }

    /** Builds the fragment's view; a subclass inflates it into view first. */
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base returns view unchanged, which is still null unless a subclass has set it.
        return view;
    }

    protected void initWidgetActions() {
    }

    public void warnMessageById(String name) {
        // name is a resource name looked up through mcResource, so initData must have run first.
        warnMessageByStr(mcResource.getString(name));
    }

    /** Toasts on the UI thread, so any thread may warn. */
    public void warnMessageByStr(final String msg) {
        mHandler.post(new Runnable() {

            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
