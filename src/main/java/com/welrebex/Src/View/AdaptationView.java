/*
 * Base view for the shell's layers: it works out the centred 9:16 frame once, at construction, and
 * keeps it in layoutParams for subclasses to give to their children.
 */
package com.welrebex.Src.View;

import android.content.Context;
import android.widget.RelativeLayout;

import com.welrebex.Src.Configure;
import com.welrebex.Src.Util.Util;

/**
 * A full-size layer whose content goes in the centred frame of the game's ratio (layoutParams).
 */
public class AdaptationView extends RelativeLayout {
    protected Context context;
    protected RelativeLayout.LayoutParams layoutParams;

    public AdaptationView(Context context) {
        super(context);
        this.context = context;
        // Taken from display metrics at construction, so a later rotation leaves the frame as it
        // was.
        this.layoutParams = Util.getAdaptationRelativeLayoutParams(context, Configure.RATIO_PROPORTION, 0, 0);
        // Centring takes effect only for a child added to this RelativeLayout with these params.
        this.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }
}
