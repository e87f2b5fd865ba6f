/*
 * Tests two services that fetch push tokens by starting them through Robolectric and reading what
 * they write under the MSDK log tag and what they hand to AppsFlyerLib. The Firebase service must
 * log the token that FirebaseInstanceId returns. The GCM listener must log MISSING_SENDER when no
 * sender id is configured. Once FIREBASE_SENDER_ID is set in application metadata, it must pass
 * AppsFlyer a token ending in that sender id and the GCM scope.
 */
package com.tencent.gcloud.msdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tencent.gcloud.msdk.push.MSDKFirebaseInstanceIDService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TokenServicesTest {

    /**
     * True when any message logged under the MSDK tag contains the text.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MSDK").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void firebaseServiceLogsTheRefreshedToken() {
        Robolectric.buildService(MSDKFirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertTrue(logged("Refreshed token: " + FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void gcmListenerHandsTheSenderTokenToAppsFlyerAndLogsAMissingSender() {
        Robolectric.buildService(GCMInstanceIdListener.class).create().startCommand(0, 1);
        assertTrue(logged("Couldn't get the refreshed token.MISSING_SENDER"));
        // After the failed fetch, AppsFlyer holds no uninstall token.
        assertNull(AppsFlyerLib.getInstance().getUninstallToken());

        Application app = RuntimeEnvironment.getApplication();
        Bundle config = new Bundle();
        config.putString("FIREBASE_SENDER_ID", "1234");
        // The sender id is written into the application metadata, where the listener reads it on
        // its next start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = config;
        Robolectric.buildService(GCMInstanceIdListener.class).create().startCommand(0, 2);
        String token = AppsFlyerLib.getInstance().getUninstallToken();
        // The token must end with the sender id and the GCM scope, each after a colon.
        assertTrue(token, token.endsWith(":1234:GCM"));
    }
}
