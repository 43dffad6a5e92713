/*
 * Text view drawn at a quarter turn: measuring and framing swap width and height, and drawing
 * rotates the canvas. Bottom vertical gravity selects a counterclockwise turn; any other gravity
 * selects a clockwise one.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dranero.util.LogUtils;

public class VerticalTextView extends AppCompatTextView {

    private static String TAG = "VerticalTextView";

    final boolean rotated;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With bottom gravity, the gravity is rewritten to top while keeping its horizontal part,
        // and rotated is false, which gives a -90 degree turn.
        final int gravity = getGravity();
        if (Gravity.isVertical(gravity)
                && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            rotated = false;
        } else {
            rotated = true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (rotated) {
            canvas.translate(getHeight(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getWidth());
            canvas.rotate(-90);
        }

        // Intersects with the parent's clip.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        LogUtils.d(TAG, "w=" + getWidth() + "   h=" + getHeight());

        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed swapped so the text is measured as if lying flat, and the measured
        // size is then swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Width and height are exchanged again, so a frame offered as 30 wide and 120 tall is set
        // 120 wide and 30 tall from the same top-left corner.
        return super.setFrame(l, t, l + (b - t), t + (r - l));
    }
}
