/*
 * An activity that adds nothing to what Activity itself provides.
 */
package com.brasanix.base.android.ui.activity;

import android.app.Activity;

public class AboutActivity extends Activity {
}
