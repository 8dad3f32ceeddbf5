/*
 * Holds one banner ad as a serializable value object whose public fields are bound to JSON keys by
 * JsonField annotations, so JsonMapper can fill it from a server response. BannerData nests it
 * twice: as items of the slide banner list and as the single fixed band banner. The getters and
 * setters only read and write these fields, with no checks or conversion.
 */
package com.dravedor.sdk.greenp.v2;

import java.io.Serializable;

// 배너 광고 item
public class AdBanner implements Serializable {

    // 광고 idx
    @JsonField("ads_idx")
    public String adId;

    // 광고명
    @JsonField("ads_name")
    public String name;

    // 광고 아이콘 이미지 url
    @JsonField("ads_img")
    public String iconImg;

    // 광고 클릭 링크 url
    @JsonField("click_url")
    public String link;

    // 광고 플랫폼
    @JsonField("ads_cate")
    public String type;

    // 광고 패키지명
    @JsonField("ads_package")
    public String packageName;

    // 광고 기본 단가
    @JsonField("ads_reward_price")
    public double price;

    // 광고 타입
    @JsonField("ads_price_type")
    public String priceType;

    // 광고 간략 설명
    @JsonField("ads_brief_txt")
    public String desc;

    // 광고 요약 설명
    @JsonField("ads_summary")
    public String summary;

    public String getAdId() {
        return adId;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Price is the only numeric field: it is a double read from ads_reward_price, so it defaults
     * to 0.0 when never set, while every String field defaults to null.
     */
    public double getPrice() {
        return price;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getSummary() {
        return summary;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters assign the public fields directly, so writing a field and calling its setter have
     * the same effect, and neither one validates the value.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(String type) {
        this.type = type;
    }
}
