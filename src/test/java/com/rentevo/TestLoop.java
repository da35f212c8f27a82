/*
 * Polls a condition, draining the main looper before each check so that callbacks posted by
 * background work can run. It fails after 10 seconds and sleeps 10 ms between rounds.
 */
package com.rentevo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a background job's answer has arrived. */
public final class TestLoop {
    private TestLoop() {
    }

    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            // The deadline is checked only after a failed check, so a condition that turns true on
            // the last poll still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
