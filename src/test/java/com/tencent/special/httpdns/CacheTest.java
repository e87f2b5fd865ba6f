/*
 * Tests how CacheManager reacts to connectivity broadcasts. Each test puts a stale entry for
 * localhost, sends CONNECTIVITY_ACTION, runs the main looper and then checks the cache. With the
 * default network, the entry must be replaced by a fresh lookup giving a loopback address; the
 * test polls for it for up to five seconds. With a disconnected network, the stale entry must
 * stay.
 */
package com.tencent.special.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.special.httpdns.a.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    /**
     * An address that is not loopback, so a refreshed entry can be told apart from it.
     */
    private static final String[] STALE = {"10.9.9.9"};

    private static void networkChange(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued broadcast receivers on the main looper before the test checks the cache.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkUpClearsAndRefreshesTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheManager.put("localhost", STALE);
        networkChange(app);
        String[] ips = null;
        // The refreshed entry appears later, so get is polled every 50 ms up to 100 times, about
        // five seconds in all.
        for (int i = 0; i < 100 && (ips = CacheManager.get("localhost")) == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(ips != null && java.net.InetAddress.getByName(ips[0]).isLoopbackAddress());
    }

    @Test
    public void networkDownLeavesTheCache() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as a disconnected Wi-Fi network before the broadcast.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        CacheManager.put("localhost", STALE);
        networkChange(app);
        assertArrayEquals(STALE, CacheManager.get("localhost"));
        // Empties the static cache so this entry does not carry over into other tests.
        CacheManager.clear();
    }
}
