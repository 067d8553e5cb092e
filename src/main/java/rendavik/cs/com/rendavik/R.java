package rendavik.cs.com.rendavik;

public final class R {
    public static final class anim {
        public static final int cs_loading_animation = 2130771968;
    }

    public static final class color {
        public static final int colorAccent = 2130837504;
        public static final int colorPrimary = 2130837505;
        public static final int colorPrimaryDark = 2130837506;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130903040;
        public static final int activity_vertical_margin = 2130903041;
    }

    public static final class drawable {
        public static final int account = 2130968576;
        public static final int bg = 2130968577;
        public static final int cs_back = 2130968578;
        public static final int cs_btn_style = 2130968579;
        public static final int cs_btn_white_style = 2130968580;
        public static final int cs_bulletin_close = 2130968581;
        public static final int cs_close = 2130968582;
        public static final int cs_d_notice = 2130968583;
        public static final int cs_loading = 2130968584;
        public static final int cs_login_dialog_backgroud = 2130968585;
        public static final int cs_login_style = 2130968586;
        public static final int cs_logo = 2130968587;
        public static final int cs_txt_bulletin = 2130968588;
        public static final int cs_white_back = 2130968589;
        public static final int icon = 2130968590;
        public static final int input = 2130968591;
        public static final int notice = 2130968592;
        public static final int pass = 2130968593;
        public static final int splash = 2130968594;
        public static final int toaststyle = 2130968595;
    }

    public static final class id {
        public static final int activity_main = 2131034112;
        public static final int agreement_title = 2131034113;
        public static final int back = 2131034114;
        public static final int btn_click = 2131034115;
        public static final int btn_exit = 2131034116;
        public static final int bulletin_title = 2131034117;
        public static final int cs_bulletin_close = 2131034118;
        public static final int dialog_view = 2131034119;
        public static final int frameLayout = 2131034120;
        public static final int im_loding = 2131034121;
        public static final int imageView = 2131034122;
        public static final int iv = 2131034123;
        public static final int iv_back = 2131034124;
        public static final int iv_exit_close = 2131034125;
        public static final int iv_splash = 2131034126;
        public static final int iv_welcome = 2131034127;
        public static final int ll_account = 2131034128;
        public static final int ll_btn = 2131034129;
        public static final int ll_password = 2131034130;
        public static final int ll_webview = 2131034131;
        public static final int message = 2131034132;
        public static final int rl_cancel = 2131034133;
        public static final int rl_layout = 2131034134;
        public static final int sl_view = 2131034135;
        public static final int textView = 2131034136;
        public static final int textView1 = 2131034137;
        public static final int tipTextView = 2131034138;
        public static final int tv_account = 2131034139;
        public static final int tv_cancel = 2131034140;
        public static final int tv_cancle = 2131034141;
        public static final int tv_fit = 2131034142;
        public static final int tv_gamemsg = 2131034143;
        public static final int tv_gitcode = 2131034144;
        public static final int tv_gitdes = 2131034145;
        public static final int tv_gittitle = 2131034146;
        public static final int tv_password = 2131034147;
        public static final int tv_submit = 2131034148;
        public static final int tv_title = 2131034149;
        public static final int txt_bulletin = 2131034150;
        public static final int txt_bulletin_title = 2131034151;
        public static final int view = 2131034152;
        public static final int wb_notice = 2131034153;
        public static final int webview = 2131034154;
        public static final int wv_exit = 2131034155;
        public static final int wv_pay = 2131034156;
    }

    public static final class layout {
        public static final int activity_main = 2131099648;
        public static final int cs_dialog_bulletin = 2131099649;
        public static final int cs_exit = 2131099650;
        public static final int cs_loading_dialog = 2131099651;
        public static final int cs_pay_dialog = 2131099652;
        public static final int cs_screenshot = 2131099653;
        public static final int cs_show_gitcode = 2131099654;
        public static final int exit_webview_layout = 2131099655;
        public static final int splash_9377 = 2131099656;
        public static final int toast = 2131099657;
        public static final int webview_layout = 2131099658;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131165184;
        public static final int icon = 2131165185;
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int request_error = 2131230721;
        public static final int service_error = 2131230722;
    }

    public static final class style {
        public static final int MyDialogStyle = 2131296256;
        public static final int NotAnimationDialogStyle = 2131296257;
        public static final int cs_loading_dialog = 2131296258;
    }
}
