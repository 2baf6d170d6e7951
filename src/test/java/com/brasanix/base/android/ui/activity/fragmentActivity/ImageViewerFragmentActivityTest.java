/*
 * Builds a topic with three pictures served by the stub server, opens it in PostsActivity and taps
 * the second picture to get the intent that launches the image viewer. The viewer is then checked
 * for starting on the tapped picture, swiping, hiding and showing its bar on taps, saving the
 * loaded file with a toast, and sharing it through an intent whose stream points at the cached
 * file path.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.app.R;

import forumstub.ForumStore;
import forumstub.ForumStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(StubTestRunner.class)
public class ImageViewerFragmentActivityTest extends ForumTestBase {

    /**
     * A single tap: down, then up at the same point 50 ms later. The main looper is then advanced
     * 500 ms so callbacks posted with a delay up to that long have run before the caller asserts.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void opensOnTheTappedPictureSwipesHidesTheBarDownloadsAndShares() throws Exception {
        ForumStore.Content[] pics = new ForumStore.Content[3];
        // Each file holds one distinct byte, and each content entry points at its own file on the
        // stub server.
        for (int i = 0; i < 3; i++) {
            store.files.put("p" + i + ".png", new byte[] { (byte) i });
            pics[i] = new ForumStore.Content(1, ForumStubServer.BASE_URL + "files/p" + i + ".png");
        }
        ForumStore.Topic topic = store.addTopic(board.id, anna.id, "Three pictures", pics);
        final PostsActivity posts = Robolectric.buildActivity(PostsActivity.class,
                new Intent(app, PostsActivity.class).putExtra("topicId", topic.id)).setup().get();
        final ListView list = (ListView) posts.findViewById(R.id.mc_forum_lv);
        // The adapter is wrapped with header and footer rows (see the cast below), so a count
        // above one means the topic's rows have loaded.
        Waits.until(() -> list.getAdapter().getCount() > 1);
        // Asking the wrapped adapter skips the header, so position 0 is the topic's first row,
        // built here as a fresh view outside the list.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        ((LinearLayout) row.findViewById(R.id.mc_forum_content_layout)).getChildAt(1).performClick();
        // The clicked child is at index 1, and the viewer below must open on pager item 1 to
        // match.
        Intent open = shadowOf(posts).getNextStartedActivity();
        assertEquals(3, ((List<RichImageModel>) open.getSerializableExtra("richImageList")).size());

        final ImageViewerFragmentActivity viewer = Robolectric.buildActivity(ImageViewerFragmentActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.mc_forum_imageviewer_pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // Idling lets the page change and pager layout finish before views inside the pages are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View bar = viewer.findViewById(R.id.mc_forum_imageviewer_bar);
        View image = pager.getChildAt(0).findViewById(R.id.mc_forum_imageviewer_img);
        tap(image);
        assertEquals(View.GONE, bar.getVisibility());
        tap(image);
        assertEquals(View.VISIBLE, bar.getVisibility());

        final String third = ForumStubServer.BASE_URL + "files/p2.png";
        // Download is clicked only after the third image's cached file exists, so the save has a
        // file to work from.
        Waits.until(() -> new File(AsyncTaskLoaderImage.getInstance(viewer).getImagePath(third)).exists());
        viewer.findViewById(R.id.mc_forum_img_download).performClick();
        Waits.until(() -> "Saved to the gallery".equals(ShadowToast.getTextOfLatestToast()));

        viewer.findViewById(R.id.mc_forum_img_share).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as Intent.createChooser does;
        // its stream must be the cached file of the current picture.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AsyncTaskLoaderImage.getInstance(viewer).getImagePath(third),
                ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
