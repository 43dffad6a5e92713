/*
 * Makes a loading view visible, then hides it again on the UI thread, notifying a static dismiss
 * listener if one is set.
 */
package com.veldalin.youli2.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class LoadingViewHelper {

    public interface DismissListener {

        void onDismiss();
    }

    private static DismissListener loadingDialog;

    public static void showLoadingView(Activity activity, ViewGroup container, final String loadingStatus, int delay, final ViewGroup loadingView) {
        // A null container returns before the loading view is touched.
        if (container == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // When called on the UI thread, runOnUiThread runs the hide at once, so the view goes from
        // visible to gone within this call.
        hideLoadingView(activity, loadingView);

    }

    private static void hideLoadingView(Activity activity, final ViewGroup loadingView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (loadingDialog != null) {
                    loadingDialog.onDismiss();
                }
            }
        });
    }
}
