package kr.veltefen.naswallkit;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int close_btn = 2131362140;
        public static int close_btn_image = 2131362141;
        public static int progress_bar = 2131363348;
        public static int ui_container = 2131363604;
    }

    public static final class layout {
        private layout() {}

        public static int web_view_container = 2131558958;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_close = 2131231409;
        public static int round_button = 2131231757;
    }

    public static final class string {
        private string() {}

        public static int close = 2131951800;
        public static int url = 2131952626;
    }

    public static final class style {
        private style() {}

        public static int FullScreenDarkDialog = 2132017479;
        public static int FullScreenLightDialog = 2132017480;
    }

    public static final class raw {
        private raw() {}

        public static int api_ad_description_preview_data = 2131886080;
        public static int api_ad_list_basic_preview_data = 2131886081;
        public static int api_ad_list_cpq_preview_data = 2131886082;
        public static int api_ad_list_cps_preview_data = 2131886083;
        public static int api_item_list_preview_data = 2131886084;
    }
}
