/*
 * Hands out named SharedPreferences through SharedPrefsStore and exposes a content URI built from
 * the app's package name.
 */
package com.veldalin.youli2.step.prefercene;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.veldalin.youli2.McnApplication;

public class StepPrefsProvider {

    /**
     * Read from McnApplication when the class initializes, so that instance must exist before this
     * class is first used.
     */
    public static final String packageName = McnApplication.getInstance().getPackageName();
    public static final Uri contentUri = Uri.parse("content://" + packageName);

    /**
     * 获取sharedPreferences
     *
     * @param context context
     * @param name name
     * @return sharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return SharedPrefsStore.getSharedPreferences(context, name);
    }

}
