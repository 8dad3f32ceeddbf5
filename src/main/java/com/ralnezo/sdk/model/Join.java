package com.ralnezo.sdk.model;

/**
 * The user's join of an ad: status 1 means already joined; url, when set, replaces the ad's own.
 */
public class Join {
    private int status;
    private String url;
    private Advertisement advertisement;

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }
}
