package com.ralnezo.sdk.model;

import java.util.List;

public class RewardListResponse extends GadResponse {
    private List<Reward> items;

    public List<Reward> getItems() {
        return items;
    }
}
