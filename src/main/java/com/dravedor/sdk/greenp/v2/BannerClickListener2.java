/*
 * Slider click handler bound to one banner. Whatever image URL the slider passes, it opens the
 * detail sheet for that banner's AdBanner through RewardListFragment.showDetail.
 */
package com.dravedor.sdk.greenp.v2;

import com.dravedor.sdk.greenp.v2.ui.imageslider.ImageSlider;

public class BannerClickListener2 implements ImageSlider.ImageCallback {
    public final RewardListFragment section;
    public final BannerItem2 item;

    public BannerClickListener2(RewardListFragment section, BannerItem2 item){
        this.section = section;
        this.item = item;
    }

    @Override
    public void onImageSelected(String url) {
        RewardListFragment.showDetail(this.section, item.getDto());
    }
}
