package com.tnkfactory.framework;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 2131099972;
        public static int colorPrimary = 2131099973;
        public static int colorPrimaryDark = 2131099974;

        private color() {}
    }

    public static final class string {
        public static int app_name = 2131951709;

        private string() {}
    }
}
