package com.zenvitec.buzzad.benefit.presentation.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.sdk.ZenvitecSdkLoginListener;
import com.zenvitec.sdk.ZenvitecSdkUser;
import com.zenvitec.server.BenefitServerStub;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kr.co.dorlaro.coviad.CoviHosts;
import kr.co.dorlaro.coviad.server.CoviServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A Covi video ad in the feed: it plays, and its start and end earn the ad's reward. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    static final String APP = "100000001";
    static final String UNIT = "100000002";
    static final String USER = "user-9";
    BenefitServerStub server;
    CoviServer covi;
    Application app;
    Activity feed;
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        app = RuntimeEnvironment.getApplication();
        server = new BenefitServerStub(0);
        server.start();
        System.setProperty(ServerUrlSettings.PROPERTY, server.url());
        covi = new CoviServer(0).start();
        System.setProperty("covi.server", "http://127.0.0.1:" + covi.port());
        host.Zenvitec.reset();
        // The stand-in's Covi placement "video" plays this file; the device's media player is told it runs 2 s.
        String media = CoviHosts.INSTANCE.rewrite("https://cdn.adplatform.example/video/covi-video.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), new ShadowMediaPlayer.MediaInfo(2000, 100));
    }

    @After
    public void tearDown() {
        server.stop();
        covi.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
        System.clearProperty("covi.server");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Bounded by the number of waits, not by the time the looper's own work takes (see host.Screens.until).
        for (int waits = 0; !condition.getAsBoolean() && waits < 4500; waits++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Runs the feed's clock while its video plays. On a device a video lasts far longer than the
     * answer to the click request that its start sends (the reward terms that its end needs); here
     * the clock stands still while a player's request is out, so the video can't end before the
     * answer is in, however slow the machine. A device's screen also draws a frame after each
     * change, and the player starts by itself on the first frame after it is prepared; the host
     * draws only when a layout is asked for, so each turn draws one.
     */
    void play(BooleanSupplier condition) throws Exception {
        for (int waits = 0; !condition.getAsBoolean() && waits < 4500; waits++) {
            Thread.sleep(10);
            feed.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            if (requestOut(feed.getWindow().getDecorView())) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        }
        assertTrue("timed out: " + events + ", requests " + server.requests(), condition.getAsBoolean());
    }

    static boolean requestOut(android.view.View view) throws Exception {
        if (view instanceof VideoSdkCoviMediaViewComponent) {
            java.lang.reflect.Field jobs = VideoSdkCoviMediaViewComponent.class.getDeclaredField("launchedJobs");
            jobs.setAccessible(true);
            for (Object job : (List<?>) jobs.get(view)) {
                if (((kotlinx.coroutines.Job) job).isActive()) {
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (requestOut(((android.view.ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Logs in, opens the unit's feed as AdsFragment does, and returns the first ad's row once its video player is in. */
    AdsAdapter.NativeAdViewHolder openFeedWithVideo() throws InterruptedException {
        ZenvitecSdk.initialize(app, new BuzzBenefitConfig.Builder(APP).build(), () -> {
            events.add("initialized");
            return Unit.INSTANCE;
        });
        await(() -> events.contains("initialized"));
        ZenvitecSdk.login(new ZenvitecSdkUser(USER, ZenvitecSdkUser.Gender.MALE, 1990, true, null), new ZenvitecSdkLoginListener() {
            @Override
            public void onSuccess() {
                events.add("login ok");
            }

            @Override
            public void onFailure(ErrorType errorType) {
                events.add("login " + errorType);
            }
        });
        await(() -> events.contains("login ok"));
        server.setConsent(APP, USER, true);
        FeedHandler handler = new FeedHandler(new FeedConfig.Builder(app, UNIT).tabUiEnabled(true).filterUiEnabled(true).build());
        handler.preload(new FeedHandler.FeedPreloadListener() {
            @Override
            public void onPreloaded() {
                events.add("preloaded");
            }

            @Override
            public void onError(AdError adError) {
                events.add("error " + adError.getAdErrorType());
            }
        });
        await(() -> events.contains("preloaded"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        handler.startFeedActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        feed = Robolectric.buildActivity(FeedFullscreenActivity.class, started).setup().get();
        AdsAdapter.NativeAdViewHolder[] row = new AdsAdapter.NativeAdViewHolder[1];
        await(() -> (row[0] = videoRow(feed)) != null);
        return row[0];
    }

    static AdsAdapter.NativeAdViewHolder videoRow(Activity feed) {
        for (Fragment f : ((FragmentActivity) feed).getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedFragment) {
                for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                    RecyclerView list = tab.getView() == null ? null : tab.getView().findViewById(R.id.feedListView);
                    for (int i = 0; list != null && i < list.getChildCount(); i++) {
                        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                        if (holder instanceof AdsAdapter.NativeAdViewHolder && findPlayer(holder.itemView) != null) {
                            return (AdsAdapter.NativeAdViewHolder) holder;
                        }
                    }
                }
            }
        }
        return null;
    }

    static android.view.View findPlayer(android.view.View view) {
        if (view instanceof kr.co.dorlaro.coviad.view.CoviAdPlayerView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findPlayer(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void listen(NativeAd ad) {
        ad.addNativeAdEventListener(new NativeAdEventListener() {
            @Override
            public void onImpressed(NativeAd nativeAd) {
            }

            @Override
            public void onClicked(NativeAd nativeAd) {
            }

            @Override
            public void onParticipated(NativeAd nativeAd) {
            }

            @Override
            public void onRewardRequested(NativeAd nativeAd) {
                events.add("reward requested");
            }

            @Override
            public void onRewarded(NativeAd nativeAd, RewardResult result) {
                events.add("rewarded " + result);
            }
        });
    }

    @Test
    public void videoInTheFeedPlaysAndItsEndEarnsTheReward() throws Exception {
        server.addUnit(UNIT, 5);
        server.setVideoAd(UNIT, 0, "video");
        AdsAdapter.NativeAdViewHolder row = openFeedWithVideo();
        NativeAd ad = row.getNativeAd();
        listen(ad);
        // It plays by itself: its start reports the click, its end (2 s on) claims the reward.
        play(() -> events.contains("rewarded SUCCESS"));
        assertEquals("reward requested", events.get(events.size() - 2));
        assertTrue(ad.isRewarded());
        List<String> requests = server.requests();
        int click = requests.indexOf("POST /video/click");
        assertTrue(click >= 0 && click < requests.indexOf("POST /video/postback"));
    }

    @Test
    public void aRefusedPostbackReachesTheListenerAsAlreadyParticipated() throws Exception {
        server.addUnit(UNIT, 5);
        server.setVideoAd(UNIT, 0, "video");
        server.rewardVideoElsewhere(APP, USER, UNIT, 0);
        NativeAd ad = openFeedWithVideo().getNativeAd();
        listen(ad);
        play(() -> events.contains("rewarded ALREADY_PARTICIPATED"));
        assertFalse(ad.isRewarded());
    }
}
