/*
 * Firebase instance-ID service whose refresh callback fetches the current token and only logs it;
 * the token may be null if none has been issued yet.
 */
package com.tencent.gcloud.msdk.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.tencent.gcloud.msdk.tools.MSDKLog;

public class MSDKFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        MSDKLog.d("Refreshed token: " + refreshedToken);
    }
}
