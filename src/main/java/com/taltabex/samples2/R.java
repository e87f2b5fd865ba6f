package com.taltabex.samples2;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int unipay_abort_channel_bg_color = 0x7f0600e1;
        public static int unipay_abort_link_color = 0x7f0600e2;
        public static int unipay_abroad_container_bg = 0x7f0600e3;
        public static int unipay_abroad_dark_bg = 0x7f0600e4;
        public static int unipay_abroad_em1 = 0x7f0600e5;
        public static int unipay_abroad_em2 = 0x7f0600e6;
        public static int unipay_abroad_thin1 = 0x7f0600e7;
        public static int unipay_abroad_thin2 = 0x7f0600e8;
        public static int unipay_abroad_trans = 0x7f0600e9;
        public static int unipay_abroad_transparent = 0x7f0600ea;
        public static int unipay_btn_color = 0x7f0600eb;
        public static int unipay_btn_high1_color = 0x7f0600ec;
        public static int unipay_country_list_color = 0x7f0600ed;

    }

    public static final class dimen {
        private dimen() {
        }

        public static int unipay_abroad_hori_simplegrid_space = 0x7f07013f;
        public static int unipay_abroad_horizontal_padding = 0x7f070140;
        public static int unipay_abroad_item_space = 0x7f070141;
        public static int unipay_abroad_size1 = 0x7f070142;
        public static int unipay_activity_horizontal_margin = 0x7f070143;
        public static int unipay_activity_vertical_margin = 0x7f070144;

    }

    public static final class drawable {
        private drawable() {
        }

        public static int unipay_abroad_drawable_btn = 0x7f080102;
        public static int unipay_abroad_drawable_embtn = 0x7f080103;
        public static int unipay_abroad_drawable_embtn1 = 0x7f080104;
        public static int unipay_abroad_drawable_embtn2 = 0x7f080105;
        public static int unipay_abroad_drawable_loading = 0x7f080106;
        public static int unipay_abroad_drawable_net_refresh_50dp = 0x7f080107;
        public static int unipay_abroad_drawable_thinbtn = 0x7f080108;
        public static int unipay_abroad_drawable_topbg = 0x7f080109;
        public static int unipay_abroad_embtn = 0x7f08010a;
        public static int unipay_abroad_embtn_h = 0x7f08010b;
        public static int unipay_abroad_iconback = 0x7f08010c;
        public static int unipay_abroad_iconclose = 0x7f08010d;
        public static int unipay_abroad_iconloading = 0x7f08010e;
        public static int unipay_abroad_iconsuc = 0x7f08010f;
        public static int unipay_abroad_iconwarn = 0x7f080110;
        public static int unipay_abroad_pic_embtnbg = 0x7f080111;
        public static int unipay_abroad_pic_embtnbg_high = 0x7f080112;
        public static int unipay_abroad_pic_thinbtnbg = 0x7f080113;
        public static int unipay_abroad_pic_thinbtnbg_high = 0x7f080114;
        public static int unipay_abroad_tipsbg = 0x7f080115;
        public static int unipay_abroad_toastbg = 0x7f080116;

    }

    public static final class id {
        private id() {
        }

        public static int progressBar = 0x7f09011c;
        public static int unipay_dialog_clear = 0x7f09018d;
        public static int unipay_dialog_content = 0x7f09018e;
        public static int unipay_dialog_message_content = 0x7f09018f;
        public static int unipay_dialog_sure = 0x7f090190;
        public static int unipay_head_release = 0x7f090191;
        public static int unipay_head_release_image = 0x7f090192;
        public static int unipay_head_release_title = 0x7f090193;
        public static int unipay_head_test = 0x7f090194;
        public static int unipay_head_test_subTitle = 0x7f090195;
        public static int unipay_head_test_title = 0x7f090196;
        public static int unipay_id_DialogCancel = 0x7f090197;
        public static int unipay_id_DialogEnsure = 0x7f090198;
        public static int unipay_id_DialogLayout = 0x7f090199;
        public static int unipay_id_DialogMessage = 0x7f09019a;
        public static int unipay_id_DialogNeutral = 0x7f09019b;
        public static int unipay_id_DialogTittle = 0x7f09019c;
        public static int unipay_id_LoadingTxt = 0x7f09019d;
        public static int unipay_id_apToastImg = 0x7f09019e;
        public static int unipay_id_apToastText = 0x7f09019f;
        public static int unipay_id_changeq = 0x7f0901a0;
        public static int unipay_id_close = 0x7f0901a1;
        public static int unipay_id_h5_close = 0x7f0901a2;
        public static int unipay_id_h5_err_content = 0x7f0901a3;
        public static int unipay_id_h5_err_refresh = 0x7f0901a4;
        public static int unipay_id_h5_refresh_layout = 0x7f0901a5;
        public static int unipay_id_h5_title = 0x7f0901a6;
        public static int unipay_id_h5_webview_container = 0x7f0901a7;
        public static int unipay_id_name = 0x7f0901a8;
        public static int unipay_id_succnum = 0x7f0901a9;
        public static int unipay_progress = 0x7f0901aa;
        public static int unipay_webview_container = 0x7f0901ab;

    }

    public static final class layout {
        private layout() {
        }

        public static int unipay_abroad_layout_custom_dialog = 0x7f0c0064;
        public static int unipay_abroad_layout_h5 = 0x7f0c0065;
        public static int unipay_abroad_layout_mdialog = 0x7f0c0066;
        public static int unipay_abroad_layout_web = 0x7f0c0067;
        public static int unipay_abroad_loadding = 0x7f0c0068;
        public static int unipay_abroad_tips_fail = 0x7f0c0069;
        public static int unipay_abroad_tips_suc = 0x7f0c006a;
        public static int unipay_abroad_toast_custom = 0x7f0c006b;

    }

    public static final class string {
        private string() {
        }

        public static int Ike = 0x7f100000;
        public static int ankee = 0x7f100022;
        public static int ce = 0x7f100031;
        public static int elta = 0x7f10006e;
        public static int harlie = 0x7f100082;
        public static int ierra = 0x7f100084;
        public static int ike = 0x7f100085;
        public static int ima = 0x7f100086;
        public static int lpha = 0x7f10008d;
        public static int niform = 0x7f1000a8;
        public static int olf = 0x7f1000ab;
        public static int ot = 0x7f1000bb;
        public static int ravo = 0x7f1000c3;
        public static int scar = 0x7f1000c9;
        public static int unipay_abroad_iconsuc = 0x7f10010d;
        public static int unipay_abroad_iconwarn = 0x7f10010e;
        public static int unipay_abroad_warnpic = 0x7f10010f;
        public static int unipay_buy = 0x7f100110;
        public static int unipay_cancel = 0x7f100111;
        public static int unipay_clear = 0x7f100112;
        public static int unipay_clear_hind = 0x7f100113;
        public static int unipay_country_AC = 0x7f100114;
        public static int unipay_country_AD = 0x7f100115;
        public static int unipay_country_AE = 0x7f100116;
        public static int unipay_country_AF = 0x7f100117;
        public static int unipay_country_AG = 0x7f100118;
        public static int unipay_country_AI = 0x7f100119;
        public static int unipay_country_AL = 0x7f10011a;
        public static int unipay_country_AM = 0x7f10011b;
        public static int unipay_country_AN = 0x7f10011c;
        public static int unipay_country_AO = 0x7f10011d;
        public static int unipay_country_AR = 0x7f10011e;
        public static int unipay_country_AT = 0x7f10011f;
        public static int unipay_country_AU = 0x7f100120;
        public static int unipay_country_AZ = 0x7f100121;
        public static int unipay_country_BA = 0x7f100122;
        public static int unipay_country_BB = 0x7f100123;
        public static int unipay_country_BD = 0x7f100124;
        public static int unipay_country_BE = 0x7f100125;
        public static int unipay_country_BF = 0x7f100126;
        public static int unipay_country_BG = 0x7f100127;
        public static int unipay_country_BH = 0x7f100128;
        public static int unipay_country_BI = 0x7f100129;
        public static int unipay_country_BJ = 0x7f10012a;
        public static int unipay_country_BM = 0x7f10012b;
        public static int unipay_country_BN = 0x7f10012c;
        public static int unipay_country_BO = 0x7f10012d;
        public static int unipay_country_BR = 0x7f10012e;
        public static int unipay_country_BS = 0x7f10012f;
        public static int unipay_country_BT = 0x7f100130;
        public static int unipay_country_BW = 0x7f100131;
        public static int unipay_country_BY = 0x7f100132;
        public static int unipay_country_BZ = 0x7f100133;
        public static int unipay_country_CA = 0x7f100134;
        public static int unipay_country_CF = 0x7f100135;
        public static int unipay_country_CG = 0x7f100136;
        public static int unipay_country_CH = 0x7f100137;
        public static int unipay_country_CI = 0x7f100138;
        public static int unipay_country_CK = 0x7f100139;
        public static int unipay_country_CL = 0x7f10013a;
        public static int unipay_country_CM = 0x7f10013b;
        public static int unipay_country_CN = 0x7f10013c;
        public static int unipay_country_CO = 0x7f10013d;
        public static int unipay_country_CR = 0x7f10013e;
        public static int unipay_country_CU = 0x7f10013f;
        public static int unipay_country_CV = 0x7f100140;
        public static int unipay_country_CY = 0x7f100141;
        public static int unipay_country_CZ = 0x7f100142;
        public static int unipay_country_DE = 0x7f100143;
        public static int unipay_country_DJ = 0x7f100144;
        public static int unipay_country_DK = 0x7f100145;
        public static int unipay_country_DM = 0x7f100146;
        public static int unipay_country_DO = 0x7f100147;
        public static int unipay_country_DZ = 0x7f100148;
        public static int unipay_country_EC = 0x7f100149;
        public static int unipay_country_EE = 0x7f10014a;
        public static int unipay_country_EG = 0x7f10014b;
        public static int unipay_country_ER = 0x7f10014c;
        public static int unipay_country_ES = 0x7f10014d;
        public static int unipay_country_ET = 0x7f10014e;
        public static int unipay_country_FI = 0x7f10014f;
        public static int unipay_country_FJ = 0x7f100150;
        public static int unipay_country_FM = 0x7f100151;
        public static int unipay_country_FR = 0x7f100152;
        public static int unipay_country_GA = 0x7f100153;
        public static int unipay_country_GB = 0x7f100154;
        public static int unipay_country_GD = 0x7f100155;
        public static int unipay_country_GE = 0x7f100156;
        public static int unipay_country_GF = 0x7f100157;
        public static int unipay_country_GH = 0x7f100158;
        public static int unipay_country_GI = 0x7f100159;
        public static int unipay_country_GM = 0x7f10015a;
        public static int unipay_country_GN = 0x7f10015b;
        public static int unipay_country_GQ = 0x7f10015c;
        public static int unipay_country_GR = 0x7f10015d;
        public static int unipay_country_GT = 0x7f10015e;
        public static int unipay_country_GU = 0x7f10015f;
        public static int unipay_country_GW = 0x7f100160;
        public static int unipay_country_GY = 0x7f100161;
        public static int unipay_country_HN = 0x7f100162;
        public static int unipay_country_HR = 0x7f100163;
        public static int unipay_country_HT = 0x7f100164;
        public static int unipay_country_HU = 0x7f100165;
        public static int unipay_country_ID = 0x7f100166;
        public static int unipay_country_IE = 0x7f100167;
        public static int unipay_country_IL = 0x7f100168;
        public static int unipay_country_IN = 0x7f100169;
        public static int unipay_country_IQ = 0x7f10016a;
        public static int unipay_country_IR = 0x7f10016b;
        public static int unipay_country_IS = 0x7f10016c;
        public static int unipay_country_IT = 0x7f10016d;
        public static int unipay_country_JM = 0x7f10016e;
        public static int unipay_country_JO = 0x7f10016f;
        public static int unipay_country_JP = 0x7f100170;
        public static int unipay_country_KE = 0x7f100171;
        public static int unipay_country_KG = 0x7f100172;
        public static int unipay_country_KH = 0x7f100173;
        public static int unipay_country_KI = 0x7f100174;
        public static int unipay_country_KM = 0x7f100175;
        public static int unipay_country_KP = 0x7f100176;
        public static int unipay_country_KR = 0x7f100177;
        public static int unipay_country_KT = 0x7f100178;
        public static int unipay_country_KW = 0x7f100179;
        public static int unipay_country_KY = 0x7f10017a;
        public static int unipay_country_KZ = 0x7f10017b;
        public static int unipay_country_LA = 0x7f10017c;
        public static int unipay_country_LB = 0x7f10017d;
        public static int unipay_country_LC = 0x7f10017e;
        public static int unipay_country_LI = 0x7f10017f;
        public static int unipay_country_LK = 0x7f100180;
        public static int unipay_country_LR = 0x7f100181;
        public static int unipay_country_LS = 0x7f100182;
        public static int unipay_country_LT = 0x7f100183;
        public static int unipay_country_LU = 0x7f100184;
        public static int unipay_country_LV = 0x7f100185;
        public static int unipay_country_LY = 0x7f100186;
        public static int unipay_country_MA = 0x7f100187;
        public static int unipay_country_MC = 0x7f100188;
        public static int unipay_country_MD = 0x7f100189;
        public static int unipay_country_MG = 0x7f10018a;
        public static int unipay_country_MH = 0x7f10018b;
        public static int unipay_country_MK = 0x7f10018c;
        public static int unipay_country_ML = 0x7f10018d;
        public static int unipay_country_MM = 0x7f10018e;
        public static int unipay_country_MN = 0x7f10018f;
        public static int unipay_country_MP = 0x7f100190;
        public static int unipay_country_MQ = 0x7f100191;
        public static int unipay_country_MR = 0x7f100192;
        public static int unipay_country_MS = 0x7f100193;
        public static int unipay_country_MT = 0x7f100194;
        public static int unipay_country_MU = 0x7f100195;
        public static int unipay_country_MV = 0x7f100196;
        public static int unipay_country_MW = 0x7f100197;
        public static int unipay_country_MX = 0x7f100198;
        public static int unipay_country_MY = 0x7f100199;
        public static int unipay_country_MZ = 0x7f10019a;
        public static int unipay_country_NA = 0x7f10019b;
        public static int unipay_country_NE = 0x7f10019c;
        public static int unipay_country_NG = 0x7f10019d;
        public static int unipay_country_NI = 0x7f10019e;
        public static int unipay_country_NL = 0x7f10019f;
        public static int unipay_country_NO = 0x7f1001a0;
        public static int unipay_country_NP = 0x7f1001a1;
        public static int unipay_country_NR = 0x7f1001a2;
        public static int unipay_country_NZ = 0x7f1001a3;
        public static int unipay_country_OM = 0x7f1001a4;
        public static int unipay_country_PA = 0x7f1001a5;
        public static int unipay_country_PE = 0x7f1001a6;
        public static int unipay_country_PF = 0x7f1001a7;
        public static int unipay_country_PG = 0x7f1001a8;
        public static int unipay_country_PH = 0x7f1001a9;
        public static int unipay_country_PK = 0x7f1001aa;
        public static int unipay_country_PL = 0x7f1001ab;
        public static int unipay_country_PR = 0x7f1001ac;
        public static int unipay_country_PS = 0x7f1001ad;
        public static int unipay_country_PT = 0x7f1001ae;
        public static int unipay_country_PW = 0x7f1001af;
        public static int unipay_country_PY = 0x7f1001b0;
        public static int unipay_country_QA = 0x7f1001b1;
        public static int unipay_country_RE = 0x7f1001b2;
        public static int unipay_country_RO = 0x7f1001b3;
        public static int unipay_country_RU = 0x7f1001b4;
        public static int unipay_country_RW = 0x7f1001b5;
        public static int unipay_country_SA = 0x7f1001b6;
        public static int unipay_country_SB = 0x7f1001b7;
        public static int unipay_country_SC = 0x7f1001b8;
        public static int unipay_country_SD = 0x7f1001b9;
        public static int unipay_country_SE = 0x7f1001ba;
        public static int unipay_country_SG = 0x7f1001bb;
        public static int unipay_country_SI = 0x7f1001bc;
        public static int unipay_country_SK = 0x7f1001bd;
        public static int unipay_country_SL = 0x7f1001be;
        public static int unipay_country_SM = 0x7f1001bf;
        public static int unipay_country_SN = 0x7f1001c0;
        public static int unipay_country_SO = 0x7f1001c1;
        public static int unipay_country_SR = 0x7f1001c2;
        public static int unipay_country_ST = 0x7f1001c3;
        public static int unipay_country_SV = 0x7f1001c4;
        public static int unipay_country_SY = 0x7f1001c5;
        public static int unipay_country_SZ = 0x7f1001c6;
        public static int unipay_country_TD = 0x7f1001c7;
        public static int unipay_country_TG = 0x7f1001c8;
        public static int unipay_country_TH = 0x7f1001c9;
        public static int unipay_country_TJ = 0x7f1001ca;
        public static int unipay_country_TM = 0x7f1001cb;
        public static int unipay_country_TN = 0x7f1001cc;
        public static int unipay_country_TO = 0x7f1001cd;
        public static int unipay_country_TR = 0x7f1001ce;
        public static int unipay_country_TT = 0x7f1001cf;
        public static int unipay_country_TV = 0x7f1001d0;
        public static int unipay_country_TZ = 0x7f1001d1;
        public static int unipay_country_UA = 0x7f1001d2;
        public static int unipay_country_UG = 0x7f1001d3;
        public static int unipay_country_US = 0x7f1001d4;
        public static int unipay_country_UY = 0x7f1001d5;
        public static int unipay_country_UZ = 0x7f1001d6;
        public static int unipay_country_VA = 0x7f1001d7;
        public static int unipay_country_VC = 0x7f1001d8;
        public static int unipay_country_VE = 0x7f1001d9;
        public static int unipay_country_VN = 0x7f1001da;
        public static int unipay_country_VU = 0x7f1001db;
        public static int unipay_country_WS = 0x7f1001dc;
        public static int unipay_country_YE = 0x7f1001dd;
        public static int unipay_country_YU = 0x7f1001de;
        public static int unipay_country_ZA = 0x7f1001df;
        public static int unipay_country_ZM = 0x7f1001e0;
        public static int unipay_country_ZR = 0x7f1001e1;
        public static int unipay_country_ZW = 0x7f1001e2;
        public static int unipay_dlg_tip = 0x7f1001e3;
        public static int unipay_error = 0x7f1001e4;
        public static int unipay_error_network_not_connected = 0x7f1001e5;
        public static int unipay_error_not_installed = 0x7f1001e6;
        public static int unipay_error_sub_owned_diffuser = 0x7f1001e7;
        public static int unipay_error_sub_owned_sameuser = 0x7f1001e8;
        public static int unipay_error_sub_upgrade_purchase_null = 0x7f1001e9;
        public static int unipay_gw_pay_error_account = 0x7f1001ea;
        public static int unipay_gw_pay_error_device = 0x7f1001eb;
        public static int unipay_gw_pay_error_item_owned = 0x7f1001ec;
        public static int unipay_gw_pay_error_null_data = 0x7f1001ed;
        public static int unipay_hints = 0x7f1001ee;
        public static int unipay_jlz_query_productinfo_error = 0x7f1001ef;
        public static int unipay_key_time_error = 0x7f1001f0;
        public static int unipay_network_error_1 = 0x7f1001f1;
        public static int unipay_network_error_2 = 0x7f1001f2;
        public static int unipay_network_error_3 = 0x7f1001f3;
        public static int unipay_network_error_4 = 0x7f1001f4;
        public static int unipay_network_error_5 = 0x7f1001f5;
        public static int unipay_no_charge_hints = 0x7f1001f6;
        public static int unipay_no_sim = 0x7f1001f7;
        public static int unipay_order_release_tip = 0x7f1001f8;
        public static int unipay_order_sanbox_tip = 0x7f1001f9;
        public static int unipay_pay_busy = 0x7f1001fa;
        public static int unipay_pay_buy = 0x7f1001fb;
        public static int unipay_pay_error_tip = 0x7f1001fc;
        public static int unipay_pay_fortumo_tip = 0x7f1001fd;
        public static int unipay_pay_no_goods = 0x7f1001fe;
        public static int unipay_pay_send_explain = 0x7f1001ff;
        public static int unipay_pay_send_once = 0x7f100200;
        public static int unipay_pay_unkwon = 0x7f100201;
        public static int unipay_payment_successful = 0x7f100202;
        public static int unipay_sure = 0x7f100203;
        public static int unipay_tip_setting = 0x7f100204;
        public static int unipay_try_again = 0x7f100205;
        public static int unipay_waiting = 0x7f100206;

    }

    public static final class style {
        private style() {
        }

        public static int AppBaseTheme = 0x7f110006;
        public static int unipay_CustomProgressDialog = 0x7f110227;
        public static int unipay_abroad_btn = 0x7f110228;
        public static int unipay_abroad_btn_cancel_style = 0x7f110229;
        public static int unipay_abroad_btn_ok_style = 0x7f11022a;
        public static int unipay_abroad_btn_wrap = 0x7f11022b;
        public static int unipay_abroad_embtn = 0x7f11022c;
        public static int unipay_abroad_fill = 0x7f11022d;
        public static int unipay_abroad_fill_bg = 0x7f11022e;
        public static int unipay_abroad_h1 = 0x7f11022f;
        public static int unipay_abroad_head = 0x7f110230;
        public static int unipay_abroad_linear = 0x7f110231;
        public static int unipay_abroad_linear_ver = 0x7f110232;
        public static int unipay_abroad_result_txt = 0x7f110233;
        public static int unipay_abroad_result_txt_sub = 0x7f110234;
        public static int unipay_abroad_result_txt_sub_em = 0x7f110235;
        public static int unipay_abroad_text = 0x7f110236;
        public static int unipay_abroad_text_em = 0x7f110237;
        public static int unipay_abroad_text_em2 = 0x7f110238;
        public static int unipay_abroad_text_middle = 0x7f110239;
        public static int unipay_abroad_topiccn = 0x7f11023a;
        public static int unipay_abroad_wrap = 0x7f11023b;
        public static int unipay_abroad_wrap_iconfail = 0x7f11023c;
        public static int unipay_abroad_wrap_iconsuc = 0x7f11023d;
        public static int unipay_btn = 0x7f11023e;
        public static int unipay_btn_thinbtn = 0x7f11023f;
        public static int unipay_customDialog = 0x7f110240;
        public static int unipay_dialog = 0x7f110241;
        public static int unipay_dialog_land = 0x7f110242;
        public static int unipay_dialog_linearLayout = 0x7f110243;
        public static int unipay_iconwarn = 0x7f110244;
        public static int unipay_tiptitle = 0x7f110245;
        public static int unipay_tiptitle_sub = 0x7f110246;
        public static int unipay_toast = 0x7f110247;

    }

}
