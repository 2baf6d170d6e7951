/*
 * Builds the plaza screen from the IntentPlazaModel in its starting intent: one inflated item per
 * app model, showing that model's drawable and name and passing clicks to the plaza delegate. A
 * single click listener serves the four top buttons; search opens PlazaSearchActivity with the
 * same model and the rest call the delegate. The delegate is read once in onCreate from
 * PlazaConfig and also decides whether back leaves the screen.
 */
package com.pelmevex.plaza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.plaza.android.service.model.PlazaAppModel;
import com.brasanix.plaza.android.ui.activity.IntentPlazaModel;
import com.brasanix.plaza.android.ui.activity.PlazaSearchActivity;
import com.brasanix.plaza.android.ui.activity.delegate.PlazaConfig;

/**
 * The plaza: its app items and the search, personal, settings and about buttons, all handled by
 * the installed plaza delegate.
 */
public class AutogenPlazaActivity extends Activity {

    private PlazaConfig.PlazaDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any listener is set, since item clicks, buttons and back all call through
        // this field.
        delegate = PlazaConfig.getInstance().getPlazaDelegate();
        final MCResource resource = MCResource.getInstance(this);
        setContentView(resource.getLayoutId("mc_forum_plaza_activity"));
        // The intent must carry this extra; the item loop and the search button both read it.
        final IntentPlazaModel intentModel = (IntentPlazaModel) getIntent().getSerializableExtra("plazaIntentModel");
        ViewGroup items = (ViewGroup) findViewById(resource.getViewId("mc_forum_plaza_box"));
        for (final PlazaAppModel app : intentModel.getPlazaAppModels()) {
            // Inflated against the box for its layout params but not attached, because addView
            // below attaches it and a view can have only one parent.
            View item = getLayoutInflater().inflate(resource.getLayoutId("mc_forum_plaza_item"), items, false);
            ((ImageView) item.findViewById(resource.getViewId("mc_forum_plaza_item_img")))
                    .setImageResource(resource.getDrawableId(app.getModelDrawable()));
            ((TextView) item.findViewById(resource.getViewId("mc_forum_plaza_item_text"))).setText(app.getModelName());
            item.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    delegate.onAppItemClick(AutogenPlazaActivity.this, app);
                }
            });
            items.addView(item);
        }
        View.OnClickListener buttons = new View.OnClickListener() {

            public void onClick(View v) {
                // Ids are resolved by name on each click; any view matching none of the first
                // three, the about button included, takes the last branch.
                if (v.getId() == resource.getViewId("mc_forum_search_btn")) {
                    startActivity(new Intent(AutogenPlazaActivity.this, PlazaSearchActivity.class)
                            .putExtra("plazaIntentModel", intentModel));
                } else if (v.getId() == resource.getViewId("mc_forum_personal_btn")) {
                    delegate.onPersonalClick(AutogenPlazaActivity.this);
                } else if (v.getId() == resource.getViewId("mc_forum_setting_btn")) {
                    delegate.onSetClick(AutogenPlazaActivity.this);
                } else {
                    delegate.onAboutClick(AutogenPlazaActivity.this);
                }
            }
        };
        for (String button : new String[] { "mc_forum_search_btn", "mc_forum_personal_btn", "mc_forum_setting_btn",
                "mc_forum_about_btn" }) {
            findViewById(resource.getViewId(button)).setOnClickListener(buttons);
        }
    }

    @Override
    public void onBackPressed() {
        // A true result means the delegate handled back, so the activity is not finished here.
        if (!delegate.onPlazaBackPressed(this)) {
            super.onBackPressed();
        }
    }
}
