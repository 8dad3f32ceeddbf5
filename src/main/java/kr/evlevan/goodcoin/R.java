package kr.evlevan.goodcoin;

public final class R {
    private R() {}

    public static final class array {
        public static int bundled_in_assets = 2130903040;
        public static int bundled_in_lib = 2130903041;
        public static int bundled_libs = 2130903042;
        public static int load_local_libs = 2130903043;
        public static int qt_libs = 2130903044;
        public static int qt_sources = 2130903045;

        private array() {}
    }

    public static final class drawable {
        public static int icon = 2131231491;
        public static int splash_logo = 2131231763;

        private drawable() {}
    }

    public static final class layout {
        public static int splash = 2131558946;

        private layout() {}
    }

    public static final class string {
        public static int ADCOLONY_APP_ID = 2131951616;
        public static int ADCOLONY_ZONE_ID = 2131951617;
        public static int APPALL_APP_KEY = 2131951618;
        public static int APPLOVIN_SDK_KEY = 2131951619;
        public static int ZENVITEC_APP_ID = 2131951620;
        public static int ZENVITEC_FEED_UNIT_ID = 2131951621;
        public static int CAULY_APP_CODE = 2131951622;
        public static int FLEX_OFFER_CODE = 2131951624;
        public static int GAD_MEDIA_KEY = 2131951625;
        public static int GREENP_CODE = 2131951626;
        public static int IVE_APP_CODE = 2131951627;
        public static int NAS_WALL_APP_KEY = 2131951628;
        public static int ELTETEC_PUBKEY = 2131951629;
        public static int UNITYADS_APP_ID = 2131951630;
        public static int VUNGLE_APP_ID = 2131951631;
        public static int VUNGLE_REPLACEMENT_ID = 2131951632;
        public static int adsynk_app_id = 2131951706;
        public static int adsynk_hash_key = 2131951707;
        public static int app_name = 2131951709;
        public static int default_web_client_id = 2131951833;
        public static int fatal_error_msg = 2131951904;
        public static int firebase_database_url = 2131951906;
        public static int gcm_defaultSenderId = 2131951982;
        public static int google_api_key = 2131951983;
        public static int google_app_id = 2131951984;
        public static int google_client_id = 2131951985;
        public static int google_crash_reporting_api_key = 2131951986;
        public static int google_storage_bucket = 2131951987;
        public static int igaw_app_key = 2131952005;
        public static int igaw_hash_key = 2131952006;
        public static int kakao_app_key = 2131952008;
        public static int kakao_scheme = 2131952009;
        public static int kakaolink_host = 2131952010;
        public static int linkprice_media_id = 2131952011;
        public static int linkprice_session_key = 2131952012;
        public static int ministro_needed_msg = 2131952100;
        public static int ministro_not_found_msg = 2131952101;
        public static int permission_accessibility_setting_description = 2131952188;
        public static int project_id = 2131952469;
        public static int tnk_app_id = 2131952493;
        public static int unsupported_android_version = 2131952625;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_Netflexplatformsdksample = 2132017284;
        public static int Theme_Netflexplatformsdksample = 2132017879;

        private style() {}
    }

    public static final class xml {
        public static int provider_paths = 2132148226;

        private xml() {}
    }
}
