package com.brilelia.lib.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders on the external storage where the app keeps its files.
 */
public class FileUtil {

    /**
     * The folder at that path under the external storage, created when missing.
     */
    public static String getSavePath(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        // mkdirs also creates missing parent folders and does nothing when the folder already
        // exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
