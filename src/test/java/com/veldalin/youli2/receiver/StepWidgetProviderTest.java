/*
 * Checks that the home-screen step widget shows the stored step count and drink progress, and that
 * tapping each of its two texts opens its screen. State is seeded through StepUtil before the
 * widget is created, so the texts reflect it. Clicks go through Robolectric's shadow application,
 * which records started activities in order.
 */
package com.veldalin.youli2.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.SplashActivity;
import com.veldalin.youli2.business.drink.DrinkActivity;
import com.veldalin.youli2.step.StepUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The step widget on the home screen: its texts and its two taps. */
@RunWith(RobolectricTestRunner.class)
public class StepWidgetProviderTest {

    @Test
    public void widgetShowsStepsAndDrinkAndItsTapsOpenTheAppAndTheDrinkScreen() {
        Application app = RuntimeEnvironment.getApplication();
        StepUtil.initDefaultStep(app);
        StepUtil.setDrinkProgressContent(app, "3/8");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(StepWidgetProvider.class, R.layout.widget_step));
        TextView steps = widget.findViewById(R.id.tv_widget_step);
        TextView drink = widget.findViewById(R.id.tv_widget_drink);
        assertEquals("今日步数 1000", steps.getText().toString());
        assertEquals("喝水 3/8", drink.getText().toString());

        drink.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DrinkActivity.class.getName(), started.getComponent().getClassName());
        // The drink tap tags its launch with from=1. The default of 0 makes a missing extra fail
        // this check.
        assertEquals(1, started.getIntExtra("from", 0));

        steps.performClick();
        // The main looper is drained before the steps tap is checked, so any work the tap posts
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening SplashActivity is not enough: the tap must also record a widget click in
        // StepUtil.
        assertTrue(StepUtil.consumeWidgetClicked(app));
    }
}
