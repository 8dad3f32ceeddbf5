/*
 * Serializable record of one user inquiry from the server. It holds the question, the answer and
 * status, and the related ad's name, icon, summary and reward price. Each field is filled from the
 * JSON key in its JsonField annotation. Keys with the q_ prefix carry the inquiry, and keys with
 * the ads_ prefix carry the ad. All values stay strings, including dates and the price.
 */
package com.dravedor.sdk.greenp.v2;

import java.io.Serializable;

public class Inquiry2 implements Serializable {
    @JsonField("q_idx")
    public String idx;
    @JsonField("q_con")
    public String content;
    @JsonField("q_mobile")
    public String mobile;
    @JsonField("q_name")
    public String name;
    @JsonField("q_status")
    public String status;
    @JsonField("q_ans_con")
    public String answer;
    @JsonField("q_regdate")
    public String regdate;
    @JsonField("q_ansdate")
    public String answerDate;
    /**
     * uid and userId share the key app_uid, so fromJson writes the same value into both. toJson
     * puts that key once per field, and each put replaces the one before.
     */
    @JsonField("app_uid")
    public String uid;
    @JsonField("app_uid")
    public String userId;

    @JsonField("ads_name")
    public String adName;
    @JsonField("ads_icon_img")
    public String iconImg;
    @JsonField("ads_summary")
    public String summary;
    /**
     * Reward price and price type are kept as raw strings, with no formatting here.
     */
    @JsonField("ads_reward_price")
    public String price;
    @JsonField("ads_price_type")
    public String priceType;

    public String getAdName() {
        return adName;
    }

    /**
     * getAnsdate and setAnsdate work on answerDate, which maps to q_ansdate.
     */
    public String getAnsdate() {
        return answerDate;
    }

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getIdx() {
        return idx;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAnsdate(String answerDate) {
        this.answerDate = answerDate;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
