package kr.co.dorlaro.coviad;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ad_background = 2131230882;
        public static int covi = 2131231296;
        public static int fullscreen_96x96 = 2131231345;
        public static int ic_arrow_back = 2131231396;
        public static int ic_arrow_back_shadow = 2131231398;
        public static int ic_circle = 2131231406;
        public static int ic_covi = 2131231410;
        public static int ic_covi_ = 2131231411;
        public static int ic_covi_icon = 2131231412;
        public static int ic_covi_logo_black = 2131231413;
        public static int ic_fullscreen = 2131231414;
        public static int ic_fullscreen_shadow = 2131231415;
        public static int ic_pause = 2131231426;
        public static int ic_pause_circle_outline = 2131231427;
        public static int ic_play = 2131231483;
        public static int ic_play_circle_outline = 2131231484;
        public static int ic_replay = 2131231485;
        public static int ic_volume_off = 2131231487;
        public static int ic_volume_off_shadow = 2131231488;
        public static int ic_volume_up = 2131231489;
        public static int ic_volume_up_shadow = 2131231490;
        public static int mute_96x96 = 2131231726;
        public static int radius = 2131231756;
        public static int unmute_96x96 = 2131231884;

        private drawable() {}
    }

    public static final class id {
        public static int display_webview = 2131362485;
        public static int player_view = 2131363321;

        private id() {}
    }

    public static final class layout {
        public static int video_player_view = 2131558957;

        private layout() {}
    }

    public static final class raw {
        public static int omsdk_v1 = 2131886090;

        private raw() {}
    }
}
