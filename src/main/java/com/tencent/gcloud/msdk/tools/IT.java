package com.tencent.gcloud.msdk.tools;

/**
 * Small helpers of the older MSDK: the same string check and meta-data config as the newer one.
 */
public class IT {

    public static boolean isNonEmpty(String value) {
        return com.syrotro.gcloud.msdk.pixui.core.tools.IT.isNonEmpty(value);
    }

    public static String getConfig(String key, String defaultValue) {
        return com.syrotro.gcloud.msdk.pixui.core.tools.IT.getConfig(key, defaultValue);
    }
}
