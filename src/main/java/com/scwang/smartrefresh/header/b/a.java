/*
 * Draws a line segment stored relative to its own midpoint and fades its paint alpha as an
 * Animation. a(canvas) draws the segment centred on the canvas origin, and f(from, to) sets the
 * alpha range and starts the animation.
 */
package com.scwang.smartrefresh.header.b;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class a extends Animation{

    protected final Paint g = new Paint();
    public PointF e;
    public float f;
    protected float h = 1.0f, i = 0.4f;
    protected PointF j, k;

    public a(int i, PointF p1, PointF p2, int lineColor, int lineWidth) {
        // 以线段中点为原点换算两端坐标
        e = new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
        j = new PointF(p1.x - e.x, p1.y - e.y);
        k = new PointF(p2.x - e.x, p2.y - e.y);

        d(lineColor);
        e(lineWidth);

        g.setAntiAlias(true);
        g.setStyle(Paint.Style.STROKE);
    }

    public void a(Canvas canvas) {
        canvas.drawLine(j.x, j.y, k.x, k.y, g);
    }

    /**
     * Alpha moves linearly from h to i: with 1.0 and 0.4, time 0.5 gives 0.7, which c turns into
     * paint alpha 178.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        //alpha动画控制
        c(h + (i - h) * interpolatedTime);
    }

    /**
     * 在maxOffset范围内随机偏移
     */
    public void b(int maxOffset) {
        // Gives a value in 1..maxOffset; for example, maxOffset 10 and a draw of 3 give 7. nextInt
        // throws unless maxOffset is positive.
        f = -new Random().nextInt(maxOffset) + maxOffset;
    }

    public void c(float alpha) {
        g.setAlpha((int) (alpha * 255));
    }

    public void d(int color) {
        g.setColor(color);
    }

    public void e(int width) {
        g.setStrokeWidth(width);
    }

    public void f(float fromAlpha, float toAlpha) {
        this.h = fromAlpha;
        this.i = toAlpha;
        super.start();
    }
}
