/*
 * Empties the app's cache folders depth first and leaves the folders themselves in place.
 */
package com.dranero.util;

import android.app.Application;

import java.io.File;

public class DataCleanManager {

    /** Deletes everything in the app's internal and external cache folders. */
    public static void clearAllCache(Application context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        // A missing external cache gives a null folder, and an unreadable folder gives null
        // children; both cases stop here.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A folder is emptied first because delete fails on a non-empty folder, and any
                // failed delete is ignored.
                deleteDir(child);
            }
            child.delete();
        }
    }
}
