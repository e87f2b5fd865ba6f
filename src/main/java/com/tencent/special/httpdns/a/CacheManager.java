/*
 * Keeps host-to-address arrays in one process-wide concurrent map that every caller shares.
 */
package com.tencent.special.httpdns.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolved addresses by host name.
 */
public class CacheManager {
    private static final Map<String, String[]> CACHE = new ConcurrentHashMap<>();

    public static void put(String host, String[] ips) {
        CACHE.put(host, ips);
    }

    public static String[] get(String host) {
        // Null when the host was never put or the cache has been cleared since.
        return CACHE.get(host);
    }

    public static List<String> hosts() {
        // Returns a copy of the keys, so a caller can iterate over it while other threads put or
        // clear.
        return new ArrayList<>(CACHE.keySet());
    }

    public static void clear() {
        CACHE.clear();
    }
}
