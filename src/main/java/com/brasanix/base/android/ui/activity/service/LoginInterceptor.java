package com.brasanix.base.android.ui.activity.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Lets a screen open only for a logged-in user: otherwise the login screen comes first and, once
 * logged in, opens the stopped screen (cls) with its params.
 */
public class LoginInterceptor {

    public static final String GO_TO_ACTIVITY_CLASS = "goToActivityClass";
    public static final String GO_PARAM = "goParam";

    public static boolean doInterceptor(Context context, Class<?> cls) {
        // No params, so the stopped screen opens without extras.
        return doInterceptor(context, cls, null);
    }

    /** true when logged in; otherwise starts the login screen and answers false. */
    public static boolean doInterceptor(Context context, Class<?> cls, HashMap<String, Serializable> params) {
        if (new UserServiceImpl(context).isLogin()) {
            return true;
        }
        // On false the caller must not open cls itself, because the login screen opens it after
        // success.
        startLogin(context, cls, params);
        return false;
    }

    /** true when logged in; otherwise asks in a dialog whether to log in and answers false. */
    public static boolean doInterceptorByDialog(final Context context, MCResource resource, final Class<?> cls,
            final HashMap<String, Serializable> params) {
        if (new UserServiceImpl(context).isLogin()) {
            return true;
        }
        new AlertDialog.Builder(context).setMessage(resource.getString("mc_forum_login_first"))
                .setPositiveButton(resource.getString("mc_forum_login"), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        startLogin(context, cls, params);
                    }
                }).setNegativeButton(resource.getString("mc_forum_cancel"), null).show();
        // Returns false at once, before the user answers. Cancel just closes the dialog.
        return false;
    }

    private static void startLogin(Context context, Class<?> cls, HashMap<String, Serializable> params) {
        Intent intent = new Intent(context, UserLoginFragmentActivity.class);
        // cls travels as a Serializable extra. params may be null, and goOn checks for that.
        intent.putExtra(GO_TO_ACTIVITY_CLASS, cls);
        intent.putExtra(GO_PARAM, params);
        context.startActivity(intent);
    }
}
