/*
 * Draws a TextView's text with an optional black outline. setStroke stores a width and
 * invalidates, and each onDraw with a positive width and a ready layout first strokes the whole
 * layout in black through the view's own paint, then lets TextView paint the text on top. setFont
 * and setBold change that same paint, so the outline follows the typeface and the fake bold.
 */
package com.welrebex.Src.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text can have a dark outline of a given width drawn under it.
 */
public class StrokeTextView extends TextView {
    /**
     * Zero or less draws no outline, since onDraw strokes only above zero.
     */
    private int strokeWidth = 0;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFont(String asset) {
        this.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), asset));
    }

    public void setBold(boolean bold) {
        this.getPaint().setFakeBoldText(bold);
    }

    public void setStroke(int width) {
        this.strokeWidth = width;
        this.invalidate();
    }

    /**
     * The outline is the text's layout drawn once more, stroked in black, under the text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = this.getLayout();
        if (this.strokeWidth > 0 && layout != null) {
            TextPaint paint = this.getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.strokeWidth);
            paint.setColor(Color.BLACK);
            canvas.save();
            canvas.translate(this.getCompoundPaddingLeft(), this.getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
        }
        // The fill drawn here covers the inner half of the stroke, so only the part outside the
        // glyphs stays visible.
        super.onDraw(canvas);
    }
}
