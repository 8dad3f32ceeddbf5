/*
 * Wraps one banner response as a list of slide banners from top_data and one fixed band banner
 * from band_data, both mapped by JsonField annotations into AdBanner objects.
 */
package com.dravedor.sdk.greenp.v2;

import java.io.Serializable;
import java.util.ArrayList;

// 배너 데이터
public class BannerData implements Serializable {

    /*
    slide 1개 band 1개의 wrapper
    */

    // slide 배너 영역
    @JsonField("top_data")
    public ArrayList<AdBanner> slideBanners;

    // 띠배너 영역
    @JsonField("band_data")
    public AdBanner fixedBanner;

    public AdBanner getFixedBanner() {
        return fixedBanner;
    }

    /**
     * The getter name is singular, but it returns the whole slide list field itself rather than a
     * copy.
     */
    public ArrayList<AdBanner> getSlideBanner() {
        return slideBanners;
    }

    public void setFixedBanner(AdBanner fixedBanner) {
        this.fixedBanner = fixedBanner;
    }

    public void setSlideBanner(ArrayList<AdBanner> slideBanners) {
        this.slideBanners = slideBanners;
    }

}
