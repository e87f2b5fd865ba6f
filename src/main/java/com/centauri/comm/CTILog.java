/*
 * Forwards pay web page messages to android.util.Log; the three-argument error form also logs the
 * throwable's stack trace.
 */
package com.centauri.comm;

import android.util.Log;

/**
 * Log of the pay web pages.
 */
public class CTILog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
