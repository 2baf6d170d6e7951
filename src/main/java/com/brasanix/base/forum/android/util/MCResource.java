/*
 * Looks up the app's resource ids by name and type through Resources.getIdentifier, using the
 * application context's package, and one shared instance serves all callers. The getters turn
 * those ids into strings, drawables and colours.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Finds the app's resources by name, so library code needs no R class of the app.
 */
public class MCResource {

    private static MCResource resource;

    private Context context;
    private Resources resources;
    private String packageName;

    private MCResource(Context context) {
        // Holding the application context when there is one keeps the shared instance from holding
        // an Activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.resources = this.context.getResources();
        this.packageName = this.context.getPackageName();
    }

    public static synchronized MCResource getInstance(Context context) {
        // A new instance is made only when the stored context differs from the caller's
        // application context, so calls within one app reuse it.
        if (resource == null || resource.context != context.getApplicationContext()) {
            resource = new MCResource(context);
        }
        return resource;
    }

    private int getId(String name, String type) {
        // getIdentifier returns 0 when no resource has that name. MCForumErrorUtil relies on this
        // to fall back, while getString, getDrawable and getColor throw
        // Resources.NotFoundException for an id of 0.
        return resources.getIdentifier(name, type, packageName);
    }

    public int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public int getViewId(String name) {
        return getId(name, "id");
    }

    public int getStringId(String name) {
        return getId(name, "string");
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public int getColorId(String name) {
        return getId(name, "color");
    }

    public int getDimenId(String name) {
        return getId(name, "dimen");
    }

    public int getAnimId(String name) {
        return getId(name, "anim");
    }

    public String getString(String name) {
        return resources.getString(getStringId(name));
    }

    public Drawable getDrawable(String name) {
        return resources.getDrawable(getDrawableId(name));
    }

    public int getColor(String name) {
        return resources.getColor(getColorId(name));
    }
}
