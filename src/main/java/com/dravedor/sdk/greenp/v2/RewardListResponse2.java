/*
 * API result carrying a list of AdItem entries under data and the total reward string under
 * tot_reward, next to the inherited status fields.
 */
package com.dravedor.sdk.greenp.v2;

import java.util.ArrayList;

public class RewardListResponse2 extends ApiResult {

    @JsonField(value = "data")
    public ArrayList<AdItem> list;

    @JsonField("tot_reward")
    public String totReward;

    public ArrayList<AdItem> getList() {
        return list;
    }

    public String getTotReward() {
        return totReward;
    }

    public void setList(ArrayList<AdItem> list) {
        this.list = list;
    }

    public void setTotReward(String totReward) {
        this.totReward = totReward;
    }
}
