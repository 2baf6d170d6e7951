/*
 * An Android screen that adds nothing to the platform's Activity.
 */
package com.pelmevex.announce.activity;

import android.app.Activity;

public class AnnounceListActivity extends Activity {
}
