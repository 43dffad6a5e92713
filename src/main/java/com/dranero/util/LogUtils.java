/*
 * Sends debug and error lines to Logcat and uses a static default tag when the tag is null.
 */
package com.dranero.util;

import android.app.Activity;
import android.util.Log;

/**
 * Logcat output for the app. Screens and adapters create one on construction; the logging itself is static.
 */
public class LogUtils {
    private static String tag = "LogUtils";

    public LogUtils() {
    }

    /** Makes the activity's simple name the default tag. */
    public LogUtils(Activity activity) {
        // The tag is static, so the most recently constructed instance sets it for every caller.
        tag = activity.getClass().getSimpleName();
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? LogUtils.tag : tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? LogUtils.tag : tag, String.valueOf(msg));
    }
}
