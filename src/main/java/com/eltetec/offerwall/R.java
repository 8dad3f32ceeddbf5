package com.eltetec.offerwall;

public final class R {
    private R() {}

    public static final class color {

        public static int eltetec_agree_bg_color = 2131100824;

        public static int eltetec_agree_contact_btn_color = 2131100825;

        public static int eltetec_black = 2131100826;

        public static int eltetec_offerwall_banner_indicator = 2131100827;

        public static int eltetec_offerwall_banner_indicator_bg = 2131100828;

        public static int eltetec_offerwall_cpa = 2131100829;

        public static int eltetec_offerwall_cpc = 2131100830;

        public static int eltetec_offerwall_cpe = 2131100831;

        public static int eltetec_offerwall_cpg = 2131100832;

        public static int eltetec_offerwall_cpi = 2131100833;

        public static int eltetec_offerwall_cpm = 2131100834;

        public static int eltetec_offerwall_cpq = 2131100835;

        public static int eltetec_offerwall_cps = 2131100836;

        public static int eltetec_offerwall_default = 2131100837;

        public static int eltetec_offerwall_gray_01 = 2131100838;

        public static int eltetec_offerwall_gray_02 = 2131100839;

        public static int eltetec_offerwall_gray_03 = 2131100840;

        public static int eltetec_offerwall_gray_04 = 2131100841;

        public static int eltetec_offerwall_gray_05 = 2131100842;

        public static int eltetec_offerwall_gray_06 = 2131100843;

        public static int eltetec_offerwall_gray_07 = 2131100844;

        public static int eltetec_offerwall_highlight = 2131100845;

        public static int eltetec_offerwall_ibk_color = 2131100846;

        public static int eltetec_offerwall_ibk_detail_sub_title = 2131100847;

        public static int eltetec_offerwall_ibk_icon_tint = 2131100848;

        public static int eltetec_offerwall_ibk_list_sub_title = 2131100849;

        public static int eltetec_offerwall_kb_black_color = 2131100850;

        public static int eltetec_offerwall_kb_point_color = 2131100851;

        public static int eltetec_offerwall_kt_color = 2131100852;

        public static int eltetec_offerwall_kt_dot_off = 2131100853;

        public static int eltetec_offerwall_naver_bg_color = 2131100854;

        public static int eltetec_offerwall_naver_color = 2131100855;

        public static int eltetec_offerwall_naver_game_header_bg = 2131100856;

        public static int eltetec_offerwall_naver_simple_header_bg = 2131100857;

        public static int eltetec_offerwall_tab_ibk_unselect = 2131100858;

        public static int eltetec_offerwall_ticket_kt_title_underline = 2131100859;

        public static int eltetec_real_black = 2131100860;

        public static int eltetec_unit_bg_ibk = 2131100861;

        public static int eltetec_white = 2131100862;

        public static int eltetec_white_ibk = 2131100863;

        private color() {}
    }


    public static final class drawable {

        public static int bg_eltetec_agree_context = 2131231053;

        public static int bg_eltetec_banner_indicator = 2131231054;

        public static int bg_eltetec_bar_premium = 2131231055;

        public static int bg_eltetec_check_in_border = 2131231056;

        public static int bg_eltetec_contact = 2131231057;

        public static int bg_eltetec_reward_naverpay = 2131231058;

        public static int bg_eltetec_reward_type = 2131231059;

        public static int bg_eltetec_reward_type_ibk = 2131231060;

        public static int bg_eltetec_rounded_detail_warning = 2131231061;

        public static int bg_eltetec_rounded_gray1 = 2131231062;

        public static int bg_eltetec_rounded_ibk_detail_title = 2131231063;

        public static int bg_eltetec_rounded_white = 2131231064;

        public static int bg_eltetec_tab = 2131231065;

        public static int bg_eltetec_tab_underline = 2131231066;

        public static int ic_eltetec_agree_check_off = 2131231428;

        public static int ic_eltetec_agree_check_on = 2131231429;

        public static int ic_eltetec_bar_premium_prev = 2131231430;

        public static int ic_eltetec_check_off = 2131231431;

        public static int ic_eltetec_check_off_naverpay = 2131231432;

        public static int ic_eltetec_check_on = 2131231433;

        public static int ic_eltetec_check_on_naverpay = 2131231434;

        public static int ic_eltetec_close_thin = 2131231435;

        public static int ic_eltetec_contact_bottom = 2131231436;

        public static int ic_eltetec_contact_check = 2131231437;

        public static int ic_eltetec_contact_image = 2131231438;

        public static int ic_eltetec_contact_prev = 2131231439;

        public static int ic_eltetec_detail_prev = 2131231440;

        public static int ic_eltetec_header_close = 2131231441;

        public static int ic_eltetec_header_naverpay_game = 2131231442;

        public static int ic_eltetec_header_naverpay_simple = 2131231443;

        public static int ic_eltetec_history_not_found = 2131231444;

        public static int ic_eltetec_indicator_off = 2131231445;

        public static int ic_eltetec_indicator_on = 2131231446;

        public static int ic_eltetec_lezhin_coin = 2131231447;

        public static int ic_eltetec_lpoint_unit = 2131231448;

        public static int ic_eltetec_new = 2131231449;

        public static int ic_eltetec_prev_bokyemtv = 2131231450;

        public static int ic_eltetec_prev_default = 2131231451;

        public static int ic_eltetec_prev_lpoint = 2131231452;

        public static int ic_eltetec_prev_naverpay = 2131231453;

