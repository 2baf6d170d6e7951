/*
 * The login button runs UserServiceImpl.login off the main thread and stays disabled until the
 * answer comes, so the request cannot be sent twice. A null answer means success; any other value
 * is an error code, shown as a toast. On success, goOn rebuilds the intent for the stopped screen
 * from the class and parameter map stored under LoginInterceptor's keys.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Logs in with name and password, then opens the screen LoginInterceptor stopped, with its params.
 */
public class UserLoginFragmentActivity extends BaseFragmentActivity {

    private EditText nameEdit;
    private EditText passwordEdit;

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_user_login_activity"));
        nameEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_name_edit"));
        passwordEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_password_edit"));
    }

    @Override
    protected void initWidgetActions() {
        findViewById(resource.getViewId("mc_forum_login_btn")).setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
                v.setEnabled(false);
                new AsyncTask<String, Void, String>() {

                    @Override
                    protected String doInBackground(String... params) {
                        return new UserServiceImpl(UserLoginFragmentActivity.this).login(params[0], params[1]);
                    }

                    @Override
                    protected void onPostExecute(String errorCode) {
                        v.setEnabled(true);
                        if (errorCode != null) {
                            Toast.makeText(UserLoginFragmentActivity.this,
                                    MCForumErrorUtil.convertErrorCode(UserLoginFragmentActivity.this, errorCode),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            goOn();
                        }
                    }
                }.execute(nameEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void goOn() {
        // Without the class extra there is nothing to go on to, and the screen simply closes.
        Class<?> cls = (Class<?>) getIntent().getSerializableExtra(LoginInterceptor.GO_TO_ACTIVITY_CLASS);
        if (cls != null) {
            Intent intent = new Intent(this, cls);
            HashMap<String, Serializable> params = (HashMap<String, Serializable>) getIntent()
                    .getSerializableExtra(LoginInterceptor.GO_PARAM);
            if (params != null) {
                // Each saved param becomes an extra with the same key, so the target reads it as
                // if it had been started directly.
                for (Map.Entry<String, Serializable> param : params.entrySet()) {
                    intent.putExtra(param.getKey(), param.getValue());
                }
            }
            startActivity(intent);
        }
        // finish runs in both cases, so after success the login screen is removed from the back
        // stack.
        finish();
    }

    @Override
    protected List<String> getAllImageURL() {
        // This screen shows no pictures.
        return null;
    }
}
