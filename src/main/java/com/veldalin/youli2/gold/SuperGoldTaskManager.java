/*
 * Drives the super gold task as a process-wide singleton. startVideoAd marks the task running and
 * loads a reward video, and later checkPendingReward decides whether to show SuperGoldTaskDialog.
 * A step counter moves from 1 (install a found APK) to 2 (open the app) to 3 (collect); the
 * dialog's action callback and setTargetPackage advance it. awardGold sends the reward request,
 * and reset() returns the task fields to their starting values. To find the APK, up to two
 * download folders are scanned on a background thread and the result is posted back to the main
 * looper. Apart from step, the fields are plain, neither atomic nor volatile.
 */
package com.veldalin.youli2.gold;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dranero.base.entity.LocalApkInfoVo;
import com.dranero.util.DateUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.enums.VideoAdStatus;
import com.dranero.util.helper.OnDefinePlatformListener;
import com.dranero.util.helper.OperationAppHelper;
import com.dranero.util.helper.ScanLocalApkInfoHelper;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.Vo.EventBusHomeVo;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.dialog2.DialogInfo;
import com.veldalin.youli2.callback.AdCallback;
import com.veldalin.youli2.util.DialogUtils;
import com.veldalin.youli2.util.LoadingDialog;
import com.veldalin.youli2.util.VideoAdLoader;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SuperGoldTaskManager {

    /**
     * Created lazily by getInstance.
     */
    private static SuperGoldTaskManager instance;
    /**
     * Starts at 1 and goes back to 1 on reset; the dialog's button label and onAction branch both
     * read it.
     */
    private final AtomicInteger step = new AtomicInteger(1);
    private boolean running = false;
    /**
     * startVideoAd clears this flag and isRewarded reports it. checkPendingReward and
     * setTargetPackage act only while both this flag and running are true.
     */
    private boolean adReady = false;
    private String installedPackage;
    private String appTitle;
    /**
     * When this is set, it takes priority over pendingApk in step 2 and in checkPendingReward.
     */
    private String targetPackage;
    private String targetAppName;
    private String advertiserId;
    private DialogInfo rewardInfo;
    /**
     * The newest uninstalled APK found by findLocalApk, or null before a scan succeeds.
     */
    private LocalApkInfoVo pendingApk;
    private SuperGoldTaskDialog taskDialog;
    private LoadingDialog loadingDialog;
    /**
     * In milliseconds; checkPendingReward requires it to be above zero. It is used both for the
     * same-day match on APK files and for the ten-minute give-up.
     */
    private long startTime = 0;


    private SuperGoldTaskManager() {
    }

    public static SuperGoldTaskManager getInstance() {
        if (instance == null) {
            synchronized (SuperGoldTaskManager.class) {
                if (instance == null) {
                    instance = new SuperGoldTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Scans for a recently downloaded APK and delivers a LocalApkInfoVo or null to the callback on
     * the main thread.
     */
    private void findLocalApk(Context context, ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> list = new ArrayList<>();
                // The folder under external storage is added only when storage is mounted; the
                // app's own external cache folder is always added.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    list.add(new File(Environment.getExternalStorageDirectory(), "ByteDownload"));
                }
                list.add(new File(context.getExternalCacheDir(), "ad_my_cache"));
                List<LocalApkInfoVo> infoList = ScanLocalApkInfoHelper.getApkInfoListFromPathList(context, list, new OnDefinePlatformListener() {
                    @Override
                    public int definePlatform(LocalApkInfoVo localApkInfoVo) {
                        if (localApkInfoVo != null && !TextUtils.isEmpty(localApkInfoVo.getLocalApkFilePath())) {
                            if (localApkInfoVo.getLocalApkFilePath().contains("com_qq_e_download") || localApkInfoVo.getLocalApkFilePath().contains("BoxDown")) {
                                return 1;
                            }
                            if (localApkInfoVo.getLocalApkFilePath().contains("mobad")) {
                                return 2;
                            }
                            if (localApkInfoVo.getLocalApkFilePath().contains("SelfDown")) {
                                return 3;
                            }
                        }
                        return 0;
                    }
                });
                if (infoList != null && infoList.size() > 0) {
                    LocalApkInfoVo recentApkInfo = null;
                    // Keeps the uninstalled APK with the largest last-modified time; for example,
                    // candidates modified at 100 and 200 leave the one at 200.
                    for (LocalApkInfoVo vo : infoList) {
                        if (!vo.isInstalled()) {
                            if (recentApkInfo == null) {
                                recentApkInfo = vo;
                            } else {
                                if (vo.getApkFileLastModified() > recentApkInfo.getApkFileLastModified()) {
                                    recentApkInfo = vo;
                                }
                            }
                        }
                    }
                    if (recentApkInfo != null) {
                        // Both times are cut to year, month and day, so the APK is accepted only
                        // when it was modified on the same day the task started. A start at 23:50
                        // and an APK written at 00:10 the next day do not match.
                        String startTime = DateUtils.formartDate(SuperGoldTaskManager.this.startTime, "yyyyMMdd");
                        String apkTime = DateUtils.formartDate(recentApkInfo.getApkFileLastModified(), "yyyyMMdd");
                        if (!TextUtils.isEmpty(apkTime) && apkTime.equals(startTime)) {
                            // 找出距离最后一次修改非常近的apk了，可以假设为这就是我们要找的apk文件
                            LocalApkInfoVo finalRecentApkInfo = recentApkInfo;
                            // The callback is posted to the main looper so that it can safely show
                            // dialogs.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onResult(finalRecentApkInfo);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    // null is delivered when no uninstalled APK matched the day. When the scan
                    // returns null or an empty list, nothing is posted and the callback does not
                    // run.
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(null);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    // 发放金币
    private void awardGold(Context context) {
        // Joins the advertiser id and an app name with a comma, using appTitle when targetAppName
        // is empty; for example, id a1 with appTitle Game gives "a1,Game".
        String advertiser = this.advertiserId + "," + (TextUtils.isEmpty(targetAppName) ? appTitle : targetAppName);

        Map<String, Object> params = new HashMap<>();
        params.put("advertiser", advertiser);

        RetrofitRequest.INSTANCE.sendPostRequest("/super/gold/awardGoldPlus", params, new Subscriber<Integer>() {
            @Override
            public void onResult(Integer integer) {
                // Only a positive amount shows a toast with that amount and posts a home event; a
                // null, zero or negative amount is ignored.
                if (integer != null && integer > 0) {
                    ToastUtils.showCustomToast(context, "", String.valueOf(integer));
                    EventBus.getDefault().post(new EventBusHomeVo(4));
                }
            }
        });
        // reset() runs as soon as the request is sent, without waiting for the response, so the
        // reply callback relies only on the captured context.
        reset();
    }


    private void showTaskDialog(Activity activity) {
        // Prevents a second dialog while one is already showing.
        if (taskDialog != null && taskDialog.isShowing()) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // rewardInfo must have been set through setRewardInfo first, because the dialog
        // constructor reads its fields.
        taskDialog = new SuperGoldTaskDialog(activity, rewardInfo);
        taskDialog.setListener(new SuperGoldTaskDialog.TaskDialogListener() {
            @Override
            public void onClose() {
                SuperGoldTaskManager.this.reset();
            }

            @Override
            public void onAction() {
                // Step 1 hands the pending APK to the installer and moves to step 2; without a
                // pending APK, the task is abandoned.
                if (SuperGoldTaskManager.this.step.get() == 1) {
                    if (pendingApk != null) {
                        OperationAppHelper.installApkByPath(activity.getApplicationContext(), pendingApk.getLocalApkFilePath());
                        step.set(2);
                    } else {
                        SuperGoldTaskManager.this.reset();
                    }
                } else if (SuperGoldTaskManager.this.step.get() == 2) {
                    if (!TextUtils.isEmpty(targetPackage)) {
                        OperationAppHelper.startOtherApp(activity.getApplicationContext(), targetPackage);
                        step.set(3);
                    } else if (pendingApk != null) {
                        if (OperationAppHelper.isPkgInstalled(activity.getApplicationContext(), pendingApk.getApkFilePackageName())) {
                            installedPackage = pendingApk.getApkFilePackageName();
                            appTitle = TextUtils.isEmpty(pendingApk.getTitle()) ? "" : pendingApk.getTitle().toString();
                            OperationAppHelper.startOtherApp(activity.getApplicationContext(), pendingApk.getApkFilePackageName());
                            step.set(3);
                        } else {
                            SuperGoldTaskManager.this.reset();
                        }
                    } else {
                        SuperGoldTaskManager.this.reset();
                    }
                } else if (SuperGoldTaskManager.this.step.get() == 3) {
                    awardGold(activity.getApplicationContext());
                }
            }
        });
        // The activity is checked again after the dialog is built, just before it is shown.
        if (activity.isFinishing()) {
            return;
        }
        taskDialog.show();
    }

    public void dismissTaskDialog() {
        if (taskDialog != null && taskDialog.isShowing()) {
            taskDialog.dismiss();
        }
    }

    public int getStep() {
        return step.get();
    }

    public void setTargetPackage(String targetPackage) {
        // The package is accepted only while the task is running and rewarded and is at step 1 or
        // 2. It forces step 2, so a task at step 1 moves straight to the open-app step.
        if (getInstance().isRunning() && getInstance().isRewarded()) {
            if (step.get() == 1 || step.get() == 2) {
                this.targetPackage = targetPackage;
                this.targetAppName = OperationAppHelper.getAppNameByPackageName(targetPackage);
                step.set(2);
            }
        }
    }

    public boolean isRewarded() {
        return adReady;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Starts a new run: running is set and adReady is cleared before the ad loads, and a loading
     * dialog is shown.
     */
    public void startVideoAd(Activity activity) {
        running = true;
        adReady = false;

        String adCodeIdNoCache = RewardAdConfigManager.getInstance().getAdId("superGoldVideoAdNoCache");
        loadingDialog = DialogUtils.showLoading(activity, "正在加载", true);

        VideoAdLoader.loadAdWithConfig(activity, adCodeIdNoCache, null, null, "", new AdCallback() {
            @Override
            public void onAdResult(String type, boolean isDownloadComplete, boolean isInitiativeDownload, boolean isContinue) {
            }

            @Override
            public void onAdStatus(VideoAdStatus adStatus) {
                super.onAdStatus(adStatus);
                // The loading dialog is dismissed once the ad shows, closes or fails; other
                // statuses leave it showing.
                if (adStatus == VideoAdStatus.AD_CLOSE || adStatus == VideoAdStatus.AD_VIEW_SHOW || adStatus == VideoAdStatus.AD_ERROR) {
                    DialogUtils.dismissLoading(loadingDialog);
                }
            }
        });
    }

    /**
     * Does nothing when isSkipVideo is true, or unless the task is running, rewarded and has a
     * start time.
     */
    public void checkPendingReward(Activity activity, boolean isSkipVideo) {
        if (!isSkipVideo) {
            if (running && adReady && startTime > 0) {
                // An installed target package goes straight to the dialog, skipping the folder
                // scan.
                if (!TextUtils.isEmpty(targetPackage) && OperationAppHelper.isPkgInstalled(activity.getApplicationContext(), targetPackage)) {
                    showTaskDialog(activity);
                } else if (pendingApk == null) {
                    findLocalApk(activity, new ResultCallback() {
                        @Override
                        public void onResult(Object results) {
                            if (results instanceof LocalApkInfoVo) {
                                pendingApk = (LocalApkInfoVo) results;
                                showTaskDialog(activity);
                            } else {
                                if (!TextUtils.isEmpty(targetPackage) && OperationAppHelper.isPkgInstalled(activity.getApplicationContext(), targetPackage)) {
                                    showTaskDialog(activity);
                                } else {
                                    // The limit is 10 * 60 * 1000 = 600000 ms. Eleven minutes
                                    // after the start the task is dropped with a toast, while at
                                    // five minutes the state is left for a later check.
                                    if (System.currentTimeMillis() - startTime >= 10 * 60 * 1000) {
                                        // 十分钟了还没有下载完成。
                                        ToastUtils.showLongToast2(activity.getApplicationContext(), "十分钟还没有下载完就放弃这个超级金币任务");
                                        reset();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Once an APK is known, an installed package shows the dialog and anything
                    // else ends the task.
                    if (OperationAppHelper.isPkgInstalled(activity.getApplicationContext(), pendingApk.getApkFilePackageName())) {
                        showTaskDialog(activity);
                    } else {
                        reset();
                    }
                }
            }
        }
    }

    public void setRewardInfo(DialogInfo _rewardInfo) {
        this.rewardInfo = _rewardInfo;
    }

    /**
     * rewardInfo, taskDialog and loadingDialog are not touched here, so they survive into the next
     * run.
     */
    public void reset() {
        adReady = false;
        running = false;
        startTime = 0;
        step.set(1);
        installedPackage = "";
        appTitle = "";
        targetPackage = "";
        targetAppName = "";
        advertiserId = "";
        pendingApk = null;
    }
}
