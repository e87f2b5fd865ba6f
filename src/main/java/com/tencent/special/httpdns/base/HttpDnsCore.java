package com.tencent.special.httpdns.base;

import android.os.Handler;
import android.os.Looper;

import com.tencent.special.httpdns.a.CacheManager;
import com.tencent.special.httpdns.base.log.HttpDnsLog;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resolves host names into the cache off the calling thread.
 */
public class HttpDnsCore {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Resolves again, on the new network, every host the cache holds now. The lookups start after
     * the main thread's current work, so a clear that follows this call does not drop them.
     */
    public static void refresh() {
        final List<String> hosts = CacheManager.hosts();
        new Handler(Looper.getMainLooper()).post(() -> EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (String host : hosts) {
                    try {
                        InetAddress[] addresses = InetAddress.getAllByName(host);
                        String[] ips = new String[addresses.length];
                        for (int i = 0; i < addresses.length; i++) {
                            ips[i] = addresses[i].getHostAddress();
                        }
                        CacheManager.put(host, ips);
                    } catch (Exception e) {
                        HttpDnsLog.info("refresh " + host + " failed: " + e.getMessage());
                    }
                }
            }
        }));
    }
}
