/*
 * An Android screen that adds nothing to the platform's Activity.
 */
package com.pelmevex.activity.ebusiness.activity;

import android.app.Activity;

public class EBusinessDetailActivity extends Activity {
}
