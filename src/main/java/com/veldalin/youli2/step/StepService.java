/*
 * Foreground service that turns step-sensor events into today's count in the step preferences and
 * rolls the day over when the stored date differs from today. After each change it rebuilds the
 * ongoing notification and sends the total to every callback registered through the binder.
 * onCreate goes first: it marks the service running, goes foreground, registers the step counter
 * (or detector) and schedules the drink reminder, which reschedules itself until onDestroy removes
 * it. Each later start command repeats the day check, the foreground call and the broadcast.
 */
package com.veldalin.youli2.step;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dranero.util.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.ResidentNotifyVo;
import com.veldalin.youli2.aidl.IStepCallBack;
import com.veldalin.youli2.aidl.IStepManager;
import com.veldalin.youli2.business.drink.activity.DrinkTipActivity;
import com.veldalin.youli2.business.notification.NotificationReceiver;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 计步服务: counts the day's steps from the step sensor into the step preferences, keeps the
 * resident notification with today's total, and tells the bound screens (IStepManager) each new
 * total. A new day moves today's count to yesterday and clears the day's extras. While the drink
 * reminder is switched on, it shows the reminder (DrinkTipActivity) once an hour.
 */
public class StepService extends Service implements SensorEventListener {

    /** Set while the service is alive, so McnApplication starts it only once. */
    public static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * The same id is used for startForeground and the later notify calls, so updates replace the
     * foreground notification instead of adding a second one.
     */
    private static final int NOTIFY_ID = 1001;
    private static final String CHANNEL_ID = "step";
    /** How often the drink reminder pops up while its switch (NoticeSettingActivity) is on. */
    static final long DRINK_TIP_INTERVAL = 60 * 60 * 1000L;

