/*
 * Holds one reward-list ad as plain public fields, each tagged with @JsonField naming the JSON key
 * it is read from. AdListLoader gets a list of these from RewardListResponse2.getList, drops the
 * ones whose osType is "I" in any case, and passes the rest to its ListCallback. The getters and
 * setters only read and write the same public fields, so either route sees the same values.
 * Implementing Serializable lets instances go through Java serialization.
 */
package com.dravedor.sdk.greenp.v2;

import java.io.Serializable;

/**
 * AdItem reward list item
 */
public class AdItem implements Serializable {

	/**
	 * Filled from ads_idx; AdListLoader.removeIosAds logs this id when it drops an iOS item.
	 */
	@JsonField("ads_idx")
    public String adId;
	@JsonField("ads_cate")
	public String type;
	/**
	 * AdListLoader.removeIosAds upper-cases this value and compares it with "I"; a match removes
	 * the item from the list.
	 */
	@JsonField("ads_os_type")
	public String osType;
	@JsonField("ads_name")
	public String name;
	@JsonField("ads_summary")
	public String summary;
	@JsonField("ads_brief_txt")
	public String desc;
	/**
	 * Held as a double, separate from the string in priceType; nothing in this class ties the two
	 * together.
	 */
	@JsonField("ads_reward_price")
	public double price;
	@JsonField("ads_price_type")
	public String priceType;
	@JsonField("ads_package")
	public String packageName;
	@JsonField("ads_feed_img")
	public String feedImg;
	@JsonField("ads_icon_img")
	public String iconImg;
	@JsonField("ads_img_312")
	public String gridImg;
	@JsonField("click_url")
	public String link;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getFeedImg() {
		return feedImg;
	}

	public void setFeedImg(String feedImg) {
		this.feedImg = feedImg;
	}

	public String getIconImg() {
		return iconImg;
	}

	public void setIconImg(String iconImg) {
		this.iconImg = iconImg;
	}

	public String getGridImg() {
		return gridImg;
	}

	public void setGridImg(String gridImg) {
		this.gridImg = gridImg;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
