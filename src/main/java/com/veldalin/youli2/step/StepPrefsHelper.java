/*
 * Reads, checks and writes typed values in the "step_shared_data" preferences file obtained from
 * StepPrefsProvider. The runtime type of the default or the stored value picks the matching
 * SharedPreferences getter or putter, and failures are printed and swallowed rather than thrown.
 */
package com.veldalin.youli2.step;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldalin.youli2.step.prefercene.StepPrefsProvider;

public class StepPrefsHelper {

    /**
     * 获取数据
     *
     * @param context      上下文
     * @param key          key
     * @param defaultValue 默认值
     * @return 数据
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // Any exception, such as a null preferences object or a key stored under another type,
        // falls through to returning defaultValue.
        try {
            SharedPreferences sharedPreferences = StepPrefsProvider.getSharedPreferences(context, "step_shared_data");
            // Dispatch is by the default's runtime type, so a null default or one of any other
            // type skips every branch and is returned unchanged, and get(ctx, k, 0) yields an
            // Integer in every case.
            if (defaultValue instanceof String)
                return sharedPreferences.getString(key, (String) defaultValue);
            else if (defaultValue instanceof Integer)
                return sharedPreferences.getInt(key, (Integer) defaultValue);
            else if (defaultValue instanceof Boolean)
                return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            else if (defaultValue instanceof Float)
                return sharedPreferences.getFloat(key, (Float) defaultValue);
            else if (defaultValue instanceof Long)
                return sharedPreferences.getLong(key, (Long) defaultValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 检查指定key是否存在
     *
     * @param context context
     * @param key     key
     * @return 是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sharedPreferences = StepPrefsProvider.getSharedPreferences(context, "step_shared_data");
        // A missing preferences object is reported as an absent key instead of failing.
        if (sharedPreferences == null) {
            return false;
        }

        return sharedPreferences.contains(key);
    }

    /**
     * 存储数据
     *
     * @param context 上下文
     * @param key     key
     * @param value   value
     */
    public static void put(Context context, String key, Object value) {
        try {
            SharedPreferences sharedPreferences = StepPrefsProvider.getSharedPreferences(context, "step_shared_data");
            if (sharedPreferences == null) {
                return;
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Types without a dedicated putter are stored as their toString() text, so reading
            // them back needs a String default.
            if (value instanceof String)
                editor.putString(key, (String) value);
            else if (value instanceof Integer)
                editor.putInt(key, (Integer) value);
            else if (value instanceof Boolean)
                editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Float)
                editor.putFloat(key, (Float) value);
            else if (value instanceof Long)
                editor.putLong(key, (Long) value);
            else
                editor.putString(key, value.toString());
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // following get in the same process already sees the new value.
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
