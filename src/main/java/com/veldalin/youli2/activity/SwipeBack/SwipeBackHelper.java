/*
 * Wraps an activity in a SwipeBackLayout in two steps. onActivityCreate makes the window
 * background transparent and builds the layout, then onPostCreate moves the window content into
 * it. onPostCreate must come after onActivityCreate, because before that swipeBackLayout is still
 * null.
 */
package com.veldalin.youli2.activity.SwipeBack;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Gives an activity a SwipeBackLayout: an edge swipe to the right closes it.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // The window is see-through, so what lies below shows while the content is dragged away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    /**
     * Returns null until onActivityCreate has built the layout. After onPostCreate, the layout
     * holds the whole window content, so lookups find the activity's views.
     */
    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