    /**
     * Holds the screens bound through IStepManager. RemoteCallbackList drops a callback whose
     * process dies, and kill in onDestroy clears the rest.
     */
    private final RemoteCallbackList<IStepCallBack> callbacks = new RemoteCallbackList<>();
    private SensorManager sensorManager;
    /**
     * Main-looper handler used only for the drink reminder loop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable drinkTip = new Runnable() {
        @Override
        public void run() {
            // The switch is read on each tick, so turning it off skips the reminder but the hourly
            // loop keeps running.
            if ((boolean) StepPrefsHelper.get(StepService.this, "drink_tip_open_key", false)) {
                Intent intent = new Intent(StepService.this, DrinkTipActivity.class);
                // NEW_TASK is needed because a service context has no task of its own to start an
                // activity into.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // Rescheduled whether or not the reminder showed, so the next check comes an hour
            // after this one.
            handler.postDelayed(this, DRINK_TIP_INTERVAL);
        }
    };

    private final IStepManager.Stub binder = new IStepManager.Stub() {
        @Override
        public void registerCallback(IStepCallBack callback) throws RemoteException {
            if (callback == null) {
                return;
            }
            callbacks.register(callback);
            // A new callback gets the alive flag and the current total at once, instead of waiting
            // for the next sensor event.
            callback.onAliveChanged(true);
            callback.onStepUpdated(StepUtil.getTotalStep(StepService.this));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Cleared only in onDestroy.
        running.set(true);
        // Goes foreground right away, because a startForegroundService start must be followed by
        // startForeground within a short time or the system stops the app.
        startForeground(NOTIFY_ID, buildNotification());
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // The counter gives the steps since boot; phones without it report each step.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (sensor == null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            }
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        // The first reminder comes one hour after creation, not at once.
        handler.postDelayed(drinkTip, DRINK_TIP_INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start (notifyUI2, the notice switch) may be a startForegroundService, which needs
        // startForeground again; it also refreshes the text and the bound screens.
        checkNewDay(DateUtils.formatNow("yyyyMMdd"));
        startForeground(NOTIFY_ID, buildNotification());
        notifySteps();
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers the sensor again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Unregisters every remaining callback, so no broadcast reaches them after destruction.
        callbacks.kill();
        handler.removeCallbacks(drinkTip);
        running.set(false);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        String today = DateUtils.formatNow("yyyyMMdd");
        // The day is checked before the count is read, so the first event after midnight adds to 0
        // rather than to yesterday's count.
        checkNewDay(today);
        int steps = (int) StepPrefsHelper.get(this, StepUtils.KEY_SENSOR_TODAY, 0);
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float counter = event.values[0];
            float last = (float) StepPrefsHelper.get(this, StepUtils.KEY_SENSOR_LAST, -1f);
            // The steps since the last reading are added; a counter below it was reset by a
            // reboot, so all of it is new. The first reading ever only sets the start.
            if (last >= 0) {
                // With last 1000 and counter 1030 this adds 30. After a reboot a reading of 12
                // below 1030 adds 12. KEY_SENSOR_LAST survives the day change, so steps between
                // yesterday's last event and today's first are counted for today.
                steps += (int) (counter >= last ? counter - last : counter);
            }
            StepPrefsHelper.put(this, StepUtils.KEY_SENSOR_LAST, counter);
        } else {
            // Each detector event is one step.
            steps++;
        }
        StepPrefsHelper.put(this, StepUtils.KEY_SENSOR_DATE, today);
        StepPrefsHelper.put(this, StepUtils.KEY_SENSOR_TODAY, steps);
        notifySteps();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * On the first count of a new day, the stored day becomes yesterday (its sensor steps and
     * what was added on top), and the default steps and the day's exchange are cleared.
     */
    private void checkNewDay(String today) {
        // Empty on the very first run, when no day has been stored yet.
        String day = (String) StepPrefsHelper.get(this, StepUtils.KEY_SENSOR_DATE, "");
        if (day.equals(today)) {
            return;
        }
        // An empty stored day means nothing is moved to yesterday and the day counter is not
        // advanced; only a zero count and today's date are written.
        if (!TextUtils.isEmpty(day)) {
            // Both yesterday values are read before resetSteps and before the sensor count is
            // zeroed below, since they come from the state those steps clear.
            StepUtil.setYesterdaySteps(this, (int) StepUtils.getStepCount(this));
            StepUtil.setYesterdayExtra(this, StepUtil.getAdjustedTotalStep(this));
            StepUtil.resetSteps(this);
            StepUtil.clearTodayExchanged(this);
            StepUtil.incrementDays(this);
        }
        StepPrefsHelper.put(this, StepUtils.KEY_SENSOR_TODAY, 0);
        StepPrefsHelper.put(this, StepUtils.KEY_SENSOR_DATE, today);
    }

    private void notifySteps() {
        // Computed once, so the notification and every callback show the same number.
        int total = StepUtil.getTotalStep(this);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFY_ID, buildNotification());
        }
        // Each beginBroadcast must be closed by finishBroadcast before the next one. A
        // RemoteException from one screen is logged, and the others still get the total.
        int count = callbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).onStepUpdated(total);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbacks.finishBroadcast();
    }

    /**
     * Title: today's total; text: the first resident text that MainActivity stored as
     * "NotifyInfo", or a default. A tap goes to NotificationReceiver, which reopens the app.
     */
    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist only from Android O. Creating the channel on every build
        // does not add a second one, because a channel with the same id is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.step_notify_channel), NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        String text = getString(R.string.step_notify_text);
        try {
            // An empty or unparseable stored value leaves the default text, since a failed parse
            // is caught below.
            List<ResidentNotifyVo> list = new Gson().fromJson((String) StepPrefsHelper.get(this, "NotifyInfo", ""),
                    new TypeToken<List<ResidentNotifyVo>>() {}.getType());
            if (list != null && !list.isEmpty() && list.get(0) != null && !TextUtils.isEmpty(list.get(0).getContent())) {
                text = list.get(0).getContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ongoing keeps the notification from being swiped away. FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        return builder.setSmallIcon(R.drawable.ic_step_notify)
                .setContentTitle(getString(R.string.step_notify_title, StepUtil.getTotalStep(this)))
                .setContentText(text)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE))
                .build();
    }
}
