/*
 * Checks that a horizontal drag from the left edge finishes SwipeBackActivity, unless the activity
 * was started with the hideBack extra set to true. swipeFromLeftEdge builds a new activity on each
 * call, so the two cases share no state.
 */
package com.veldalin.youli2.activity.SwipeBack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackActivityTest {

    private static boolean swipeFromLeftEdge(Intent intent) {
        SwipeBackActivity activity = Robolectric.buildActivity(SwipeBackActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // The touch stays on the vertical middle of the decor view and starts one pixel in from
        // the left edge.
        float y = decor.getHeight() / 2f;
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, y, 0));
        // Moves in 20-pixel steps until 40 pixels past the right edge, so the drag crosses the
        // whole width. With a decor 1080 wide that is 55 moves, and each move's event time is x
        // milliseconds after the down event.
        for (int x = 20; x <= decor.getWidth() + 40; x += 20) {
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // No ACTION_UP is sent, so the result shows only whether the moves alone made the activity
        // start finishing.
        return activity.isFinishing();
    }

    @Test
    public void swipeFromTheLeftEdgeClosesTheScreenUnlessItsBackIsHidden() {
        assertTrue(swipeFromLeftEdge(new Intent()));
        assertFalse(swipeFromLeftEdge(new Intent().putExtra("hideBack", true)));
    }
}