        public static int ic_eltetec_prev_thin = 2131231454;

        public static int ic_eltetec_reward_daily_funding = 2131231455;

        public static int ic_eltetec_reward_finnq = 2131231456;

        public static int ic_eltetec_sort = 2131231457;

        public static int ic_eltetec_sort_default = 2131231458;

        public static int ic_eltetec_sort_right = 2131231459;

        public static int ic_eltetec_text_banner_ad = 2131231460;

        public static int ic_eltetec_ticket_auth_term = 2131231461;

        public static int ic_eltetec_ticket_card_kt = 2131231462;

        public static int ic_eltetec_ticket_check_next = 2131231463;

        public static int ic_eltetec_ticket_check_off = 2131231464;

        public static int ic_eltetec_ticket_check_on = 2131231465;

        public static int ic_eltetec_ticket_coupon = 2131231466;

        public static int ic_eltetec_ticket_coupon_kt = 2131231467;

        public static int ic_eltetec_ticket_coupon_list_kt = 2131231468;

        public static int ic_eltetec_ticket_header_kt = 2131231469;

        public static int ic_eltetec_ticket_history = 2131231470;

        public static int ic_eltetec_ticket_info_kt = 2131231471;

        public static int ic_eltetec_ticket_kt_title = 2131231472;

        public static int ic_eltetec_ticket_menu = 2131231473;

        public static int ic_eltetec_ticket_menu3 = 2131231474;

        public static int ic_eltetec_ticket_menu4 = 2131231475;

        public static int ic_eltetec_ticket_menu5 = 2131231476;

        public static int ic_eltetec_ticket_more_kt = 2131231477;

        public static int ic_eltetec_ticket_point_next_kt = 2131231478;

        public static int ic_eltetec_ticket_reward_comm_fee = 2131231479;

        public static int ic_eltetec_ticket_search = 2131231480;

        public static int ic_eltetec_top = 2131231481;

        public static int ic_pincurx_coupon_result_check_kt = 2131231482;

        public static int selector_eltetec_agree_naverpay = 2131231759;

        public static int selector_eltetec_contact_check = 2131231760;

        public static int selector_eltetec_ticket_check = 2131231761;

        private drawable() {}
    }


    public static final class id {

        public static int image_eltetec_sort = 2131362696;

        public static int layout_header_container = 2131362763;

        public static int layout_eltetec_image_icon = 2131362764;

        public static int layout_tab_dummy = 2131362768;

        public static int eltetec_ad_not_found = 2131363138;

        public static int eltetec_agree = 2131363139;

        public static int eltetec_agree_accept = 2131363140;

        public static int eltetec_agree_btn_text = 2131363141;

        public static int eltetec_agree_check = 2131363142;

        public static int eltetec_agree_check_second = 2131363143;

        public static int eltetec_agree_context = 2131363144;

        public static int eltetec_agree_link = 2131363145;

        public static int eltetec_agree_reject = 2131363146;

        public static int eltetec_agree_scrollview = 2131363147;

        public static int eltetec_agree_title = 2131363148;

        public static int eltetec_argee_bottom = 2131363149;

        public static int eltetec_back = 2131363150;

        public static int eltetec_banner = 2131363151;

        public static int eltetec_banner_container = 2131363152;

        public static int eltetec_banner_icon = 2131363153;

        public static int eltetec_banner_title = 2131363154;

        public static int eltetec_brand = 2131363155;

        public static int eltetec_cancel = 2131363156;

        public static int eltetec_cancel_text = 2131363157;

        public static int eltetec_card = 2131363158;

        public static int eltetec_card_image = 2131363159;

        public static int eltetec_card_image_icon = 2131363160;

        public static int eltetec_card_layout_container = 2131363161;

        public static int eltetec_check = 2131363162;

        public static int eltetec_check1 = 2131363163;

        public static int eltetec_check2 = 2131363164;

        public static int eltetec_check_contact_term = 2131363165;

        public static int eltetec_check_image = 2131363166;

        public static int eltetec_coin = 2131363167;

        public static int eltetec_coin_container = 2131363168;

        public static int eltetec_coin_title = 2131363169;

        public static int eltetec_comment_layout = 2131363170;

        public static int eltetec_complete_title = 2131363171;

        public static int eltetec_condition = 2131363172;

        public static int eltetec_confirm = 2131363173;

        public static int eltetec_confirm_text = 2131363174;

        public static int eltetec_contact = 2131363175;

        public static int eltetec_contact_cancel = 2131363176;

        public static int eltetec_contact_reg = 2131363177;

        public static int eltetec_contact_reg_text = 2131363178;

        public static int eltetec_container = 2131363179;

        public static int eltetec_content = 2131363180;

        public static int eltetec_coupon_box = 2131363181;

        public static int eltetec_coupon_box_icon = 2131363182;

        public static int eltetec_coupon_desc = 2131363183;

        public static int eltetec_coupon_no = 2131363184;

        public static int eltetec_coupon_num = 2131363185;

        public static int eltetec_coupon_term = 2131363186;

        public static int eltetec_coupon_title = 2131363187;

        public static int eltetec_date = 2131363188;

        public static int eltetec_deduct_point = 2131363189;

        public static int eltetec_desc = 2131363190;

        public static int eltetec_detail_banner_container = 2131363191;

        public static int eltetec_dialog_container = 2131363192;

        public static int eltetec_dot_indicator = 2131363193;

        public static int eltetec_edit_contact_content = 2131363194;

