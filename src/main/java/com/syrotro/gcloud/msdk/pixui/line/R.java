package com.syrotro.gcloud.msdk.pixui.line;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131755044;

        private string() {
        }
    }

    public static final class xml {
        public static int line_share_storage = 2131951623;

        private xml() {
        }
    }
}
