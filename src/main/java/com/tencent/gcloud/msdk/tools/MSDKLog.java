/*
 * Logs older MSDK messages under the fixed tag MSDK at debug or error level.
 */
package com.tencent.gcloud.msdk.tools;

import android.util.Log;

/**
 * MSDK log.
 */
public class MSDKLog {
    private static final String TAG = "MSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
