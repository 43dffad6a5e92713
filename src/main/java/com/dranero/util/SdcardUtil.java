/*
 * Checks whether shared external storage is mounted and picks the app's storage folder based on
 * that.
 */
package com.dranero.util;

import android.content.Context;
import android.os.Environment;

import com.dranero.base.BaseDataManager;

import java.io.File;

public class SdcardUtil {

    public static boolean isSDCardEnable() {
        // Only MEDIA_MOUNTED counts, so read-only media reports as not enabled.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's own folder on external storage (its internal files folder when there is none),
     * ending with a separator so a file name can be appended.
     */
    public static String getAppExternalPath() {
        Context context = BaseDataManager.getInstance().getApplicationContext();
        // getExternalFilesDir can return null even when storage is mounted, so both cases fall
        // back to the internal files folder.
        File dir = isSDCardEnable() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
