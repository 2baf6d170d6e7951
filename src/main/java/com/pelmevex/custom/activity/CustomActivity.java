/*
 * An Android screen that adds nothing to the platform's Activity.
 */
package com.pelmevex.custom.activity;

import android.app.Activity;

public class CustomActivity extends Activity {
}
