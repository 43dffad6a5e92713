/*
 * Entry points for loading a video ad for a slot that end in a result callback. When the video
 * limit is reached, the callback gets an immediate all-false result. Otherwise a loading dialog is
 * shown and dismissed at once. The callback then receives a result with succeeded and failed both
 * false and finished true, followed by an error status.
 */
package com.veldalin.youli2.util;

import android.app.Activity;
import android.text.TextUtils;

import com.dranero.util.enums.VideoAdStatus;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.Vo.HomeTouTiaoAdConfigVo;
import com.veldalin.youli2.dialog2.DialogInfo;
import com.veldalin.youli2.callback.AdCallback;

public class VideoAdLoader {

    /**
     * Static flags shared by every call and reset at the start of each load, so overlapping loads
     * overwrite the same state.
     */
    private static boolean adFailed;
    private static boolean adSucceeded;
    private static boolean finished;

    public static void loadAdWithConfig(Activity activity, final String slotId, HomeTouTiaoAdConfigVo homeTouTiaoAdConfigVo, DialogInfo dialogInfo, String message, AdCallback adCallback) {
        if (TextUtils.isEmpty(message)) {
            message = "正在加载";
        }
        loadAdInternal(activity, slotId, message, adCallback);
    }

    public static void loadAd(Activity activity, final String slotId, AdCallback adCallback) {
        String message = "正在加载";
        loadAdInternal(activity, slotId, message, adCallback);
    }

    public static void loadAdInternal(Activity activity, final String slotId, String message, AdCallback adCallback) {
        if (VideoAdManager.checkVideoLimit(activity)) {
            if (adCallback != null) {
                // Here the last argument is false, whereas the normal path below passes true.
                adCallback.onAdResult(slotId, false, false, false);
            }
            return;
        }
        adFailed = false;
        adSucceeded = false;
        finished = false;

        final LoadingDialog loadingDialog = DialogUtils.showLoading(activity, TextUtils.isEmpty(message) ? "正在加载" : message, true);
        DialogUtils.dismissLoading(loadingDialog);
        finished = true;
        if (adCallback != null) {
            adCallback.onAdResult(slotId, adSucceeded, adFailed, true);
        }
        if (adCallback != null) {
            adCallback.onAdStatus(VideoAdStatus.AD_ERROR);
        }
    }
}