        public static int eltetec_edit_contact_email = 2131363195;

        public static int eltetec_edit_contact_name = 2131363196;

        public static int eltetec_edit_contact_phone = 2131363197;

        public static int eltetec_event_button = 2131363198;

        public static int eltetec_event_button_text = 2131363199;

        public static int eltetec_event_container = 2131363200;

        public static int eltetec_event_icon = 2131363201;

        public static int eltetec_event_reward = 2131363202;

        public static int eltetec_event_title = 2131363203;

        public static int eltetec_exchange_point = 2131363204;

        public static int eltetec_expire_date = 2131363205;

        public static int eltetec_explanation = 2131363206;

        public static int eltetec_fee_image = 2131363207;

        public static int eltetec_fee_next = 2131363208;

        public static int eltetec_filter_list = 2131363209;

        public static int eltetec_footer = 2131363210;

        public static int eltetec_footer_contact = 2131363211;

        public static int eltetec_footer_container = 2131363212;

        public static int eltetec_footer_logo = 2131363213;

        public static int eltetec_header = 2131363214;

        public static int eltetec_header_container = 2131363215;

        public static int eltetec_header_image = 2131363216;

        public static int eltetec_header_image_title = 2131363217;

        public static int eltetec_header_include = 2131363218;

        public static int eltetec_header_layout = 2131363219;

        public static int eltetec_header_sub_title = 2131363220;

        public static int eltetec_header_title = 2131363221;

        public static int eltetec_history = 2131363222;

        public static int eltetec_history_date = 2131363223;

        public static int eltetec_history_expire = 2131363224;

        public static int eltetec_history_header_layout = 2131363225;

        public static int eltetec_history_not_found_layout = 2131363226;

        public static int eltetec_history_not_found_title = 2131363227;

        public static int eltetec_history_reward = 2131363228;

        public static int eltetec_history_reward_status = 2131363229;

        public static int eltetec_history_title = 2131363230;

        public static int eltetec_image = 2131363231;

        public static int eltetec_image_banner_container = 2131363232;

        public static int eltetec_image_icon = 2131363233;

        public static int eltetec_image_indicator = 2131363234;

        public static int eltetec_item_center = 2131363235;

        public static int eltetec_item_left = 2131363236;

        public static int eltetec_item_right = 2131363237;

        public static int eltetec_layout_banner = 2131363238;

        public static int eltetec_layout_contact_ad = 2131363239;

        public static int eltetec_layout_contact_image = 2131363240;

        public static int eltetec_layout_contact_term = 2131363241;

        public static int eltetec_layout_contact_term_dummy = 2131363242;

        public static int eltetec_layout_contact_type = 2131363243;

        public static int eltetec_layout_container = 2131363244;

        public static int eltetec_layout_second_terms = 2131363245;

        public static int eltetec_left_line = 2131363246;

        public static int eltetec_list = 2131363247;

        public static int eltetec_list_condition = 2131363248;

        public static int eltetec_list_date = 2131363249;

        public static int eltetec_menu = 2131363250;

        public static int eltetec_mobile_new = 2131363251;

        public static int eltetec_more = 2131363252;

        public static int eltetec_more_image = 2131363253;

        public static int eltetec_more_next = 2131363254;

        public static int eltetec_more_text = 2131363255;

        public static int eltetec_my_point = 2131363256;

        public static int eltetec_name = 2131363257;

        public static int eltetec_next = 2131363258;

        public static int eltetec_not_found = 2131363259;

        public static int eltetec_notice_desc = 2131363260;

        public static int eltetec_offerwall_version = 2131363261;

        public static int eltetec_pager = 2131363262;

        public static int eltetec_pay_date = 2131363263;

        public static int eltetec_phone = 2131363264;

        public static int eltetec_phone_fee = 2131363265;

        public static int eltetec_phone_fee_text = 2131363266;

        public static int eltetec_point = 2131363267;

        public static int eltetec_progress = 2131363268;

        public static int eltetec_recycler = 2131363269;

        public static int eltetec_register_coupon = 2131363270;

        public static int eltetec_remain_point = 2131363271;

        public static int eltetec_reward = 2131363272;

        public static int eltetec_reward_icon = 2131363273;

        public static int eltetec_right_line = 2131363274;

        public static int eltetec_root_view = 2131363275;

        public static int eltetec_scroll_top = 2131363276;

        public static int eltetec_scroll_top_container = 2131363277;

        public static int eltetec_search_filter = 2131363278;

        public static int eltetec_shop = 2131363279;

        public static int eltetec_shop_text = 2131363280;

        public static int eltetec_sort_container = 2131363281;

        public static int eltetec_sort_icon = 2131363282;

        public static int eltetec_sort_text = 2131363283;

        public static int eltetec_start_end = 2131363284;

        public static int eltetec_tab = 2131363285;

        public static int eltetec_tab_left = 2131363286;

        public static int eltetec_tab_line = 2131363287;

        public static int eltetec_tab_right = 2131363288;

        public static int eltetec_tab_underline = 2131363289;

        public static int eltetec_term = 2131363290;

        public static int eltetec_term1 = 2131363291;

        public static int eltetec_term2 = 2131363292;

        public static int eltetec_term_cancel = 2131363293;

        public static int eltetec_term_content = 2131363294;

        public static int eltetec_term_next = 2131363295;

        public static int eltetec_term_ok = 2131363296;

        public static int eltetec_term_privacy = 2131363297;

        public static int eltetec_term_service = 2131363298;

