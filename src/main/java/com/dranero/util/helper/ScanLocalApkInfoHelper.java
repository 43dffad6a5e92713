/*
 * Builds LocalApkInfoVo records from APK archives on disk. getApkInfoListFromPathList walks each
 * given path. getApkInfoListByPath recurses through directories, and getApkInfoByFile parses each
 * single archive. Each record notes whether the package is already installed, and an optional
 * OnDefinePlatformListener assigns its platform type.
 */
package com.dranero.util.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dranero.base.BaseDataManager;
import com.dranero.base.entity.LocalApkInfoVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanLocalApkInfoHelper {

    /**
     * 从 apk 文件读取本地应用信息
     *
     * @param context 上下文
     * @param file apk 文件
     * @param listener 平台类型定义接口
     * @return 应用信息，无平台类型定义接口时平台类型为 -1
     */
    public static LocalApkInfoVo getApkInfoByFile(Context context, File file, OnDefinePlatformListener listener) {
        try {
            // The suffix check is case-sensitive, so a name ending in ".APK" gives null just like
            // a missing file.
            if (file == null || !file.exists() || !file.isFile() || !file.getName().endsWith(".apk")) {
                return null;
            }
            String apkFilePath = file.getAbsolutePath();
            PackageManager packageManager = context.getPackageManager();
            // Parses the archive without installing it, and returns null for a file that cannot be
            // parsed.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Pointing both source paths at the archive lets loadLabel, loadDescription and
                // loadIcon read resources from the uninstalled file.
                appInfo.sourceDir = apkFilePath;
                appInfo.publicSourceDir = apkFilePath;
                // Install status is checked with the application context from BaseDataManager, not
                // the context passed in.
                boolean isInstalled = OperationAppHelper.isPkgInstalled(BaseDataManager.getInstance().getApplicationContext(), appInfo.packageName);
                LocalApkInfoVo apkInfo = new LocalApkInfoVo(apkFilePath, appInfo.packageName, file.lastModified(), isInstalled,
                        appInfo.loadLabel(packageManager), appInfo.loadDescription(packageManager),
                        appInfo.loadIcon(packageManager));
                // The listener runs after every other field is set, so it can inspect the record,
                // but platform is still unset at that point.
                apkInfo.setPlatform(listener != null ? listener.definePlatform(apkInfo) : -1);
                return apkInfo;
            }
        } catch (Exception e) {
            // 解析失败时返回 null
        }
        // Reached for a failed parse and also for any exception caught above.
        return null;
    }
    /**
     * 从目录遍历所有 apk 文件
     *
     * @param context 上下文
     * @param path 扫描路径文件，支持目录或文件
     * @param listener 平台类型定义接口
     * @return 应用信息列表
     */
    public static List<LocalApkInfoVo> getApkInfoListByPath(Context context, File path, OnDefinePlatformListener listener) {
        // path must not be null. A path that does not exist gives null, not an empty list.
        if (!path.exists()) {
            return null;
        }
        List<LocalApkInfoVo> list = new ArrayList<>();
        if (path.isFile() && path.getName().endsWith(".apk")) {
            LocalApkInfoVo apkInfo = getApkInfoByFile(context, path, listener);
            // Records without a package name are dropped.
            if (apkInfo != null && !TextUtils.isEmpty(apkInfo.getApkFilePackageName())) {
                list.add(apkInfo);
            }
            return list;
        }
        File[] files = path.listFiles();
        // listFiles returns null for an unreadable directory or a non-APK file. This call then
        // gives null, and the recursive caller below skips it.
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (!file.exists()) {
                continue;
            }
            if (file.isFile() && file.getName().endsWith(".apk")) {
                LocalApkInfoVo apkInfo = getApkInfoByFile(context, file, listener);
                if (apkInfo != null && !TextUtils.isEmpty(apkInfo.getApkFilePackageName())) {
                    list.add(apkInfo);
                }
            } else if (file.isDirectory()) {
                // Recursion goes as deep as the directory tree, and results are appended in
                // listing order.
                List<LocalApkInfoVo> infoList = getApkInfoListByPath(context, file, listener);
                if (infoList != null && infoList.size() > 0) {
                    list.addAll(infoList);
                }
            }
        }
        return list;
    }

    /**
     * 从多路径扫描本地 apk 应用信息
     *
     * @param context 上下文
     * @param pathList 扫描路径，支持目录或文件
     * @param listener 平台类型定义接口
     * @return 应用信息列表
     */
    public static List<LocalApkInfoVo> getApkInfoListFromPathList(Context context, List<File> pathList, OnDefinePlatformListener listener) {
        if (context == null) {
            return null;
        }
        // Null or empty pathList gives null, not an empty list. Paths are not de-duplicated, so
        // listing one folder twice yields each APK twice.
        List<LocalApkInfoVo> list = null;
        if (pathList != null && pathList.size() > 0) {
            list = new ArrayList<>();
            for (File path : pathList) {
                if (!path.exists()) {
                    continue;
                }
                List<LocalApkInfoVo> infoList = getApkInfoListByPath(context, path, listener);
                if (infoList != null && infoList.size() > 0) {
                    list.addAll(infoList);
                }
            }
        }
        return list;
    }
}
