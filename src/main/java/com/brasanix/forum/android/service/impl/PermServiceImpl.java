/*
 * Posts a perm/get request with the group, action and id, and returns the answer's num field when
 * the server reports success; otherwise it returns -1. The same context is passed to every
 * request.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.service.PermService;
import com.brasanix.game.android.api.BaseApiRequester;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class PermServiceImpl implements PermService {

    private Context context;

    public PermServiceImpl(Context context) {
        this.context = context;
    }

    /** Asks the server; -1 when it cannot say. */
    public int getPermNum(String group, String action, long id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("group", group);
        params.put("action", action);
        params.put("id", String.valueOf(id));
        try {
            // The id goes out as decimal text. An answer that is not a JSON object is caught below
            // and also gives -1.
            JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("perm/get", params, context));
            // rs must be exactly 1. A missing rs reads as 0, and a missing num falls back to -1,
            // so both come out as -1 like a refusal.
            return json.optInt("rs") == 1 ? json.optInt("num", -1) : -1;
        } catch (JSONException e) {
            return -1;
        }
    }
}
