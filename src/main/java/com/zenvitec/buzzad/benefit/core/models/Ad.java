package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One ad as the ads API returns it. */
public class Ad {
    public enum RewardStatus { RECEIVABLE, RECEIVED }

    @SerializedName("id")
    private int id;
    @SerializedName("revenue_type")
    private String revenueType;
    @SerializedName("reward")
    private int reward;
    @SerializedName("action_reward")
    private int actionReward;
    @SerializedName("creative")
    private Creative creative;
    @SerializedName("product")
    private Product product;
    @SerializedName("action_type")
    private String actionType;
    @SerializedName("impression_urls")
    private List<String> impressionUrls;
    @SerializedName("click_urls")
    private List<String> clickUrls;
    private RewardStatus rewardStatus = RewardStatus.RECEIVABLE;

    public int getId() {
        return id;
    }

    public String getRevenueType() {
        return revenueType;
    }

    public int getReward() {
        return reward;
    }

    public int getActionReward() {
        return actionReward;
    }

    public Creative getCreative() {
        return creative;
    }

    public Product getProduct() {
        return product;
    }

    /** The URLs to call when the ad is first shown, and when it is tapped. */
    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public boolean isCps() {
        return "cps".equalsIgnoreCase(revenueType);
    }

    /** The ad's action is done in the app itself rather than on its landing page. */
    public boolean isActionTypeForClient() {
        return "client".equals(actionType);
    }

    public RewardStatus getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(RewardStatus rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ad && ((Ad) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
