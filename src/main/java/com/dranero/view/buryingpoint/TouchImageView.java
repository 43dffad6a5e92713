/*
 * An ImageView that passes each initial press to a listener with its screen position, pressure and
 * size, then lets ImageView handle the event as usual.
 */
package com.dranero.view.buryingpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that reports where and how it was touched, for click tracking.
 */
public class TouchImageView extends ImageView {
    private onTouchDataListener listener;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchDataListener(onTouchDataListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is reported, so a tap gives one callback however many moves follow.
        if (listener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are relative to the screen, not the view. The event itself is passed
            // too, for any other detail the listener needs.
            listener.touchData(this, event, event.getRawX(), event.getRawY(), event.getPressure(), event.getSize());
        }
        // The normal handling's result is returned, so clicks and long presses still work.
        return super.onTouchEvent(event);
    }

    public interface onTouchDataListener {
        void touchData(View view, MotionEvent event, float touchX, float touchY, float pressure, float size);
    }
}
