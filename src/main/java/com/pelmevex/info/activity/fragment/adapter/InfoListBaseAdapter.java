/*
 * Base for list adapters that show one row layout per item and keep each row's looked-up views in
 * a holder object. getView inflates the layout named by getLayoutName only when the list offers no
 * row to reuse. It then asks newHolderInstance for an empty holder, lets initViews fill it and
 * stores it as the row's tag. Every call, new row or reused, then goes through initViewsData for
 * the current position. The item list is shared by reference and read directly by getCount,
 * getItem and getInfoTopicList, while loadImageByUrl applies a fetched picture through mHandler
 * only if the view still expects that URL.
 */
package com.pelmevex.info.activity.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.pelmevex.activity.adapter.BaseListFragmentAdapter;
import com.pelmevex.android.info.model.InfoTopicModel;

import java.util.List;

/**
 * An info list whose rows are one layout (getLayoutName) with a holder (H) of its views: initViews
 * finds them once, initViewsData fills them for a row. Pictures wait while the list flings.
 */
public abstract class InfoListBaseAdapter<T, H> extends BaseListFragmentAdapter {

    protected List<T> dataList;
    /**
     * Only setBusy writes this and only isBusy reads it here; loadImageByUrl does not consult it.
     */
    private boolean busy;

    public InfoListBaseAdapter(Context context, List<T> dataList) {
        super(context);
        // Not copied: the list passed in is the one rows read, so changing it changes what
        // getCount and getItem return.
        this.dataList = dataList;
    }

    abstract void initViews(View convertView, H holder);

    abstract void initViewsData(View convertView, H holder, int position);

    abstract String getLayoutName();

    abstract H newHolderInstance();

    public int getCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            // Inflated without a parent, so the row is not attached here; the list attaches the
            // returned view itself.
            convertView = inflater.inflate(mcResource.getLayoutId(getLayoutName()), null);
            holder = newHolderInstance();
            initViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            // A reused row carries the holder made when it was first inflated and still shows the
            // previous position's data until initViewsData overwrites every view it uses.
            holder = (H) convertView.getTag();
        }
        initViewsData(convertView, holder, position);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<InfoTopicModel> getInfoTopicList() {
        // Returns the same list object the rows read, viewed as InfoTopicModel items; no element
        // is checked or copied.
        return (List<InfoTopicModel>) dataList;
    }

    /** The list is flinging; rows then load no pictures. */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    protected View getViewByName(View convertView, String name) {
        return convertView.findViewById(mcResource.getViewId(name));
    }

    /** Loads a picture into the view unless the view has moved on to another picture. */
    protected void loadImageByUrl(final String url, final ImageView img, final boolean fadeIn) {
        AsyncTaskLoaderImage.getInstance(context).loadAsync(url, new AsyncTaskLoaderImage.BitmapImageCallback() {

            public void onImageLoaded(final Bitmap image, String loaded) {
                mHandler.post(new Runnable() {

                    public void run() {
                        // Callers must set img's tag to url before loading: a row recycled from
                        // URL A to URL B has tag B, so A's late result is dropped, and recycled
                        // bitmaps are skipped too.
                        if (image != null && !image.isRecycled() && url.equals(img.getTag())) {
                            img.setImageBitmap(image);
                            if (fadeIn) {
                                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                                // Fades the picture from fully transparent to opaque over 350 ms.
                                fade.setDuration(350);
                                img.startAnimation(fade);
                            }
                        }
                    }
                });
            }
        });
    }
}
