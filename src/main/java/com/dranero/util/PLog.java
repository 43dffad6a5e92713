/*
 * Writes info-level lines to Logcat under two fixed tags or a tag the caller gives; a null message
 * logs as "null".
 */
package com.dranero.util;

import android.util.Log;

/**
 * Short-hand logging: pi for program flow, ci for web content, i with a tag.
 */
public class PLog {
    private static final String TAG_P = "PLog_p";
    private static final String TAG_C = "PLog_c";

    public static void pi(String msg) {
        Log.i(TAG_P, String.valueOf(msg));
    }

    public static void ci(String msg) {
        Log.i(TAG_C, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
