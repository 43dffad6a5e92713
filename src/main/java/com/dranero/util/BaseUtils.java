/*
 * Small helpers for countdown text, main-thread checks and WebView teardown.
 */
package com.dranero.util;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

public class BaseUtils {

    /** A countdown in milliseconds as mm:ss (negative counts as 0). */
    public static String getTimeFormat(long millis) {
        // Integer division drops the remainder: 125,999 ms gives 125 s and "02:05". Minutes are
        // not wrapped into hours, so 3,600,000 ms gives "60:00".
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Detaches the WebView from its parent and destroys it. */
    public static void webViewDestroy(WebView webView) {
        if (webView == null) {
            return;
        }
        // Removed from its parent first, so the layout no longer holds the view when it is
        // destroyed.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