        public static int eltetec_text_check1 = 2131363299;

        public static int eltetec_text_check2 = 2131363300;

        public static int eltetec_text_check3 = 2131363301;

        public static int eltetec_text_contact_ad = 2131363302;

        public static int eltetec_text_contact_image = 2131363303;

        public static int eltetec_text_contact_type = 2131363304;

        public static int eltetec_text_content_title = 2131363305;

        public static int eltetec_text_left = 2131363306;

        public static int eltetec_text_not_found = 2131363307;

        public static int eltetec_text_right = 2131363308;

        public static int eltetec_text_waring_title = 2131363309;

        public static int eltetec_title = 2131363310;

        public static int eltetec_top_banner = 2131363311;

        public static int eltetec_total_point = 2131363312;

        public static int eltetec_type = 2131363313;

        public static int eltetec_type_container = 2131363314;

        public static int eltetec_view_dummy = 2131363315;

        public static int eltetec_viewpager = 2131363316;

        public static int eltetec_viewpager_text = 2131363317;

        public static int eltetec_vote = 2131363318;

        public static int eltetec_webview = 2131363319;

        public static int eltetec_webview_container = 2131363320;

        private id() {}
    }


    public static final class style {

        public static int EltetecAppTheme_NoActionBar = 2132017508;

        public static int EltetecContentLoadingProgress = 2132017509;

        public static int EltetecTabStyle = 2132017510;

        public static int EltetecTabStyleIBK = 2132017511;

        private style() {}
    }


    public static final class layout {

        public static int eltetec_activity_contact = 2131558843;

        public static int eltetec_activity_contact_ibk = 2131558844;

        public static int eltetec_activity_contact_kb = 2131558845;

        public static int eltetec_activity_default = 2131558846;

        public static int eltetec_activity_ibk = 2131558847;

        public static int eltetec_activity_ticket_auth_result_kt = 2131558848;

        public static int eltetec_activity_ticket_coupon_box_kt = 2131558849;

        public static int eltetec_activity_ticket_coupon_detail_kt = 2131558850;

        public static int eltetec_activity_ticket_coupon_kt = 2131558851;

        public static int eltetec_activity_ticket_history_kt = 2131558852;

        public static int eltetec_activity_ticket_kt = 2131558853;

        public static int eltetec_activity_ticket_mobile_coupon_exchange_kt = 2131558854;

        public static int eltetec_activity_ticket_term_kt = 2131558855;

        public static int eltetec_activity_webview = 2131558856;

        public static int eltetec_agree_dialog = 2131558857;

        public static int eltetec_agree_dialog_naverpay = 2131558858;

        public static int eltetec_contact_dialog = 2131558859;

        public static int eltetec_detail_activity_category_bokyemtv = 2131558860;

        public static int eltetec_detail_activity_category_default = 2131558861;

        public static int eltetec_detail_activity_daily_funding = 2131558862;

        public static int eltetec_detail_activity_default = 2131558863;

        public static int eltetec_detail_activity_finnq = 2131558864;

        public static int eltetec_detail_activity_ibk = 2131558865;

        public static int eltetec_detail_activity_lpoint = 2131558866;

        public static int eltetec_detail_activity_naverpay = 2131558867;

        public static int eltetec_detail_activity_webview_default = 2131558868;

        public static int eltetec_filter_dialog = 2131558869;

        public static int eltetec_filter_item = 2131558870;

        public static int eltetec_footer_default = 2131558871;

        public static int eltetec_footer_ibk = 2131558872;

        public static int eltetec_fragment = 2131558873;

        public static int eltetec_fragment_banner_kt = 2131558874;

        public static int eltetec_fragment_contact = 2131558875;

        public static int eltetec_fragment_contact_ibk = 2131558876;

        public static int eltetec_fragment_history = 2131558877;

        public static int eltetec_fragment_history_ibk = 2131558878;

        public static int eltetec_header_bokyemtv = 2131558879;

        public static int eltetec_header_category = 2131558880;

        public static int eltetec_header_default = 2131558881;

        public static int eltetec_header_ibk = 2131558882;

        public static int eltetec_header_lpoint = 2131558883;

        public static int eltetec_header_naverpay = 2131558884;

        public static int eltetec_include_close_header = 2131558885;

        public static int eltetec_include_ticket_coupon_box_kt = 2131558886;

        public static int eltetec_include_ticket_dialog = 2131558887;

        public static int eltetec_include_ticket_header_kt = 2131558888;

        public static int eltetec_list_header_sort = 2131558889;

        public static int eltetec_list_header_sort_ibk = 2131558890;

        public static int eltetec_list_header_sort_lpoint = 2131558891;

        public static int eltetec_list_header_view_item_image_banner = 2131558892;

        public static int eltetec_list_header_view_item_text_banner = 2131558893;

        public static int eltetec_list_header_view_lezhin = 2131558894;

        public static int eltetec_list_header_view_naverpay = 2131558895;

        public static int eltetec_list_header_view_simple = 2131558896;

        public static int eltetec_list_item_bar_premium = 2131558897;

        public static int eltetec_list_item_contact_dialog = 2131558898;

        public static int eltetec_list_item_coupon_box_ticket_header_kt = 2131558899;

        public static int eltetec_list_item_coupon_box_ticket_kt = 2131558900;

        public static int eltetec_list_item_default = 2131558901;

        public static int eltetec_list_item_fanplus = 2131558902;

        public static int eltetec_list_item_finnq = 2131558903;

        public static int eltetec_list_item_histroy = 2131558904;

