package com.ralnezo.sdk.model;

/**
 * One ad: type 1 install, 2 launch, 3 mission, 4 action, 5 cps, otherwise participation.
 */
public class Advertisement {
    private String key;
    private String title;
    private String icon;
    private int type;
    private int point;
    private String url;
    private AdvertisementDetail detail;
    private App app;
    private Pub pub;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getPoint() {
        return point;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AdvertisementDetail getDetail() {
        return detail;
    }

    public App getApp() {
        return app;
    }

    public Pub getPub() {
        return pub;
    }

    /** The app that an install or launch ad is about. */
    public static class App {
        private String package_name;

        public String getPackageName() {
            return package_name;
        }
    }

    /** Who publishes the ad; offer "GAD" is performed in the SDK's own web view. */
    public static class Pub {
        private String offer;

        public String getOffer() {
            return offer;
        }
    }
}
