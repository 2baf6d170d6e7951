/*
 * A single callback that asks the implementer to reload what it shows.
 */
package com.brasanix.base.android.ui.activity.delegate;

public interface RefreshContentDelegate {

    void refreshContent();
}
