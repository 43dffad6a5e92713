/*
 * Turns a fixed 3 dp into pixels using the context's display density, so a density of 2 gives a 6
 * px stroke. It sets that width on the wheel and then starts it spinning; a null wheel is skipped.
 */
package com.veldalin.youli2.view.progress;

import android.content.Context;

/**
 * Sets a ProgressWheel up for the screen it is on and starts it spinning.
 */
public class ProgressWheelBinder {
    private final Context context;

    public ProgressWheelBinder(Context context) {
        this.context = context;
    }

    public void bind(ProgressWheel wheel) {
        if (wheel == null) {
            return;
        }
        wheel.setBarWidth(3 * context.getResources().getDisplayMetrics().density);
        wheel.spin();
    }
}
