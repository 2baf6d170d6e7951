/*
 * The serializable argument bundle for the plaza screens, passed as the "plazaIntentModel" extra.
 * PlazaSearchActivity reads forumId, userId and searchTypes from it to build each search request.
 * The app item list carries the PlazaAppModel items for the plaza.
 */
package com.brasanix.plaza.android.ui.activity;

import com.brasanix.plaza.android.service.model.PlazaAppModel;

import java.io.Serializable;
import java.util.List;

/**
 * What the plaza screens are opened with: the forum, the user, the app items and the search types.
 */
public class IntentPlazaModel implements Serializable {

    private static final long serialVersionUID = 20684726166188L;

    private long forumId;
    private String forumKey;
    private long userId;
    private List<PlazaAppModel> plazaAppModels;
    /**
     * Sent comma-joined as the "searchTypes" parameter, e.g. {1, 3} becomes "1,3"; an empty array
     * sends "".
     */
    private int[] searchTypes;

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public String getForumKey() {
        return forumKey;
    }

    public void setForumKey(String forumKey) {
        this.forumKey = forumKey;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<PlazaAppModel> getPlazaAppModels() {
        return plazaAppModels;
    }

    public void setPlazaAppModels(List<PlazaAppModel> plazaAppModels) {
        this.plazaAppModels = plazaAppModels;
    }

    public int[] getSearchTypes() {
        return searchTypes;
    }

    public void setSearchTypes(int[] searchTypes) {
        this.searchTypes = searchTypes;
    }
}
