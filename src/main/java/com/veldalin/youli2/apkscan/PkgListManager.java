/*
 * Records which installed apps came from APK files in a fixed set of download folders, and keeps
 * their package names in preferences as comma-joined strings under keys made of a per-folder
 * prefix plus the day in yyyyMMdd form. Each ScanConfig ties one folder to a platform number, a
 * save key prefix, a preference key listing names to exclude, and flags for which days are read
 * back. scanAndRecord runs at most one background pass at a time. Each pass first stores the
 * newest installed APK from two of the folders, then merges each folder's installed names from
 * today's files into today's key. loadPkgDayRecords reads yesterday's and today's strings on a
 * worker thread and delivers them to a callback on the main thread.
 */
package com.veldalin.youli2.apkscan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dranero.base.entity.LocalApkInfoVo;
import com.dranero.util.DateUtils;
import com.dranero.util.FileUtils;
import com.dranero.util.PLog;
import com.dranero.util.helper.OnDefinePlatformListener;
import com.dranero.util.helper.ScanLocalApkInfoHelper;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.step.StepPrefsHelper;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class PkgListManager {

    /**
     * Compared with the argument of scanAndRecord after its scan loop; the fallback save runs only
     * when the two are equal and non-empty. Nothing in this class assigns it.
     */
    public static String lastRequestPkg;
    /**
     * Gate for scanAndRecord: true while no pass is running. compareAndSet(true, false) lets one
     * caller start the worker thread, and calls made during that pass return without scanning or
     * queueing. The worker sets it back to true as its last step.
     */
    private AtomicBoolean scanIdle = new AtomicBoolean(true);
    /**
     * Cleared at the start of each pass and raised by collectInstalledPkgNames once it records the
     * requested package from that package's own APK file; scanAndRecord reads it after the loop.
     */
    private AtomicBoolean installedChanged = new AtomicBoolean(false);
    /**
     * Filled once by the constructor. Its order fixes the order of records in loadPkgDayRecords,
     * and scanAndRecord addresses index 3 directly, so inserting or reordering entries changes the
     * fallback target.
     */
    private List<ScanConfig> scanConfigs = new ArrayList<>();
    /**
     * Carries loadPkgDayRecords results back to the main looper so the callback runs on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One stored day of names for a platform: date is the yyyyMMdd part of the preference key, and
     * pkgContent is the raw comma-joined value as read, neither split nor deduplicated.
     */
    public static class PkgDayRecord implements Serializable {

        public int platform;
        public String date;
        public String pkgContent;

        public PkgDayRecord(int platform, String date, String pkgContent) {
            super();
            this.platform = platform;
            this.date = date;
            this.pkgContent = pkgContent;
        }

    }

    /**
     * One folder to scan and where its results go. Names found are saved under saveKeyPrefix plus
     * today's date, and names stored under platformRemoveKey are skipped. The two get flags choose
     * which days loadPkgDayRecords and the fallback check in scanAndRecord read.
     */
    public static class ScanConfig implements Serializable {

        public ScanConfig(String scanPath, int platform, String saveKeyPrefix,
                          String platformRemoveKey, boolean isGetTodayPkgListFromSp,
                          boolean isGetYesterdayPkgListFromSp, boolean isShowUninstallApkIfHasLocalFile) {
            super();
            this.scanPath = scanPath;
            this.platform = platform;
            this.saveKeyPrefix = saveKeyPrefix;
            this.platformRemoveKey = platformRemoveKey;
            this.isGetTodayPkgListFromSp = isGetTodayPkgListFromSp;
            this.isGetYesterdayPkgListFromSp = isGetYesterdayPkgListFromSp;
            this.isShowUninstallApkIfHasLocalFile = isShowUninstallApkIfHasLocalFile;
            // Both del flags start equal to the matching get flags. In this class they are read
            // and written only through their accessors.
            this.delPkgFromSpWithToday = isGetTodayPkgListFromSp;
            this.delPkgFromSpWithYesterday = isGetYesterdayPkgListFromSp;
        }

        /**
         * Set by the constructor and exposed through accessors; no scanning step in this class
         * reads it.
         */
        private boolean isShowUninstallApkIfHasLocalFile;

        //下载缓存的完整路径
        private String scanPath;

        //下载平台
        private int platform;

        //保存到sp文件的key前缀, 后面拼接日期
        private String saveKeyPrefix;

        //要去掉的包名列表在sp中的key
        private String platformRemoveKey;

        //是否从sp中获取当天的包名集合
        private boolean isGetTodayPkgListFromSp;

        //是否从sp中获取昨天的包名集合
        private boolean isGetYesterdayPkgListFromSp;

        private boolean delPkgFromSpWithToday;
        private boolean delPkgFromSpWithYesterday;


        public int getPlatform() {
            return platform;
        }

        public String getPlatformRemoveKey() {
            return platformRemoveKey;
        }

        public String getSaveKeyPrefix() {
            return saveKeyPrefix;
        }

        public String getScanPath() {
            return scanPath;
        }

        public boolean isDelPkgFromSpWithToday() {
            return delPkgFromSpWithToday;
        }

        public boolean isDelPkgFromSpWithYesterday() {
            return delPkgFromSpWithYesterday;
        }

        public boolean isGetTodayPkgListFromSp() {
            return isGetTodayPkgListFromSp;
        }

        public boolean isGetYesterdayPkgListFromSp() {
            return isGetYesterdayPkgListFromSp;
        }

        public boolean isShowUninstallApkIfHasLocalFile() {
            return isShowUninstallApkIfHasLocalFile;
        }

        public void setDelPkgFromSpWithToday(boolean delPkgFromSpWithToday) {
            this.delPkgFromSpWithToday = delPkgFromSpWithToday;
        }

        public void setDelPkgFromSpWithYesterday(boolean delPkgFromSpWithYesterday) {
            this.delPkgFromSpWithYesterday = delPkgFromSpWithYesterday;
        }

        public void setGetTodayPkgListFromSp(boolean getTodayPkgListFromSp) {
            isGetTodayPkgListFromSp = getTodayPkgListFromSp;
        }

        public void setGetYesterdayPkgListFromSp(boolean getYesterdayPkgListFromSp) {
            isGetYesterdayPkgListFromSp = getYesterdayPkgListFromSp;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setPlatformRemoveKey(String platformRemoveKey) {
            this.platformRemoveKey = platformRemoveKey;
        }

        public void setSaveKeyPrefix(String saveKeyPrefix) {
            this.saveKeyPrefix = saveKeyPrefix;
        }

        public void setScanPath(String scanPath) {
            this.scanPath = scanPath;
        }

        public void setShowUninstallApkIfHasLocalFile(boolean showUninstallApkIfHasLocalFile) {
            isShowUninstallApkIfHasLocalFile = showUninstallApkIfHasLocalFile;
        }
    }

    /**
     * Builds seven fixed configs. Two folders share platform 1 and the same save and remove keys,
     * so both merge into one day string, and those two read back only yesterday's list while the
     * other five read both days. Requires the McnApplication instance to exist, because the first
     * path is resolved from its external cache dir.
     */
    public PkgListManager() {
        scanIdle.set(true);
        scanConfigs.clear();
        scanConfigs.add(new ScanConfig(new File(McnApplication.getInstance().getExternalCacheDir(),
                "com_qq_e_download" + File.separator + "apk").getAbsolutePath(), 1, "Down_Apk_Package_Name_Coral",
                "Down_Apk_Package_Name_Coral_get_reward",
                false, true, true));
        scanConfigs.add(new ScanConfig(new File(FileUtils.getCachePath("BoxDown")).getAbsolutePath(), 1, "Down_Apk_Package_Name_Coral", "Down_Apk_Package_Name_Coral_get_reward", false, true, true));
        scanConfigs.add(new ScanConfig(new File(Environment.getExternalStorageDirectory(), "mobad").getAbsolutePath(), 2, "Down_Apk_Package_Name_Fly", "Down_Apk_Package_Name_Fly_get_reward", true, true, true));
        scanConfigs.add(new ScanConfig(new File(FileUtils.getCachePath("SelfDown")).getAbsolutePath(), 3, "Down_Apk_Package_Name_self_down", "Down_Apk_Package_Name_self_down_get_reward", true, true, true));
        scanConfigs.add(new ScanConfig(FileUtils.getCachePath("Download"), 4, "Down_Apk_Package_Name_toutiao_oneway", "Down_Apk_Package_Name_toutiao_oneway_get_reward", true, true, true));
        scanConfigs.add(new ScanConfig(new File(Environment.getExternalStorageDirectory(), "Download").getAbsolutePath(), 5, "Down_Apk_Package_Name_oneway", "Down_Apk_Package_Name_oneway_get_reward", true, true, true));
        scanConfigs.add(new ScanConfig(FileUtils.getCachePath("EmarDownload"), 6, "Down_Apk_Package_Name_DSP", "Down_Apk_Package_Name_DSP_get_reward", true, true, true));
    }

    /**
     * Parses the archive at apkPath without installing it. Returns null when PackageManager yields
     * no info for the file, and callers treat a null or empty result as a file to skip.
     */
    private String getApkPackageName(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        String packageName = null;
        if (info != null) {
            packageName = info.applicationInfo.packageName;
        }
        return packageName;
    }

    /**
     * Plain preference read; a key never written comes back as the empty-string default.
     */
    private String getSpString(String spKey) {
        return (String) StepPrefsHelper.get(McnApplication.getInstance(), spKey, "");
    }

    /**
     * Splits the stored string into names in stored order. An unset key gives an empty list, and
     * "a,,b" gives a, an empty entry and b, which distinctNonEmpty later drops.
     */
    private List<String> getPkgNameListBySpKey(String spKey) {
        List<String> pkgNameList = new ArrayList<>();
        String pgkString = (String) StepPrefsHelper.get(McnApplication.getInstance(), spKey, "");
        if (!TextUtils.isEmpty(pgkString)) {
            if (pgkString.contains(",")) {
                pkgNameList.addAll(Arrays.asList(pgkString.split(",")));
            } else {
                pkgNameList.add(pgkString);
            }
        }
        PLog.pi("getPkgNameListByKeyFromSp: " + pkgNameList.toString() + ", spKey: " + spKey);
        return pkgNameList;
    }

    private List<String> getFilteredPkgListBySpKey(String spKey) {
        return distinctNonEmpty(getPkgNameListBySpKey(spKey));
    }

    /**
     * Re-reads the exclusion list from preferences on every call, so a change made by another
     * thread applies within the same pass. Returns true, meaning keep, when the config has no
     * remove key or the stored list is empty; otherwise it returns false only on an exact,
     * case-sensitive match.
     */
    private boolean isNotInRemoveList(String packageName, ScanConfig scanConfig) {
        String removeParamName = scanConfig.getPlatformRemoveKey();
        if (TextUtils.isEmpty(removeParamName)) {
            return true;
        }
        List<String> filterPkgNameList = getFilteredPkgListBySpKey(removeParamName);
        if (filterPkgNameList.size() == 0) {
            return true;
        }
        boolean isContained = false;
        for (String filterPkg : filterPkgNameList) {
            if (filterPkg.equals(packageName)) {
                isContained = true;
                break;
            }
        }
        return !isContained;
    }

    /**
     * getPackageInfo throws for a package that is not installed; any Throwable is swallowed and
     * reported as false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                installed = true;
            }
        } catch (Throwable e) {
        }
        return installed;
    }

    /**
     * Keeps first occurrences in their original order and drops empty strings, e.g. [b, a, "", b]
     * becomes [b, a]. A null or empty input is returned as the same object, not a new list.
     */
    private List<String> distinctNonEmpty(List<String> pkgNameList) {
        if (pkgNameList == null || pkgNameList.size() == 0)
            return pkgNameList;
        List<String> distinctPkgList = new ArrayList<>();
        for (String pkg : pkgNameList) {
            if (!TextUtils.isEmpty(pkg) && !distinctPkgList.contains(pkg)) {
                distinctPkgList.add(pkg);
            }
        }
        return distinctPkgList;
    }

    private void saveToSp(String packageNameString, ScanConfig scanConfig) {
        // Today's key for this config, e.g. prefix Down_Apk_Package_Name_Fly followed by the eight
        // date digits; every call on the same day merges into the same entry.
        String saveKey = scanConfig.getSaveKeyPrefix() + DateUtils.formatDateStrByNum(0, "yyyyMMdd");
        // An empty string or a lone comma carries no names, so nothing is written.
        if (TextUtils.isEmpty(saveKey) || TextUtils.isEmpty(packageNameString) || ",".equals(packageNameString))
            return;
        String oldPkgString = (String) StepPrefsHelper.get(McnApplication.getInstance(), saveKey, "");
        // The first write of the day stores the string exactly as given, duplicates included.
        if (TextUtils.isEmpty(oldPkgString)) {
            PLog.pi("保存包名list到sp, 包名字符串: " + packageNameString + ", spKey: " + saveKey + ", platform: " + scanConfig.getPlatform());
            StepPrefsHelper.put(McnApplication.getInstance(), saveKey, packageNameString);
        } else {
            List<String> pkgList = new ArrayList<>();
            if (packageNameString.contains(",")) {
                pkgList.addAll(Arrays.asList(packageNameString.split(",")));
            } else {
                pkgList.add(packageNameString);
            }
            // Merge step: each non-empty new name is appended after a comma unless String.contains
            // finds it anywhere in the stored text, e.g. stored "a,b" plus "b,c" becomes "a,b,c".
            for (String pkg : pkgList) {
                if (!TextUtils.isEmpty(pkg) && !oldPkgString.contains(pkg))
                    oldPkgString += "," + pkg;
            }
            PLog.pi("保存包名list到sp, 包名字符串: " + oldPkgString + ", spKey: " + saveKey + ", platform: " + scanConfig.getPlatform());
            StepPrefsHelper.put(McnApplication.getInstance(), saveKey, oldPkgString);
        }
    }

    /**
     * Scans only the first two folders and saves the package of the newest installed APK as
     * "package,currentTimeMillis" under a fixed key. With mustDayEndTime set, a newest file
     * modified before today is discarded and the key is left unchanged.
     */
    private void saveLatestScannedApk(boolean mustDayEndTime) {
        LocalApkInfoVo latestApkVo = null;
        List<File> filePathList = new ArrayList<>();
        filePathList.add(new File(McnApplication.getInstance().getExternalCacheDir(), "com_qq_e_download" + File.separator + "apk"));
        filePathList.add(new File(FileUtils.getCachePath("BoxDown")));
        List<LocalApkInfoVo> apkList = ScanLocalApkInfoHelper.getApkInfoListFromPathList(McnApplication.getInstance(), filePathList, new OnDefinePlatformListener() {
            // Maps a file to a platform number by substrings of its path, checked in order 1, 2,
            // 3; a path matching none, or a null or empty path, gives 0.
            @Override//自定义平台识别规则
            public int definePlatform(LocalApkInfoVo apkInfo) {
                if (apkInfo != null && !TextUtils.isEmpty(apkInfo.getLocalApkFilePath())) {
                    if (apkInfo.getLocalApkFilePath().contains("com_qq_e_download") || apkInfo.getLocalApkFilePath().contains("BoxDown"))
                        return 1;
                    if (apkInfo.getLocalApkFilePath().contains("mobad"))
                        return 2;
                    if (apkInfo.getLocalApkFilePath().contains("SelfDown"))
                        return 3;
                }
                return 0;
            }
        });
        // Keeps the entry with the greatest lastModified among those the helper marks installed,
        // with a non-empty package and a positive time; on a tie the first one seen stays.
        for (LocalApkInfoVo apkInfo : apkList) {
            if (apkInfo == null || !apkInfo.isInstalled())
                continue;
            if (latestApkVo == null) {
                if (apkInfo != null && !TextUtils.isEmpty(apkInfo.getApkFilePackageName()) && apkInfo.getApkFileLastModified() > 0) {
                    latestApkVo = apkInfo;
                }
            } else {
                if (apkInfo != null && !TextUtils.isEmpty(apkInfo.getApkFilePackageName()) && apkInfo.getApkFileLastModified() > 0 && apkInfo.getApkFileLastModified() > latestApkVo.getApkFileLastModified()) {
                    latestApkVo = apkInfo;
                }
            }
        }
        // Compares calendar days as yyyyMMdd strings, so a file from late yesterday is dropped
        // even if it is only minutes old.
        if (latestApkVo != null && latestApkVo.getApkFileLastModified() > 0 && mustDayEndTime) {
            String curDate = DateUtils.formatDateStrByNum(0, "yyyyMMdd");
            String lastApkFileLastModifiedDate = DateUtils.formartDate(latestApkVo.getApkFileLastModified(), "yyyyMMdd");
            if (!curDate.equals(lastApkFileLastModifiedDate))
                latestApkVo = null;
        }
        if (latestApkVo != null) {
            StepPrefsHelper.put(McnApplication.getInstance(), "CoralWillArousedFromScan", latestApkVo.getApkFilePackageName() + "," + System.currentTimeMillis());
        }
    }

    /**
     * Returns a comma-joined list of packages from today's APK files in this config's folder that
     * are installed and not excluded. The APK of installedPkgName is handled apart from the rest:
     * its name is added whatever the file's date, installedChanged is raised, and the file is
     * deleted. Returns "" for a null config, an empty path, a missing folder or no matches.
     */
    private String collectInstalledPkgNames(ScanConfig scanConfig, String installedPkgName) {
        if (scanConfig == null || TextUtils.isEmpty(scanConfig.getScanPath()))
            return "";
        File curDownCacheDir = new File(scanConfig.getScanPath());
        StringBuilder installedPkgNameBuilder = new StringBuilder();
        try {
            if (curDownCacheDir != null && curDownCacheDir.exists() && curDownCacheDir.isDirectory()) {
                PLog.pi("下载缓存文件夹存在: " + curDownCacheDir.getAbsolutePath() + ", platform: " + scanConfig.getPlatform());
                File[] downFileArray = curDownCacheDir.listFiles();
                if (downFileArray != null && downFileArray.length != 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    String curDate = DateUtils.formatDateStrByNum(0, "yyyyMMdd");
                    File curInstalledFile = null;
                    for (int index = 0; index < downFileArray.length; index++) {
                        File downCache = downFileArray[index];
                        // Entries that are not existing regular files ending in .apk are skipped
                        // before any parsing.
                        if (null == downCache || !downCache.exists() || !downCache.isFile() || !downCache.getName().endsWith(".apk"))
                            continue;
                        String packageName = getApkPackageName(McnApplication.getInstance(), downCache.getAbsolutePath());
                        // This is checked before the date filter so that an older file of the
                        // requested package is still found. When several files match, the last in
                        // listFiles order wins.
                        if (!TextUtils.isEmpty(packageName) && isPackageInstalled(McnApplication.getInstance(), installedPkgName) && packageName.equals(installedPkgName)) {
                            curInstalledFile = downCache;
                        }
                        long lastModified = downCache.lastModified();
                        String lastModifiedDate = sdf.format(new Date(lastModified));
                        // The file's modified day, formatted with the default locale, must equal
                        // today's; files from other days, or that could not be parsed, add nothing
                        // to the general list.
                        if (!curDate.equals(lastModifiedDate) || TextUtils.isEmpty(packageName))
                            continue;
                        // A name already present as a substring of the builder is not appended
                        // again.
                        if (PkgListManager.isPackageInstalled(McnApplication.getInstance(), packageName) && isNotInRemoveList(packageName, scanConfig)) {
                            String pkgNameContainer = installedPkgNameBuilder.toString();
                            if (!TextUtils.isEmpty(pkgNameContainer)) {
                                if (!pkgNameContainer.contains(packageName)) {
                                    // A comma follows every name except one taken from the last
                                    // array slot, so a skipped last file leaves a trailing comma,
                                    // e.g. [a.apk, b.apk, notes.txt] builds "a,b," until the
                                    // cleanup below.
                                    if (index == downFileArray.length - 1) {
                                        installedPkgNameBuilder.append(packageName);
                                    } else {
                                        installedPkgNameBuilder.append(packageName).append(",");
                                    }
                                }
                            } else {
                                if (index == downFileArray.length - 1) {
                                    installedPkgNameBuilder.append(packageName);
                                } else {
                                    installedPkgNameBuilder.append(packageName).append(",");
                                }
                            }
                        }
                    }

                    PLog.pi("拼接installedPkgName到StringBuilder之前: " + installedPkgNameBuilder.toString().trim());

                    // Reached only if the requested package was installed when its file was
                    // matched; it is checked again here together with the exclusion list.
                    if (null != curInstalledFile) {
                        PLog.pi("当前安装的apk本地路径是: " + curInstalledFile.getAbsolutePath() + ", installedPkgName: " + installedPkgName);
                        if (!TextUtils.isEmpty(installedPkgName) && isPackageInstalled(McnApplication.getInstance(), installedPkgName)
                                && isNotInRemoveList(installedPkgName, scanConfig)) {
                            String pkgNameContainer = installedPkgNameBuilder.toString().trim();
                            if (TextUtils.isEmpty(pkgNameContainer)) {
                                installedPkgNameBuilder.append(installedPkgName);
                            } else if (!pkgNameContainer.contains(installedPkgName)) {
                                // The builder may end in a comma or, when the last array slot was
                                // appended, not, so a separator is added only when needed.
                                if (pkgNameContainer.endsWith(",")) {
                                    installedPkgNameBuilder.append(installedPkgName);
                                } else {
                                    installedPkgNameBuilder.append(",").append(installedPkgName);
                                }
                            }
                            // Set only when the requested package passes these checks, whether it
                            // was newly appended or already present.
                            installedChanged.set(true);
                            PLog.pi("拼接installedPkgName到StringBuilder之后: " + installedPkgNameBuilder.toString().trim());
                        }
                        // The matched APK is deleted whenever one was found, even when the checks
                        // above left its name out.
                        PLog.pi("删除当前安装的apk本地文件是否成功: " + curInstalledFile.delete());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Trims at most one comma from each end, e.g. ",a,b," becomes "a,b".
        String allInstalledPkgString = installedPkgNameBuilder.toString().trim();
        if (!TextUtils.isEmpty(allInstalledPkgString)) {
            if (allInstalledPkgString.startsWith(","))
                allInstalledPkgString = allInstalledPkgString.substring(1);
            if (allInstalledPkgString.endsWith(","))
                allInstalledPkgString = allInstalledPkgString.substring(0, allInstalledPkgString.length() - 1);
        }
        return allInstalledPkgString;
    }

    /**
     * Runs on a new thread each call and never touches scanIdle, so it may overlap a scan and read
     * keys that are mid-update.
     */
    public void loadPkgDayRecords(ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PkgDayRecord> pkgDayRecordList = new ArrayList<>();
                // For each config, yesterday's record comes before today's, and empty keys are
                // skipped. The two platform-1 configs share a prefix, so one stored string yields
                // a record for each of them.
                for (ScanConfig scanConfig : scanConfigs) {
                    if (scanConfig.isGetYesterdayPkgListFromSp()) {
                        String date = DateUtils.formatDateStrByNum(-1, "yyyyMMdd");
                        String spKey = scanConfig.getSaveKeyPrefix() + date;
                        String pkgContent = getSpString(spKey);
                        if (!TextUtils.isEmpty(pkgContent)) {
                            PkgDayRecord pkgDayRecord = new PkgDayRecord(scanConfig.getPlatform(),
                                    date, pkgContent);
                            pkgDayRecordList.add(pkgDayRecord);
                        }
                    }
                    if (scanConfig.isGetTodayPkgListFromSp()) {
                        String date = DateUtils.formatDateStrByNum(0, "yyyyMMdd");
                        String spKey = scanConfig.getSaveKeyPrefix() + date;
                        String pkgContent = getSpString(spKey);
                        if (!TextUtils.isEmpty(pkgContent)) {
                            PkgDayRecord pkgDayRecord = new PkgDayRecord(scanConfig.getPlatform(),
                                    date, pkgContent);
                            pkgDayRecordList.add(pkgDayRecord);
                        }
                    }
                }
                // The list is built entirely off the main thread and then handed over once; a null
                // callback means the work runs but nothing is delivered.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(pkgDayRecordList);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Starts a background pass when none is running and returns at once; packageName is the app
     * just installed, used to find and delete its APK and for the fallback save. Calls during a
     * pass are dropped.
     */
    public void scanAndRecord(final String packageName) {
        if (scanIdle.compareAndSet(true, false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {//开启异步线程
                    // Cleared before any config is scanned so a value from an earlier pass cannot
                    // suppress the fallback.
                    installedChanged.set(false);
                    // Passing true keeps the fixed key limited to an APK modified today.
                    saveLatestScannedApk(true);
                    // Configs are scanned in list order, and each result is merged into that
                    // config's own day key; shared prefixes merge into one entry.
                    for (ScanConfig scanConfig : scanConfigs) {
                        String allPkg = collectInstalledPkgNames(scanConfig, packageName);
                        if (!TextUtils.isEmpty(allPkg)) {
                            saveToSp(allPkg, scanConfig);
                        }
                    }
                    // This branch runs only when no scan config added the requested package during
                    // this pass, since collectInstalledPkgNames sets the flag to true whenever its
                    // list holds that package; the compareAndSet also leaves the flag true
                    // afterwards.
                    if (installedChanged.compareAndSet(false, true)) {
                        // The fallback applies only when packageName is the value held in
                        // lastRequestPkg.
                        if (!TextUtils.isEmpty(packageName) && packageName.equals(lastRequestPkg)) {
                            boolean reGetPkgList = true;
                            // Searches every config's read-back days for the name with
                            // String.contains; the first hit stops the search and skips the
                            // fallback.
                            for (ScanConfig scanConfig : scanConfigs) {
                                if (scanConfig.isGetYesterdayPkgListFromSp()) {
                                    String date = DateUtils.formatDateStrByNum(-1, "yyyyMMdd");
                                    String spKey = scanConfig.getSaveKeyPrefix() + date;
                                    String pkgContent = (String) StepPrefsHelper.get(McnApplication.getInstance(), spKey, "");
                                    if (!TextUtils.isEmpty(pkgContent) && pkgContent.contains(packageName)) {
                                        reGetPkgList = false;
                                        break;
                                    }
                                }
                                if (scanConfig.isGetTodayPkgListFromSp()) {
                                    String date = DateUtils.formatDateStrByNum(0, "yyyyMMdd");
                                    String spKey = scanConfig.getSaveKeyPrefix() + date;
                                    String pkgContent = (String) StepPrefsHelper.get(McnApplication.getInstance(), spKey, "");
                                    if (!TextUtils.isEmpty(pkgContent) && pkgContent.contains(packageName)) {
                                        reGetPkgList = false;
                                        break;
                                    }
                                }
                            }
                            // When no read-back key holds the name, it is merged into today's key
                            // of the config at index 3, the platform-3 folder, whatever folder the
                            // APK came from.
                            if (reGetPkgList) {
                                saveToSp(packageName, scanConfigs.get(3));
                            }
                        }
                    }
                    // Released only after all saves, so a new scan cannot start while this pass is
                    // writing preferences.
                    scanIdle.set(true);
                }
            }).start();
        }
    }

}
