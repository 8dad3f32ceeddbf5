/*
 * Receives loaded banners and fills two widgets of a RewardListFragment. Each AdBanner becomes a
 * BannerItem2, and then a slider BannerItem with its own click listener. That list replaces the
 * slider images, with side previews on. The banner pager adapter gets a list built from
 * newsAdBanner, which is also stored as section.adInfo. Its click listener sends position 0 to the
 * news screen when the news tab is on, and sends every other tap to the detail of adInfo. Load
 * errors are ignored.
 */
package com.dravedor.sdk.greenp.v2;

import java.util.ArrayList;

public class BannerListUpdater implements AdListLoader.BannerCallback {
    public final RewardListFragment section;

    public BannerListUpdater(RewardListFragment section){
        this.section = section;
    }

    @Override
    public void onLoaded(final ArrayList<AdBanner> banners, AdBanner newsAdBanner) {
        // 슬라이드 아이템 목록 생성
        ArrayList<BannerItem2> bannerData = new ArrayList<>();
        for(AdBanner banner : banners){
            BannerItem2 item = new BannerItem2();
            item.setBannerId(banner.getAdId());
            item.setIconImg(banner.getIconImg());
            item.setLink(banner.getLink());
            item.setDto(banner);
            bannerData.add(item);
        }

        // 슬라이더
        section.imageSlider.setSidePreview(true); // 양측 미리보기 모드 엑티베이트
        // A failure while building or setting the slider images is only logged, so the pager below
        // is still updated.
        try {
            ArrayList<BannerItem> images = new ArrayList<>();
            for(int i=0;i<bannerData.size();i++) {
                BannerItem2 item = bannerData.get(i);
                images.add(new BannerItem(item.getIconImg(), item.getLink(), new BannerClickListener2(section, item)));
            }
            section.imageSlider.setImages(images);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<AdBanner> dataList = new ArrayList<>();
        if(section.showNewsTab){
            dataList.add(newsAdBanner);
        }
        dataList.add(newsAdBanner);
        section.adInfo = newsAdBanner;

        // 배너 어댑터
        BannerPagerAdapter2 adapter = section.bannerAdapter;
        adapter.items = dataList;
        adapter.notifyDataSetChanged();
        adapter.listener = new BannerPagerAdapter2.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // 클릭시 AD 상세 BottomSheet
                if(section.showNewsTab && position == 0){
                    section.openNews();
                }else {
                    RewardListFragment.showDetail(section, section.adInfo);
                }
            }
        };
    }

    @Override
    public void onError(String msg) {}
}
