/*
 * Draws the text twice. First the layout is drawn in stroke style in a dark colour, offset the way
 * TextView positions its text. Then the normal TextView drawing fills the letters on top, so the
 * outline shows only around the glyph edges.
 */
package com.dranero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose letters have a dark outline under their fill.
 */
public class StrokeTextView extends TextView {
    private static final int STROKE_COLOR = Color.parseColor("#C2410C");

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            Paint paint = getPaint();
            // The height available for the text between the top and bottom extended paddings.
            int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            // Follows TextView's vertical gravity: centred text gets half the spare space and
            // bottom text gets all of it. For example, a box of 100 with a layout of 60, centred,
            // gives an offset of 20.
            int offset = gravity == Gravity.CENTER_VERTICAL ? (box - layout.getHeight()) / 2
                    : gravity == Gravity.BOTTOM ? box - layout.getHeight() : 0;
            canvas.save();
            // A negative offset, from text taller than the box, is clamped so the outline starts
            // at the top padding.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + Math.max(offset, 0));
            paint.setStyle(Paint.Style.STROKE);
            // An eighth of the text size, so 48 px text gets a 6 px stroke, half of it outside the
            // glyph edge.
            paint.setStrokeWidth(getTextSize() / 8);
            paint.setColor(STROKE_COLOR);
            layout.draw(canvas);
            // Set back to fill so that super.onDraw paints solid letters over the outline.
            paint.setStyle(Paint.Style.FILL);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
