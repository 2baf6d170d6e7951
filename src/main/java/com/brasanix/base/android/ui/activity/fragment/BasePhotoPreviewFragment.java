package com.brasanix.base.android.ui.activity.fragment;

/**
 * A fragment that sends pictures: told when an upload has finished.
 */
public abstract class BasePhotoPreviewFragment extends BaseFragment {

    /**
     * Subclasses update their own views once the upload is done.
     */
    protected abstract void updateUIAfterUpload();
}
