/*
 * Sits between the window's decor view and its content, and drives a ViewDragHelper that captures
 * the content only when a drag starts at the left edge. The drag is clamped between 0 and the
 * content width. On release the content settles back to 0 or slides out to its full width, and
 * computeScroll keeps that settle animating frame by frame. Reaching the full width finishes the
 * activity with no transition. setEnableGesture switches off interception, touch handling and
 * capture together.
 */
package com.veldalin.youli2.activity.SwipeBack;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds the screen's content; dragging it from the left edge to the right closes the screen.
 */
public class SwipeBackLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private Activity activity;
    /**
     * The single child, taken from the decor view in attachToActivity; it is the only view that
     * can be captured.
     */
    private View content;
    private boolean enableGesture = true;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Moves the window's content into this layout, which takes its place in the window.
     */
    void attachToActivity(Activity activity) {
        this.activity = activity;
        // The theme's windowBackground is set on the content, because SwipeBackHelper made the
        // window itself transparent; without it the dragged content would have no backdrop of its
        // own.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        if (background != 0) {
            content.setBackgroundResource(background);
        }
        // A view can have only one parent, so the content must leave the decor view before it is
        // added here; this layout then becomes the decor view's child.
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enableGesture && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout, so the drag helper
        // sees the whole event stream.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return enableGesture && child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its own width. With a width of 1080, a left of -30
            // becomes 0 and a left of 1200 becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Once the content has left the screen entirely, the screen is closed.
            if (left >= changedView.getWidth() && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // Released past a third of the width, or flung to the right, the content slides out.
            int left = xvel > 0 || child.getLeft() > child.getWidth() / 3 ? child.getWidth() : 0;
            // Example with a width of 1080 and no rightward fling: a release at left 400 is past
            // 360 and slides out to 1080, while a release at 300 settles back to 0.
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
