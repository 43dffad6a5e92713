/*
 * Gives static typed access to one preferences file. The plain put methods write with commit and
 * the WithApply ones with apply.
 */
package com.dranero.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranero.base.BaseDataManager;

/** The app's main preferences file, reached without a Context (the application's is used). */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "sp_data";

    private static SharedPreferences sp() {
        // The file is looked up on each call, and the system reuses one in-memory copy for the
        // same name.
        return BaseDataManager.getInstance().getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes to disk on the calling thread before it returns, and its success result is
        // dropped. apply updates memory at once and writes later.
        sp().edit().putString(key, value).commit();
    }

    public static void putStringWithApply(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, Boolean defValue) {
        // defValue is unboxed, so it must not be null.
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static void putBooleanWithApply(String key, Boolean value) {
        // The value is unboxed in the same way, so a null value cannot be passed here.
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putIntWithApply(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putLongWithApply(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
