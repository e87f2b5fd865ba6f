/*
 * Writes command task messages to android.util.Log at info, warning or error level under the given
 * tag.
 */
package com.belmeno.tgpatask.transceivertool.util;

import android.util.Log;

/**
 * Log of the command tasks.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
