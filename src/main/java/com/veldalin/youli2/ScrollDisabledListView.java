/*
 * A ListView that never scrolls by touch and measures to the full height of its rows. Move events
 * are consumed before the list sees them, and a tap that lifts on a different row than it went
 * down on is swallowed.
 */
package com.veldalin.youli2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {

    private int lastDownPosition;

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // pointToPosition gives the row under the finger, or INVALID_POSITION when there
                // is no row.
                lastDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_MOVE: {

                // Returning true without calling super keeps every move from the list, so it never
                // scrolls.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                //抬手时判断位置，不允许移动后触发回调
                int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
                // For example, going down on row 2 and up on row 3 consumes the event and clears
                // the pressed state, so no click fires.
                if (pos != lastDownPosition) {
                    setPressed(false);
                    invalidate();
                    return true;
                } else{
                    super.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in MeasureSpec's size bits, so AT_MOST with it lets the list
        // measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
