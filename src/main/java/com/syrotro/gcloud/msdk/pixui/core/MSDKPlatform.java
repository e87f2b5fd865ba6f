package com.syrotro.gcloud.msdk.pixui.core;

import android.app.Activity;

/**
 * Holds the activity that is currently in front.
 */
public class MSDKPlatform {
    private static Activity activityCur;

    public static Activity getActivityCur() {
        return activityCur;
    }

    public static void setActivityCur(Activity activity) {
        activityCur = activity;
    }
}
