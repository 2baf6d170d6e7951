/*
 * Drives the app's launch end to end under Robolectric with native graphics. The shared stub store
 * is emptied and seeded, and the launcher activity runs until it finishes itself. The home
 * activity is then built from the intent the launcher started. Its window is laid out at a fixed
 * 480 by 800 pixels, so the recursive text dump and the drawn bitmap describe the same layout.
 * Apart from the wait's timeout nothing is asserted; the output is the console lines and the PNG
 * file.
 */
package com.pelmevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.activity.HomeActivity;
import com.pelmevex.activity.StartActivity;

import forumstub.ForumStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start as a user meets it (README): the stub with its sample data, the launcher, then
 * the home screen's texts printed and its picture written to target/home.png.
 */
@RunWith(StubTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The runner has already started the stub, and this call is used to reach its store.
        // clear() drops data left by earlier tests before seedSample() fills it with the sample
        // content.
        ForumStubServer stub = ForumStubServer.start();
        stub.store.clear();
        stub.seedSample();
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The launcher finishes itself once its background work is done; Waits.until keeps pumping
        // the main looper until then and fails when its retries run out.
        Waits.until(() -> start.isFinishing());
        // The intent is taken from the application's shadow, so HomeActivity is built with exactly
        // the extras the launcher gave it.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        View root = activity.getWindow().getDecorView();
        // A decor view has no size until it is measured and laid out; EXACTLY specs force 480 by
        // 800 so the layout matches the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        printTexts(root);
        // The bitmap is the same size as the laid-out root, so the draw covers all of it; native
        // graphics mode makes the canvas render real pixels.
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target directory must already
        // exist or the stream constructor throws.
        FileOutputStream out = new FileOutputStream("target/home.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("home screen written to target/home.png");
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor's visibility, so texts inside hidden containers are
        // skipped, and empty texts are skipped too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("home: " + ((TextView) view).getText());
        }
        // Recursion is depth-first in child order; for a view that is not a ViewGroup the loop
        // condition fails at once and recursion stops there.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
