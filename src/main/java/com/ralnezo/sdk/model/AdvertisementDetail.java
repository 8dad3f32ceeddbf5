package com.ralnezo.sdk.model;

/**
 * The detail page of an ad: what a mission requires, its image and its description (a URL or HTML).
 */
public class AdvertisementDetail {
    private String require;
    private String image1;
    private String description;

    public String getRequire() {
        return require;
    }

    public String getImage1() {
        return image1;
    }

    public String getDescription() {
        return description;
    }
}
