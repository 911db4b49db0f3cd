/*
 * Gives the Robolectric tests and Launch a way to wait for background work, to change manifest
 * settings the app reads, and to tap views with synthetic touch events.
 */
package com.mt.yhg.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the tests and Launch share. */
public class Harness {
    /** Runs the main looper until background work (HTTP, the agent's worker) brings a condition about. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time; on expiry it returns false rather than
        // throwing, so callers must assert the result.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Idling runs callbacks other threads posted to the main looper; the short sleep gives
            // those threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return true;
    }

    /** Changes a manifest {@code <meta-data>} setting for this test. */
    public static void setSetting(String key, String value) {
        Context context = RuntimeEnvironment.getApplication();
        // Edits the installed package's meta-data bundle in place, so the change lasts for the
        // rest of the test and is seen by any later read.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    public static void touch(View view, int action) {
        // One pointer at (1, 1) with down time 0 and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    public static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }
}
