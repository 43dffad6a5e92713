/*
 * Two static methods, one taking a Context and one taking an Activity; neither returns a value.
 */
package com.veldalin.youli2.util2;

import android.app.Activity;
import android.content.Context;

public class WindowUtils {

    public static void initialize(Context ctx) {
    }

    public static void applyImmersive(Activity act) {

    }
}
