/*
 * Checks the app's main path in one run: MainActivity logs in against StubServer, its splash goes
 * away, the back key raises the quit prompt's shade, and pressing yes hides the shade and finishes
 * the activity.
 */
package com.mt.yhg.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startLogsInClosesTheSplashAndQuitsOnYes() throws Exception {
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // loadingText belongs to the splash, so its absence means the splash has closed.
        assertTrue(Harness.runUntil(() -> activity.findViewById(R.id.loadingText) == null));
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask_shade).getVisibility());
        Harness.press(activity.findViewById(R.id.ll_account_item));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mask_shade).getVisibility());
        assertTrue(activity.isFinishing());
    }
}
