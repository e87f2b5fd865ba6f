/*
 * Loads the application's manifest meta-data into a static bundle when initialize is called; until
 * then sConfig is an empty bundle.
 */
package com.tencent.imsdk.android.api.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.imsdk.android.tools.log.IMLogger;

/**
 * IMSDK configuration: the meta-data of the application's manifest.
 */
public class IMSDKConfig {
    private static Bundle sConfig = new Bundle();

    public static void initialize(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A manifest without meta-data gives null, which is replaced by an empty bundle so
            // that size() and later reads work.
            sConfig = metaData == null ? new Bundle() : metaData;
            IMLogger.d("config initialized with " + sConfig.size() + " entries");
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, the earlier bundle stays in place.
            IMLogger.e("config initialize error : " + e.getMessage());
        }
    }
}
