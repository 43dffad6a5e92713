/*
 * Draws a full rim and a 90-degree bar on the same circle, inset by half the stroke so the stroke
 * stays inside the padding. ProgressWheelBinder calls setBarWidth for both strokes and then spin.
 * After that, each frame drawn while the view is shown moves the bar 8 degrees and schedules the
 * next frame.
 */
package com.veldalin.youli2.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading wheel: an arc that turns round a faint circle while it spins.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;
    private boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.parseColor("#22000000"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.parseColor("#FC2A41"));
    }

    void setBarWidth(float width) {
        rimPaint.setStrokeWidth(width);
        barPaint.setStrokeWidth(width);
    }

    void spin() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without the inset, half of each stroke would fall outside the oval's box and be clipped;
        // with a width of 6, the oval is pulled in by 3 on every side.
        float inset = barPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Canvas angle 0 is at three o'clock, so subtracting 90 puts the bar's start at the top
        // when angle is 0.
        canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
        if (spinning && isShown()) {
            // angle stays in 0..359: from 352, 352 + 8 = 360 wraps to 0. While the view is hidden
            // no next frame is scheduled; spinning stays true, so the next draw after it is shown
            // starts the loop again.
            angle = (angle + 8) % 360;
            postInvalidateOnAnimation();
        }
    }
}
