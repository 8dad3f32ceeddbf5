package com.zenvitec.buzzad.benefit.presentation.feed;

import static host.Feed.APP;
import static host.Feed.UNIT;
import static host.Feed.await;
import static host.Feed.shownList;
import static host.Feed.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed as AdsFragment opens it: FeedHandler preload, then the feed screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    host.Feed sdk;

    @Before
    public void setUp() throws Exception {
        sdk = host.Feed.start();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    String last() {
        return sdk.results.get(sdk.results.size() - 1);
    }

    @Test
    public void preloadFailsWithoutSdkConsentOrUnit() throws Exception {
        sdk.server.addUnit(UNIT, 25);
        sdk.preload(UNIT);
        assertEquals("error NOT_INITIALIZED", last());
        sdk.startAndLogIn("user-7");
        sdk.preload(UNIT);
        assertEquals("error PRIVACY_POLICY_NOT_ALLOWED", last());
        sdk.server.setConsent(APP, "user-7", true);
        sdk.preload("100000099");
        assertEquals("the stand-in knows no such unit", "error UNKNOWN", last());
        sdk.server.addUnit("100000098", 0);
        sdk.preload("100000098");
        assertEquals("error EMPTY_RESPONSE", last());
    }

    @Test
    public void feedScreenShowsThePreloadedAdsInTabsWithPoints() throws Exception {
        sdk.server.addUnit(UNIT, 25);
        sdk.startAndLogIn("user-7");
        sdk.server.setConsent(APP, "user-7", true);
        FeedHandler handler = sdk.preload(UNIT);
        assertEquals("preloaded", last());
        assertEquals(10, handler.getSize());
        // The stand-in gives the i-th ad a reward of i % 5 + 1.
        assertEquals(30, handler.getTotalReward());
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FeedFullscreenActivity feed = sdk.openFeed(host, handler);
        await(() -> shownList(feed) != null && shownList(feed).getAdapter() != null && ("Ad 1 of unit " + UNIT).equals(text(shownList(feed), 1, R.id.adTitleText)));
        RecyclerView list = shownList(feed);
        // The filter chips, then the preloaded ads (later pages follow as the feed loads them).
        assertEquals("Ad 1 of unit " + UNIT, text(list, 1, R.id.adTitleText));
        assertEquals("+1 P", text(list, 1, R.id.adRewardText));
        TabLayout tabs = feed.findViewById(R.id.feedTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("News", tabs.getTabAt(1).getText().toString());
        // The points of the preloaded page, and of the pages loaded since.
        assertTrue(new androidx.lifecycle.ViewModelProvider(feed).get(com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel.class).getTotalReward().getValue() >= 30);
    }

    @Test
    public void emptyFeedOffersRetryThenTheNextTab() throws Exception {
        sdk.server.addUnit(UNIT, 0);
        sdk.startAndLogIn("user-7");
        sdk.server.setConsent(APP, "user-7", true);
        android.content.Intent intent = new android.content.Intent(sdk.app, FeedFullscreenActivity.class)
                .putExtra(FeedFullscreenActivity.EXTRA_FEED_CONFIG, new FeedConfig.Builder(sdk.app, UNIT).tabUiEnabled(true).filterUiEnabled(true).build());
        FeedFullscreenActivity feed = Robolectric.buildActivity(FeedFullscreenActivity.class, intent).setup().get();
        await(() -> feed.findViewById(R.id.feedErrorButton) != null && feed.findViewById(R.id.feedErrorButton).isShown());
        Button button = feed.findViewById(R.id.feedErrorButton);
        assertEquals("Retry", button.getText().toString());
        long asked = sdk.server.requests().stream().filter("GET /ads"::equals).count();
        button.performClick();
        await(() -> sdk.server.requests().stream().filter("GET /ads"::equals).count() > asked);
        // While the page loads, the view offers no button; a tap then reloads without counting a retry.
        await(button::isShown);
        button.performClick();
        await(() -> feed.findViewById(R.id.feedErrorButton) != null && "Next tab".contentEquals(((Button) feed.findViewById(R.id.feedErrorButton)).getText()));
        ((Button) feed.findViewById(R.id.feedErrorButton)).performClick();
        await(() -> ((TabLayout) feed.findViewById(R.id.feedTabLayout)).getSelectedTabPosition() == 1);
    }

    @Test
    public void feedCheckInCtaChecksInOnceADay() throws Exception {
        sdk.server.addUnit(UNIT, 25);
        sdk.server.setUnitConfig(APP, UNIT, "buzzad_feed_daily_reward_enabled", "true");
        sdk.startAndLogIn("user-7");
        sdk.server.setConsent(APP, "user-7", true);
        android.content.Intent intent = new android.content.Intent(sdk.app, FeedFullscreenActivity.class)
                .putExtra(FeedFullscreenActivity.EXTRA_FEED_CONFIG, new FeedConfig.Builder(sdk.app, UNIT).tabUiEnabled(true).filterUiEnabled(true).build());
        FeedFullscreenActivity feed = Robolectric.buildActivity(FeedFullscreenActivity.class, intent).setup().get();
        android.view.View cta = feed.findViewById(R.id.dailyRewardCtaButton);
        await(cta::isShown);
        // Not yet checked in today: the sheet opens by itself, and the CTA asks for the check-in.
        await(() -> shadowOf(feed).peekNextStartedActivity() != null);
        android.content.Intent sheet = shadowOf(feed).getNextStartedActivity();
        assertEquals(com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardBottomSheetActivity.class.getName(), sheet.getComponent().getClassName());
        DailyRewardService service = DailyRewardService.Companion.getInstance(UNIT);
        assertEquals(0, service.getDailyReward().getValue().getDetails().getAttendedDays());
        cta.performClick();
        await(() -> service.getDailyReward().getValue().getEntryPoint().isAttended());
        assertEquals(1, service.getDailyReward().getValue().getDetails().getAttendedDays());
        await(() -> shadowOf(feed).peekNextStartedActivity() != null);
        Robolectric.buildActivity(com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardBottomSheetActivity.class, shadowOf(feed).getNextStartedActivity()).setup();
        assertEquals("Checked in! +2P", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A second check-in the same day gets the server's answer and no second stamp.
        List<String> answers = new ArrayList<>();
        service.requestAttendance().subscribe(r -> answers.add(r.getDetails().getAttendanceResultMessage()));
        await(() -> !answers.isEmpty());
        assertEquals("Already checked in today", answers.get(0));
        assertEquals(1, service.getDailyReward().getValue().getDetails().getAttendedDays());
    }
}