        public static int eltetec_list_item_histroy_ticket = 2131558905;

        public static int eltetec_list_item_ibk = 2131558906;

        public static int eltetec_list_item_lpoint = 2131558907;

        public static int eltetec_list_item_naverpay = 2131558908;

        public static int eltetec_list_item_premium = 2131558909;

        public static int eltetec_list_item_ticket_coupon = 2131558910;

        public static int eltetec_list_item_ticket_coupon_kt = 2131558911;

        public static int eltetec_list_item_ticket_serach_dialog = 2131558912;

        public static int eltetec_list_view = 2131558913;

        public static int eltetec_list_view_ibk = 2131558914;

        public static int eltetec_progress = 2131558915;

        public static int eltetec_tab_view_base_custom = 2131558916;

        public static int eltetec_tab_view_default = 2131558917;

        public static int eltetec_tab_view_default_item = 2131558918;

        public static int eltetec_tab_view_ibk = 2131558919;

        public static int eltetec_ticket_auth_dialog = 2131558920;

        public static int eltetec_ticket_mobile_coupon_exchange_dialog = 2131558921;

        public static int eltetec_ticket_search_dialog = 2131558922;

        public static int eltetec_webview = 2131558923;

        private layout() {}
    }

    public static final class string {

        public static int eltetec = 2131952189;

        public static int eltetec_agree_check_second_title = 2131952190;

        public static int eltetec_agree_check_second_warninig = 2131952191;

        public static int eltetec_agree_check_title = 2131952192;

        public static int eltetec_agree_title = 2131952193;

        public static int eltetec_agree_warning = 2131952194;

        public static int eltetec_app_name = 2131952195;

        public static int eltetec_day = 2131952196;

        public static int eltetec_month = 2131952197;

        public static int eltetec_not_found_contact_ad = 2131952198;

        public static int eltetec_offerwall_activity_not_found = 2131952199;

        public static int eltetec_offerwall_ad_not_found = 2131952200;

        public static int eltetec_offerwall_adid_not_found = 2131952201;

        public static int eltetec_offerwall_already_installed = 2131952202;

        public static int eltetec_offerwall_appkey_not_found = 2131952203;

        public static int eltetec_offerwall_back = 2131952204;

        public static int eltetec_offerwall_banner_indicator = 2131952205;

        public static int eltetec_offerwall_category_main1_1 = 2131952206;

        public static int eltetec_offerwall_category_main1_2 = 2131952207;

        public static int eltetec_offerwall_category_main1_3 = 2131952208;

        public static int eltetec_offerwall_category_main2_1 = 2131952209;

        public static int eltetec_offerwall_category_main2_2 = 2131952210;

        public static int eltetec_offerwall_category_main3_1 = 2131952211;

        public static int eltetec_offerwall_category_main3_2 = 2131952212;

        public static int eltetec_offerwall_category_main3_3 = 2131952213;

        public static int eltetec_offerwall_category_main4_1 = 2131952214;

        public static int eltetec_offerwall_category_main4_2 = 2131952215;

        public static int eltetec_offerwall_category_main4_3 = 2131952216;

        public static int eltetec_offerwall_category_main4_4 = 2131952217;

        public static int eltetec_offerwall_category_main4_5 = 2131952218;

        public static int eltetec_offerwall_category_main4_6 = 2131952219;

        public static int eltetec_offerwall_category_main5_1 = 2131952220;

        public static int eltetec_offerwall_category_main5_2 = 2131952221;

        public static int eltetec_offerwall_category_main_all = 2131952222;

        public static int eltetec_offerwall_contact = 2131952223;

        public static int eltetec_offerwall_contact_ad = 2131952224;

        public static int eltetec_offerwall_contact_comment1 = 2131952225;

        public static int eltetec_offerwall_contact_comment2 = 2131952226;

        public static int eltetec_offerwall_contact_comment3 = 2131952227;

        public static int eltetec_offerwall_contact_complete = 2131952228;

        public static int eltetec_offerwall_contact_content1 = 2131952229;

        public static int eltetec_offerwall_contact_content2 = 2131952230;

        public static int eltetec_offerwall_contact_email = 2131952231;

        public static int eltetec_offerwall_contact_hint = 2131952232;

        public static int eltetec_offerwall_contact_image = 2131952233;

        public static int eltetec_offerwall_contact_image_content = 2131952234;

        public static int eltetec_offerwall_contact_image_delete = 2131952235;

        public static int eltetec_offerwall_contact_joined_ad_not_found = 2131952236;

        public static int eltetec_offerwall_contact_name = 2131952237;

        public static int eltetec_offerwall_contact_naverpay = 2131952238;

        public static int eltetec_offerwall_contact_phone = 2131952239;

        public static int eltetec_offerwall_contact_spc = 2131952240;

        public static int eltetec_offerwall_contact_term_privacy = 2131952241;

        public static int eltetec_offerwall_contact_term_service = 2131952242;

        public static int eltetec_offerwall_contact_title = 2131952243;

        public static int eltetec_offerwall_contact_type1 = 2131952244;

        public static int eltetec_offerwall_contact_type2 = 2131952245;

        public static int eltetec_offerwall_contact_type3 = 2131952246;

        public static int eltetec_offerwall_contact_type4 = 2131952247;

        public static int eltetec_offerwall_contact_type5 = 2131952248;

        public static int eltetec_offerwall_contact_warning = 2131952249;

        public static int eltetec_offerwall_contact_warning_sub = 2131952250;

