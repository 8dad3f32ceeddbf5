/*
 * Fills an OfferListFragment's banner areas once banners arrive. The image slider gets one slide
 * per banner, and the pager adapter gets the single featured ad, plus a leading news-feed page
 * when showNewsFeed is set. Slide taps go through BannerClickListener to that banner's detail,
 * while pager taps either open the news feed or show the detail of the fragment's dataSource.
 * Loader errors are ignored.
 */
package com.dravedor.sdk.greenp.v2;

import com.dravedor.sdk.greenp.v2.ui.imageslider.ImageSlider;

import java.util.ArrayList;

public class BannerBindCallback implements AdListLoader.BannerCallback {
    public final OfferListFragment host;

    public BannerBindCallback(OfferListFragment host) {
        this.host = host;
    }

    @Override
    public void onLoaded(ArrayList<AdBanner> banners, AdBanner ad) {
        ArrayList<BannerItem2> items = new ArrayList<>();
        for (AdBanner banner : banners) {
            BannerItem2 item = new BannerItem2();
            item.setBannerId(banner.getAdId());
            item.setIconImg(banner.getIconImg());
            item.setLink(banner.getLink());
            item.setDto(banner);
            items.add(item);
        }

        OfferListFragment target = host;
        target.imageSlider.setSidePreview(true);
        // Slider setup is wrapped so that a failure there is only printed and does not stop the
        // pager from being filled below.
        try {
            ImageSlider slider = target.imageSlider;
            ArrayList<BannerItem> slides = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                BannerItem2 entry = items.get(i);
                String thumb = entry.getIconImg();
                String link = entry.getLink();
                slides.add(new BannerItem(thumb, link, new BannerClickListener(target, entry)));
            }
            slider.setImages(slides);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<AdBanner> slides = new ArrayList<>();
        // With the news feed on, the ad is added twice so the pager has two pages: the click
        // listener treats page 0 as the news feed and page 1 as the ad. Without it there is one
        // page, and any tap shows the ad.
        if (host.showNewsFeed) {
            slides.add(ad);
        }
        slides.add(ad);

        // dataSource is set here and read at tap time, so pager taps always show the latest ad
        // passed to onLoaded.
        target.dataSource = ad;
        BannerPagerAdapter2 adapter = target.bannerAdapter;
        adapter.items = slides;
        adapter.notifyDataSetChanged();

        target.bannerAdapter.listener = new BannerPagerAdapter2.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                OfferListFragment listener = host;
                if (listener.showNewsFeed) {
                    if (position == 0) {
                        listener.openNewsFeed();
                    } else {
                        OfferListFragment.showBannerDetail(listener, listener.dataSource);
                    }
                } else {
                    OfferListFragment.showBannerDetail(listener, listener.dataSource);
                }
            }
        };
    }

    @Override
    public void onError(String message) {
    }
}
