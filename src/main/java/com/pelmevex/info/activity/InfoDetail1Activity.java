/*
 * An Android screen that adds nothing to the platform's Activity.
 */
package com.pelmevex.info.activity;

import android.app.Activity;

public class InfoDetail1Activity extends Activity {
}
