/*
 * When the slider reports a selected image, opens the banner detail for the BannerItem2 this
 * listener was built with. The position string the slider passes is ignored, so each slide needs
 * its own instance.
 */
package com.dravedor.sdk.greenp.v2;

import com.dravedor.sdk.greenp.v2.ui.imageslider.ImageSlider;

public class BannerClickListener implements ImageSlider.ImageCallback {
    public final OfferListFragment host;
    public final BannerItem2 item;

    public BannerClickListener(OfferListFragment host, BannerItem2 item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onImageSelected(String position) {
        OfferListFragment.showBannerDetail(host, item.getDto());
    }
}
