/*
 * Gates rewarded video playback and reports watched videos to the server. addDailyVideo sends at
 * most one report at a time and stores the server's reply in the shared BaseConstants.isTopLimit
 * flag. checkVideoLimit blocks playback while the cooldown since the last stored video time is
 * still running, or while that cap flag is set.
 */
package com.veldalin.youli2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.dranero.util.BaseConstants;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.videoad.VideoLimitDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoAdManager {

    /**
     * Preferences key holding the last video time in milliseconds; this class only reads it.
     */
    public static String rewardSpaceKey = "videoAdPlaySpace_reward";

    /**
     * True means a report may start; compareAndSet lets one caller through until scheduleUnlock
     * sets it back.
     */
    private static final AtomicBoolean requestAllowed = new AtomicBoolean(true);

    static void unlockRequest() {
        scheduleUnlock();
    }
    public static void addDailyVideo(String type) {
        // 只允许在 true 时发送，并立即设为 false
        if (requestAllowed.compareAndSet(true, false)) {
            Map<String, Object> map = new HashMap<>();
            // A null or empty type sends the request without a type parameter.
            if (!TextUtils.isEmpty(type)) {
                map.put("type", type);
            }
            RetrofitRequest.INSTANCE.sendGetRequest("/loveStep/daily/add/video",
                    map,
                    new Subscriber<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            // A null reply keeps the previous cap value.
                            if (aBoolean != null) {
                                BaseConstants.isTopLimit = aBoolean;
                            }
                            unlockRequest();
                        }
                    });
        }
    }

    public static boolean checkVideoLimit(Activity activity) {
        int remainingCooldown = getRemainingCooldown();
        if (remainingCooldown > 0) {
            // Returning true means playback is blocked; the toast includes the remaining seconds.
            ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + remainingCooldown + "秒后继续");
            return true;
        }
        if (BaseConstants.isTopLimit) {
            // Without a live activity no dialog can be shown, so a toast is used instead.
            if (activity == null || activity.isFinishing()) {
                ToastUtils.showCenterToast(McnApplication.getInstance(), "今日看视频次数已达到上限, 去做任务赚钱吧~");
            } else {
                Dialog mRewardLimitDialog = new VideoLimitDialog(activity);
                mRewardLimitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                mRewardLimitDialog.show();
            }
            return true;
        }
        return false;
    }

    public static int getRemainingCooldown() {
        long lastVideoTime = SharedPreferencesUtils.getLong(rewardSpaceKey, 0L);
        // Example: last video 12 s ago with a 30 s interval gives 30 - 12 = 18 s left; zero or
        // negative means no cooldown. A missing key reads as 0, which gives a huge duration and so
        // no cooldown.
        int duration = (int) ((System.currentTimeMillis() - lastVideoTime) / 1000);
        int videoInterval = McnApplication.getInstance().getVideoIntervalTime();
        return videoInterval - duration;
    }

    private static void scheduleUnlock() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAllowed.set(true); // 3秒后重置为 true
            }
        }, 3000);
    }
}
