package com.cyvatix.sdk.hg;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static final int file_paths = 0x7f0e0000;
        public static final int http_set = 0x7f0e0001;
    }

    public static final class string {
        private string() {}

        public static final int network_error = 0x7f0b002f;
    }

    public static final class layout {
        private layout() {}

        public static final int com_6kw_ui_permission_desc = 0x7f09001b;
        public static final int com_6kw_ui_permission_desc_again = 0x7f09001c;
        public static final int com_6kwan_dialog_exit = 0x7f09001d;
        public static final int com_6kwsdk_ui_agreement_tip = 0x7f09001f;
        public static final int com_6kwsdk_ui_bind_phone = 0x7f090020;
        public static final int com_6kwsdk_ui_bind_tip = 0x7f090021;
        public static final int com_6kwsdk_ui_certification = 0x7f090022;
        public static final int com_6kwsdk_ui_exit = 0x7f090023;
        public static final int com_6kwsdk_ui_forget = 0x7f090024;
        public static final int com_6kwsdk_ui_loading_phone = 0x7f090025;
        public static final int com_6kwsdk_ui_login_acc = 0x7f090026;
        public static final int com_6kwsdk_ui_login_phone = 0x7f090027;
        public static final int com_6kwsdk_ui_logout = 0x7f090028;
        public static final int com_6kwsdk_ui_logout_tip = 0x7f090029;
        public static final int com_6kwsdk_ui_new_pass = 0x7f09002a;
        public static final int com_6kwsdk_ui_new_pass_my = 0x7f09002b;
        public static final int com_6kwsdk_ui_other = 0x7f09002c;
        public static final int com_6kwsdk_ui_pay_realname_tip = 0x7f09002d;
        public static final int com_6kwsdk_ui_private_desc = 0x7f09002e;
        public static final int com_6kwsdk_ui_private_desc_exit = 0x7f09002f;
        public static final int com_6kwsdk_ui_realname = 0x7f090030;
        public static final int com_6kwsdk_ui_realname_agreement = 0x7f090031;
        public static final int com_6kwsdk_ui_register = 0x7f090032;
        public static final int com_6kwsdk_ui_tip = 0x7f090033;
        public static final int com_6kwsdk_web_agreement = 0x7f090034;
        public static final int com_6kwsdk_wechat_pay_web = 0x7f090035;
    }

    public static final class id {
        private id() {}

        public static final int button = 0x7f070022;
        public static final int com_hg6kw_bt_agree = 0x7f070028;
        public static final int com_hg6kw_bt_agreement_tip_agree = 0x7f070029;
        public static final int com_hg6kw_bt_agreement_tip_disagree = 0x7f07002a;
        public static final int com_hg6kw_bt_bind_phone_auth = 0x7f07002b;
        public static final int com_hg6kw_bt_bind_tip_ignore_always = 0x7f07002c;
        public static final int com_hg6kw_bt_bind_tip_ignore_now = 0x7f07002d;
        public static final int com_hg6kw_bt_disagree = 0x7f07002e;
        public static final int com_hg6kw_bt_exit_cancel = 0x7f07002f;
        public static final int com_hg6kw_bt_exit_confirm = 0x7f070030;
        public static final int com_hg6kw_bt_forget_auth = 0x7f070031;
        public static final int com_hg6kw_bt_forget_login_acc = 0x7f070032;
        public static final int com_hg6kw_bt_forget_login_phone = 0x7f070033;
        public static final int com_hg6kw_bt_forget_register = 0x7f070034;
        public static final int com_hg6kw_bt_login_acc_acc = 0x7f070035;
        public static final int com_hg6kw_bt_login_acc_phone = 0x7f070036;
        public static final int com_hg6kw_bt_login_acc_register = 0x7f070037;
        public static final int com_hg6kw_bt_login_phone_acc = 0x7f070038;
        public static final int com_hg6kw_bt_login_phone_auth = 0x7f070039;
        public static final int com_hg6kw_bt_login_phone_register = 0x7f07003a;
        public static final int com_hg6kw_bt_logout_cancel = 0x7f07003b;
        public static final int com_hg6kw_bt_logout_confirm = 0x7f07003c;
        public static final int com_hg6kw_bt_new_pass_login_acc = 0x7f07003d;
        public static final int com_hg6kw_bt_new_pass_login_phone = 0x7f07003e;
        public static final int com_hg6kw_bt_new_pass_register = 0x7f07003f;
        public static final int com_hg6kw_bt_other_acc = 0x7f070040;
        public static final int com_hg6kw_bt_other_phone = 0x7f070041;
        public static final int com_hg6kw_bt_other_register = 0x7f070042;
        public static final int com_hg6kw_bt_pay_content = 0x7f070043;
        public static final int com_hg6kw_bt_pay_tip_realname = 0x7f070044;
        public static final int com_hg6kw_bt_pay_title = 0x7f070045;
        public static final int com_hg6kw_bt_register_acc = 0x7f070046;
        public static final int com_hg6kw_bt_register_phone = 0x7f070047;
        public static final int com_hg6kw_bt_register_register = 0x7f070048;
        public static final int com_hg6kw_et_bind_phone_auth = 0x7f070049;
        public static final int com_hg6kw_et_bind_phone_phone = 0x7f07004a;
        public static final int com_hg6kw_et_certification_id = 0x7f07004b;
        public static final int com_hg6kw_et_certification_name = 0x7f07004c;
        public static final int com_hg6kw_et_forget_acc = 0x7f07004d;
        public static final int com_hg6kw_et_forget_auth = 0x7f07004e;
        public static final int com_hg6kw_et_forget_other = 0x7f07004f;
        public static final int com_hg6kw_et_forget_phone = 0x7f070050;
        public static final int com_hg6kw_et_login_acc_acc = 0x7f070051;
        public static final int com_hg6kw_et_login_acc_eye = 0x7f070052;
        public static final int com_hg6kw_et_login_acc_fl = 0x7f070053;
        public static final int com_hg6kw_et_login_acc_loginMore = 0x7f070054;
        public static final int com_hg6kw_et_login_acc_pass = 0x7f070055;
        public static final int com_hg6kw_et_login_phone_auth = 0x7f070056;
        public static final int com_hg6kw_et_login_phone_phone = 0x7f070057;
        public static final int com_hg6kw_et_new_pass_new_pass = 0x7f070058;
        public static final int com_hg6kw_et_new_pass_new_pass_ag = 0x7f070059;
        public static final int com_hg6kw_et_other_find_pass = 0x7f07005a;
        public static final int com_hg6kw_et_other_hot_line = 0x7f07005b;
        public static final int com_hg6kw_et_other_qq = 0x7f07005c;
        public static final int com_hg6kw_et_other_wechat = 0x7f07005d;
        public static final int com_hg6kw_et_register_acc = 0x7f07005e;
        public static final int com_hg6kw_et_register_pass = 0x7f07005f;
        public static final int com_hg6kw_id_cancel = 0x7f070060;
        public static final int com_hg6kw_id_sure = 0x7f070061;
        public static final int com_hg6kw_iv_bind_phone_back = 0x7f070062;
        public static final int com_hg6kw_iv_bind_phone_bind = 0x7f070063;
        public static final int com_hg6kw_iv_bind_tip_bind = 0x7f070064;
        public static final int com_hg6kw_iv_certification_back = 0x7f070065;
        public static final int com_hg6kw_iv_certification_confirm = 0x7f070066;
        public static final int com_hg6kw_iv_forget_back = 0x7f070067;
        public static final int com_hg6kw_iv_forget_send = 0x7f070068;
        public static final int com_hg6kw_iv_login_acc_checked = 0x7f070069;
        public static final int com_hg6kw_iv_login_acc_login = 0x7f07006a;
        public static final int com_hg6kw_iv_login_phone_checked = 0x7f07006b;
        public static final int com_hg6kw_iv_login_phone_login = 0x7f07006c;
        public static final int com_hg6kw_iv_new_pass_back = 0x7f07006d;
        public static final int com_hg6kw_iv_new_pass_confirm = 0x7f07006e;
        public static final int com_hg6kw_iv_new_pass_eye1 = 0x7f07006f;
        public static final int com_hg6kw_iv_new_pass_eye2 = 0x7f070070;
        public static final int com_hg6kw_iv_other_back = 0x7f070071;
        public static final int com_hg6kw_iv_pay_tip_back = 0x7f070072;
        public static final int com_hg6kw_iv_realname_agreement_back = 0x7f070073;
        public static final int com_hg6kw_iv_register_checked = 0x7f070074;
        public static final int com_hg6kw_iv_register_eye = 0x7f070075;
        public static final int com_hg6kw_iv_register_register = 0x7f070076;
        public static final int com_hg6kw_loading = 0x7f070077;
        public static final int com_hg6kw_logout_tip_confirm = 0x7f070078;
        public static final int com_hg6kw_logout_tip_content = 0x7f070079;
        public static final int com_hg6kw_logout_tip_title = 0x7f07007a;
        public static final int com_hg6kw_realname_confirm = 0x7f070086;
        public static final int com_hg6kw_realname_content = 0x7f070087;
        public static final int com_hg6kw_realname_title = 0x7f070088;
        public static final int com_hg6kw_text = 0x7f070089;
        public static final int com_hg6kw_tip_confirm = 0x7f07008a;
        public static final int com_hg6kw_tip_content = 0x7f07008b;
        public static final int com_hg6kw_tip_title = 0x7f07008c;
        public static final int com_hg6kw_tv_agreement_tip_agreement = 0x7f07008d;
        public static final int com_hg6kw_tv_agreements = 0x7f07008e;
        public static final int com_hg6kw_tv_bind_tip = 0x7f07008f;
        public static final int com_hg6kw_tv_realname_agreement_content = 0x7f070090;
        public static final int com_hg6kw_tv_realname_agreement_title = 0x7f070091;
        public static final int com_hg6kw_tvt_login_acc_forget = 0x7f070092;
        public static final int com_hg6kw_webview = 0x7f070093;
        public static final int con_hg6kw_iv_close = 0x7f070094;
        public static final int dialog_loading_view = 0x7f07009a;
        public static final int exit = 0x7f07009f;
        public static final int iv_logo = 0x7f0700ab;
        public static final int retry = 0x7f0700c1;
        public static final int switchAcc = 0x7f0700e1;
        public static final int text_loading = 0x7f0700e7;
        public static final int tipTextView = 0x7f0700e9;
        public static final int title = 0x7f0700ea;
        public static final int webview_progress = 0x7f0700f2;
        public static final int wechat_pay_webview = 0x7f0700f3;
    }

    public static final class drawable {
        private drawable() {}

        public static final int com_6kwan_exit_bg = 0x7f060057;
        public static final int com_6kwan_shape_bg = 0x7f060058;
        public static final int com_hg6kw_acc_checked = 0x7f060059;
        public static final int com_hg6kw_acc_login = 0x7f06005a;
        public static final int com_hg6kw_acc_nochecked = 0x7f06005b;
        public static final int com_hg6kw_back = 0x7f06005c;
        public static final int com_hg6kw_bg_black_r10 = 0x7f06005d;
        public static final int com_hg6kw_bg_white_r15 = 0x7f06005e;
        public static final int com_hg6kw_bind_phone = 0x7f06005f;
        public static final int com_hg6kw_bind_phone_bg = 0x7f060060;
        public static final int com_hg6kw_bind_phone_tip = 0x7f060061;
        public static final int com_hg6kw_bind_tip = 0x7f060062;
        public static final int com_hg6kw_button_bg1 = 0x7f060063;
        public static final int com_hg6kw_button_bg2 = 0x7f060064;
        public static final int com_hg6kw_button_bg3 = 0x7f060065;
        public static final int com_hg6kw_button_bg4 = 0x7f060066;
        public static final int com_hg6kw_button_bg5 = 0x7f060067;
        public static final int com_hg6kw_button_bg6 = 0x7f060068;
        public static final int com_hg6kw_button_bg7 = 0x7f060069;
        public static final int com_hg6kw_button_bg8 = 0x7f06006a;
        public static final int com_hg6kw_certification = 0x7f06006b;
        public static final int com_hg6kw_dialog_bg = 0x7f06006c;
        public static final int com_hg6kw_dialog_bg1 = 0x7f06006d;
        public static final int com_hg6kw_dialog_bg2 = 0x7f06006e;
        public static final int com_hg6kw_ed_bg = 0x7f06006f;
        public static final int com_hg6kw_ed_bg2 = 0x7f060070;
        public static final int com_hg6kw_ed_bg3 = 0x7f060071;
        public static final int com_hg6kw_iv_acc = 0x7f060072;
        public static final int com_hg6kw_iv_auth = 0x7f060073;
        public static final int com_hg6kw_iv_pass = 0x7f060074;
        public static final int com_hg6kw_iv_phone = 0x7f060075;
        public static final int com_hg6kw_loading = 0x7f060076;
        public static final int com_hg6kw_logo = 0x7f060077;
        public static final int com_hg6kw_new_pass_confirm = 0x7f060083;
        public static final int com_hg6kw_new_pass_eye_n = 0x7f060084;
        public static final int com_hg6kw_new_pass_eye_y = 0x7f060085;
        public static final int com_hg6kw_realname = 0x7f060086;
        public static final int com_hg6kw_register = 0x7f060089;
        public static final int com_hg6kw_scroller_bg = 0x7f06008a;
        public static final int com_hg6kw_send_test = 0x7f06008b;
        public static final int com_hg6kw_switchacc = 0x7f06008c;
        public static final int com_hg6kw_tip = 0x7f06008d;
        public static final int com_hg6kw_tip_bg = 0x7f06008e;
        public static final int loading = 0x7f060093;
        public static final int ok = 0x7f0600a0;
        public static final int qiqu_arrow_down = 0x7f0600a1;
        public static final int qiqu_close_web = 0x7f0600a2;
        public static final int realname = 0x7f0600a3;
        public static final int splash = 0x7f0600a7;
        public static final int switchacc = 0x7f0600a9;
    }

    public static final class color {
        private color() {}

        public static final int black = 0x7f04001f;
        public static final int black1 = 0x7f040020;
        public static final int black_4 = 0x7f040021;
        public static final int colorAccent = 0x7f04002a;
        public static final int colorPrimary = 0x7f04002b;
        public static final int colorPrimaryDark = 0x7f04002c;
        public static final int float_black_3 = 0x7f040037;
        public static final int float_black_5 = 0x7f040038;
        public static final int float_black_bg = 0x7f040039;
        public static final int float_blue = 0x7f04003a;
        public static final int float_grey = 0x7f04003b;
        public static final int float_grey_6 = 0x7f04003c;
        public static final int float_grey_8 = 0x7f04003d;
        public static final int float_grey_9 = 0x7f04003e;
        public static final int float_grey_a = 0x7f04003f;
        public static final int float_grey_a6 = 0x7f040040;
        public static final int float_grey_b = 0x7f040041;
        public static final int float_grey_c = 0x7f040042;
        public static final int float_grey_d = 0x7f040043;
        public static final int float_menu_bg = 0x7f040044;
        public static final int float_red = 0x7f040045;
        public static final int float_red_e = 0x7f040046;
        public static final int float_red_f = 0x7f040047;
        public static final int float_yellow = 0x7f040048;
        public static final int gray = 0x7f04004c;
        public static final int gray1 = 0x7f04004d;
        public static final int gray2 = 0x7f04004e;
        public static final int main_theme_color = 0x7f040051;
        public static final int red = 0x7f040069;
        public static final int scroller = 0x7f04006c;
        public static final int sdkMainColor = 0x7f04006d;
        public static final int transparent_black = 0x7f04007a;
        public static final int white = 0x7f04007b;
        public static final int yellow = 0x7f04007c;
    }
}
