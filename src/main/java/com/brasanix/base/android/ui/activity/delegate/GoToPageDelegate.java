/*
 * Callback that receives the number of the page to go to.
 */
package com.brasanix.base.android.ui.activity.delegate;

public interface GoToPageDelegate {

    void goToPage(int page);
}
