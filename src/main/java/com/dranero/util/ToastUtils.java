/*
 * Every public method ends in the private showToast, which takes a duration and a centring flag.
 * Several names are pairs that behave the same, such as show and showToast, or showToastLong and
 * showLongToast. The reward variants only build the message, and the debug variants check
 * Utils.isApkInDebug first.
 */
package com.dranero.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.dranero.base.BaseDataManager;

/**
 * Toasts, shown on the main thread whatever thread calls. The debug ones show only in a debuggable
 * build. The reward toasts show the title with the amount won.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showToastLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG, false);
    }

    public static void showLongToast2(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG, true);
    }

    public static void showCenterToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, true);
    }

    /** Gold won: "title +num金币". */
    public static void showCustomToast(Context context, String title, String num) {
        // Title "Task" and num "10" give "Task +10" followed by the gold unit, shown centred.
        showToast(context, title + " +" + num + "金币", Toast.LENGTH_SHORT, true);
    }

    /** Gold won in the video task list. */
    public static void showCustomToastInVideoAd(Context context, String title, String num) {
        showCustomToast(context, title, num);
    }

    /** Gold won on a web task page. */
    public static void showCustomDrawToast(Context context, String title, String num) {
        showCustomToast(context, title, num);
    }

    /** Money won: "title +num元". */
    public static void showCustomToastRmb(Context context, String title, String rmb) {
        showToast(context, title + " +" + rmb + "元", Toast.LENGTH_SHORT, true);
    }

    public static void debugShow(Context context, String msg) {
        if (Utils.isApkInDebug(context)) {
            showToast(context, msg, Toast.LENGTH_SHORT, false);
        }
    }

    public static void debugShow2(String msg) {
        // Uses the application context, so it can be called where no Context is available.
        debugShow(BaseDataManager.getInstance().getApplicationContext(), msg);
    }

    private static void showToast(final Context context, final String msg, final int duration, final boolean center) {
        // A null context, or an empty or null message, shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Toast needs a Looper thread, so calls from any other thread are reposted to the main
            // thread and run again there. A new Handler is made for each such call.
            new Handler(Looper.getMainLooper()).post(() -> showToast(context, msg, duration, center));
            return;
        }
        // The application context is used so that a toast shown just before a screen closes does
        // not hold on to that Activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (center) {
            // Centres the toast on screen with no offset; otherwise the system's default position
            // is kept.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