        public static int eltetec_offerwall_contact_withdraw_button = 2131952251;

        public static int eltetec_offerwall_contact_withdraw_result = 2131952252;

        public static int eltetec_offerwall_cpc_category = 2131952253;

        public static int eltetec_offerwall_customer_service = 2131952254;

        public static int eltetec_offerwall_deatil_warning_title = 2131952255;

        public static int eltetec_offerwall_detail_howto = 2131952256;

        public static int eltetec_offerwall_detail_title = 2131952257;

        public static int eltetec_offerwall_dialog_agree = 2131952258;

        public static int eltetec_offerwall_dialog_cancel = 2131952259;

        public static int eltetec_offerwall_dialog_confirm = 2131952260;

        public static int eltetec_offerwall_dialog_refusal = 2131952261;

        public static int eltetec_offerwall_fanplus_event_reward = 2131952262;

        public static int eltetec_offerwall_fanplus_point_unit = 2131952263;

        public static int eltetec_offerwall_fanplus_reward = 2131952264;

        public static int eltetec_offerwall_finnq_title_cpa = 2131952265;

        public static int eltetec_offerwall_finnq_title_cps = 2131952266;

        public static int eltetec_offerwall_finnq_title_finance = 2131952267;

        public static int eltetec_offerwall_finnq_title_finance_daily_funding = 2131952268;

        public static int eltetec_offerwall_finnq_title_game = 2131952269;

        public static int eltetec_offerwall_finnq_title_sns = 2131952270;

        public static int eltetec_offerwall_footer_copyright = 2131952271;

        public static int eltetec_offerwall_footer_title = 2131952272;

        public static int eltetec_offerwall_history = 2131952273;

        public static int eltetec_offerwall_history_date = 2131952274;

        public static int eltetec_offerwall_history_desc = 2131952275;

        public static int eltetec_offerwall_history_not_found = 2131952276;

        public static int eltetec_offerwall_history_sub = 2131952277;

        public static int eltetec_offerwall_home = 2131952278;

        public static int eltetec_offerwall_ibk_tab1 = 2131952279;

        public static int eltetec_offerwall_ibk_tab2 = 2131952280;

        public static int eltetec_offerwall_ibk_tab3 = 2131952281;

        public static int eltetec_offerwall_image_file_size_over = 2131952282;

        public static int eltetec_offerwall_image_mine_type_error = 2131952283;

        public static int eltetec_offerwall_info_not_found = 2131952284;

        public static int eltetec_offerwall_install_check = 2131952285;

        public static int eltetec_offerwall_invalid_sdk_key = 2131952286;

        public static int eltetec_offerwall_json_error = 2131952287;

        public static int eltetec_offerwall_kb_category_cpa = 2131952288;

        public static int eltetec_offerwall_kb_category_cps = 2131952289;

        public static int eltetec_offerwall_kb_category_finance = 2131952290;

        public static int eltetec_offerwall_kb_category_game = 2131952291;

        public static int eltetec_offerwall_kb_category_sns = 2131952292;

        public static int eltetec_offerwall_kt_ticket_change_point = 2131952293;

        public static int eltetec_offerwall_kt_ticket_coupon = 2131952294;

        public static int eltetec_offerwall_kt_ticket_coupon_box = 2131952295;

        public static int eltetec_offerwall_kt_ticket_coupon_box_expire = 2131952296;

        public static int eltetec_offerwall_kt_ticket_coupon_box_header = 2131952297;

        public static int eltetec_offerwall_kt_ticket_coupon_box_not_found = 2131952298;

        public static int eltetec_offerwall_kt_ticket_coupon_box_not_found_desc = 2131952299;

        public static int eltetec_offerwall_kt_ticket_coupon_box_pay = 2131952300;

        public static int eltetec_offerwall_kt_ticket_coupon_box_pin = 2131952301;

        public static int eltetec_offerwall_kt_ticket_coupon_change_result_confirm = 2131952302;

        public static int eltetec_offerwall_kt_ticket_coupon_change_result_title1 = 2131952303;

        public static int eltetec_offerwall_kt_ticket_coupon_change_result_title2 = 2131952304;

        public static int eltetec_offerwall_kt_ticket_coupon_detail_change = 2131952305;

        public static int eltetec_offerwall_kt_ticket_coupon_detail_deduct_point = 2131952306;

        public static int eltetec_offerwall_kt_ticket_coupon_detail_point_not_enough = 2131952307;

        public static int eltetec_offerwall_kt_ticket_coupon_detail_remain_point = 2131952308;

        public static int eltetec_offerwall_kt_ticket_coupon_detail_term = 2131952309;

        public static int eltetec_offerwall_kt_ticket_coupon_detail_term_waring = 2131952310;

        public static int eltetec_offerwall_kt_ticket_coupon_register = 2131952311;

        public static int eltetec_offerwall_kt_ticket_exchange_point = 2131952312;

        public static int eltetec_offerwall_kt_ticket_history_not_found = 2131952313;

        public static int eltetec_offerwall_kt_ticket_history_search = 2131952314;

        public static int eltetec_offerwall_kt_ticket_history_search_confirm = 2131952315;

        public static int eltetec_offerwall_kt_ticket_mobile_coupon_change_result_confirm = 2131952316;

        public static int eltetec_offerwall_kt_ticket_mobile_coupon_deatil_term_warning = 2131952317;

        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_phone_desc = 2131952318;

        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_phone_hint = 2131952319;

        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_phone_term = 2131952320;

        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_term = 2131952321;

        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_term_waring = 2131952322;

        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_title = 2131952323;

