/*
 * Lazily created singleton. show ignores the activity, parent and view arguments and calls the
 * callback at once, with the ad code id as the result.
 */
package com.veldalin.youli2.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.veldalin.youli2.callback.ResultCallback;

/**
 * Full-screen ad asked for by a web page. The app has no ad SDK: like AdDisplayHelper, no ad is
 * shown, and the caller is told at once that the ad is over.
 */
public class FullScreenAdHelper {

    private static FullScreenAdHelper instance;

    public static synchronized FullScreenAdHelper getInstance() {
        if (instance == null) {
            instance = new FullScreenAdHelper();
        }
        return instance;
    }

    public void show(Activity activity, ViewGroup parent, String adCodeId, int adView, ResultCallback callback) {
        // The callback runs on the caller's thread before show returns. A null callback makes show
        // do nothing.
        if (callback != null) {
            callback.onResult(adCodeId);
        }
    }
}
