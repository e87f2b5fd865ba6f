package com.tencent.gcloud.msdk.tools;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Small helpers: string checks and config values read from the application's meta-data.
 */
public class IT {

    public static boolean isNonEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static String getConfig(String key, String defaultValue) {
        try {
            Application app = ActivityThread.currentApplication();
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            if (value != null && isNonEmpty(value.toString())) {
                return value.toString();
            }
        } catch (Exception e) {
            MSDKLog.e("getConfig " + key + " exception: " + e.getMessage());
        }
        return defaultValue;
    }
}
