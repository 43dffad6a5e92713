/*
 * Helpers for other installed apps: looking up a label, checking whether a package is installed,
 * starting an APK install and launching an app. installApkByPath builds a URI in one of two ways
 * depending on the SDK level. Launching tries the package's launch intent first and falls back to
 * startOtherApp2, which searches the launcher activities for the package. Failures are mostly
 * swallowed or logged, so callers get no exception.
 */
package com.dranero.util.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.dranero.base.BaseDataManager;
import com.dranero.util.PLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class OperationAppHelper {

    /**
     * 放开文件权限后返回文件 Uri
     */
    private static Uri getApkUri(File file) {
        try {
            // Makes the file world-readable so the package installer can open a plain file URI.
            // The process is started but not waited for, and its failure is ignored.
            String[] command = {"chmod", "644", file.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
        } catch (IOException ignored) {
        }
        return Uri.fromFile(file);
    }

    /**
     * 根据包名获取应用名称
     */
    public static String getAppNameByPackageName(String packageName) {
        // Null and empty names both give "", while an unknown package gives null at the catch
        // below. Callers must handle both results.
        if (TextUtils.isEmpty(packageName)) return "";
        Context context = BaseDataManager.getInstance().getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo packageInfo;
        try {
            packageInfo = packageManager.getApplicationInfo(packageName, 0);
            if (packageInfo != null) {
                return packageInfo.loadLabel(packageManager).toString();
            } else {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            // null here separates "not installed" from the empty-name case above.
            return null;
        }
    }

    /**
     * 软件安装
     */
    public static void installApkByPath(Context context, String filePath) {
        try {
            File apkFile = new File(filePath);
            Intent installApk = new Intent("android.intent.action.VIEW");
            installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // True from API 24 upward. There a file URI cannot be shared with another app, so a
            // content URI is used along with a read grant.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // The authority is the app's package name plus ".fileprovider", and it must match
                // the provider declared for this app.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                installApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = getApkUri(apkFile);
            }
            installApk.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(installApk);
        } catch (Throwable e) {
            // Any failure, including a missing installer activity, is logged with its message
            // only, and the call returns normally.
            PLog.pi(e.getMessage());
        }
    }

    /**
     * 判断应用是否安装
     *
     * @param context     上下文
     * @param packageName 需要判断的是否安装的APP包名
     * @return 已安装，返回true；未安装，返回false
     */
    public static boolean isPkgInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Any failure here, such as an unknown or null name, leaves packageInfo null, so the
            // method reports false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
        }
        return packageInfo != null;
    }

    /**
     * start Other App
     */
    public static void startOtherApp(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Clears the package restriction on the returned intent before it is started.
                launchIntent.setPackage(null);
                context.startActivity(launchIntent); // 启动
            } else {
                // Covers packages that have no launch intent, and also any failure above.
                startOtherApp2(context, packageName);
            }
        } catch (Exception e) {
            startOtherApp2(context, packageName);
        }
    }

    private static void startOtherApp2(Context context, String packageName) {
        Intent launchIntent1;
        try {
            Context otherContext;
            // The app's own package uses the given context. Any other package needs a context
            // created for it, and if that fails it is null, so nothing is started at the check
            // further down.
            if (context.getPackageName().equals(packageName)) {
                otherContext = context;
            } else {
                try {
                    otherContext = context.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    otherContext = null;
                }
            }
            launchIntent1 = new Intent(Intent.ACTION_MAIN, null);
            launchIntent1.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(launchIntent1, 1);
            String homeClassName = "";
            // Takes the first launcher activity whose package matches. If none matches,
            // homeClassName stays empty and nothing is launched, with no further fallback.
            for (ResolveInfo ri : resolves) {
                if (ri.activityInfo.packageName.equals(packageName)) {
                    homeClassName = ri.activityInfo.name;
                    break;
                }
            }
            if (!TextUtils.isEmpty(homeClassName)) {
                ComponentName cn = new ComponentName(packageName, homeClassName);
                launchIntent1.setComponent(cn);
                if (otherContext != null) {
                    // This extra is sent only on this path; the launches in startOtherApp and at
                    // the catch below do not carry it.
                    launchIntent1.putExtra("openMoudle", "serviceHall");
                    otherContext.startActivity(launchIntent1); // 启动
                }
            }
        } catch (Exception e) {
            // Last attempt: the plain launch intent, started from the given context without adding
            // the new-task flag.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent); // 启动
            }
        }
    }
}
