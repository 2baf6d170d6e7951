/*
 * Shows a swipeable full-screen pager of images passed in the intent as "richImageList", opening
 * at the image whose URL matches the "imageUrl" extra. initData reads the extras and registers a
 * size listener on the MCImageViewerHelper singleton; initViews builds the adapter and pager from
 * that data and starts an ad. The page-change listener and the fragment's onSelected callback keep
 * currentImageUrl and currentImageModel matched to the visible page, and the download and share
 * buttons read those two fields. A single tap toggles the top bar, and onDestroy detaches both
 * helper listeners.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.android.model.MCShareModel;
import com.brasanix.base.android.ui.activity.adapter.ImageViewerFragmentAdapter;
import com.brasanix.base.android.ui.activity.fragment.ImageViewerFragment;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchShareHelper;
import com.brasanix.base.android.ui.activity.helper.MCImageViewerHelper;
import com.brasanix.base.android.ui.widget.pointimageview.ImageViewPager;
import com.brasanix.base.android.ui.widget.pointimageview.PointImageView;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.ImageLoaderUtil;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.PhoneUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.List;

public class ImageViewerFragmentActivity extends BaseFragmentActivity implements ImageViewerFragment.ImageViewerFragmentSelectedListener {

    private ImageViewPager mPager;
    private ImageViewerFragmentAdapter imageViewerFragmentAdapter;
    private List<RichImageModel> imageUrlList;
    /**
     * Source type read from the "image_source_type" extra (default 0) and handed to the adapter
     * unchanged.
     */
    private int imageSourceType;
    /**
     * Index of the opening image, or 0 when no URL in the list matches; onSelected compares
     * currentPosition with it.
     */
    private int imageIndex;
    private RelativeLayout imageViewerTopbar;
    private ImageButton imageViewerBack;
    private ImageButton imageViewerDownload;
    private ImageButton imgShare;

    /**
     * The left and right flags record the direction of the current drag, and onPageSelected reads
     * them to pick which neighbour page to reset.
     */
    private boolean left = false;
    private boolean right = false;
    /**
     * True only while the user is dragging, so onPageScrolled updates the direction flags only
     * during a drag.
     */
    private boolean isScrolling = false;
    /**
     * Offset in pixels from the previous onPageScrolled call, and -1 before the first call.
     */
    private int lastValue = -1;
    protected int currentPosition = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Null until onPageSelected or onSelected fills it, so download is ignored and share sends no
     * file path until then.
     */
    private String currentImageUrl = null;
    private RichImageModel currentImageModel = null;

    private AdView adView;
    public final static String INTENT_ADPOSITION = "adPosition";
    private int DEFAULT_BIG_ADPOSITION = 501;
    /**
     * Ad slot passed to adView.showAd; it comes from the INTENT_ADPOSITION extra, falling back to
     * DEFAULT_BIG_ADPOSITION.
     */
    private int adPosition = DEFAULT_BIG_ADPOSITION;

    @Override
    protected void initData() {
            overridePendingTransition(resource.getAnimId("mc_forum_fade_in"),
                    resource.getAnimId("mc_forum_fade_out"));
        screenWidth = PhoneUtil.getDisplayWidth(this);
        screenHeight = PhoneUtil.getDisplayHeight(this);
        // getPosition iterates this list at once, so the "richImageList" extra must be present or
        // the method fails on a null list.
        imageUrlList = (List<RichImageModel>) getIntent().getSerializableExtra("richImageList");
        imageSourceType = getIntent().getIntExtra("image_source_type", 0);
        String initImageUrl = getIntent().getStringExtra("imageUrl");
        imageIndex = getPosition(initImageUrl);
        currentPosition = imageIndex;
        MCImageViewerHelper.getInstance().setOnViewSizeListener(viewSizeListener);

        adPosition = getIntent().getIntExtra( INTENT_ADPOSITION,DEFAULT_BIG_ADPOSITION);
    }
    
    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_imageviewer_fragment_pager"));
        imageViewerFragmentAdapter = new ImageViewerFragmentAdapter(getSupportFragmentManager());
        imageViewerFragmentAdapter.setImageUrlList(imageUrlList);
        imageViewerFragmentAdapter.setImageSourceType(imageSourceType);
        mPager = (ImageViewPager) findViewById(resource.getViewId("mc_forum_imageviewer_pager"));
        mPager.setAdapter(imageViewerFragmentAdapter);
        // The change listener is attached only after this, so the opening page does not pass
        // through onPageSelected; onSelected fills the current image fields for it instead.
        mPager.setCurrentItem(imageIndex);
        mPager.setOnPageChangeListener(new ViewPageChangeListener());
        // Adds a gap between neighbouring pages, sized by a dimension resource.
        mPager.setPageMargin((int) getResources().getDimension(
                resource.getDimenId("mc_forum_image_detail_pager_margin")));
        imageViewerTopbar = (RelativeLayout) findViewById(resource.getViewId("mc_forum_imageviewer_bar"));
        imageViewerBack = (ImageButton) findViewById(resource.getViewId("mc_forum_img_back"));
        imageViewerDownload = (ImageButton) findViewById(resource.getViewId("mc_forum_img_download"));
        imgShare = (ImageButton) findViewById(resource.getViewId("mc_forum_img_share"));

        adView = (AdView) findViewById( resource.getViewId("adView"));
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.hideExtendImg(true);
        adView.hideLineView(true);
        adView.showAd( adPosition,5000 );
    }

    @Override
    protected void initWidgetActions() {
        imageViewerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageViewerDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a page to have reported its URL first; an empty or null URL leaves the
                // button doing nothing.
                if (currentImageUrl != null && !"".equals(currentImageUrl)) {
                    new AsyncTaskDownloadImage().execute();
                }
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * Reads currentImageModel without a null check, so a page must already have been selected or
     * reported through onSelected.
     */
    private void share() {
        MCShareModel shareModel = new MCShareModel();
        shareModel.setContext(this);
        shareModel.setContent(currentImageModel.getImageDesc());
        shareModel.setType(1);
        shareModel.setPicUrl(currentImageUrl);
        if (!StringUtil.isEmpty(currentImageUrl)) {
            // Cache directory plus the hash of the URL locates the cached copy of the image, the
            // same file the download task copies from.
            String imagePath =
                    MCLibIOUtil.getImageCachePath(getApplicationContext())
                            + AsyncTaskLoaderImage.getHash(currentImageUrl);
            shareModel.setImageFilePath(imagePath);
        }
        shareModel.setDownloadUrl(resource.getString("mc_share_download_url"));
        MCForumLaunchShareHelper.share(shareModel);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the page-select listener and this activity's size listener on the shared helper
        // singleton so they no longer point into this finished activity.
        MCImageViewerHelper.getInstance().setListener(null);
        MCImageViewerHelper.getInstance().setOnViewSizeListener(null);
    }

    /**
     * Refills the existing list in place rather than replacing it, then hands it to the adapter
     * again and notifies it so the pager redraws with the new images.
     */
    private MCImageViewerHelper.ImageViewerSizeListener viewSizeListener =
            new MCImageViewerHelper.ImageViewerSizeListener() {

                @Override
                public void onViewerSizeListener(List<RichImageModel> richImageModels) {
                    imageUrlList.clear();
                    imageUrlList.addAll(richImageModels);
                    imageViewerFragmentAdapter.setImageUrlList(imageUrlList);
                    imageViewerFragmentAdapter.notifyDataSetChanged();
                }
            };

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }

    private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling and idle states both clear the flag, so offset changes during a fling's
            // settle leave left and right unchanged.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isScrolling = true;
            } else {
                isScrolling = false;
            }
        }

        // Track the swipe direction from the change of the pixel offset
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // For example, lastValue 120 and a new offset of 180 set left, meaning the drag moves
            // toward the next page; a new offset of 60 would set right instead.
            if (isScrolling) {
                if (lastValue > positionOffsetPixels) {
                    right = true;
                    left = false;
                } else if (lastValue < positionOffsetPixels) {
                    right = false;
                    left = true;
                } else if (lastValue == positionOffsetPixels) {
                    right = left = false;
                }
            }
            // Updated even when not dragging, so the first callback of a new drag compares against
            // the last settled offset.
            lastValue = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(final int currentPos) {
            currentPosition = currentPos;
            ImageViewerFragment fragment = null;
            // The page just left behind is currentPos - 1 for a left drag or currentPos + 1 for a
            // right drag, and the bound checks keep that index between 0 and getCount() - 1.
            if (left && currentPos - 1 >= 0) {
                fragment = (ImageViewerFragment) imageViewerFragmentAdapter.getItem(currentPos - 1);
            } else if (right && currentPos + 1 < imageViewerFragmentAdapter.getCount()) {
                fragment = (ImageViewerFragment) imageViewerFragmentAdapter.getItem(currentPos + 1);
            }
            // Animates the neighbour back to its getScaleRate scale around the screen centre, so a
            // page zoomed before the swipe is reset.
            if (fragment != null && fragment.getImageView() != null
                    && fragment.getImageView() instanceof PointImageView) {
                ((PointImageView) fragment.getImageView()).zoomTo(
                        ((PointImageView) fragment.getImageView()).getScaleRate(),
                        screenWidth / 2, screenHeight / 2, 200);
            }
            // Copies the new page's URL and model into the fields that download and share read.
            ImageViewerFragment currentFragment = (ImageViewerFragment) imageViewerFragmentAdapter.getItem(currentPosition);
            if (currentFragment != null) {
                currentImageUrl = currentFragment.getImageUrl();
                currentImageModel = currentFragment.getImageModel();
            }
            // Passes the new position on to whatever page listener is registered on the shared
            // helper.
            if (MCImageViewerHelper.getInstance().getListener() != null) {
                MCImageViewerHelper.getInstance().getListener()
                        .onViewerPageSelect(currentPosition);
            }
        }

    }

    /**
     * Copies the cached image into the system gallery in the background and returns true on
     * success; onPostExecute shows a toast for either outcome.
     */
    private class AsyncTaskDownloadImage extends AsyncTask<Void, Void, Boolean> {

        // The image shown when the task was made, so a swipe meanwhile does not change it.
        private final String imageUrl = currentImageUrl;

        @Override
        protected Boolean doInBackground(Void... params) {
            // File name taken from the URL; it decides the gallery name and the gif check below.
            String fileName = ImageLoaderUtil.getPathName(imageUrl);
            MCLogUtil.i("ImageViewerFragmentActivity", "fileName = " + fileName);
            String path =
                    MCLibIOUtil.getImageCachePath(getApplicationContext())
                            + AsyncTaskLoaderImage.getHash(imageUrl);
            boolean isSaveSucc;
            // A gif keeps its file name. Every other file is saved with .jpg appended to the
            // file name.
            if ("gif".equals(StringUtil.getExtensionName(fileName).toLowerCase())) {
                isSaveSucc = MCLibIOUtil.addToSysGallery(
                        ImageViewerFragmentActivity.this,
                        path, fileName);
            } else {
                // For example "photo.png" is saved as "photo.png.jpg", while "anim.GIF" counts as
                // a gif because the extension is lowercased first.
                isSaveSucc = MCLibIOUtil.addToSysGallery(
                        ImageViewerFragmentActivity.this,
                        path, fileName + ".jpg");
            }
            return isSaveSucc;
        }

        @Override
        protected void onPostExecute(Boolean isSaveSucc) {
            if (isSaveSucc) {
                Toast.makeText(
                        getApplicationContext(),
                        resource.getStringId("mc_forum_add_to_sys_gallery_succ"),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(
                        getApplicationContext(),
                        resource.getStringId("mc_forum_add_to_sys_gallery_fail"),
                        Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Linear search that returns the first index whose URL equals initImageUrl, and 0 when none
     * does (including a null initImageUrl).
     */
    private int getPosition(String initImageUrl) {
        int position = 0;
        for (int i = 0; i < imageUrlList.size(); i++) {
            if (imageUrlList.get(i).getImageUrl().equals(initImageUrl)) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void onSelected() {
        if (currentPosition == imageIndex) {
            ImageViewerFragment currentFragment = (ImageViewerFragment) imageViewerFragmentAdapter.getItem(currentPosition);
            currentImageUrl = currentFragment.getImageUrl();
            currentImageModel = currentFragment.getImageModel();
        }
    }

    @Override
    public ViewPager getViewPager() {
        return mPager;
    }

    @Override
    public void onSingleTap(MotionEvent currentEvent) {
        if (imageViewerTopbar.isShown()) {
            imageViewerTopbar.setVisibility(View.GONE);
        } else {
            imageViewerTopbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
            // Runs after super so the fade animation applies to the closing transition.
            overridePendingTransition(resource.getAnimId("mc_forum_fade_in"),
                    resource.getAnimId("mc_forum_fade_out"));
    }
}
