/*
 * Hands a downloaded apk file to the install helper by its absolute path; a null file throws
 * before the helper runs.
 */
package com.dranero.update;

import android.content.Context;

import com.dranero.util.helper.OperationAppHelper;

import java.io.File;

public class ApkUtils {

    /** Opens the system installer for the downloaded APK. */
    public static void installAPk(Context context, File apkFile) {
        OperationAppHelper.installApkByPath(context, apkFile.getAbsolutePath());
    }
}
