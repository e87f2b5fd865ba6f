/*
 * Handles Google instance-ID token refreshes by fetching a GCM token for the configured sender and
 * passing it to AppsFlyer as the uninstall-tracking token.
 */
package com.tencent.gcloud.msdk.report;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;

public class GCMInstanceIdListener extends InstanceIDListenerService {

    private static final String MSDK_FIREBASE_SENDER_ID = "FIREBASE_SENDER_ID";

    @Override
    public void onTokenRefresh(){
        super.onTokenRefresh();

        // The sender ID comes from config under FIREBASE_SENDER_ID and defaults to an empty string
        // when unset.
        String senderId = IT.getConfig(MSDK_FIREBASE_SENDER_ID, "");
        InstanceID instanceId = InstanceID.getInstance(getApplicationContext());
        try {
            // getToken can throw, so it sits inside a Throwable catch that only logs the message;
            // a null token is skipped rather than sent to AppsFlyer.
            String refreshedToken = instanceId.getToken(senderId, "GCM", null);
            if (refreshedToken != null) {
                AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
            }
        } catch (Throwable t) {
            MSDKLog.e("onTokenRefresh: Couldn't get the refreshed token." + t.getMessage());
        }
    }
}
