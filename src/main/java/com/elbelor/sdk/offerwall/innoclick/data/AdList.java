package com.elbelor.sdk.offerwall.innoclick.data;

import java.util.ArrayList;
import java.util.List;

/** The ads of one load, in the server's order. */
public class AdList {
    private final List<AdItem> ads = new ArrayList<>();

    public List getAds() {
        return ads;
    }

    public AdItem getAd(int position) {
        return ads.get(position);
    }

    public void removeAd(int position) {
        ads.remove(position);
    }

    public void addAd(AdItem ad) {
        ads.add(ad);
    }
}
