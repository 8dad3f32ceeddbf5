package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

/** What an ad shows: its texts, images and landing page. */
public class Creative {
    public enum Type {
        @SerializedName("native") NATIVE,
        @SerializedName("image") IMAGE,
        @SerializedName("html") HTML,
        @SerializedName("video") VIDEO,
        @SerializedName("sdk_banner") SDK_BANNER,
    }

    @SerializedName("type")
    private Type type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("click_url")
    private String clickUrl;
    @SerializedName("call_to_action")
    private String callToAction;

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public boolean isVideoType() {
        return type == Type.VIDEO;
    }
}
