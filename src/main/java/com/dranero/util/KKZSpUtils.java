/*
 * Wraps one private preferences file with string get and put and a full wipe. Every call looks the
 * file up again from the given context.
 */
package com.dranero.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The reading task's record of the pages already read, in its own file so it can be wiped. */
public class KKZSpUtils {
    private static final String FILE_NAME = "kkz_sp_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putStringWithApply(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once.
        sp(context).edit().putString(key, value).apply();
    }

    public static void clearAll(Context context) {
        sp(context).edit().clear().apply();
    }
}
