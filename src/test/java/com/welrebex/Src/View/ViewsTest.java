/*
 * Exercises SplashView, TipsView and MaskView on their own. Each is added to a plain FrameLayout,
 * so closing can be checked by the parent's child count dropping to zero.
 */
package com.welrebex.Src.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mt.yhg.main.Harness;
import com.mt.yhg.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void splashShowsTextAndProgressAndCloses() {
        SplashView splash = new SplashView(context);
        parent.addView(splash);
        splash.setText("Loading");
        View background = splash.findViewById(R.id.progress_bar_bg);
        ProgressBar bar = splash.findViewById(R.id.progress_bar_h);
        assertEquals("Loading", ((TextView) splash.findViewById(R.id.loadingText)).getText().toString());
        // Progress 0 hides both the bar and its background; 40 shows both and sets the bar to 40.
        splash.setProgress(0);
        assertEquals(View.INVISIBLE, background.getVisibility());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        splash.setProgress(40);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        splash.close();
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void tipsAnswersOnReleaseWhichButtonWasPressedAndCloses() {
        List<Boolean> answers = new ArrayList<>();
        TipsView tips = new TipsView(context, "Quit?", answers::add);
        parent.addView(tips);
        assertEquals("Quit?", ((TextView) tips.findViewById(R.id.label)).getText().toString());
        // The answer comes on release, not on press: after ACTION_DOWN alone answers is still
        // empty.
        Harness.touch(tips.findViewById(R.id.line3), MotionEvent.ACTION_DOWN);
        assertEquals(List.of(), answers);
        // Releasing line3 answers false and removes the view; on the next TipsView,
        // ll_account_item answers true.
        Harness.touch(tips.findViewById(R.id.line3), MotionEvent.ACTION_UP);
        assertEquals(0, parent.getChildCount());
        tips = new TipsView(context, "Quit?", answers::add);
        parent.addView(tips);
        Harness.press(tips.findViewById(R.id.ll_account_item));
        assertEquals(List.of(false, true), answers);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void maskSwitchesItsImageSetsOnceAndItsShade() {
        MaskView mask = new MaskView(context);
        ImageView top = mask.findViewById(R.id.mask_top);
        ImageView right = mask.findViewById(R.id.mask_right);
        assertEquals(R.drawable.mask_top, shadowOf(top.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.mask_right, shadowOf(right.getDrawable()).getCreatedFromResId());
        // reImage(2) swaps both images to the main_mask set.
        mask.reImage(2);
        assertEquals(R.drawable.main_mask_top, shadowOf(top.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.main_mask_right, shadowOf(right.getDrawable()).getCreatedFromResId());
        // Clearing top and repeating reImage(2) leaves it empty, so a repeated call with the same
        // value sets nothing.
        top.setImageDrawable(null);
        mask.reImage(2);
        assertNull(top.getDrawable());

        View shade = mask.findViewById(R.id.mask_shade);
        assertEquals(View.INVISIBLE, shade.getVisibility());
        // mask(1) shows the shade and mask(0) hides it as INVISIBLE, not GONE.
        mask.mask(1);
        assertEquals(View.VISIBLE, shade.getVisibility());
        mask.mask(0);
        assertEquals(View.INVISIBLE, shade.getVisibility());
    }
}
