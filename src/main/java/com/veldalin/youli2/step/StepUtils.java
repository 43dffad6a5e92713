/*
 * Reads and writes step preference keys. StepService writes the sensor keys, and the getters here
 * only read today's sensor count, which is 0 until the first event of the day is stored. The user
 * record is a single string, and any non-empty value counts as a record.
 */
package com.veldalin.youli2.step;

import android.content.Context;
import android.text.TextUtils;

/**
 * Today's steps as StepService counts them from the step sensor, kept in the step preferences,
 * and the record of the user who has exchanged steps on this phone.
 */
public class StepUtils {

    /** Day (yyyyMMdd) the stored count belongs to. */
    static final String KEY_SENSOR_DATE = "step_sensor_date";
    /** Sensor steps counted today. */
    static final String KEY_SENSOR_TODAY = "step_sensor_today";
    /** Last step-counter reading (steps since boot); -1 before the first. */
    static final String KEY_SENSOR_LAST = "step_sensor_last";
    private static final String KEY_USER_RECORD = "step_user_record";

    /**
     * 今日传感器步数（不含默认步数和加成）
     */
    public static long getStepCount(Context context) {
        // Stored as an int and widened to long. getBaseSteps narrows it back, so no value is lost.
        return (int) StepPrefsHelper.get(context, KEY_SENSOR_TODAY, 0);
    }

    /**
     * 加成前的步数，即传感器步数
     */
    public static int getBaseSteps(Context context) {
        return (int) getStepCount(context);
    }

    /**
     * 本机是否已有用户兑换过步数
     */
    public static boolean hasLocalRecord(Context context) {
        return !TextUtils.isEmpty((String) StepPrefsHelper.get(context, KEY_USER_RECORD, ""));
    }

    /**
     * 记录兑换过步数的用户
     */
    public static void saveUserRecord(Context context, String user) {
        // String.valueOf turns a null user into the text "null", which is not empty, so
        // hasLocalRecord then returns true.
        StepPrefsHelper.put(context, KEY_USER_RECORD, String.valueOf(user));
    }
}
