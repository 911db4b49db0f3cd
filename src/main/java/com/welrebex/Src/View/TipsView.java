/*
 * A tip prompt made of a label with the given message and two buttons, all styled with a bundled
 * font. Both buttons share one touch handler that darkens the button while it is pressed. On
 * release, the handler reports the chosen button through the callback and removes the view from
 * its parent. The callback receives false for the first button and true for the second.
 */
package com.welrebex.Src.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bignox.sdk.R;
import com.welrebex.Src.Interface.CallBack;

public class TipsView extends AdaptationView {
    private String tips = null;
    private CallBack<Boolean> callBack = null;

    private View view = null;

    private TextView label = null;
    private Button btn1 = null;
    private Button btn2 = null;

    public TipsView(Context context, String tips, CallBack<Boolean> callBack) {
        super(context);

        this.tips = tips;
        this.callBack = callBack;

        this.init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        this.view = inflater.inflate(R.layout.nox_not_used, null);
        this.addView(this.view, this.layoutParams);

        this.label = this.view.findViewById(com.mt.yhg.main.R.id.label);
        this.setTextStyle(this.label, "game/resource/Fonts/simkai.ttf", "#231818", 20, false);
        this.label.setText(this.tips);
        this.btn1 = this.view.findViewById(R.id.line3);
        this.setTextStyle(this.btn1, "game/resource/Fonts/simkai.ttf", "#231818", 24, false);
        // The listener returns true and so consumes every touch. The button's own click handling
        // never runs, and the touch handler alone decides what happens.
        this.btn1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                buttonTouch((Button) v, event);
                return true;
            }
        });
        this.btn2 = this.view.findViewById(R.id.ll_account_item);
        this.setTextStyle(this.btn2, "game/resource/Fonts/simkai.ttf", "#231818", 24, false);
        this.btn2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                buttonTouch((Button) v, event);
                return true;
            }
        });
    }

    /**
     * A new Typeface is created from assets on every call. The size is in scaled pixels, and bold
     * is faked by the paint.
     */
    private void setTextStyle(TextView textView, String ttf, String color, Integer size, Boolean bold) {
        textView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), ttf));
        textView.setTextSize(size);
        textView.setTextColor(Color.parseColor(color));
        textView.getPaint().setFakeBoldText(bold);
    }

    private void buttonTouch(Button button, MotionEvent event) {
        Drawable drawable = button.getBackground();
        // Other actions, such as MOVE, are ignored, so the gray filter stays until UP or CANCEL
        // arrives.
        int action = event.getAction();

        // On DOWN the background is darkened with a gray multiply filter. On CANCEL the filter is
        // cleared; on UP it is cleared and the view reports and closes.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                break;
            case MotionEvent.ACTION_CANCEL:
                drawable.clearColorFilter();
                break;
            case MotionEvent.ACTION_UP:
                drawable.clearColorFilter();

                if (callBack != null) {
                    // With no callback, the view still closes.
                    callBack.accept(button != this.btn1);
                }
                this.close();

                break;
        }
    }

    private void close() {
        FrameLayout parent = (FrameLayout) this.getParent();
        // A null parent makes close a no-op, so calling it after the view is removed does nothing.
        if (parent != null) parent.removeView(this);
    }

}
