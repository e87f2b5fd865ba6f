/*
 * Writes headphone detection messages at verbose level under the fixed tag TMA.
 */
package com.tencent.tmgp.headphonedetectlib;

import android.util.Log;

/**
 * Headphone detect log.
 */
public class TMALogger {
    private static final String TAG = "TMA";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
