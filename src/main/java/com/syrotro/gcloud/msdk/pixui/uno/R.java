package com.syrotro.gcloud.msdk.pixui.uno;

public final class R {
    private R() {
    }

    public static final class color {
        public static int uno_bg_action_bar = 2131099886;
        public static int uno_bg_gray = 2131099887;
        public static int uno_bg_green = 2131099888;
        public static int uno_bg_line = 2131099889;
        public static int uno_text_color_gray = 2131099890;
        public static int uno_text_color_title = 2131099891;
        public static int uno_transparent = 2131099892;

        private color() {
        }
    }

    public static final class dimen {
        public static int uno_height_line = 2131165509;
        public static int uno_height_progress = 2131165510;
        public static int uno_height_title = 2131165511;
        public static int uno_height_zero = 2131165512;
        public static int uno_padding_small = 2131165513;
        public static int uno_text_size_large = 2131165514;
        public static int uno_text_size_normal = 2131165515;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_back = 2131230819;
        public static int bg_close = 2131230820;
        public static int icon_back_normal = 2131230911;
        public static int icon_back_pressed = 2131230912;
        public static int icon_close_normal = 2131230913;
        public static int icon_close_pressed = 2131230914;

        private drawable() {
        }
    }

    public static final class id {
        public static int uno_bar_progress = 2131296686;
        public static int uno_btn_back = 2131296687;
        public static int uno_btn_close = 2131296688;
        public static int uno_tv_title = 2131296689;
        public static int uno_web_view = 2131296690;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_uno_web = 2131492896;

        private layout() {
        }
    }

    public static final class string {
        public static int uno_action_back = 2131755527;
        public static int uno_action_close = 2131755528;
        public static int uno_action_title = 2131755529;
        public static int uno_app_name = 2131755530;

        private string() {
        }
    }

    public static final class style {
        public static int MSDKUNOTheme = 2131820770;
        public static int uno_action_button = 2131821128;
        public static int uno_action_container = 2131821129;
        public static int uno_action_title = 2131821130;
        public static int uno_container = 2131821131;
        public static int uno_line = 2131821132;
        public static int uno_progress_bar = 2131821133;

        private style() {
        }
    }
}
