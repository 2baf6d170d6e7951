/*
 * The home screen. It builds one tab view per module of the saved configuration, in list order,
 * each showing the module's icon and name. A tap first asks for a channel page for that module,
 * then, except for module type 17, a list page. Any intent found is started with the module
 * attached. An ActivityObserver is created first and is then told of creation, state saving and
 * back presses.
 */
package com.pelmevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.helper.CustomNavigationIconHelper;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.widget.TopBarRelativeLayout;

/**
 * The home screen of navigation style 1: the top bar and one tab a configured module; a tab opens
 * its module's screen.
 */
public class HomeActivity extends Activity implements ConfigConstant {

    private ActivityObserver activityObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else so the observer sees creation even before the layout is
        // set.
        activityObserver = new ActivityObserver(this);
        activityObserver.onActivityCreate(savedInstanceState);
        MCResource resource = MCResource.getInstance(this);
        setContentView(resource.getLayoutId("mc_forum_home_activity"));
        TopBarRelativeLayout topBar = (TopBarRelativeLayout) findViewById(resource.getViewId("mc_forum_top_bar"));
        topBar.setTopBarTitle(resource.getString("app_name"));
        ViewGroup tabs = (ViewGroup) findViewById(resource.getViewId("mc_forum_tab_box"));
        // Reads the configuration without a null check, so it must have been saved on the
        // application before this screen opens.
        for (final AutogenModuleModel module : AutogenApplication.getInstance().getConfigModel().getModuleList()) {
            View tab = getLayoutInflater().inflate(resource.getLayoutId("mc_forum_home_tab_item"), tabs, false);
            ((ImageView) tab.findViewById(resource.getViewId("mc_forum_tab_img")))
                    .setImageResource(CustomNavigationIconHelper.getTabImageResId(resource, module));
            ((TextView) tab.findViewById(resource.getViewId("mc_forum_tab_text"))).setText(module.getModuleName());
            tab.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = CustomNavigationIconHelper.dispatchChannelPage(HomeActivity.this,
                            AutogenApplication.getInstance(), null, module);
                    // Module type 17 never falls back to a list page; a tap on it opens something
                    // only if a channel page exists.
                    if (intent == null && module.getModuleType() != 17) {
                        intent = CustomNavigationIconHelper.dispatchListPage(HomeActivity.this,
                                AutogenApplication.getInstance(), null, module);
                    }
                    // When neither helper gives an intent, the tap does nothing.
                    if (intent != null) {
                        // The tapped module is attached so the opened screen receives which module
                        // it belongs to.
                        intent.putExtra(AUTOGEN_MODULE_MODEL, module);
                        startActivity(intent);
                    }
                }
            });
            tabs.addView(tab);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        activityObserver.onActivitySaveInstance(outState);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish on back does not run here; back is handled
        // entirely by the observer.
        activityObserver.onActivityDestory();
    }
}
