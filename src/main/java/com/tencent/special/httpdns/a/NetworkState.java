/*
 * Keeps whether a network is connected in a static flag that update refreshes.
 */
package com.tencent.special.httpdns.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network, read from ConnectivityManager.
 */
public class NetworkState {
    public static boolean isAvailable;

    public static void update(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no ConnectivityManager, no active network, or a network that is not
        // yet connected; the flag is also false before the first update.
        isAvailable = info != null && info.isConnected();
    }
}
