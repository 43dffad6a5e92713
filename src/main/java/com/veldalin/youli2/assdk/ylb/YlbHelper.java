/*
 * Runs a daily install-and-open reward task over APK files in the app's external cache. APKs
 * modified today are copied from ad_cache into ad_my_cache, and that folder is scanned for
 * packages that are not installed and not yet in today's history. A package the user chose to
 * install is kept under a per-day preference key. Once it is installed, claimPendingReward opens
 * it, asks the server for the reward, records the package in today's history, deletes its cached
 * copy and stores the amount, which showRewardToast later shows and clears.
 */
package com.veldalin.youli2.assdk.ylb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dranero.base.entity.LocalApkInfoVo;
import com.dranero.util.FileUtils;
import com.dranero.util.PLog;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.helper.OnDefinePlatformListener;
import com.dranero.util.helper.OperationAppHelper;
import com.dranero.util.helper.ScanLocalApkInfoHelper;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.callback.ResultCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class YlbHelper {
    /**
     * Guards showRewardToast so that a call overlapping another one returns without reading or
     * clearing the reward; it is true whenever no call is inside the guarded block.
     */
    private static final AtomicBoolean canShowReward = new AtomicBoolean(true);

    // Copies the newest APK downloaded today from ad_cache into ad_my_cache, skipping packages already rewarded today
    private static void copyCachedApk(Context context) {
        // Nothing happens when ad_cache is missing; ad_my_cache is created on demand.
        try {
            File fromPath = new File(context.getExternalCacheDir(), "ad_cache");
            File toPath = new File(context.getExternalCacheDir(), "ad_my_cache");
            if (!fromPath.exists()) {
                return;
            }
            if (!toPath.exists()) {
                toPath.mkdirs();
            }
            // The listener gives each file a platform code from its path: 1 for com_qq_e_download
            // or BoxDown, 2 for mobad, 3 for SelfDown and 0 otherwise. The checks run in that
            // order, so a path that contains both BoxDown and mobad gets 1.
            List<LocalApkInfoVo> apkInfoVoList = ScanLocalApkInfoHelper.getApkInfoListByPath(context, fromPath, new OnDefinePlatformListener() {
                @Override
                public int definePlatform(LocalApkInfoVo localApkInfoVo) {
                    if (localApkInfoVo != null && !TextUtils.isEmpty(localApkInfoVo.getLocalApkFilePath())) {
                        if (localApkInfoVo.getLocalApkFilePath().contains("com_qq_e_download") || localApkInfoVo.getLocalApkFilePath().contains("BoxDown")) {
                            return 1;
                        } else if (localApkInfoVo.getLocalApkFilePath().contains("mobad")) {
                            return 2;
                        } else if (localApkInfoVo.getLocalApkFilePath().contains("SelfDown")) {
                            return 3;
                        }
                    }
                    return 0;
                }
            });

            if (apkInfoVoList != null) {
                LocalApkInfoVo apkInfoVo = null;
                // With the newest file first, the loop below stops at the most recently modified
                // match.
                sortByModifiedDesc(apkInfoVoList);
                // Days are compared as yyyyMMdd strings in the device's default time zone, so
                // "today" changes at local midnight; a file modified at 23:59 the day before is
                // skipped.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                final String today = sdf2.format(new Date(System.currentTimeMillis()));
                for (LocalApkInfoVo vo : apkInfoVoList) {
                    // A candidate needs a positive modification time, a package name, no installed
                    // copy, a modification date of today, and a name not yet in today's history.
                    if (vo.getApkFileLastModified() > 0 && !TextUtils.isEmpty(vo.getApkFilePackageName()) && !vo.isInstalled()) {
                        if (today.equals(sdf2.format(new Date(vo.getApkFileLastModified())))) {
                            String history = SharedPreferencesUtils.getString("ylb_pkg_history" + today, "");
                            // History is a comma-joined string searched with contains, so a name
                            // counts as recorded if it appears anywhere in the string; for
                            // example, history ",com.a.b" also matches com.a.
                            if (TextUtils.isEmpty(history) || !history.contains(vo.getApkFilePackageName())) {
                                apkInfoVo = vo;
                                break;
                            }
                        }
                    }
                }
                if (apkInfoVo == null) {
                    return;
                }
                // The copy keeps the source file name and appends .apk, so ad_cache/x.tmp becomes
                // ad_my_cache/x.tmp.apk. An existing copy is deleted first, and if that delete
                // fails the copy is skipped.
                File toFile = new File(toPath.getAbsolutePath(), new File(apkInfoVo.getLocalApkFilePath()).getName() + ".apk");
                boolean createToFile = toFile.exists() ? toFile.delete() : true;
                if (createToFile) {
                    PLog.pi("copy.........");
                    FileUtils.copyFile(apkInfoVo.getLocalApkFilePath(), toFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers never receive an exception from the
            // copy.
            e.printStackTrace();
        }
    }

    /**
     * Runs the scan and copy on a new thread and gives the caller no completion signal.
     */
    public static void copyCachedApkAsync(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyCachedApk(context);
            }
        }).start();
    }

    /**
     * Does nothing unless today's pending package is set and installed. Otherwise it launches that
     * app and posts its name to the reward endpoint. On success, or on failure code 910222, it
     * clears the pending entry, adds the name to today's history so the package is not offered
     * again, and deletes its cached APK.
     */
    public static void claimPendingReward() {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        final String today = sdf2.format(new Date(System.currentTimeMillis()));
        // Both preference keys end in today's date, so a package saved on an earlier day is no
        // longer seen here.
        final String pkg = SharedPreferencesUtils.getString("ylb_pkg" + today, "");
        if (!TextUtils.isEmpty(pkg) && OperationAppHelper.isPkgInstalled(McnApplication.getInstance(), pkg)) {
            OperationAppHelper.startOtherApp(McnApplication.getInstance(), pkg);
            Map<String, Object> params = new HashMap<>();
            params.put("name", pkg);
            RetrofitRequest.INSTANCE.sendPostRequest("/read/task/youliangbaoReward", params, new Subscriber<Integer>() {
                @Override
                public void onResult(Integer data) {
                    final int reward = data;
                    SharedPreferencesUtils.putStringWithApply("ylb_pkg" + today, "");
                    String history = SharedPreferencesUtils.getString("ylb_pkg_history" + today, "");
                    if (TextUtils.isEmpty(history) || !history.contains(pkg)) {
                        // The name is stored with a leading comma: with an empty history and
                        // package com.x, the stored value becomes ",com.x".
                        SharedPreferencesUtils.putStringWithApply("ylb_pkg_history" + today, history + "," + pkg);
                    }
                    deleteCachedApk(pkg);
                    if (reward > 0) {
                        // Only a positive reward is stored; showRewardToast reads it later and
                        // resets it to 0.
                        SharedPreferencesUtils.putIntWithApply("ylb_reward", reward);
                    }
                }

                @Override
                public void onAfterFailure(int code, String msg) {
                    super.onAfterFailure(code, msg);
                    if (code == 910222) {
                        SharedPreferencesUtils.putStringWithApply("ylb_pkg" + today, "");
                        String history = SharedPreferencesUtils.getString("ylb_pkg_history" + today, "");
                        if (TextUtils.isEmpty(history) || !history.contains(pkg)) {
                            SharedPreferencesUtils.putStringWithApply("ylb_pkg_history" + today, history + "," + pkg);
                        }
                        deleteCachedApk(pkg);
                    }
                }
            });
        }
    }

    /**
     * Refreshes ad_my_cache on the worker thread first, then scans it and collects every APK that
     * passes the same filters as copyCachedApk, newest first. Unlike copyCachedApk, it keeps all
     * matches instead of stopping at the first. If the scan returns null, the callback is never
     * called.
     */
    public static void loadInstallableApks(final Context context, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyCachedApk(context);
                List<LocalApkInfoVo> apkInfoVoList = ScanLocalApkInfoHelper.getApkInfoListByPath(context, new File(context.getExternalCacheDir(), "ad_my_cache"), new OnDefinePlatformListener() {
                    @Override
                    public int definePlatform(LocalApkInfoVo localApkInfoVo) {
                        if (localApkInfoVo != null && !TextUtils.isEmpty(localApkInfoVo.getLocalApkFilePath())) {
                            if (localApkInfoVo.getLocalApkFilePath().contains("com_qq_e_download") || localApkInfoVo.getLocalApkFilePath().contains("BoxDown")) {
                                return 1;
                            } else if (localApkInfoVo.getLocalApkFilePath().contains("mobad")) {
                                return 2;
                            } else if (localApkInfoVo.getLocalApkFilePath().contains("SelfDown")) {
                                return 3;
                            }
                        }
                        return 0;
                    }
                });
                if (apkInfoVoList != null) {
                    sortByModifiedDesc(apkInfoVoList);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    final String today = sdf2.format(new Date(System.currentTimeMillis()));
                    final List<LocalApkInfoVo> list = new ArrayList<>();
                    for (LocalApkInfoVo vo : apkInfoVoList) {
                        if (vo.getApkFileLastModified() > 0 && !TextUtils.isEmpty(vo.getApkFilePackageName()) && !vo.isInstalled()) {
                            if (today.equals(sdf2.format(new Date(vo.getApkFileLastModified())))) {
                                String history = SharedPreferencesUtils.getString("ylb_pkg_history" + today, "");
                                if (!TextUtils.isEmpty(history) && history.contains(vo.getApkFilePackageName())) {
                                    continue;
                                }
                                list.add(vo);
                            }
                        }
                    }
                    // The list is delivered on the main thread so the callback can update views; a
                    // null callback is skipped.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(list);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * True only when today's pending package is non-empty and that package is currently installed.
     */
    public static boolean hasPendingPkgInstalled() {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        final String today = sdf2.format(new Date(System.currentTimeMillis()));
        String pkg = SharedPreferencesUtils.getString("ylb_pkg" + today, "");
        return !TextUtils.isEmpty(pkg) && OperationAppHelper.isPkgInstalled(McnApplication.getInstance(), pkg);
    }

    /**
     * Overwrites today's pending package; a null or empty name leaves the stored value unchanged.
     */
    public static void savePendingPkg(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            final String today = sdf2.format(new Date(System.currentTimeMillis()));
            SharedPreferencesUtils.putStringWithApply("ylb_pkg" + today, pkg);
        }
    }

    /**
     * Rescans ad_my_cache on a new thread and deletes only the first file whose package name
     * equals pkg; any further copies of the same package remain.
     */
    private static void deleteCachedApk(final String pkg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LocalApkInfoVo> cachedApks = ScanLocalApkInfoHelper.getApkInfoListByPath(McnApplication.getInstance(), new File(McnApplication.getInstance().getExternalCacheDir(), "ad_my_cache"), new OnDefinePlatformListener() {
                    @Override
                    public int definePlatform(LocalApkInfoVo localApkInfoVo) {
                        if (localApkInfoVo != null && !TextUtils.isEmpty(localApkInfoVo.getLocalApkFilePath())) {
                            if (localApkInfoVo.getLocalApkFilePath().contains("com_qq_e_download") || localApkInfoVo.getLocalApkFilePath().contains("BoxDown")) {
                                return 1;
                            } else if (localApkInfoVo.getLocalApkFilePath().contains("mobad")) {
                                return 2;
                            } else if (localApkInfoVo.getLocalApkFilePath().contains("SelfDown")) {
                                return 3;
                            }
                        }
                        return 0;
                    }
                });
                if (cachedApks != null) {
                    LocalApkInfoVo apk = null;
                    for (LocalApkInfoVo vo : cachedApks) {
                        if (pkg.equals(vo.getApkFilePackageName())) {
                            apk = vo;
                            break;
                        }
                    }
                    if (apk != null) {
                        try {
                            new File(apk.getLocalApkFilePath()).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Shows the stored reward once and then sets it to 0. The flag is set back to true afterwards,
     * so later calls can show a new reward.
     */
    public static void showRewardToast() {
        if (canShowReward.compareAndSet(true, false)) {
            int reward = SharedPreferencesUtils.getInt("ylb_reward", 0);
            if (reward > 0) {
                ToastUtils.showCustomToast(McnApplication.getInstance(), "任务奖励", String.valueOf(reward));
                SharedPreferencesUtils.putIntWithApply("ylb_reward", 0);
            }
            canShowReward.set(true);
        }
    }

    // Newest files first
    private static void sortByModifiedDesc(List<LocalApkInfoVo> list) {
        // Explicit comparisons avoid subtracting longs into an int result. Ties return 0, and
        // because Collections.sort is stable, files with equal times keep their scan order.
        Collections.sort(list, new Comparator<LocalApkInfoVo>() {
            @Override
            public int compare(LocalApkInfoVo o1, LocalApkInfoVo o2) {
                if (o1.getApkFileLastModified() > o2.getApkFileLastModified()) {
                    return -1;
                } else if (o1.getApkFileLastModified() == o2.getApkFileLastModified()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

}
