/*
 * Draws each point as a circle centred in an equal column across the width, joins neighbours with
 * lines and writes each date along the bottom. Height is curCount/max, capped at 1, between a 12dp
 * top margin and a 24dp bottom margin. setData replaces the points and clears the selection; a
 * finished tap picks the column under the finger, redraws and notifies the callback.
 */
package com.dranero.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of counts over dates. Each point is coloured by its count (colors[count], the last
 * colour for higher counts); tapping a point selects it and reports it to the callback.
 */
public class LineChartView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<LineChartData> data = new ArrayList<>();
    private int[] colors = new int[]{Color.parseColor("#3FA9F5")};
    /**
     * Index of the enlarged point, or -1 for none; every setData resets it.
     */
    private int selected = -1;
    private OnCallBack callBack;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#3FA9F5"));
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LineChartData> data, int[] colors) {
        this.data = data == null ? new ArrayList<LineChartData>() : data;
        // A null or empty array keeps the previous colours, so onDraw always has at least one to
        // index.
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
        selected = -1;
        invalidate();
    }

    public void setOnCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    private float pointX(int index) {
        // With 400px and 4 points the step is 100 and point 1 lands at 150; the max guards against
        // dividing by zero on an empty list.
        float step = (float) getWidth() / Math.max(data.size(), 1);
        return step * index + step / 2;
    }

    private float pointY(LineChartData point) {
        float top = 12 * density;
        float bottom = getHeight() - 24 * density;
        // Counts above max are capped at the top. At density 1 and height 124, bottom is 100, so 3
        // of 4 gives 100 - 88*0.75 = 34.
        float ratio = point.getMax() > 0 ? Math.min(1f, (float) point.getCurCount() / point.getMax()) : 0;
        return bottom - (bottom - top) * ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines go in a first pass so the circles of the second pass cover their ends.
        for (int i = 0; i < data.size(); i++) {
            LineChartData point = data.get(i);
            if (i > 0) {
                canvas.drawLine(pointX(i - 1), pointY(data.get(i - 1)), pointX(i), pointY(point), linePaint);
            }
        }
        for (int i = 0; i < data.size(); i++) {
            LineChartData point = data.get(i);
            // The count indexes the colours, clamped into range: with 3 colours, count 5 uses
            // colors[2] and a negative count uses colors[0].
            pointPaint.setColor(colors[Math.max(0, Math.min(point.getCurCount(), colors.length - 1))]);
            canvas.drawCircle(pointX(i), pointY(point), (i == selected ? 6 : 4) * density, pointPaint);
            if (point.getDate() != null) {
                canvas.drawText(point.getDate(), pointX(i), getHeight() - 6 * density, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Same column width as pointX: x 250 in 400px with 4 points gives index 2. The clamp
            // catches touches past either edge.
            int index = (int) (event.getX() / ((float) getWidth() / data.size()));
            selected = Math.max(0, Math.min(index, data.size() - 1));
            invalidate();
            if (callBack != null) {
                callBack.callBack(selected, data.get(selected));
            }
        }
        // Returning true claims the gesture at ACTION_DOWN, so its ACTION_UP is delivered here.
        return true;
    }

    public interface OnCallBack {
        void callBack(int index, LineChartData data);
    }
}