        public static int eltetec_offerwall_kt_ticket_mobile_coupon_popup_title = 2131952324;

        public static int eltetec_offerwall_kt_ticket_moblie_coupon_change_result_title1 = 2131952325;

        public static int eltetec_offerwall_kt_ticket_my_point = 2131952326;

        public static int eltetec_offerwall_kt_ticket_phone_fee = 2131952327;

        public static int eltetec_offerwall_kt_ticket_point_unit = 2131952328;

        public static int eltetec_offerwall_kt_ticket_receive_point = 2131952329;

        public static int eltetec_offerwall_kt_ticket_tab_left = 2131952330;

        public static int eltetec_offerwall_kt_ticket_tab_right = 2131952331;

        public static int eltetec_offerwall_kt_ticket_term_check = 2131952332;

        public static int eltetec_offerwall_kt_ticket_term_sub_title = 2131952333;

        public static int eltetec_offerwall_lezhin_header_title = 2131952334;

        public static int eltetec_offerwall_lezhin_point_unit = 2131952335;

        public static int eltetec_offerwall_lpoint_tab_1 = 2131952336;

        public static int eltetec_offerwall_lpoint_tab_2 = 2131952337;

        public static int eltetec_offerwall_lpoint_tab_3 = 2131952338;

        public static int eltetec_offerwall_lpoint_title = 2131952339;

        public static int eltetec_offerwall_lpoint_title_cpa = 2131952340;

        public static int eltetec_offerwall_lpoint_title_cps = 2131952341;

        public static int eltetec_offerwall_lpoint_title_finance = 2131952342;

        public static int eltetec_offerwall_lpoint_title_game = 2131952343;

        public static int eltetec_offerwall_lpoint_title_social = 2131952344;

        public static int eltetec_offerwall_naver_agree = 2131952345;

        public static int eltetec_offerwall_naver_reject = 2131952346;

        public static int eltetec_offerwall_naver_sub_titme = 2131952347;

        public static int eltetec_offerwall_naver_title_game = 2131952348;

        public static int eltetec_offerwall_naver_title_simple = 2131952349;

        public static int eltetec_offerwall_network_error = 2131952350;

        public static int eltetec_offerwall_not_installed = 2131952351;

        public static int eltetec_offerwall_participation_complete = 2131952352;

        public static int eltetec_offerwall_participation_confirm = 2131952353;

        public static int eltetec_offerwall_participation_join = 2131952354;

        public static int eltetec_offerwall_permission = 2131952355;

        public static int eltetec_offerwall_permission_dialog = 2131952356;

        public static int eltetec_offerwall_permission_dialog_finish = 2131952357;

        public static int eltetec_offerwall_plus = 2131952358;

        public static int eltetec_offerwall_reg = 2131952359;

        public static int eltetec_offerwall_rewardapp_cpa = 2131952360;

        public static int eltetec_offerwall_rewardapp_cps = 2131952361;

        public static int eltetec_offerwall_rewardapp_finance = 2131952362;

        public static int eltetec_offerwall_rewardapp_game = 2131952363;

        public static int eltetec_offerwall_rewardapp_social = 2131952364;

        public static int eltetec_offerwall_simple_list_header = 2131952365;

        public static int eltetec_offerwall_sort_filter_best = 2131952366;

        public static int eltetec_offerwall_sort_filter_cpe = 2131952367;

        public static int eltetec_offerwall_sort_filter_cpi = 2131952368;

        public static int eltetec_offerwall_sort_filter_finance = 2131952369;

        public static int eltetec_offerwall_sort_filter_new = 2131952370;

        public static int eltetec_offerwall_sort_filter_social = 2131952371;

        public static int eltetec_offerwall_sort_header = 2131952372;

        public static int eltetec_offerwall_sort_high = 2131952373;

        public static int eltetec_offerwall_sort_low = 2131952374;

        public static int eltetec_offerwall_sort_normal = 2131952375;

        public static int eltetec_offerwall_tab_1 = 2131952376;

        public static int eltetec_offerwall_tab_2 = 2131952377;

        public static int eltetec_offerwall_tab_3 = 2131952378;

        public static int eltetec_offerwall_tab_checkin = 2131952379;

        public static int eltetec_offerwall_tab_simple = 2131952380;

        public static int eltetec_offerwall_term_content = 2131952381;

        public static int eltetec_offerwall_term_title = 2131952382;

        public static int eltetec_offerwall_ticket_auth_exchange = 2131952383;

        public static int eltetec_offerwall_ticket_auth_number = 2131952384;

        public static int eltetec_offerwall_ticket_auth_number_edit_hint = 2131952385;

        public static int eltetec_offerwall_ticket_auth_number_next = 2131952386;

        public static int eltetec_offerwall_ticket_auth_number_waring1 = 2131952387;

        public static int eltetec_offerwall_ticket_auth_number_waring2 = 2131952388;

        public static int eltetec_offerwall_ticket_auth_number_waring3 = 2131952389;

        public static int eltetec_offerwall_ticket_auth_phone = 2131952390;

        public static int eltetec_offerwall_ticket_auth_phone_edit_hint = 2131952391;

        public static int eltetec_offerwall_ticket_auth_phone_waring1 = 2131952392;

        public static int eltetec_offerwall_ticket_auth_phone_waring2 = 2131952393;

        public static int eltetec_offerwall_ticket_auth_phone_waring3 = 2131952394;

