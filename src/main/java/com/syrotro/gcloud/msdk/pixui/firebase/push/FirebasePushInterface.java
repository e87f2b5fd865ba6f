package com.syrotro.gcloud.msdk.pixui.firebase.push;

/**
 * Receives the push results, as JSON, with the code of the event.
 */
public interface FirebasePushInterface {
    void onLocalPushCallback(String json, int code);
}
