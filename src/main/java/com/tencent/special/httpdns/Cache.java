/*
 * Holds a broadcast receiver that reacts to a network change by refreshing HttpDNS and then
 * clearing the cache.
 */
package com.tencent.special.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.special.httpdns.a.CacheManager;
import com.tencent.special.httpdns.a.NetworkState;
import com.tencent.special.httpdns.base.HttpDnsCore;
import com.tencent.special.httpdns.base.log.HttpDnsLog;

public class Cache {

    public static class ConnectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            HttpDnsLog.info("Network change.");
            NetworkState.update(context);
            // Both steps are skipped entirely when NetworkState.isAvailable is false at the moment
            // the broadcast arrives.
            if (NetworkState.isAvailable) {
                HttpDnsCore.refresh();
                CacheManager.clear();
            }
        }
    }
}
