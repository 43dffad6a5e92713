/*
 * Static helpers about the app's environment. One reads the distribution channel, where a saved
 * test value overrides the manifest meta-data. Others find a process name by pid, read the
 * debuggable flag, and check for or launch WeChat by its package name. The channel lookup uses the
 * application context held by BaseDataManager.
 */
package com.dranero.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dranero.base.BaseDataManager;

import java.util.List;

public class Utils {
    /**
     * This package name is used both for the install check and to get WeChat's launch intent.
     */
    private static final String WX_PACKAGE = "com.tencent.mm";

    /**
     * The channel the app was shipped through: a test channel saved on the server screen, else the
     * manifest's "APP_CHANNEL" meta-data, else "".
     */
    public static String getAppChannel() {
        Context context = BaseDataManager.getInstance().getApplicationContext();
        // The saved test value wins whenever it is non-empty, so clearing it brings back the
        // packaged channel.
        String testChannel = new ShareUtils().getStringValue("testAppChannel");
        if (!TextUtils.isEmpty(testChannel)) {
            return testChannel;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. String.valueOf also covers
            // a value the manifest parsed as a number.
            if (info.metaData != null && info.metaData.get("APP_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("APP_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // This lookup is for the app's own package. A failure falls through to the empty
            // channel.
            e.printStackTrace();
        }
        return "";
    }

    /** The name of the process with this pid, or "" when it is not found. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager or a null process list is treated the same as no match.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    /**
     * Reads FLAG_DEBUGGABLE from the installed application's flags, so it follows the build's
     * debuggable setting. A null context gives false.
     */
    public static boolean isApkInDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isWxInstall(Context context) {
        try {
            // Any successful lookup means installed. NameNotFoundException is the only signal for
            // not installed.
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens a WeChat mini program. Without WeChat's SDK (not available here) this opens WeChat
     * itself, or says that it is not installed.
     */
    public static void wxMiniProgram(Context context, String wxId, String path) {
        // getLaunchIntentForPackage returns null when WeChat is not installed, so this also serves
        // as the install check.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
        if (intent == null) {
            ToastUtils.showToast(context, "请先安装微信");
            return;
        }
        // NEW_TASK is needed because the context may not be an Activity, for example the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