        public static int eltetec_offerwall_ticket_auth_re_auto = 2131952395;

        public static int eltetec_offerwall_ticket_auth_re_phone = 2131952396;

        public static int eltetec_offerwall_ticket_auth_re_try = 2131952397;

        public static int eltetec_offerwall_ticket_auth_result = 2131952398;

        public static int eltetec_offerwall_ticket_auth_result_ok = 2131952399;

        public static int eltetec_offerwall_ticket_auth_result_sub = 2131952400;

        public static int eltetec_offerwall_ticket_auth_result_waring = 2131952401;

        public static int eltetec_offerwall_ticket_auth_sent = 2131952402;

        public static int eltetec_offerwall_ticket_auth_term = 2131952403;

        public static int eltetec_offerwall_ticket_auth_term_detail = 2131952404;

        public static int eltetec_offerwall_ticket_auth_term_ok = 2131952405;

        public static int eltetec_offerwall_ticket_coupon = 2131952406;

        public static int eltetec_offerwall_ticket_coupon_detail_confirm = 2131952407;

        public static int eltetec_offerwall_ticket_coupon_item_point_more = 2131952408;

        public static int eltetec_offerwall_ticket_coupon_item_title = 2131952409;

        public static int eltetec_offerwall_ticket_coupon_point_not_enough = 2131952410;

        public static int eltetec_offerwall_ticket_help_content1 = 2131952411;

        public static int eltetec_offerwall_ticket_help_content2 = 2131952412;

        public static int eltetec_offerwall_ticket_help_content3 = 2131952413;

        public static int eltetec_offerwall_ticket_help_content4 = 2131952414;

        public static int eltetec_offerwall_ticket_help_title1 = 2131952415;

        public static int eltetec_offerwall_ticket_help_title2 = 2131952416;

        public static int eltetec_offerwall_ticket_help_title3 = 2131952417;

        public static int eltetec_offerwall_ticket_help_title4 = 2131952418;

        public static int eltetec_offerwall_ticket_history_add = 2131952419;

        public static int eltetec_offerwall_ticket_history_expire = 2131952420;

        public static int eltetec_offerwall_ticket_history_my_ticket = 2131952421;

        public static int eltetec_offerwall_ticket_history_search_cancel = 2131952422;

        public static int eltetec_offerwall_ticket_history_search_filter = 2131952423;

        public static int eltetec_offerwall_ticket_history_search_filter_condition = 2131952424;

        public static int eltetec_offerwall_ticket_history_search_filter_condition1 = 2131952425;

        public static int eltetec_offerwall_ticket_history_search_filter_condition2 = 2131952426;

        public static int eltetec_offerwall_ticket_history_search_filter_condition3 = 2131952427;

        public static int eltetec_offerwall_ticket_history_search_filter_date = 2131952428;

        public static int eltetec_offerwall_ticket_history_search_filter_date1 = 2131952429;

        public static int eltetec_offerwall_ticket_history_search_filter_date2 = 2131952430;

        public static int eltetec_offerwall_ticket_history_search_filter_date3 = 2131952431;

        public static int eltetec_offerwall_ticket_history_search_not_found = 2131952432;

        public static int eltetec_offerwall_ticket_history_search_ok = 2131952433;

        public static int eltetec_offerwall_ticket_menu1 = 2131952434;

        public static int eltetec_offerwall_ticket_menu2 = 2131952435;

        public static int eltetec_offerwall_ticket_menu_category1 = 2131952436;

        public static int eltetec_offerwall_ticket_menu_category2 = 2131952437;

        public static int eltetec_offerwall_ticket_menu_category3 = 2131952438;

        public static int eltetec_offerwall_ticket_menu_category4 = 2131952439;

        public static int eltetec_offerwall_ticket_menu_category5 = 2131952440;

        public static int eltetec_offerwall_ticket_mobile_auth_result_waring = 2131952441;

        public static int eltetec_offerwall_ticket_more_ticket = 2131952442;

        public static int eltetec_offerwall_ticket_my_ticket = 2131952443;

        public static int eltetec_offerwall_ticket_term_cancel = 2131952444;

        public static int eltetec_offerwall_ticket_term_check1 = 2131952445;

        public static int eltetec_offerwall_ticket_term_check2 = 2131952446;

        public static int eltetec_offerwall_ticket_term_content = 2131952447;

        public static int eltetec_offerwall_ticket_term_info3 = 2131952448;

        public static int eltetec_offerwall_ticket_term_ok = 2131952449;

        public static int eltetec_offerwall_ticket_term_sub_title = 2131952450;

        public static int eltetec_offerwall_ticket_term_title = 2131952451;

        public static int eltetec_offerwall_ticket_term_waring = 2131952452;

        public static int eltetec_offerwall_title = 2131952453;

        public static int eltetec_please_agree_term = 2131952454;

        public static int eltetec_please_insert_email = 2131952455;

        public static int eltetec_please_insert_name = 2131952456;

        public static int eltetec_please_insert_phone = 2131952457;

        public static int eltetec_please_insert_question = 2131952458;

        public static int eltetec_please_select_ad = 2131952459;

        public static int eltetec_please_select_type = 2131952460;

        public static int eltetec_powered_by = 2131952461;

        public static int eltetec_year = 2131952462;

        public static int point_unit_endword1 = 2131952464;

        public static int point_unit_endword2 = 2131952465;

        public static int point_unit_endword3 = 2131952466;

        public static int point_unit_endword4 = 2131952467;

        private string() {}
    }
}
