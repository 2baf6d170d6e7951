/*
 * Runs a check-in request off the main thread and reports the result in a short toast.
 * onPreExecute disables the given view, and doInBackground posts the request and keeps the
 * returned day count. onPostExecute re-enables the view and shows either the converted error or a
 * success text carrying that count.
 */
package com.pelmevex.activity.task;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.constant.BaseRestfulApiConstant;
import com.brasanix.game.android.api.BaseApiRequester;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The daily check-in: the button stays disabled while it runs, then the server's answer shows.
 */
public class RegisterTask extends AsyncTask<Void, Void, String> implements BaseRestfulApiConstant {

    private View registerBtn;
    /**
     * Written in doInBackground and read in onPostExecute. It stays 0 if the reply lacks the
     * count.
     */
    private int signDays;

    public RegisterTask(View registerBtn) {
        this.registerBtn = registerBtn;
    }

    @Override
    protected void onPreExecute() {
        // Disabled first so the same button cannot start another check-in while this one is
        // pending.
        registerBtn.setEnabled(false);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("user/sign",
                    new HashMap<String, String>(), registerBtn.getContext()));
            signDays = json.optInt("sign_days");
            // A result flag of 1 means success and is reported as null. Any other flag returns the
            // server's error code.
            return json.optInt(RS) == 1 ? null : json.optString(ERROR_CODE);
        } catch (JSONException e) {
            // A reply that is not valid JSON is reported as a connection failure.
            return CONNECTION_FAIL;
        }
    }

    @Override
    protected void onPostExecute(String errorCode) {
        // Re-enabled whether the check-in worked or not.
        registerBtn.setEnabled(true);
        MCResource resource = MCResource.getInstance(registerBtn.getContext());
        // For example, with signDays 5 and no error, 5 is put into the success text.
        Toast.makeText(registerBtn.getContext(), errorCode != null
                ? MCForumErrorUtil.convertErrorCode(registerBtn.getContext(), errorCode)
                : MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_sign_succ"),
                        new String[] { String.valueOf(signDays) }, registerBtn.getContext()), Toast.LENGTH_SHORT).show();
    }
}
