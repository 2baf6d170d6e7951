/*
 * Supplies the image viewer's pages from a list of pictures, one ImageViewerFragment each. getItem
 * builds fragments in order and caches them. The page count follows the picture list, while each
 * page keeps the fragment first made for it.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brasanix.base.android.ui.activity.fragment.ImageViewerFragment;
import com.brasanix.forum.android.model.RichImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The image viewer's pages, one a picture; asking for a page again gives the same fragment.
 */
public class ImageViewerFragmentAdapter extends FragmentPagerAdapter {

    private List<RichImageModel> imageUrlList = new ArrayList<RichImageModel>();
    /**
     * Index i holds page i's fragment.
     */
    private List<ImageViewerFragment> fragments = new ArrayList<ImageViewerFragment>();
    private int imageSourceType;

    public ImageViewerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setImageUrlList(List<RichImageModel> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    /** Where the pictures come from (0 a topic's pages). */
    public void setImageSourceType(int imageSourceType) {
        this.imageSourceType = imageSourceType;
    }

    @Override
    public Fragment getItem(int position) {
        // Fills every gap up to the asked position: asking for page 2 first builds pages 0, 1 and
        // 2, each given its picture and its own index.
        while (fragments.size() <= position) {
            ImageViewerFragment fragment = new ImageViewerFragment();
            fragment.setImageModel(imageUrlList.get(fragments.size()), fragments.size());
            fragments.add(fragment);
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return imageUrlList.size();
    }
}
