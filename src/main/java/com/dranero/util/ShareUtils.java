/*
 * Each instance opens the shared file through the application context. Getters return an empty
 * string, false or 0 for missing keys, and setters write in the background with apply.
 */
package com.dranero.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranero.base.BaseDataManager;

/** Settings of the app (server addresses, switches, timings) in one preferences file. */
public class ShareUtils {
    private static final String FILE_NAME = "share_data";

    private final SharedPreferences sp;

    public ShareUtils() {
        Context context = BaseDataManager.getInstance().getApplicationContext();
        // getSharedPreferences returns the same cached object for one name, so many instances
        // share one in-memory copy.
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public void saveStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return sp.getBoolean(key, false);
    }

    public void saveBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLongValue(String key) {
        return sp.getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
