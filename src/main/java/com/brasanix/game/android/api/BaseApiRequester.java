/*
 * Adds device, app and session fields to the caller's parameter map and posts it through
 * HttpClientUtil, returning its response string. The map is changed in place, and keys set here
 * replace any the caller put under the same names.
 */
package com.brasanix.game.android.api;

import android.content.Context;

import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.application.McForumApplication;
import com.brasanix.forum.android.constant.BaseRestfulApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.PhoneUtil;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.game.android.api.constant.GameApiConstant;

import java.util.HashMap;

public class BaseApiRequester implements BaseRestfulApiConstant, GameApiConstant {

    public static String doPostRequest(String urlString, HashMap<String, String> params, Context context) {
        final McForumApplication app = McForumApplication.getInstance();
        // Uses the application singleton's context when present, otherwise the given context's
        // application context.
        Context tempContext = app == null ? context.getApplicationContext() : app.getApplicationContext();
        SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
        String accessToken = db.getAccessToken();
        String accessSecret = db.getAccessSecret();
        String forumKey = db.getForumKey();
        params.put("imei", PhoneUtil.getIMEI(tempContext));
        params.put("imsi", PhoneUtil.getIMSI(tempContext));
        params.put("platType", "1");
        params.put("forumKey", forumKey);
        final String packageName = tempContext.getPackageName();
        final String appName = tempContext.getApplicationInfo().loadLabel(tempContext.getPackageManager()).toString();
        params.put("packageName", packageName);
        params.put("appName", appName);
        params.put("sdkVersion", "10310");
        // Token and secret are sent only when stored and non-empty.
        if (!StringUtil.isEmpty(accessToken)) {
            params.put("accessToken", accessToken);
        }
        if (!StringUtil.isEmpty(accessSecret)) {
            params.put("accessSecret", accessSecret);
        }

        MCLogUtil.e("BaseApiRequester", "urlString = " + urlString);
        return HttpClientUtil.doPostRequest(urlString, params, context);
    }
}
