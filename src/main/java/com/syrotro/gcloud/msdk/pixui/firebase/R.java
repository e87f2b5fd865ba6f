package com.syrotro.gcloud.msdk.pixui.firebase;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int msdknotify = 2131230949;
        public static int msdknotifysmall = 2131230950;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name = 2131755044;
        public static int com_crashlytics_android_build_id = 2131755068;
        public static int default_web_client_id = 2131755117;
        public static int firebase_database_url = 2131755127;
        public static int gcm_defaultSenderId = 2131755133;
        public static int google_api_key = 2131755134;
        public static int google_app_id = 2131755135;
        public static int google_crash_reporting_api_key = 2131755136;
        public static int google_storage_bucket = 2131755137;
        public static int project_id = 2131755202;

        private string() {
        }
    }
}
