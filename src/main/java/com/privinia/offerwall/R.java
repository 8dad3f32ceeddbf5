package com.privinia.offerwall;

public final class R
{
    private R()
    {
    }

    public static final class id
    {
        public static int pr_loading = 2131363329;
        public static int webView = 2131363633;

        private id() {}
    }

    public static final class layout
    {
        public static int activity_rd_web = 2131558457;

        private layout() {}
    }

    public static final class string
    {
        public static int com_privinia_alert_error_format = 2131951804;
        public static int com_privinia_alert_package_is_not_installed = 2131951805;
        public static int com_privinia_alert_run_package = 2131951806;
        public static int com_privinia_close = 2131951807;
        public static int com_privinia_loading = 2131951808;
        public static int com_privinia_move = 2131951809;
        public static int com_privinia_name = 2131951810;
        public static int com_privinia_ok = 2131951811;

        private string() {}
    }
}
