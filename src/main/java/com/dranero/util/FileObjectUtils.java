/*
 * Removes the files cached under the serializable folder of the app's internal files.
 */
package com.dranero.util;

import com.dranero.base.BaseDataManager;

import java.io.File;

/** Objects cached as serialized files, in the "serializable" folder of the app's files. */
public class FileObjectUtils {
    private static final String CACHE_DIR = "serializable";

    /** Deletes every cached object. */
    public static void clearAllSerializableObjectCache() {
        File dir = new File(BaseDataManager.getInstance().getApplicationContext().getFilesDir(), CACHE_DIR);
        // This is null when the folder does not exist yet. A subfolder is removed only if it is
        // already empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
