package com.zenvitec.point.model;

import com.google.gson.annotations.SerializedName;

/** Stand-in model (see com.zenvitec.point.ApiClient): the app's point settings. */
public class AppConfig {
    @SerializedName("min_redeem_amount")
    private int minRedeemAmount;
    @SerializedName("auto_redeem")
    private boolean autoRedeem;
    @SerializedName("point_rate")
    private int pointRate;

    public int getMinRedeemAmount() {
        return minRedeemAmount;
    }

    public boolean isAutoRedeem() {
        return autoRedeem;
    }

    public int getPointRate() {
        return pointRate;
    }
}
