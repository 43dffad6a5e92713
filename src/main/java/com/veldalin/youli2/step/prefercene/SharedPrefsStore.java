/*
 * Returns the app-private preferences file with the given name, so every caller that passes the
 * same name shares one file.
 */
package com.veldalin.youli2.step.prefercene;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the preference files of the step package ("step_shared_data"), which the step service
 * and the screens share.
 */
public class SharedPrefsStore {

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
