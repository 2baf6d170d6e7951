package com.brasanix.plaza.android.ui.activity.delegate;

import android.content.Context;

import com.brasanix.plaza.android.service.model.PlazaAppModel;
import com.brasanix.plaza.android.service.model.SearchModel;

/**
 * Holds what the app does for the plaza's items, search results and buttons.
 */
public class PlazaConfig {

    /** What the app does when the plaza is used. */
    public interface PlazaDelegate {
        void onAppItemClick(Context context, PlazaAppModel paAppModel);

        void onSearchItemClick(Context context, SearchModel searchModel);

        /** The logged-in user's id, 0 when nobody is. */
        long getUserId(Context context);

        /** true when the app handled back itself. */
        boolean onPlazaBackPressed(Context context);

        void onPersonalClick(Context context);

        void onSetClick(Context context);

        void onAboutClick(Context context);
    }

    /**
     * One shared instance for the whole process.
     */
    private static PlazaConfig config = new PlazaConfig();

    /**
     * Null until setPlazaDelegate is called. Plaza screens call it without checking.
     */
    private PlazaDelegate plazaDelegate;

    public static PlazaConfig getInstance() {
        return config;
    }

    public PlazaDelegate getPlazaDelegate() {
        return plazaDelegate;
    }

    public void setPlazaDelegate(PlazaDelegate plazaDelegate) {
        this.plazaDelegate = plazaDelegate;
    }
}
