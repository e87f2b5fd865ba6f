package com.syrotro.gcloud.msdk.pixui.firebase.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKLog;

/**
 * Opened by a tapped push: hands the push extras on to the "targetActivity" extra, or to the
 * app's launch activity when none is given, and closes.
 */
public class FirebasePushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent;
            String target = getIntent().getStringExtra("targetActivity");
            if (target != null && target.length() > 0) {
                intent = new Intent().setClassName(getPackageName(), target);
            } else {
                intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            }
            if (intent != null) {
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
            }
        } catch (Exception e) {
            MSDKLog.e("", "open push target exception: " + e.getMessage());
        }
        finish();
    }
}
