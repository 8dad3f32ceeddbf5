/*
 * Carries one reward history entry for MyInfoAdapter. The adapter reads the icon, name, reward
 * day, price, price type and status getters to fill a row, and parses adId for the row's stable
 * id.
 */
package com.dravedor.sdk.greenp.v2;

import java.io.Serializable;

/**
 * Serializable row of reward history, with each field filled from the JSON key in its JsonField.
 * price is a double, while the inquiry rows keep price as text.
 */
public class RewardAd implements Serializable {
    @JsonField("join_day")
    public String joinDay;

    /**
     * Kept as text but must hold an int-sized number, since MyInfoAdapter.getItemId parses it with
     * Integer.parseInt.
     */
    @JsonField("ads_idx")
    public String adId;

    @JsonField("ads_name")
    public String name;

    @JsonField("rwd_day")
    public String rwdDay;

    /**
     * MyInfoAdapter turns this into text with String.valueOf before formatting, so 1500.0 is shown
     * as 1,500.
     */
    @JsonField("ads_reward_price")
    public double price;

    @JsonField("ads_price_type")
    public String priceType;

    @JsonField("ads_icon_img")
    public String iconImg;

    /**
     * Shown as it is in reward rows; only inquiry rows map their status code to a label.
     */
    @JsonField("rwd_status")
    public String status;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getJoinDay() {
        return joinDay;
    }

    public void setJoinDay(String joinDay) {
        this.joinDay = joinDay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRwdDay() {
        return rwdDay;
    }

    public void setRwdDay(String rwdDay) {
        this.rwdDay = rwdDay;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
