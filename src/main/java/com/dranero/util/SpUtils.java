/*
 * Stores and reads values by their runtime type in one preferences file.
 */
package com.dranero.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * Preferences by value type: put stores a String, Integer, Boolean, Float or Long, and get returns
 * the stored value in the type of its default (the default itself when nothing is stored).
 */
public class SpUtils {
    private static final String FILE_NAME = "share_sp_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Serializable value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value is stored as text: null becomes "null", and a Double 1.5 becomes
            // "1.5".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Serializable defValue) {
        SharedPreferences sp = sp(context);
        // The default's type chooses the reader, so it must match the type that was put. A value
        // put as 5L and read with the default 0 makes SharedPreferences throw ClassCastException.
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A null default, or one of any other type, reads a string, so the Double above comes back
        // as the String "1.5".
        return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }
}
