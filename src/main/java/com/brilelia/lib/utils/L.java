/*
 * Static wrappers over android.util.Log: the one-argument forms log under the fixed tag, the
 * others under a given tag or a class's simple name. String.valueOf logs a null message as the
 * text null instead of passing null on.
 */
package com.brilelia.lib.utils;

import android.util.Log;

/**
 * Log shortcuts under one tag.
 */
public class L {

    private static final String TAG = "mall";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Class<?> clz, String msg) {
        Log.e(clz.getSimpleName(), String.valueOf(msg));
    }
}
