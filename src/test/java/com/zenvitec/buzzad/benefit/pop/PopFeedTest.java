package com.zenvitec.buzzad.benefit.pop;

import static host.Feed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometer;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometerHistory;
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus;
import com.zenvitec.buzzad.benefit.pop.feed.PopFeedFragment;
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHub;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubConfig;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubFragment;
import com.zenvitec.buzzbenefit.benefithub.internal.BuzzBenefitHubActivity;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.sdk.ZenvitecSdkLoginListener;
import com.zenvitec.sdk.ZenvitecSdkUser;
import com.zenvitec.server.BenefitServerStub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Pop's content screen showing the pop feed with its header, and the hub's opt-in to pop. */
@RunWith(RobolectricTestRunner.class)
public class PopFeedTest {
    private static final String APP = "app-1";
    private static final String UNIT = "1001";
    private BenefitServerStub server;
    private Application app;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        app = RuntimeEnvironment.getApplication();
        server = new BenefitServerStub(0);
        server.start();
        System.setProperty(ServerUrlSettings.PROPERTY, server.url());
        host.Zenvitec.resetPop();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
    }

    private void initializeAndLogIn(PopConfig popConfig) throws InterruptedException {
        ZenvitecSdk.initialize(app, new BuzzBenefitConfig.Builder(APP).setPopConfig(new PopConfigInternal(popConfig)).build(), () -> {
            results.add("initialized");
            return Unit.INSTANCE;
        });
        await(() -> results.contains("initialized"));
        ZenvitecSdk.login(new ZenvitecSdkUser("user-1", ZenvitecSdkUser.Gender.MALE, 1990, true, null), new ZenvitecSdkLoginListener() {
            @Override
            public void onSuccess() {
                results.add("session");
            }

            @Override
            public void onFailure(ErrorType errorType) {
                results.add("login failed " + errorType);
            }
        });
        await(() -> results.contains("session"));
        server.setConsent(APP, "user-1", true);
    }

    /** The content screen as the bubble opens it, for the pop unit. */
    private PopContentActivity openContent() {
        Intent intent = new Intent(app, PopContentActivity.class).putExtra(PopContentActivity.EXTRA_UNIT_ID, UNIT);
        return Robolectric.buildActivity(PopContentActivity.class, intent).setup().get();
    }

    private static PopFeedFragment feed(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PopFeedFragment) {
                return (PopFeedFragment) f;
            }
        }
        return null;
    }

    /** The first ad row of the shown feed tab. */
    private static AdsAdapter.NativeAdViewHolder firstAd(FragmentActivity screen) {
        PopFeedFragment feed = feed(screen);
        if (feed == null) {
            return null;
        }
        for (Fragment tab : feed.getChildFragmentManager().getFragments()) {
            if (!tab.isHidden() && tab.getView() != null) {
                RecyclerView list = tab.getView().findViewById(com.zenvitec.buzzad.benefit.presentation.feed.R.id.feedListView);
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                    if (holder instanceof AdsAdapter.NativeAdViewHolder) {
                        return (AdsAdapter.NativeAdViewHolder) holder;
                    }
                }
            }
        }
        return null;
    }

    private static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    @Test
    public void popContentShowsTheFeedUnderTheCampaignHeaderAndTellsRewards() throws Exception {
        long day = 24L * 3600 * 1000;
        server.addUnit(UNIT, 25);
        server.setUnitConfig(APP, UNIT, "buzzad_pop_custom_preview_message_enabled", "true");
        server.setCustomPreviewMessage(UNIT, "{\"id\":7,\"unit_id\":1001,\"message\":\"Double points tonight\",\"landing_url\":\"https://landing.example/\","
                + "\"start_hour_minute\":\"00:00\",\"end_hour_minute\":\"23:59\",\"start_date\":\"" + utc(System.currentTimeMillis() - day)
                + "\",\"end_date\":\"" + utc(System.currentTimeMillis() + 2 * day) + "\",\"icon\":null,\"dipu\":3,\"tipu\":10,\"dcpu\":3,\"tcpu\":10}");
        initializeAndLogIn(new PopConfig.Builder(UNIT).build());
        // Showing pop fetches the campaign once the remote config is in.
        assertTrue(new BuzzAdPop(app).showPop());
        await(() -> PopRemoteConfig.getInstance().getCustomPreviewMessageEnabled());
        new BuzzAdPop(app).showPop();
        await(() -> BuzzAdPopInternal.getComponent().customPreviewMessageUseCase().getMessage().equals("Double points tonight"));

        PopContentActivity screen = openContent();
        await(() -> firstAd(screen) != null);
        assertEquals("Ad 1 of unit " + UNIT, firstAd(screen).getTitle().getText().toString());
        TextView campaign = screen.findViewById(R.id.textCustomPreviewMessageTitle);
        assertNotNull("the feed's header shows the campaign", campaign);
        assertEquals("Double points tonight", campaign.getText().toString());
        ((View) campaign.getParent()).performClick();
        assertEquals("https://landing.example/", shadowOf(app).getNextStartedActivity().getDataString());

        // A reward for an ad of the feed is told to the user (a toast, as the window has no focus); a request that ends otherwise is not.
        NativeAd ad = firstAd(screen).getNativeAd();
        ad.onParticipated(RewardResult.ALREADY_PARTICIPATED);
        assertNull(ShadowToast.getTextOfLatestToast());
        ad.onParticipated(RewardResult.SUCCESS);
        assertEquals("You earned " + ad.getReward() + " points", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pedometerPopFeedShowsTheStepsHeaderThatLeadsToThePedometer() throws Exception {
        server.addUnit(UNIT, 5);
        initializeAndLogIn(new PopConfig.Builder(UNIT).popMode(PopConfig.PopMode.PEDOMETER_POP)
                .pedometerConfig(new PedometerConfig.Builder(app, UNIT, "2002").build()).build());
        PopContentActivity screen = openContent();
        await(() -> screen.findViewById(R.id.textStepCount) != null);
        assertEquals("0", ((TextView) screen.findViewById(R.id.textStepCount)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pedometerInProgress).getVisibility());

        List<Object> navigation = new ArrayList<>();
        RxBus.listen(PopNavigateToPedometer.class).subscribe(navigation::add);
        RxBus.listen(PopNavigateToPedometerHistory.class).subscribe(navigation::add);
        screen.findViewById(R.id.layoutSteps).performClick();
        screen.findViewById(R.id.pedometerDescription).performClick();
        assertEquals(2, navigation.size());
        assertTrue(navigation.get(0) instanceof PopNavigateToPedometerHistory);
        assertTrue(navigation.get(1) instanceof PopNavigateToPedometer);
    }

    private static FrameLayout tabs(Activity hub) {
        return hub.findViewById(com.zenvitec.buzzad.benefit.base.R.id.webViewContainer);
    }

    /** Posts the page's openPop and returns the opt-in screen the hub starts for its result. */
    private static Intent postOpenPop(BuzzBenefitHubFragment fragment, Activity hub, String requestId) throws InterruptedException {
        fragment.postMessage("{\"name\":\"openPop\",\"requestId\":\"" + requestId + "\"}");
        List<Intent> started = new ArrayList<>();
        await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(hub).getNextStartedActivityForResult();
            if (next != null) {
                started.add(next.intent);
            }
            return !started.isEmpty();
        });
        return started.get(0);
    }

    /** The hub's answer to the request, once it is handed back to the page. */
    private static JSONObject answer(Activity hub, String requestId) throws Exception {
        WebView tab = (WebView) tabs(hub).getChildAt(0);
        await(() -> shadowOf(tab).getLastEvaluatedJavascript() != null
                && shadowOf(tab).getLastEvaluatedJavascript().contains("\\\"requestId\\\":\\\"" + requestId + "\\\""));
        String js = shadowOf(tab).getLastEvaluatedJavascript();
        String quoted = js.substring("window.zenvitecSdk.handleResponse(".length(), js.length() - 2);
        return new JSONObject(new JSONObject("{\"v\":" + quoted + "}").getString("v"));
    }

    @Test
    public void hubOpenPopOptsInThroughTheOverlayPermissionAndShowsPop() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        initializeAndLogIn(new PopConfig.Builder(UNIT).build());
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        BuzzBenefitHub.INSTANCE.show(main, new BuzzBenefitHubConfig.Builder().build());
        BuzzBenefitHubActivity hub = Robolectric.buildActivity(BuzzBenefitHubActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> tabs(hub).getChildCount() == 1);
        WebView tab = (WebView) tabs(hub).getChildAt(0);
        assertTrue(shadowOf(tab).getLastLoadedUrl().contains("popState=deactivated"));
        BuzzBenefitHubFragment fragment = (BuzzBenefitHubFragment) shadowOf(tab).getJavascriptInterface("zenvitecSdk");

        // Refused: the user comes back from the settings without the permission.
        Intent optIn = postOpenPop(fragment, hub, "1");
        assertEquals(OptInAndShowPopActivity.class.getName(), optIn.getComponent().getClassName());
        OptInAndShowPopActivity screen = Robolectric.buildActivity(OptInAndShowPopActivity.class, optIn).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        shadowOf(hub).receiveResult(optIn, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to open pop.", answer(hub, "1").getString("error"));
        assertNull(shadowOf(app).getNextStartedService());

        // Granted: pop is shown and counts as activated.
        optIn = postOpenPop(fragment, hub, "2");
        screen = Robolectric.buildActivity(OptInAndShowPopActivity.class, optIn).setup().get();
        settings = shadowOf(screen).getNextStartedActivityForResult();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(DefaultPopControlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(hub).receiveResult(optIn, Activity.RESULT_OK, null);
        assertEquals("Pop is activated.", answer(hub, "2").getString("data"));
    }
}
