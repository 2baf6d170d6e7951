/*
 * An Android screen that adds nothing to the platform's Activity.
 */
package com.pelmevex.forum.activity;

import android.app.Activity;

public class AutogenHomeTopicFragmentActivity extends Activity {
}
