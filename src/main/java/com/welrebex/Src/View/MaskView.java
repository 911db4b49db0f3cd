/*
 * Shows a full-size overlay inflated from a layout. The overlay holds a centered frame sized by a
 * screen-adaptation helper, four edge images and a shade that can be shown or hidden. Every child
 * is stretched to the group's full bounds on layout, and the view is disabled when created.
 * reImage switches the edge images between two drawable sets and mask toggles the shade. init
 * applies set 1 with the shade hidden.
 */
package com.welrebex.Src.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bignox.sdk.R;
import com.welrebex.Src.Configure;
import com.welrebex.Src.Util.Util;

public class MaskView extends ViewGroup {
    private Context context = null;
    private RelativeLayout.LayoutParams layoutParams = null;

    private View view = null;

    /**
     * The drawable set applied last. It starts at 0, so the reImage(1) call in init is not
     * skipped.
     */
    private int type = 0;

    public MaskView(Context context) {
        super(context);

        this.context = context;
        this.init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with the group's own specs, so each child gets the same limits as
        // the group.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cnt = this.getChildCount();

        // Each child is placed at the origin and spans the group's full size. For example, with
        // l=0, r=720, t=0 and b=1280, every child gets 720 by 1280 in local coordinates.
        for (int i = 0; i < cnt; ++i) {
            View child = this.getChildAt(i);
            child.layout(0, 0, r - l, b - t);
        }
    }

    private void init() {
        this.setEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(this.context);
        this.view = inflater.inflate(R.layout.nox_not_use_preferential, null);
        this.addView(this.view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout maskLayout = this.view.findViewById(com.mt.yhg.main.R.id.mask_layout);
        // The frame is sized by the helper using the configured ratio and the values 0 and -8,
        // then centered in both directions.
        this.layoutParams = Util.getAdaptationRelativeLayoutParams(
                this.context,
                Configure.RATIO_PROPORTION,
                0,
                -8);
        this.layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        maskLayout.setLayoutParams(this.layoutParams);

        this.reImage(1);
        this.mask(0);
    }

    private void initImage(int id, int type) {
        ImageView imageView = this.view.findViewById(id);
        // Type 1 picks the plain drawables and any other value picks the main_ set. An id outside
        // the four cases leaves the image unchanged.
        switch (id) {
            case com.mt.yhg.main.R.id.mask_top:
                imageView.setImageResource(type == 1 ? com.mt.yhg.main.R.drawable.mask_top : com.mt.yhg.main.R.drawable.main_mask_top);
                break;
            case com.mt.yhg.main.R.id.mask_bottom:
                imageView.setImageResource(type == 1 ? com.mt.yhg.main.R.drawable.mask_bottom : com.mt.yhg.main.R.drawable.main_mask_bottom);
                break;
            case com.mt.yhg.main.R.id.mask_left:
                imageView.setImageResource(type == 1 ? com.mt.yhg.main.R.drawable.mask_left : com.mt.yhg.main.R.drawable.main_mask_left);
                break;
            case com.mt.yhg.main.R.id.mask_right:
                imageView.setImageResource(type == 1 ? com.mt.yhg.main.R.drawable.mask_right : com.mt.yhg.main.R.drawable.main_mask_right);
                break;
        }
    }

    public void mask(int flag) {
        View maskShade = this.view.findViewById(com.mt.yhg.main.R.id.mask_shade);

        // Any nonzero flag shows the shade. INVISIBLE hides the shade but keeps its space in the
        // layout.
        if (flag != 0) {
            maskShade.setVisibility(View.VISIBLE);
        } else {
            maskShade.setVisibility(View.INVISIBLE);
        }
    }

    public void reImage(int type) {
        // Returns early when the set has not changed, so repeated calls don't reload the four
        // images.
        if (this.type == type) return;
        this.type = type;

        this.initImage(com.mt.yhg.main.R.id.mask_top, this.type);
        this.initImage(com.mt.yhg.main.R.id.mask_bottom, this.type);
        this.initImage(com.mt.yhg.main.R.id.mask_left, this.type);
        this.initImage(com.mt.yhg.main.R.id.mask_right, this.type);
    }
}
