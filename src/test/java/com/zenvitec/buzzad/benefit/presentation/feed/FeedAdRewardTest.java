package com.zenvitec.buzzad.benefit.presentation.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseModule_ProvidesPointManagerFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabFragment;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

import host.Feed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A feed ad's life: shown, tapped, its landing page, its reward; and a CPS row's price check. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdRewardTest {
    Feed feed;
    final List<String> events = new ArrayList<>();

    final NativeAdEventListener listener = new NativeAdEventListener() {
        @Override
        public void onImpressed(NativeAd nativeAd) {
        }

        @Override
        public void onClicked(NativeAd nativeAd) {
            events.add("clicked " + nativeAd.getTitle());
        }

        @Override
        public void onParticipated(NativeAd nativeAd) {
            events.add("participated");
        }

        @Override
        public void onRewardRequested(NativeAd nativeAd) {
            events.add("requested");
        }

        @Override
        public void onRewarded(NativeAd nativeAd, RewardResult result) {
            events.add("rewarded " + result);
        }
    };

    @Before
    public void setUp() throws Exception {
        feed = Feed.start();
        feed.server.addUnit(Feed.UNIT, 25);
        feed.startAndLogIn("user-7");
        feed.server.setConsent(Feed.APP, "user-7", true);
    }

    @After
    public void tearDown() {
        feed.stop();
    }

    FeedFullscreenActivity openFeed() throws Exception {
        FeedHandler handler = feed.preload(Feed.UNIT);
        FeedFullscreenActivity activity = feed.openFeed(Robolectric.buildActivity(android.app.Activity.class).setup().get(), handler);
        Feed.await(() -> Feed.shownList(activity) != null && Feed.text(Feed.shownList(activity), 1, R.id.adTitleText) != null);
        return activity;
    }

    static FeedTabFragment shownTab(FeedFullscreenActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : f instanceof FeedFragment ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (!tab.isHidden() && tab.getView() != null && tab instanceof FeedTabFragment) {
                    return (FeedTabFragment) tab;
                }
            }
        }
        return null;
    }

    int balance() {
        return BuzzAdBenefitBaseModule_ProvidesPointManagerFactory.create(() -> BuzzAdBenefitBase.getInstance().getCore()).get().getBalance().blockingGet();
    }

    @Test
    public void tappedFeedAdOpensItsLandingAndGetsItsReward() throws Exception {
        FeedFullscreenActivity activity = openFeed();
        shownTab(activity).setOnNativeAdEventListener(listener);
        RecyclerView list = Feed.shownList(activity);
        assertEquals("+1 P", Feed.text(list, 1, R.id.adRewardText));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertTrue(landing.getDataString().startsWith("https://landing.example/"));
        Feed.await(() -> events.contains("rewarded SUCCESS"));
        assertEquals(List.of("clicked Ad 1 of unit " + Feed.UNIT, "requested", "participated", "rewarded SUCCESS"), events);
        List<String> requests = feed.server.requests();
        assertTrue(requests.contains("GET /events/impression"));
        assertTrue(requests.contains("GET /events/click"));
        assertEquals(1, requests.stream().filter("POST /rewards"::equals).count());
        assertEquals("the ad's reward is the user's", 1, balance());

        // Tapped again, the ad opens its landing page but asks for no second reward.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://landing.example/"));
        assertEquals(1, feed.server.requests().stream().filter("POST /rewards"::equals).count());
    }

    @Test
    public void secondRewardOfAnAdIsRefused() throws Exception {
        List<NativeAd> ads = new ArrayList<>();
        for (int round = 0; round < 2; round++) {
            // Each load gives new ads, as another screen or a later visit would.
            new NativeAdLoader(Feed.UNIT).loadAds(new NativeAdLoader.OnAdsLoadedListener() {
                @Override
                public void onAdsLoaded(Collection<? extends NativeAd> nativeAds) {
                    ads.add(nativeAds.iterator().next());
                }

                @Override
                public void onLoadError(AdError error) {
                    events.add("error " + error.getAdErrorType());
                }
            }, new NativeAdLoaderParams.Builder().refresh(true).build());
            int loaded = round + 1;
            Feed.await(() -> ads.size() == loaded);
            ads.get(round).addNativeAdEventListener(listener);
            ads.get(round).onClicked();
            Feed.await(() -> events.stream().filter(e -> e.startsWith("rewarded")).count() == loaded);
        }
        events.removeIf(e -> !e.startsWith("rewarded"));
        assertEquals(List.of("rewarded SUCCESS", "rewarded ALREADY_PARTICIPATED"), events);
        assertTrue(ads.get(0).isRewarded());
        assertTrue(!ads.get(1).isRewarded() && ads.get(1).isParticipated());
        assertEquals(1, balance());
    }

    @Test
    public void cpsRowOpensItsPriceCheckPage() throws Exception {
        FeedFullscreenActivity activity = openFeed();
        RecyclerView list = Feed.shownList(activity);
        // The third ad of the unit sells a product; the first is a click ad without prices.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.comparePriceButton) == null);
        list.scrollToPosition(3);
        Feed.await(() -> Feed.text(list, 3, R.id.adTitleText) != null);
        View compare = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.comparePriceButton);
        assertTrue(compare.isShown());
        compare.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("https://shop.example/price/"));
        assertEquals("no reward is asked for a price check", 0, feed.server.requests().stream().filter("POST /rewards"::equals).count());
    }
}
