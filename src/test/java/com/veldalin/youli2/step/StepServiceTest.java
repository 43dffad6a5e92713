/*
 * Runs StepService under Robolectric with a shadow step-counter sensor. It checks how readings
 * become stored steps, callback values, the notification and the data kept per day. setUp
 * registers the sensor with the shadow SensorManager before any service is built. count hands
 * readings straight to onSensorChanged. One test follows live readings and a reboot; the other
 * seeds prefs from an old day and lets a start roll them over.
 */
package com.veldalin.youli2.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dranero.util.DateUtils;
import com.veldalin.youli2.aidl.IStepCallBack;
import com.veldalin.youli2.aidl.IStepManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    private Application app;
    private Sensor counter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(counter);
    }

    private void count(StepService service, float stepsSinceBoot) {
        service.onSensorChanged(SensorEventBuilder.newBuilder(counter, new float[]{stepsSinceBoot}).build());
    }

    @Test
    public void sensorStepsReachTheBoundScreenAndTheNotification() throws Exception {
        // A proportion of 1.2 scales what the callback and notification report but not the stored
        // count.
        StepUtil.setProportion(app, 1.2f);
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class).create();
        StepService service = controller.get();
        // running is true after create alone and false again after destroy.
        assertTrue(StepService.running.get());
        // An array lets the anonymous callback write the latest step. The -1 shows that no update
        // came.
        final int[] last = {-1};
        IStepManager.Stub.asInterface(service.onBind(new Intent())).registerCallback(new IStepCallBack.Stub() {
            @Override
            public void onStepUpdated(int step) {
                last[0] = step;
            }

            @Override
            public void onAliveChanged(boolean alive) {
            }
        });

        count(service, 5000);  // the first reading only sets the start
        count(service, 6000);
        // 6000 − 5000 = 1000 raw steps are stored, while the callback gets 1000 × 1.2 = 1200.
        assertEquals(1000, StepUtils.getStepCount(app));
        assertEquals(1200, last[0]);
        assertEquals("今日步数 1200", shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0).extras.getString("android.title"));

        count(service, 300);  // the phone restarted: counting goes on from today's steps
        // The reading of 300 is below the start of 5000, so it counts as fresh since boot and adds
        // to today's 1000, giving 1300.
        assertEquals(1300, StepUtils.getStepCount(app));
        controller.destroy();
        assertFalse(StepService.running.get());
    }

    @Test
    public void aNewDayMovesTheCountToYesterday() {
        // A stored sensor date of 20200101 lies before today, so the next start sees a new day.
        StepPrefsHelper.put(app, StepUtils.KEY_SENSOR_DATE, "20200101");
        StepPrefsHelper.put(app, StepUtils.KEY_SENSOR_TODAY, 4000);
        StepUtil.initDefaultStep(app);
        StepUtil.setTodayExchanged(app, 3000);

        // No sensor reading is fed in this test; created and started once, the service moves the
        // day on by itself.
        Robolectric.buildService(StepService.class).create().startCommand(0, 1);

        assertEquals(5000, StepUtil.getYesterdaySteps(app));
        assertEquals(0, StepUtil.getTotalStep(app));
        // A default of −1 makes a missing key fail instead of reading as 0.
        assertEquals(0, (int) StepPrefsHelper.get(app, "step_today_exchanged", -1));
        // The stored date becomes today in yyyyMMdd form.
        assertEquals(DateUtils.formatNow("yyyyMMdd"), StepPrefsHelper.get(app, StepUtils.KEY_SENSOR_DATE, ""));
    }
}
