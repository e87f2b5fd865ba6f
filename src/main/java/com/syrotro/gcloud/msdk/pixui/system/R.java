package com.syrotro.gcloud.msdk.pixui.system;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int system_share_storage = 2131951625;

        private xml() {
        }
    }
}
