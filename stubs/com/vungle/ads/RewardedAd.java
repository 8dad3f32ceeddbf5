/* Stand-in for the Vungle ads SDK (see com.vungle.ads.VungleAds): a rewarded video ad, for the user that setUserId names. */
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends BaseAd {
    private RewardedAdListener listener;
    private String userId;

    public RewardedAd(Context context, String placementId, AdConfig config) {
        super(context, placementId, config);
    }

    public void setAdListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    RewardedAdListener listener() {
        return listener;
    }
}
