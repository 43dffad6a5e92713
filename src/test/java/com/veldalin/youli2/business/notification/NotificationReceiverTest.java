/*
 * Creates StepService so that it posts its notification, sends the first notification's content
 * intent, runs the main looper, and reads which activity the application was asked to start. With
 * an app task registered in the ActivityManager shadow whose top activity is DrinkActivity, the
 * tap reopens that screen. With no app tasks, it starts SplashActivity with the NOTIFY extra set.
 */
package com.veldalin.youli2.business.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.veldalin.youli2.activity.SplashActivity;
import com.veldalin.youli2.business.drink.DrinkActivity;
import com.veldalin.youli2.step.StepService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

/** A tap on the step service's resident notification, through NotificationReceiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    /**
     * The Robolectric application, whose shadow records the activity the tap starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent tapStepNotification() throws Exception {
        Robolectric.buildService(StepService.class).create();
        // Takes the first notification, so StepService must post its resident notification during
        // create.
        shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent.send();
        // Sending the pending intent delivers it on the main looper, so idling runs
        // NotificationReceiver before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withTheAppRunningATapReopensTheTopScreen() throws Exception {
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = new ComponentName(app, DrinkActivity.class);
        shadowOf(task).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));

        Intent started = tapStepNotification();
        assertEquals(DrinkActivity.class.getName(), started.getComponent().getClassName());
        // The flags must equal exactly these two; any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, started.getFlags());
    }

    @Test
    public void withTheAppGoneATapStartsTheLauncherMarkedNotify() throws Exception {
        Intent started = tapStepNotification();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("NOTIFY", false));
    }
}
