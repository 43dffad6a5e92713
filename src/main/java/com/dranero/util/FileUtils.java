/*
 * Builds paths in the app's cache and copies files byte for byte, using the application context
 * from BaseDataManager.
 */
package com.dranero.util;

import android.content.Context;

import com.dranero.base.BaseDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** A folder of that name in the app's external cache (internal cache when there is none). */
    public static String getCachePath(String dirName) {
        Context context = BaseDataManager.getInstance().getApplicationContext();
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Only the path is built here; the folder is not created.
        return cacheDir.getAbsolutePath() + File.separator + dirName;
    }

    /** Copies a file; the destination's folder is created if needed. */
    public static void copyFile(String srcPath, String destPath) throws IOException {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            // The mkdirs result is ignored. If the folder cannot be made, opening the output
            // stream throws instead.
            dest.getParentFile().mkdirs();
        }
        // An existing destination is overwritten. Try-with-resources closes both streams even when
        // a read or write throws.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
