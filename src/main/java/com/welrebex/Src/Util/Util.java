package com.welrebex.Src.Util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class Util {
    /**
     * The largest frame of width/height ratio that fits the screen, with addWidth and addHeight
     * added to its size.
     */
    public static RelativeLayout.LayoutParams getAdaptationRelativeLayoutParams(Context context, float ratio, int addWidth, int addHeight) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Too wide means height limits and width shrinks; otherwise width limits. E.g. 1080x1920
        // at 0.5625: 1080 > 1080.0 is false, so height = round(1080 / 0.5625) = 1920; on
        // 2400x1080, width becomes round(1080 * 0.5625) = round(607.5) = 608.
        if (width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        // The extra sizes are added after fitting, so a non-zero addWidth can make the frame wider
        // than the screen.
        return new RelativeLayout.LayoutParams(width + addWidth, height + addHeight);
    }
}
