package com.syrotro.gcloud.msdk.pixui.core.tools;

import android.util.Log;

/**
 * MSDK log, each line tagged with the sequence id of the call that wrote it.
 */
public class MSDKLog {
    private static final String TAG = "MSDK";

    public static void d(String seqID, String msg) {
        Log.d(TAG, "[ " + seqID + " ] " + msg);
    }

    public static void w(String seqID, String msg) {
        Log.w(TAG, "[ " + seqID + " ] " + msg);
    }

    public static void e(String seqID, String msg) {
        Log.e(TAG, "[ " + seqID + " ] " + msg);
    }
}
