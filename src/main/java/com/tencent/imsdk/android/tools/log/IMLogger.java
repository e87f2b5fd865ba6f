/*
 * Writes IMSDK messages to android.util.Log under the fixed tag IMSDK at info, debug or error
 * level.
 */
package com.tencent.imsdk.android.tools.log;

import android.util.Log;

/**
 * IMSDK log.
 */
public class IMLogger {
    private static final String TAG = "IMSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
