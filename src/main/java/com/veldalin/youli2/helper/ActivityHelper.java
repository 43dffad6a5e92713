/*
 * Three static hooks taking a Context or Activity; every body is empty, so calling them has no
 * effect.
 */
package com.veldalin.youli2.helper;

import android.app.Activity;
import android.content.Context;

public class ActivityHelper {

    public static void setupContext(Context context){
    }
    public static void setupActivity(Activity activity){
    }
    public static void release(Context context){
    }
}
