/*
 * Loading screen that inflates a layout into the inherited layout params. It shows a progress bar
 * with its background and a stroked text label. setProgress hides the bar at 0 and otherwise shows
 * and fills it, and close detaches the view from its parent.
 */
package com.welrebex.Src.View;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bignox.sdk.R;

public class SplashView extends AdaptationView {

    private View flashScreenView = null;
    private ImageView loadingBarBg = null;
    private ProgressBar loadingBar = null;

    private StrokeTextView label = null;

    public SplashView(Context context) {
        super(context);
        this.init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        this.flashScreenView = inflater.inflate(R.layout.nox_confirm_quit_game, null);
        this.addView(this.flashScreenView, this.layoutParams);

        this.loadingBarBg = this.flashScreenView.findViewById(com.mt.yhg.main.R.id.progress_bar_bg);
        this.loadingBar = this.flashScreenView.findViewById(com.mt.yhg.main.R.id.progress_bar_h);

        this.label = this.flashScreenView.findViewById(com.mt.yhg.main.R.id.loadingText);
        // The font, weight, color and stroke are set once here, so setText later changes only the
        // string.
        this.label.setFont("game/resource/Fonts/simkai.ttf");
        this.label.setBold(true);
        this.label.setTextSize(16);
        this.label.setTextColor(Color.parseColor("#FFD25A"));
        this.label.setStroke(4);
    }

    public void setProgress(int progress) {
        // Zero hides both the bar and its background. Negative values count as nonzero and still
        // show the bar.
        if (progress == 0) {
            this.loadingBarBg.setVisibility(View.INVISIBLE);
            this.loadingBar.setVisibility(View.INVISIBLE);
        } else {
            this.loadingBarBg.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.VISIBLE);

            this.loadingBar.setProgress(progress);
        }
    }

    public void setText(String text) {
        this.label.setText(text);
    }

    public void close() {
        // The parent is cast to FrameLayout. A null parent means the view is already detached, so
        // close can safely be called again.
        FrameLayout parent = (FrameLayout) this.getParent();
        if (parent != null) parent.removeView(this);
    }
}
