package com.zenvitec.buzzbenefit.buzznative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.nativead.domain.NativeOverlayService;
import com.zenvitec.buzzad.benefit.nativead.domain.NativeType;
import com.zenvitec.buzzad.benefit.nativead.presentation.NativeOverlayView;
import com.zenvitec.buzzad.benefit.nativead.presentation.NativeOverlayViewModel;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.buzzad.benefit.presentation.overlay.presentation.NativeToFeedOverlayView;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubFragment;
import com.zenvitec.buzzbenefit.benefithub.internal.BuzzBenefitHubActivity;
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
import org.robolectric.android.controller.ActivityController;

/** The native ad 2.0 view as a publisher places it, its overlay, and the native-to-feed overlay. */
@RunWith(RobolectricTestRunner.class)
public class BuzzNativeAdViewTest {
    static final String APP = "100000001";
    static final String NATIVE = "100000031";
    static final String FEED = "100000032";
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
        for (Class<?> c : new Class<?>[] {NativeOverlayService.class, NativeOverlayViewModel.class}) {
            for (String name : new String[] {"instance", "nativeOverlayContent"}) {
                try {
                    java.lang.reflect.Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (NoSuchFieldException e) {
                    // not a field of this class
                }
            }
        }
        java.lang.reflect.Field canRequest = NativeOverlayService.class.getDeclaredField("canRequestToServer");
        canRequest.setAccessible(true);
        canRequest.set(null, true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
    }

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

    static NativeAd nativeAd(String unitId, int id, String revenueType) {
        return new NativeAd(unitId, new Gson().fromJson("{\"id\":" + id + ",\"revenue_type\":\"" + revenueType + "\",\"reward\":2}", Ad.class));
    }

    static NativeOverlayView overlayOf(BuzzNativeAdView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof NativeOverlayView) {
                return (NativeOverlayView) view.getChildAt(i);
            }
        }
        return null;
    }

    static EntryPoint entryPointOf(Intent intent) {
        assertEquals(BuzzBenefitHubActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra(BuzzBenefitHubFragment.EXTRA_ENTRY_POINT);
    }

    void configureOverlay(String unitId) {
        server.setUnitConfig(APP, unitId, "buzzad_native_overlay_enabled", "true");
        server.setUnitConfig(APP, unitId, "buzzad_native_overlay_entry_id", "entry-7");
    }

    @Test
    public void publisherViewShowsAnAdOpensItsLandingThenTheOverlayLeadsToTheFeed() throws Exception {
        server.addUnit(NATIVE, 5);
        configureOverlay(NATIVE);
        startAndLogIn("user-3");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        BuzzNativeAdView view = new BuzzNativeAdView(activity);
        LinearLayout content = new LinearLayout(activity);
        TextView title = new TextView(activity);
        TextView cta = new TextView(activity);
        content.addView(title);
        content.addView(cta);
        view.addView(content);
        activity.setContentView(view);
        new BuzzNativeAdViewBinder(view, NATIVE, new NativeAdViewBinder.Builder(view, null).titleTextView(title).ctaView(cta),
                new BuzzAdNavigator(FEED)).bind();
        await(() -> ("Ad 1 of unit " + NATIVE).equals(title.getText().toString()));
        await(() -> NativeOverlayViewModel.Companion.nativeOverlayRemoteConfigEnabled(NativeType.NATIVE2, NATIVE, FEED));

        // The tap opens the ad's landing page and arms the overlay with the server's content.
        cta.performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertTrue(landing.getDataString().startsWith("https://landing.example/"));
        controller.windowFocusChanged(false);
        await(() -> server.requests().contains("GET /native/priority-content"));
        NativeOverlayView overlay = overlayOf(view);
        assertEquals(View.GONE, overlay.getVisibility());

        // The user took part while on the landing page: the tap's reward request is answered (on the
        // main thread, in its own time) before the user comes back; back on the ad, the overlay shows.
        // An answer landing later would mark the ad clicked again and bring the overlay back instead
        // of the next ad after the feed.
        await(() -> view.getNativeAd().isParticipated());
        controller.windowFocusChanged(true);
        await(() -> overlay.getVisibility() == View.VISIBLE);
        await(() -> server.requests().contains("GET /native/lottie"));

        // The overlay leads to the feed at the content's deep link.
        overlay.performClick();
        EntryPoint entryPoint = entryPointOf(shadowOf(activity).getNextStartedActivity());
        assertEquals(EntryPoint.Type.NATIVE2_TO_FEED_OVERLAY, entryPoint.getType());
        assertEquals("zenvitec://benefithub/feed", entryPoint.getDeeplink());
        assertEquals(View.GONE, overlay.getVisibility());

        // Back from the feed, the taken ad gives way to the next one.
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        await(() -> ("Ad 2 of unit " + NATIVE).equals(title.getText().toString()));
    }

    @Test
    public void nativeToHubOpensTheHubAtTheUnitsRoute() throws Exception {
        server.addUnit(NATIVE, 5);
        server.setUnitConfig(APP, NATIVE, "buzzad_native_to_hub_enabled", "true");
        server.setUnitConfig(APP, NATIVE, "buzzad_native_to_hub_route_path", "mission-pack");
        startAndLogIn("user-3");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BuzzNativeAdView view = new BuzzNativeAdView(activity);
        TextView title = new TextView(activity);
        view.addView(title);
        activity.setContentView(view);
        new BuzzNativeAdViewBinder(view, NATIVE, new NativeAdViewBinder.Builder(view, null).titleTextView(title), new BuzzAdNavigator(FEED)).bind();
        await(() -> view.getNativeAd() != null);
        view.performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        List<Intent> hub = new ArrayList<>();
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                hub.add(next);
            }
            return !hub.isEmpty();
        });
        assertEquals(EntryPoint.Type.NATIVE_TO_HUB, entryPointOf(hub.get(0)).getType());
        assertEquals("mission-pack", hub.get(0).<com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubConfig>getParcelableExtra(BuzzBenefitHubFragment.EXTRA_BENEFITHUB_CONFIG).getRoutePath());
    }

    /** The unit's remote config: the interval after a close, and the revenue types that the next ad must not have. */
    @Test
    public void overlayKeepsTheCloseIntervalAndRevenueTypeFilter() throws Exception {
        configureOverlay(NATIVE);
        server.setUnitConfig(APP, NATIVE, "buzzad_native_overlay_display_interval_sec", "60");
        server.setUnitConfig(APP, NATIVE, "buzzad_native_overlay_off_revenue_types", "cps,cpa");
        startAndLogIn("user-3");
        NativeOverlayService service = NativeOverlayService.Companion.getInstance(NativeType.NATIVE2, NATIVE, FEED);
        await(service::getNativeOverlayRemoteConfigEnabled);
        long now = System.currentTimeMillis();
        assertTrue("never closed", service.isClosedOverlayIntervalPassed(now));
        new NativeOverlayViewModel(NativeType.NATIVE2).recordCloseTime(nativeAd(NATIVE, 1, "cpc"), FEED);
        assertFalse(service.isClosedOverlayIntervalPassed(System.currentTimeMillis() + 59_000));
        assertTrue(service.isClosedOverlayIntervalPassed(System.currentTimeMillis() + 61_000));
        assertTrue("a close time in the future counts as passed", service.isClosedOverlayIntervalPassed(now - 1000));
        assertFalse("the interval then counts from that time", service.isClosedOverlayIntervalPassed(now + 1000));

        assertFalse(service.canShowOverlayRevenueType(nativeAd(NATIVE, 2, "cps")));
        assertFalse(service.canShowOverlayRevenueType(nativeAd(NATIVE, 3, "cpa")));
        assertTrue(service.canShowOverlayRevenueType(nativeAd(NATIVE, 4, "cpc")));
        assertTrue("no next ad", service.canShowOverlayRevenueType(null));
    }

    Object overlayContent(NativeOverlayService service) throws InterruptedException {
        return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> service.getNativeOverlayContent(false, kotlinx.coroutines.Dispatchers.getIO(), continuation));
    }

    /** A client error (here: no entry configured for the unit) ends the requests for the process; the overlay gets no content. */
    @Test
    public void overlayContentStopsAfterAClientError() throws Exception {
        server.setUnitConfig(APP, NATIVE, "buzzad_native_overlay_enabled", "true");
        startAndLogIn("user-3");
        NativeOverlayService service = NativeOverlayService.Companion.getInstance(NativeType.NATIVE2, NATIVE, FEED);
        await(service::getNativeOverlayRemoteConfigEnabled);
        assertNull(overlayContent(service));
        assertNull(overlayContent(service));
        assertEquals(1, server.requests().stream().filter("GET /native/priority-content"::equals).count());
    }

    @Test
    public void nativeToFeedOverlayShowsTheBaseRewardCappedAtNineAndOpensTheFeed() throws Exception {
        server.addUnit(NATIVE, 12);
        server.addUnit(FEED, 5);
        startAndLogIn("user-3");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        NativeToFeedOverlayView overlay = new NativeToFeedOverlayView(activity);
        activity.setContentView(overlay);
        TextView badge = overlay.findViewById(com.zenvitec.buzzad.benefit.nativead.R.id.nativeToFeedOverlayNotificationBadgeText);
        NativeAd ad = nativeAd(NATIVE, 1, "cpc");
        overlay.updateNativeAd(ad);
        controller.windowFocusChanged(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("not shown on an ad the user has not opened", View.GONE, overlay.getVisibility());

        ad.onClicked();
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        await(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals("9+", badge.getText().toString());

        // Under the cap the amount shows as it is; a tap opens the feed from this entry point.
        NativeAd feedAd = nativeAd(FEED, 2, "cpc");
        feedAd.onClicked();
        overlay.updateNativeAd(feedAd);
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        await(() -> overlay.getVisibility() == View.VISIBLE && "5".equals(badge.getText().toString()));
        overlay.findViewById(com.zenvitec.buzzad.benefit.nativead.R.id.nativeToFeedOverlayRippleView).performClick();
        EntryPoint entryPoint = entryPointOf(shadowOf(activity).getNextStartedActivity());
        assertEquals(EntryPoint.Type.NATIVE_TO_FEED_OVERLAY, entryPoint.getType());
        assertEquals(FEED, entryPoint.getUnitId());
    }
}
