/*
 * Shows an optional prompt dialog before a rewarded video request and reports the outcome to an
 * AdCallback. showAd picks SuperGoldRewardDialog when dialogInfo is on and ads are enabled, else
 * VideoAdDialog when the video config is on and video is enabled, else loads at once. The watch
 * buttons of both dialogs lead to loadAdOrFallback, and their close buttons report RESET and an
 * all-false result. loadAdOrFallback and reportAdError queue the tag in AdSessionManager, stop
 * early when VideoAdManager's play limit is hit, and otherwise report an error result.
 */
package com.veldalin.youli2.videoad2;

import android.app.Activity;
import android.text.TextUtils;

import com.dranero.util.enums.VideoAdStatus;
import com.veldalin.youli2.Vo.HomeTouTiaoAdConfigVo;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.callback.AdCallback;
import com.veldalin.youli2.gold.SuperGoldRewardDialog;
import com.veldalin.youli2.gold.SuperGoldTaskManager;
import com.veldalin.youli2.dialog2.DialogInfo;
import com.veldalin.youli2.view.dialog.VideoAdDialog;

/**
 * 兜底视频广告显示管理类
 */
public class AdDisplayHelper {
    // 广告状态标记，仅在加载流程中写入
    private static boolean adPending;
    /**
     * These flags are static, so one set is shared by every call and every activity; both loading
     * methods clear them and finish with adError true.
     */
    private static boolean adShowing;
    private static boolean adError;
    /**
     *
     * @param activity 当前请求活动
     * @param tag 广告请求标志
     * @param isSuper 是否超级金币广告
     * @param touTiaoConfig 头条广告弹框配置对象
     * @param dialogInfo 看视频奖励弹框配置对象
     * @param text 加载提示文本
     * @param listener 广告回调处理
     */
    public static void showAd(final Activity activity, final String tag, final boolean isSuper,
                              final HomeTouTiaoAdConfigVo touTiaoConfig, DialogInfo dialogInfo, final String text, final AdCallback listener) {
        // With a null activity nothing is shown and the listener is never called.
        if (activity == null) return;
        // The reward dialog is checked first, so it wins when both configs are on.
        if (dialogInfo != null && "on".equals(dialogInfo.getOnoff()) &&
                AdSessionManager.getInstance().isAdEnabled()) {
            // Finishing is checked before the dialog is built and again before show, since a
            // dialog shown on a finishing activity can fail to attach its window.
            if (activity.isFinishing())
                return;
            SuperGoldRewardDialog dialog = new SuperGoldRewardDialog(activity, dialogInfo);
            dialog.setListener(new SuperGoldRewardDialog.RewardActionListener() {
                @Override
                public void onLook(Activity activity) {
                    // 重置超级金币任务
                    SuperGoldTaskManager.getInstance().reset();
                    // An empty text falls back to the default loading text, the same text that
                    // showLoadingAd uses.
                    loadAdOrFallback(activity, tag, isSuper, TextUtils.isEmpty(text)?"正在加载":text, listener);
                }

                @Override
                public void onClose(Activity activity) {
                    // 重置超级金币任务
                    SuperGoldTaskManager.getInstance().reset();
                    if (listener != null) {
                        listener.onAdStatus(VideoAdStatus.RESET);
                        listener.onAdResult(tag, false, false, false);
                    }
                }

                // The super video is handed to SuperGoldTaskManager, and the listener is told
                // RESET with an all-false result, so the request counts as ended for this helper.
                @Override
                public void onLookSuper(final Activity activity) {
                    // 开启超级金币视频
                    SuperGoldTaskManager.getInstance().startVideoAd(activity);
                    if (listener != null) {
                        listener.onAdStatus(VideoAdStatus.RESET);
                        listener.onAdResult(tag, false, false, false);
                    }
                }
            });
            if (activity.isFinishing())
                return;
            dialog.show();
        } else if (touTiaoConfig != null && "on".equals(touTiaoConfig.getOnoff()) &&
                AdSessionManager.getInstance().isVideoEnabled()) {
            if (activity.isFinishing())
                return;
            VideoAdDialog videoAdDialog = new VideoAdDialog(activity, touTiaoConfig);
            videoAdDialog.setListener(new VideoAdDialog.VideoAdListener() {
                @Override
                public void onWatch(Activity activity) {
                    loadAdOrFallback(activity, tag, isSuper, TextUtils.isEmpty(text)?"正在加载":text, listener);
                }

                @Override
                public void onClose(Activity activity) {
                    if (listener != null) {
                        listener.onAdStatus(VideoAdStatus.RESET);
                        listener.onAdResult(tag, false, false, false);
                    }
                }
            });
            if (activity.isFinishing())
                return;
            videoAdDialog.show();
        } else {
            // With neither dialog enabled, the load starts immediately.
            loadAdOrFallback(activity, tag, isSuper, TextUtils.isEmpty(text)?"正在加载":text, listener);
        }
    }

    /**
     * 使用默认加载文案加载广告
     * @param activity
     * @param tag
     * @param isSuper
     * @param listener
     */
    public static void showLoadingAd(final Activity activity, final String tag, final boolean isSuper,
                                     final AdCallback listener) {
        // This skips both dialogs and their config checks.
        loadAdOrFallback(activity, tag, isSuper, "正在加载", listener);
    }

    /**
     * Load incentive video ad with fallback support
     */
    private static void loadAdOrFallback(Activity activity, final String tag, boolean isSuper,
                                         String title, final AdCallback listener) {
        // A tag is queued only while the session queue is empty, so an earlier pending tag stays
        // first for peekFirst; null or empty tags are never added.
        if (AdSessionManager.getInstance().isQueueEmpty() && !TextUtils.isEmpty(tag)) {
            AdSessionManager.getInstance().add(tag);
        }
        //检测视频播放限制
        if (VideoAdManager.checkVideoLimit(activity)) {
            if (listener != null) {
                listener.onAdStatus(VideoAdStatus.RESET);
                listener.onAdResult(tag, false, false, false);
            }
            return;
        }

        adShowing = false;
        adPending = false;
        adError = false;
        adError = true;
        // The result's last flag is true, and it is sent before the AD_ERROR status, so listeners
        // see the error result first.
        if (listener != null) {
            listener.onAdResult(tag, false, false, true);
        }
        if (listener != null) {
            listener.onAdStatus(VideoAdStatus.AD_ERROR);
        }
    }

    /**
     * Report ad error
     */
    public static void reportAdError(Activity activity, final String tag, boolean isSuper,
                                     String title, final AdCallback listener) {
        // These are the same steps as loadAdOrFallback, except that at the play limit only the
        // all-false result is sent, with no RESET status.
        if (AdSessionManager.getInstance().isQueueEmpty() && !TextUtils.isEmpty(tag)) {
            AdSessionManager.getInstance().add(tag);
        }
        //检测视频播放限制
        if (VideoAdManager.checkVideoLimit(activity)) {
            if (listener != null) {
                listener.onAdResult(tag, false, false, false);
            }
            return;
        }
        adShowing = false;
        adPending = false;
        adError = false;
        adError = true;
        if (listener != null) {
            listener.onAdResult(tag, false, false, true);
        }
        if (listener != null) {
            listener.onAdStatus(VideoAdStatus.AD_ERROR);
        }
    }
}
