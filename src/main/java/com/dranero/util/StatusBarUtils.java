/*
 * Reads the status bar height and makes the status bar transparent with light or dark icons.
 */
package com.dranero.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /** Height of the status bar in px (0 when the system does not say). */
    public static int getStarusBarHeight(Context context) {
        // Looks up the platform's own dimension by name; resId 0 means it was not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** Lets the content run under a transparent status bar. */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor takes effect only when system bar backgrounds are drawn and the
        // translucent flag is cleared, so these two lines come first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces all earlier UI visibility flags and lays the content out under the status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Transparent status bar with dark icons, for screens with a light title area. */
    public static void immersiveNotificationBar(Activity activity) {
        transparencyBar(activity);
        View decor = activity.getWindow().getDecorView();
        // Must run after transparencyBar, which would otherwise overwrite the light-bar flag.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
