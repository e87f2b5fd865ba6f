/*
 * Writes HttpDNS messages at info level under the fixed tag HttpDns.
 */
package com.tencent.special.httpdns.base.log;

import android.util.Log;

/**
 * HttpDNS log.
 */
public class HttpDnsLog {
    private static final String TAG = "HttpDns";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
