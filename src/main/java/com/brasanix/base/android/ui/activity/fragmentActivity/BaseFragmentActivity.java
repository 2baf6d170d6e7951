package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;

import java.util.List;

/**
 * Base of the screens built from fragments: onCreate calls initData, initViews and
 * initWidgetActions in that order.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected MCResource resource;
    protected SharedPreferencesDB sharedPreferencesDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resource = MCResource.getInstance(this);
        sharedPreferencesDB = SharedPreferencesDB.getInstance(this);
        // resource and sharedPreferencesDB are ready before the hooks run. initViews follows
        // initData so that views can use what it loaded.
        initData();
        initViews();
        initWidgetActions();
    }

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void initWidgetActions();

    /** The pictures the screen shows, for its image viewer. */
    protected abstract List<String> getAllImageURL();
}
