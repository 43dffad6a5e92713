/*
 * Null-tolerant helpers to show and dismiss the loading dialog; they catch and print exceptions so
 * dialog calls do not crash the caller.
 */
package com.veldalin.youli2.util;

import android.app.Activity;

public class DialogUtils {


    /**
     * 关闭Dialog
     *
     * @param loadingDialog dialog
     */
    public static void dismissLoading(LoadingDialog loadingDialog) {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示Dialog
     *
     * @param activity   activity
     * @param message    消息文案
     * @param cancelable 是否可取消
     * @return Dialog
     */
    public static LoadingDialog showLoading(Activity activity, String message, boolean cancelable) {
        // The dialog is built and returned even when it is not shown, so callers always get an
        // object to pass back to dismissLoading.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(message);
        loadingDialog.setAutoCancelable(cancelable);
        if (activity != null) {
            try {
                if (!activity.isFinishing()) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loadingDialog;
    }
}
