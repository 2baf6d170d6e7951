/*
 * An activity with no members beyond those of Activity.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.app.Activity;

public class SettingFragmentActivity extends Activity {
}
