/*
 * An Android screen that adds nothing to the platform's Activity.
 */
package com.pelmevex.gallery.activity;

import android.app.Activity;

public class GalleryDetail1Activity extends Activity {
}
