/*
 * Builds the loading overlay by hand with the ids LoadingProgressHelper looks up, runs a show of
 * duration 2 and checks the end state. The helper is a singleton, given the activity, the overlay,
 * empty text, the duration and a callback that counts its calls. The test then sleeps in real
 * time, idling the main looper between naps, until the overlay hides or six seconds pass.
 */
package com.veldalin.youli2.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldalin.youli2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LoadingProgressHelperTest {

    @Test
    public void theOverlayFillsItsBarEachSecondAndHidesOnceWhenTheCountdownEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout overlay = new FrameLayout(activity);
        TextView content = new TextView(activity);
        content.setId(R.id.tv_content);
        // The horizontal style makes the bar determinate. An indeterminate bar ignores setProgress
        // and would not report 100.
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(R.id.bar);
        LinearLayout lls = new LinearLayout(activity);
        lls.setId(R.id.lls);
        overlay.addView(content);
        overlay.addView(bar);
        overlay.addView(lls);
        AtomicInteger callbacks = new AtomicInteger();

        LoadingProgressHelper.getInstance().show(activity, overlay, "", 2, result -> callbacks.incrementAndGet());
        // The six-second bound is three times the two-second countdown, so a hang fails instead of
        // blocking.
        long deadline = System.currentTimeMillis() + 6000;
        while (overlay.getVisibility() == View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Once hidden, the bar must be full, the text must read 游戏加载完成, and the callback must have
        // run exactly once rather than once per second.
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(100, bar.getProgress());
        assertEquals("游戏加载完成", content.getText().toString());
        assertEquals(1, callbacks.get());
    }
}
