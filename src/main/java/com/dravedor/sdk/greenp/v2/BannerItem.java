/*
 * Holder for one banner slide: the image to load, the link handed to the click callback when the
 * slide is tapped, and that callback.
 */
package com.dravedor.sdk.greenp.v2;

import com.dravedor.sdk.greenp.v2.ui.imageslider.ImageSlider;

public class BannerItem {

    public String imageUrl;  //이미지 링크
    public String linkUrl;
    public ImageSlider.ImageCallback clickListener;

    public BannerItem(String imageUrl, String linkUrl, ImageSlider.ImageCallback clickListener) {
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.clickListener = clickListener;
    }
}
