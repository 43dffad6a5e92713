/*
 * Nested scroll view that forwards each scroll change to an optional ScrollViewListener and
 * reports reaching the bottom to an optional ScrollBottomListener, firing that call once per
 * arrival at the bottom.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView {
    private ScrollViewListener scrollViewListener = null;
    private ScrollBottomListener scrollBottomListener;
    /**
     * Counts consecutive scroll changes that end at the bottom; it is reset whenever the view
     * leaves the bottom.
     */
    private int bottomHitCount;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(this, x, y, oldx, oldy);
        }
        if (scrollBottomListener != null) {
            // The first child is taken as the scrolled content.
            View view = getChildAt(0);
            int scrollY = getScrollY();
            // Bottom means visible height plus scroll offset exactly equals the content height;
            // e.g. an 800 px view over 2000 px of content is at the bottom only when scrollY is
            // 1200.
            if ((getHeight() + scrollY) == view.getHeight()) {
                bottomHitCount = bottomHitCount + 1;
                // Only the first of consecutive bottom events triggers the callback, so further
                // scroll changes at the bottom do not repeat it.
                if (bottomHitCount == 1) {
                    scrollBottomListener.onScrollBottom();
                }
            } else {
                bottomHitCount = 0;
            }
        }
    }

    public void setScrollBottomListener(ScrollBottomListener listener) {
        this.scrollBottomListener = listener;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public interface ScrollViewListener {
        void onScrolled(NestedScrollView myScrollView, int x, int y, int oldx, int oldy);
    }

    public interface ScrollBottomListener {
        void onScrollBottom();
    }
}
