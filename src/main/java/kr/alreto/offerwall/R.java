package kr.alreto.offerwall;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int newspic_anim_slide_in_enter = 2130772038;
        public static int newspic_anim_slide_in_exit = 2130772039;
        public static int newspic_anim_slide_out_exit = 2130772040;
        public static int newspic_anim_slide_out_in = 2130772041;

        private anim() {
        }
    }

    public static final class bool {
        public static int isTablet = 2131034118;

        private bool() {
        }
    }

    public static final class dimen {
        public static int size_10dp = 2131166172;
        public static int size_11dp = 2131166173;
        public static int size_12dp = 2131166174;
        public static int size_13dp = 2131166175;
        public static int size_14dp = 2131166176;
        public static int size_15dp = 2131166177;
        public static int size_16dp = 2131166178;
        public static int size_17dp = 2131166179;
        public static int size_18dp = 2131166180;
        public static int size_20dp = 2131166181;
        public static int size_22dp = 2131166182;
        public static int size_24dp = 2131166183;
        public static int size_26dp = 2131166184;
        public static int size_28dp = 2131166185;
        public static int size_30dp = 2131166186;
        public static int size_32dp = 2131166187;
        public static int size_34dp = 2131166188;
        public static int size_36dp = 2131166189;
        public static int size_38dp = 2131166190;
        public static int size_40dp = 2131166191;
        public static int size_42dp = 2131166192;
        public static int size_44dp = 2131166193;
        public static int size_46dp = 2131166194;
        public static int size_8dp = 2131166195;
        public static int size_9dp = 2131166196;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int newspic_ico_arrow_24_bk = 2131231729;
        public static int newspic_ico_check_20_bk = 2131231730;
        public static int newspic_ico_checked_20_bk = 2131231731;
        public static int newspic_img_coin = 2131231732;
        public static int newspic_offer_wall_tutorial = 2131231733;
        public static int newspic_shape_toast = 2131231734;
        public static int newspic_webview_progress_bar = 2131231735;
        public static int selector_newspic_checkbox = 2131231758;

        private drawable() {
        }
    }

    public static final class id {
        public static int coin_drop_view = 2131362146;
        public static int container_back = 2131362410;
        public static int container_bottom = 2131362411;
        public static int container_bottom_start = 2131362412;
        public static int container_checkbox = 2131362413;
        public static int container_child = 2131362414;
        public static int container_content = 2131362416;
        public static int container_dialog = 2131362417;
        public static int container_header = 2131362418;
        public static int container_negative = 2131362419;
        public static int container_positive = 2131362420;
        public static int container_table = 2131362421;
        public static int container_test_mode = 2131362422;
        public static int container_test_mode_text = 2131362423;
        public static int container_timer = 2131362424;
        public static int container_toast = 2131362425;
        public static int container_webview = 2131362426;
        public static int container_webview_fullscreen = 2131362427;
        public static int progress_bar = 2131363348;
        public static int progress_timer = 2131363352;
        public static int tv_message = 2131363593;
        public static int tv_negative = 2131363594;
        public static int tv_positive = 2131363595;
        public static int tv_title = 2131363598;
        public static int v_dialog_outside = 2131363613;
        public static int webview = 2131363636;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_newspic_offerwall = 2131558454;
        public static int activity_newspic_offerwall_article = 2131558455;
        public static int activity_newspic_offerwall_tutorial = 2131558456;
        public static int dialog_newspic = 2131558654;
        public static int dialog_newspic_privacy_policy = 2131558655;
        public static int inflate_newspic_coin_drop_view = 2131558697;
        public static int inflate_newspic_test_mode = 2131558698;
        public static int toast_newspic = 2131558949;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name_newspic = 2131951710;
        public static int newspic_dialog_negative = 2131952167;
        public static int newspic_dialog_positive = 2131952168;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme_NewspicOfferwall = 2132017170;
        public static int AppTheme_NewspicOfferwall_DialogTheme = 2132017171;
        public static int TextAppearance_NewspicOfferwall = 2132017759;
        public static int TextAppearance_NewspicOfferwall_Dark = 2132017760;
        public static int TextAppearance_NewspicOfferwall_Dark_Button = 2132017761;
        public static int TextAppearance_NewspicOfferwall_Dark_Dialog = 2132017762;
        public static int TextAppearance_NewspicOfferwall_Dark_Toast = 2132017763;
        public static int TextAppearance_NewspicOfferwall_Light = 2132017764;
        public static int TextAppearance_NewspicOfferwall_Light_Button = 2132017765;
        public static int TextAppearance_NewspicOfferwall_Light_Dialog = 2132017766;
        public static int TextAppearance_NewspicOfferwall_Light_Headline = 2132017767;

        private style() {
        }
    }
}
