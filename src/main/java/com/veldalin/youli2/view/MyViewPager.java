/*
 * ViewPager with a switch for touch handling. When the switch is off, both touch handlers return
 * false, so swipes go to the children or the parents and no drag starts. Page changes through code
 * still work.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can be kept from being swiped (setCanScroll(false)); they still change
 * through setCurrentItem.
 */
public class MyViewPager extends ViewPager {
    private boolean canScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuits: when scrolling is off, super is never called, so these events never
        // update the pager's drag state.
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canScroll && super.onTouchEvent(event);
    }
}
