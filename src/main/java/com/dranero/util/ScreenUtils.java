/*
 * Converts dp to px and reads screen sizes from display metrics, taking the real size from the
 * WindowManager's display.
 */
package com.dranero.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result, so 10 dp at density 2.75 is 27.5 + 0.5,
        // which casts to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /** Width of the app's display area in px. */
    public static int getScreenWidth(Context context) {
        // Resource metrics may leave out system bars, so this value can be smaller than
        // getScreenRealWidth.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Full width of the screen in px, system bars included. */
    public static int getScreenRealWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /** Full height of the screen in px, system bars included. */
    public static int getScreenRealHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            // Without a WindowManager the resource metrics are used, so the real size then equals
            // the app's display area.
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics;
    }
}
