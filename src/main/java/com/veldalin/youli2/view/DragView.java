/*
 * A floating container that inflates container_draginview into itself and can be dragged with a
 * finger. onMeasure records the view's own size, the screen width, and the screen height minus the
 * status bar. onTouchEvent then moves the view with layout() and clamps it to those bounds.
 * dragging is reset on each touch down and set once movement passes the threshold, so callers can
 * read isDragging to tell a drag from a tap.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.veldalin.youli2.R;

/**
 * 自定义像悬浮窗类似的可拖动的View
 */
public class DragView extends RelativeLayout {

    private int  measuredWidth;
    private int  measuredHeight;
    private float touchDownX;
    private float touchDownY;
    private int   screenWidth;
    private int   usableHeight;//可用的屏幕高度(减去状态栏高)
    private Context context;
    private boolean dragging = false;
    public DragView(Context context) {
        super(context);
        this.context = context;
        init();
    }



    /**
     * True from the first move past the threshold until the next ACTION_DOWN, so it is still true
     * when the gesture ends with ACTION_UP.
     */
    public boolean isDragging() {
        return dragging;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.container_draginview, this, true);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    //获取状态栏高度
    public int getStatusBarHeight() {
        // Looks up the platform dimension by name; an id of 0 makes getDimensionPixelSize throw
        // Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onTouchEvent uses these cached sizes to rebuild the right and bottom edges while
        // clamping.
        measuredWidth = this.getMeasuredWidth();
        measuredHeight = this.getMeasuredHeight();
        //获取屏幕的宽高
        screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        usableHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight() - getStatusBarHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still handles press state and clicks; its result is ignored, and this method
        // decides what is consumed.
        super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    // The grab point in the view's own coordinates. Because the view moves under
                    // the finger, later getX/getY minus this value give the offset to add to the
                    // current left and top.
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX() - touchDownX;
                    float moveY = event.getY() - touchDownY;
                    // One axis must move more than 10 px from the grab point; smaller jitters
                    // change neither the position nor dragging.
                    if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
                        //判定为拖动
                        dragging = true;
                        //当前位置
                        int left = (int) (this.getLeft() + moveX);
                        int right = left + measuredWidth;
                        int top = (int) (this.getTop() + moveY);
                        int bottom = top + measuredHeight;
                        // Keeps left within 0..screenWidth - measuredWidth and top within
                        // 0..usableHeight - measuredHeight. For example, a 1080 screen and a
                        // 200-wide view keep left between 0 and 880.
                        if (left < 0) {//超出左边
                            left = 0;
                            right = left + measuredWidth;
                        } else if (right > screenWidth) {//超出右边
                            right = screenWidth;
                            left = right - measuredWidth;
                        }
                        if (top < 0) {//超出顶部
                            top = 0;
                            bottom = top + measuredHeight;
                        } else if (bottom > usableHeight) {//超出底部
                            bottom = usableHeight;
                            top = bottom - measuredHeight;
                        }
                        this.layout(left, top, right, bottom);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
            }
            // Consuming every event while enabled keeps the rest of the gesture coming to this
            // view.
            return true;
        }
        return false;
    }
}
