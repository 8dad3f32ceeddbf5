package com.ralnezo.sdk.model;

/**
 * A reward paid for an ad.
 */
public class Reward {
    private int reward_point;
    private String updated_at;
    private Advertisement advertisement;

    public int getReward_point() {
        return reward_point;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }
}
