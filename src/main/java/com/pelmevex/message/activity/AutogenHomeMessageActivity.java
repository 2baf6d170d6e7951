package com.pelmevex.message.activity;

import com.brasanix.base.android.ui.activity.fragmentActivity.MessageFragmentActivity;

/**
 * The message centre as a home tab.
 */
public class AutogenHomeMessageActivity extends MessageFragmentActivity {
}
