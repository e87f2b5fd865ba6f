package com.syrotro.gcloud.msdk.pixui.google;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_id = 2131755043;
        public static int app_name = 2131755044;

        private string() {
        }
    }
}
