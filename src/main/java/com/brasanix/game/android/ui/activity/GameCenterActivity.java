/*
 * An activity with no behaviour beyond the platform Activity.
 */
package com.brasanix.game.android.ui.activity;

import android.app.Activity;

public class GameCenterActivity extends Activity {
}
