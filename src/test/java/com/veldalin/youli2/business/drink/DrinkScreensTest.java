/*
 * Tests three drink screens against a DrinkStandIn: the week chart on DrinkCurveActivity, the
 * hourly reminder that StepService starts, and DrinkSuccess2Activity's gold and its exit on an ad
 * action. Only the first two tests create standIn, so stop checks it for null before shutting it
 * down.
 */
package com.veldalin.youli2.business.drink;

import static com.veldalin.youli2.business.drink.DrinkStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dranero.view.chart.LineChartView;
import com.google.gson.Gson;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.EventBusAdAction;
import com.veldalin.youli2.business.drink.activity.DrinkCurveActivity;
import com.veldalin.youli2.business.drink.activity.DrinkSuccess2Activity;
import com.veldalin.youli2.business.drink.activity.DrinkTipActivity;
import com.veldalin.youli2.step.StepPrefsHelper;
import com.veldalin.youli2.step.StepService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** The records screen, the reminder and the success page. */
@RunWith(RobolectricTestRunner.class)
public class DrinkScreensTest {
    private DrinkStandIn standIn;

    @After
    public void stop() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    @Test
    public void theRecordsScreenChartsTheWeekFromWhatWasDrunk() throws Exception {
        standIn = new DrinkStandIn(0);
        standIn.logIn();
        // Both drinks are posted before the records screen opens, so today's count on it is 2.
        standIn.post("/drinkWater/add/info", "remark=1&id=1");
        standIn.post("/drinkWater/add/info", "remark=1&id=2");
        DrinkCurveActivity activity = Robolectric.buildActivity(DrinkCurveActivity.class).setup().get();
        View report = activity.findViewById(R.id.drink_record_report);
        // The report view shows once the data has arrived. The chart is then waited on until it
        // has a width, because the touch below is placed relative to that width.
        idleUntil(() -> report.getVisibility() == View.VISIBLE);
        LineChartView chart = activity.findViewById(R.id.report_chart_view);
        idleUntil(() -> chart.getWidth() > 0);

        // today is the last of the seven points
        long now = SystemClock.uptimeMillis();
        // A down and up at the chart's right edge, width minus 1, picks the last of the seven
        // points, which is today.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, chart.getWidth() - 1, 10, 0));
        assertEquals("2", ((TextView) activity.findViewById(R.id.drink_record_count)).getText().toString());
        // The expected date uses the same month.day pattern on the current clock, so the test
        // holds on any day.
        assertEquals(new SimpleDateFormat("MM.dd", Locale.US).format(new Date()),
                ((TextView) activity.findViewById(R.id.drink_record_date)).getText().toString());
    }

    @Test
    public void theDrinkTipSwitchBringsTheReminderEveryHourWhichLeadsToTheDrinkScreen() throws Exception {
        standIn = new DrinkStandIn(3600);
        standIn.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // Only create is run on the service, and the hourly reminder is then driven by idling the
        // main looper.
        Robolectric.buildService(StepService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // With the switch still off, an hour of looper time starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        StepPrefsHelper.put(app, "drink_tip_open_key", true);
        // Once drink_tip_open_key is true, the next hour starts DrinkTipActivity from the
        // application.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(DrinkTipActivity.class.getName(), tip.getComponent().getClassName());

        DrinkTipActivity activity = Robolectric.buildActivity(DrinkTipActivity.class, tip).setup().get();
        // The go button opens DrinkActivity and closes the reminder.
        activity.findViewById(R.id.stv_act_drinkTip_go).performClick();
        assertEquals(DrinkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSuccessPageShowsTheGoldAndAnAdActionTakesItHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrinkSuccess2Activity.class).putExtra("COIN", 15);
        DrinkSuccess2Activity activity = Robolectric.buildActivity(DrinkSuccess2Activity.class, intent).setup().get();
        // The COIN extra of 15 shows in the gold text.
        assertEquals("15金币", ((TextView) activity.findViewById(R.id.tv_drink_gold)).getText().toString());

        // An EventBusAdAction with actionType 1 is built from JSON and posted on the default
        // EventBus. The success page finishes in response.
        EventBus.getDefault().post(new Gson().fromJson("{\"actionType\":1}", EventBusAdAction.class));
        assertTrue(activity.isFinishing());
    }
}
