/*
 * Wraps one named private preferences file. Each getInstance call builds a new wrapper on the
 * application context. All writes use apply, so they return at once and reach disk asynchronously.
 */
package com.dranero.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A named preferences file whose records can be wiped at once (e.g. the day's counters). */
public class CanClearSpUtils {
    private final SharedPreferences sp;

    private CanClearSpUtils(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static CanClearSpUtils getInstance(Context context, String fileName) {
        // The application context keeps the wrapper from holding an activity.
        return new CanClearSpUtils(context.getApplicationContext(), fileName);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putIntWithApply(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLongWithApply(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBooleanWithApply(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Clears every key in this file only; other preference files are not touched.
     */
    public void clearAll() {
        sp.edit().clear().apply();
    }
}
