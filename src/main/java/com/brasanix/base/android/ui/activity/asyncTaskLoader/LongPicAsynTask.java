/*
 * Draws a shareable picture in the background: the title and content as wrapped black text on
 * white, with the picture scaled to the same width below. The result is saved as a PNG in the
 * image cache. doInBackground needs three strings in order and returns the file path or null, and
 * onPostExecute passes that result to the delegate on the UI thread.
 */
package com.brasanix.base.android.ui.activity.asyncTaskLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.brasanix.base.android.ui.activity.delegate.LongTaskDelegate;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.forum.android.util.MCLogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a topic's long picture (title, text, then its picture) for sharing; executed with the
 * title, the content and the picture's URL, it tells the delegate the saved file's path.
 */
public class LongPicAsynTask extends AsyncTask<String, Void, String> {

    private static final int WIDTH = 480;
    private static final int PADDING = 16;

    private Context context;
    private LongTaskDelegate longTaskDelegate;

    public LongPicAsynTask(Context context) {
        // The application context is kept so the running task holds no activity.
        this.context = context.getApplicationContext();
    }

    public void setLongTaskDelegate(LongTaskDelegate longTaskDelegate) {
        this.longTaskDelegate = longTaskDelegate;
    }

    @Override
    protected String doInBackground(String... params) {
        String title = params[0];
        String content = params[1];
        String picUrl = params[2];
        Bitmap pic = AsyncTaskLoaderImage.getInstance(context).loadBitmap(picUrl);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(24);
        StaticLayout text = new StaticLayout(title + "\n" + content, paint, WIDTH - 2 * PADDING,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // The picture is scaled to the 448-pixel text width, keeping its aspect: an 800x600
        // picture becomes 336 high. With no picture the height is 0.
        int picHeight = pic == null ? 0 : pic.getHeight() * (WIDTH - 2 * PADDING) / pic.getWidth();
        // The height is the text, the scaled picture and three paddings (above, between and
        // below): 48 extra pixels.
        Bitmap longPic = Bitmap.createBitmap(WIDTH, text.getHeight() + picHeight + 3 * PADDING,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(longPic);
        canvas.drawColor(Color.WHITE);
        // Everything after this is drawn 16 pixels in from the top left, so the rectangle below is
        // given in text-area coordinates.
        canvas.translate(PADDING, PADDING);
        text.draw(canvas);
        if (pic != null) {
            canvas.drawBitmap(pic, null, new Rect(0, text.getHeight() + PADDING, WIDTH - 2 * PADDING,
                    text.getHeight() + PADDING + picHeight), null);
        }
        // The name comes from the picture URL's hash, so a second run for the same URL writes over
        // the earlier file.
        String path = MCLibIOUtil.getImageCachePath(context) + "longpic_" + AsyncTaskLoaderImage.getHash(picUrl) + ".png";
        try {
            FileOutputStream out = new FileOutputStream(path);
            longPic.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return path;
        } catch (IOException e) {
            MCLogUtil.e("LongPicAsynTask", e.toString());
            return null;
        } finally {
            // The bitmap is freed whether or not saving worked; the saved file is all the result
            // keeps.
            longPic.recycle();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The delegate must be set before the task ends, as it is called here without a null
        // check.
        if (result != null) {
            longTaskDelegate.executeSuccess(result);
        } else {
            longTaskDelegate.executeFail();
        }
    }
}
