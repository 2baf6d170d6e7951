package com.brasanix.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until background work has brought what a test waits for. */
public final class Waits {

    private Waits() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 10 ms sleep each gives at least about 5 seconds before failing.
        for (int i = 0; i < 500; i++) {
            // Work posted back to the main thread only runs when the looper is idled, so this
            // happens every round before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting");
    }
}
