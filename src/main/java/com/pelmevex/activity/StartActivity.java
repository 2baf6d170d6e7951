/*
 * The launch screen. A background task loads the configuration, and loadConfig returns null on
 * success or an error code. On the UI thread an error is shown as text on this screen and nothing
 * else happens. On success the heart-beat service is started, the home screen is opened through an
 * ActivityObserver, and this screen finishes.
 */
package com.pelmevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.os.service.HeartOSService;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.base.service.impl.AutogenConfigServiceImpl;

/**
 * The app's start: fetches the configuration, starts the heart beat and opens the home screen. A
 * failed fetch shows why and stays.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MCResource resource = MCResource.getInstance(this);
        setContentView(resource.getLayoutId("mc_forum_start_activity"));
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return new AutogenConfigServiceImpl(StartActivity.this).loadConfig();
            }

            @Override
            protected void onPostExecute(String errorCode) {
                // The screen stays open with the message and offers no retry here.
                if (errorCode != null) {
                    ((TextView) findViewById(resource.getViewId("mc_forum_start_text")))
                            .setText(MCForumErrorUtil.convertErrorCode(StartActivity.this, errorCode));
                    return;
                }
                startService(new Intent(StartActivity.this, HeartOSService.class));
                new ActivityObserver(StartActivity.this).startHomeActivty();
                // Finishing after opening home keeps this screen off the back stack.
                finish();
            }
        }.execute();
    }
}
