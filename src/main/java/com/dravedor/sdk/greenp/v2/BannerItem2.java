/*
 * Serializable model for one slider banner, mapped from the JSON keys banner_idx, banner_icon_img,
 * click_url and ad_dto. BannerListUpdater builds it from an AdBanner and keeps that AdBanner in
 * dto, so a click can open its details.
 */
package com.dravedor.sdk.greenp.v2;

import java.io.Serializable;

public class BannerItem2 implements Serializable {

    @JsonField("banner_idx")
    public String bannerId;

    @JsonField("banner_icon_img")
    public String iconImg;

    @JsonField("click_url")
    public String link;

    @JsonField("ad_dto")
    public AdBanner dto;

    public String getBannerId() {
        return bannerId;
    }

    public AdBanner getDto() {
        return dto;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getLink() {
        return link;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setDto(AdBanner dto) {
        this.dto = dto;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
