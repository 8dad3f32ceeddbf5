package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

/** The product a shopping (CPS) ad sells. */
public class Product {
    @SerializedName("price")
    private float price;
    @SerializedName("discounted_price")
    private Float discountedPrice;
    @SerializedName("price_check_url")
    private String priceCheckUrl;
    @SerializedName("category")
    private String category;

    public float getPrice() {
        return price;
    }

    public Float getDiscountedPrice() {
        return discountedPrice;
    }

    public String getPriceCheckUrl() {
        return priceCheckUrl;
    }

    public String getCategory() {
        return category;
    }
}
