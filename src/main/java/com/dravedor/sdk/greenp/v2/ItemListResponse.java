package com.dravedor.sdk.greenp.v2;

import java.util.ArrayList;

/**
 * Reply whose "data" array maps to RewardAd items.
 */
public class ItemListResponse extends ApiResult {

    @JsonField("data")
    public ArrayList<RewardAd> list;

    public ArrayList<RewardAd> getList() {
        return list;
    }

    public void setList(ArrayList<RewardAd> list) {
        this.list = list;
    }
}
