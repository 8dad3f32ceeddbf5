package com.zenvitec.buzzad.benefit.presentation.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.sdk.ZenvitecSdkLoginListener;
import com.zenvitec.sdk.ZenvitecSdkUser;
import com.zenvitec.server.BenefitServerStub;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feed as AdsFragment opens it: FeedHandler preload, then the feed screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    static final String APP = "100000001";
    static final String UNIT = "100000002";
    BenefitServerStub server;
    Application app;
    final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        app = RuntimeEnvironment.getApplication();
        server = new BenefitServerStub(0);
        server.start();
        System.setProperty(ServerUrlSettings.PROPERTY, server.url());
        host.Zenvitec.reset();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
    }

    /** Waits for the condition while the main looper runs, its clock moving a frame at a time so views lay out. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 45000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    void startAndLogIn(String userId) throws InterruptedException {
        ZenvitecSdk.initialize(app, new BuzzBenefitConfig.Builder(APP).build(), () -> {
            results.add("initialized");
            return Unit.INSTANCE;
        });
        await(() -> results.contains("initialized"));
        ZenvitecSdk.login(new ZenvitecSdkUser(userId, ZenvitecSdkUser.Gender.MALE, 1990, true, null), new ZenvitecSdkLoginListener() {
            @Override
            public void onSuccess() {
                results.add("login ok");
            }

            @Override
            public void onFailure(ErrorType errorType) {
                results.add("login " + errorType);
            }
        });
        await(() -> results.contains("login ok"));
    }

    FeedHandler preload(String unitId) throws InterruptedException {
        FeedConfig config = new FeedConfig.Builder(app, unitId).tabUiEnabled(true).filterUiEnabled(true).build();
        FeedHandler handler = new FeedHandler(config);
        int before = results.size();
        handler.preload(new FeedHandler.FeedPreloadListener() {
            @Override
            public void onPreloaded() {
                results.add("preloaded");
            }

            @Override
            public void onError(AdError adError) {
                results.add("error " + adError.getAdErrorType());
            }
        });
        await(() -> results.size() > before);
        return handler;
    }

    String last() {
        return results.get(results.size() - 1);
    }

    @Test
    public void preloadFailsWithoutSdkConsentOrUnit() throws Exception {
        server.addUnit(UNIT, 25);
        preload(UNIT);
        assertEquals("error NOT_INITIALIZED", last());
        startAndLogIn("user-7");
        preload(UNIT);
        assertEquals("error PRIVACY_POLICY_NOT_ALLOWED", last());
        server.setConsent(APP, "user-7", true);
        preload("100000099");
        assertEquals("the stand-in knows no such unit", "error UNKNOWN", last());
        server.addUnit("100000098", 0);
        preload("100000098");
        assertEquals("error EMPTY_RESPONSE", last());
    }

    FeedFullscreenActivity openFeed(android.app.Activity host, FeedHandler handler) throws InterruptedException {
        handler.startFeedActivity(host);
        android.content.Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedFullscreenActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FeedFullscreenActivity.class, started).setup().get();
    }

    static RecyclerView shownList(android.app.Activity feed) {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) feed).getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedFragment) {
                for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                    if (!tab.isHidden() && tab.getView() != null) {
                        return tab.getView().findViewById(R.id.feedListView);
                    }
                }
            }
        }
        return null;
    }

    static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void feedScreenShowsThePreloadedAdsInTabsWithPoints() throws Exception {
        server.addUnit(UNIT, 25);
        startAndLogIn("user-7");
        server.setConsent(APP, "user-7", true);
        FeedHandler handler = preload(UNIT);
        assertEquals("preloaded", last());
        assertEquals(10, handler.getSize());
        // The stand-in gives the i-th ad a reward of i % 5 + 1.
        assertEquals(30, handler.getTotalReward());
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FeedFullscreenActivity feed = openFeed(host, handler);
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
        server.addUnit(UNIT, 0);
        startAndLogIn("user-7");
        server.setConsent(APP, "user-7", true);
        android.content.Intent intent = new android.content.Intent(app, FeedFullscreenActivity.class)
                .putExtra(FeedFullscreenActivity.EXTRA_FEED_CONFIG, new FeedConfig.Builder(app, UNIT).tabUiEnabled(true).filterUiEnabled(true).build());
        FeedFullscreenActivity feed = Robolectric.buildActivity(FeedFullscreenActivity.class, intent).setup().get();
        await(() -> feed.findViewById(R.id.feedErrorButton) != null && feed.findViewById(R.id.feedErrorButton).isShown());
        Button button = feed.findViewById(R.id.feedErrorButton);
        assertEquals("Retry", button.getText().toString());
        long asked = server.requests().stream().filter("GET /ads"::equals).count();
        button.performClick();
        await(() -> server.requests().stream().filter("GET /ads"::equals).count() > asked);
        // While the page loads, the view offers no button; a tap then reloads without counting a retry.
        await(button::isShown);
        button.performClick();
        await(() -> feed.findViewById(R.id.feedErrorButton) != null && "Next tab".contentEquals(((Button) feed.findViewById(R.id.feedErrorButton)).getText()));
        ((Button) feed.findViewById(R.id.feedErrorButton)).performClick();
        await(() -> ((TabLayout) feed.findViewById(R.id.feedTabLayout)).getSelectedTabPosition() == 1);
    }

    @Test
    public void feedCheckInCtaChecksInOnceADay() throws Exception {
        server.addUnit(UNIT, 25);
        server.setUnitConfig(APP, UNIT, "buzzad_feed_daily_reward_enabled", "true");
        startAndLogIn("user-7");
        server.setConsent(APP, "user-7", true);
        android.content.Intent intent = new android.content.Intent(app, FeedFullscreenActivity.class)
                .putExtra(FeedFullscreenActivity.EXTRA_FEED_CONFIG, new FeedConfig.Builder(app, UNIT).tabUiEnabled(true).filterUiEnabled(true).build());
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
