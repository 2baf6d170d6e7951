/*
 * A plain serializable bean for one plaza item. Being Serializable lets a list of them travel
 * inside IntentPlazaModel through an Intent extra. The delegate's onAppItemClick receives one of
 * these, so whatever the app does for an item depends only on these five fields. modelAction and
 * navtiveCat are bare ints whose meaning is decided by that delegate.
 */
package com.brasanix.plaza.android.service.model;

import java.io.Serializable;

/**
 * An item of the plaza: its name and drawable name, and what it opens (modelAction, navtiveCat, activityName).
 */
public class PlazaAppModel implements Serializable {

    private static final long serialVersionUID = 25843197427651L;

    private String modelName;
    private String modelDrawable;
    private int modelAction;
    private int navtiveCat;
    private String activityName;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelDrawable() {
        return modelDrawable;
    }

    public void setModelDrawable(String modelDrawable) {
        this.modelDrawable = modelDrawable;
    }

    public int getModelAction() {
        return modelAction;
    }

    public void setModelAction(int modelAction) {
        this.modelAction = modelAction;
    }

    public int getNavtiveCat() {
        return navtiveCat;
    }

    public void setNavtiveCat(int navtiveCat) {
        this.navtiveCat = navtiveCat;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
