package com.zenvitec.buzzad.benefit.pop;

import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenvitec.buzzad.benefit.BuzzBenefitInternal;
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.pop.domain.TutorialUseCase;
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView;
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig;
import com.zenvitec.buzzad.benefit.pop.restart.RestartReceiver;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.pedometer.BuzzPedometer;
import com.zenvitec.pedometer.model.Milestone;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.sdk.ZenvitecSdkLoginListener;
import com.zenvitec.sdk.ZenvitecSdkUser;
import com.zenvitec.server.BenefitServerStub;
import io.mattcarroll.hover.HoverView;
import io.mattcarroll.hover.HoverViewStateType;


import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Pop as the app starts it through the SDK: BuzzBenefitInternal's start-up, the signed-in user, and
 * BuzzAdPop.showPop, whose service puts the bubble over other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class PopTest {
    private static final String UNIT = "1001";
    private BenefitServerStub server;
    private Application app;
    private final List<String> results = new ArrayList<>();
    private final List<ServiceController<DefaultPopControlService>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        app = RuntimeEnvironment.getApplication();
        server = new BenefitServerStub(0);
        server.start();
        System.setProperty(ServerUrlSettings.PROPERTY, server.url());
        // The SDK, pop and the pedometer keep themselves in statics; each test starts them anew.
        host.Zenvitec.resetPop();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        for (ServiceController<DefaultPopControlService> service : services) {
            service.destroy();
        }
        server.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
    }

    private void initialize(BuzzBenefitConfig config) throws InterruptedException {
        ZenvitecSdk.initialize(app, config, () -> {
            results.add("initialized");
            return Unit.INSTANCE;
        });
        until(() -> results.contains("initialized"));
    }

    private void initializeAndLogIn(PopConfig popConfig) throws InterruptedException {
        initialize(new BuzzBenefitConfig.Builder("app-1").setPopConfig(new PopConfigInternal(popConfig)).build());
        ZenvitecSdk.login(new ZenvitecSdkUser("user-1", ZenvitecSdkUser.Gender.UNKNOWN, 0, true, null), new ZenvitecSdkLoginListener() {
            @Override
            public void onSuccess() {
                results.add("session");
            }

            @Override
            public void onFailure(ErrorType errorType) {
                results.add("login failed " + errorType);
            }
        });
        until(() -> results.contains("session"));
    }

    /** Runs the service start that the last BuzzAdPop.showPop asked for. */
    private DefaultPopControlService runPopService() {
        Intent started = null;
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            started = next;
        }
        assertEquals(DefaultPopControlService.class.getName(), started.getComponent().getClassName());
        ServiceController<DefaultPopControlService> service;
        if (services.isEmpty()) {
            service = Robolectric.buildService(DefaultPopControlService.class, started).create().startCommand(0, 1);
            services.add(service);
        } else {
            service = services.get(0).withIntent(started).startCommand(0, 2);
        }
        idle(Duration.ofMillis(600));
        return service.get();
    }

    private static void idle(Duration duration) {
        for (int i = 0; i < 20; i++) {
            SystemClock.sleep(0);
            shadowOf(Looper.getMainLooper()).idleFor(duration.dividedBy(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String utc(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private HoverView bubble() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            if (view instanceof HoverView) {
                return (HoverView) view;
            }
        }
        return null;
    }

    private static View tabView(HoverView bubble) {
        PopIconView icon = findIcon(bubble);
        assertNotNull("the bubble shows its icon", icon);
        return icon;
    }

    private static PopIconView findIcon(View view) {
        if (view instanceof PopIconView) {
            return (PopIconView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PopIconView found = findIcon(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A campaign running from yesterday to the day after tomorrow, all day, with the given daily impression cap. */
    private void runCampaign(String message, int dailyImpressions) {
        long day = 24L * 3600 * 1000;
        String pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        server.setCustomPreviewMessage(UNIT, "{\"id\":7,\"unit_id\":1001,\"message\":\"" + message + "\",\"landing_url\":\"https://landing.example/\","
                + "\"start_hour_minute\":\"00:00\",\"end_hour_minute\":\"23:59\",\"start_date\":\"" + utc(System.currentTimeMillis() - day, pattern)
                + "\",\"end_date\":\"" + utc(System.currentTimeMillis() + 2 * day, pattern) + "\",\"icon\":null,"
                + "\"dipu\":" + dailyImpressions + ",\"tipu\":10,\"dcpu\":3,\"tcpu\":10}");
    }

    /** Shows pop once the remote config is in, so that this show fetches the campaign. */
    private CustomPreviewMessageUseCase showPopWithRemoteConfig() throws InterruptedException {
        assertTrue(new BuzzAdPop(app).showPop());
        until(() -> !PopRemoteConfig.getInstance().getPopTutorialUrl().isEmpty() || PopRemoteConfig.getInstance().getCustomPreviewMessageEnabled());
        new BuzzAdPop(app).showPop();
        return BuzzAdPopInternal.getComponent().customPreviewMessageUseCase();
    }

    @Test
    public void bubbleShowsOverOtherAppsAndOpensContent() throws Exception {
        initializeAndLogIn(new PopConfig.Builder(UNIT).build());
        assertTrue(new BuzzAdPop(app).showPop());
        runPopService();

        HoverView bubble = bubble();
        assertNotNull("the bubble is added to the window", bubble);
        assertEquals(HoverViewStateType.COLLAPSED, bubble.getState().getStateType());
        // Nothing to preview: no reward, no article, no campaign.
        assertNull(bubble.getTabMessageView());

        tap(tabView(bubble));
        Intent content = shadowOf(app).getNextStartedActivity();
        assertEquals(PopContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(UNIT, content.getStringExtra(PopContentActivity.EXTRA_UNIT_ID));

        // The open content screen hides the bubble; closing it brings the bubble back.
        ActivityController<PopContentActivity> screen = Robolectric.buildActivity(PopContentActivity.class, content).setup();
        assertEquals(HoverViewStateType.HIDDEN, bubble.getState().getStateType());
        screen.get().findViewById(R.id.popContentCloseButton).performClick();
        screen.destroy();
        assertEquals(HoverViewStateType.COLLAPSED, bubble.getState().getStateType());

        // Left alone, the bubble turns translucent.
        idle(Duration.ofSeconds(6));
        assertEquals(0.4f, tabView(bubble).getAlpha(), 0.001f);
    }

    @Test
    public void withoutOverlayPermissionNoBubbleShows() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        initializeAndLogIn(new PopConfig.Builder(UNIT).build());
        assertTrue(new BuzzAdPop(app).showPop());
        runPopService();
        assertNull(bubble());
    }

    @Test
    public void customPreviewMessageShowsBesideTheBubbleAndIsCapped() throws Exception {
        server.setUnitConfig("app-1", UNIT, "buzzad_pop_custom_preview_message_enabled", "true");
        runCampaign("Double points tonight", 1);
        initializeAndLogIn(new PopConfig.Builder(UNIT).build());
        CustomPreviewMessageUseCase campaign = showPopWithRemoteConfig();
        until(() -> campaign.getMessage().equals("Double points tonight"));
        assertTrue(campaign.canShowCustomPreviewMessage(System.currentTimeMillis()));
        // The campaign ends the day after tomorrow.
        long day = 24L * 3600 * 1000;
        assertFalse(campaign.isValidPeriodAndTime(System.currentTimeMillis() + 4 * day, campaign.getCustomPreviewMessageConfig()));

        runPopService();
        HoverView bubble = bubble();
        assertEquals(HoverViewStateType.PREVIEWED, bubble.getState().getStateType());
        PopCustomMessageView preview = (PopCustomMessageView) bubble.getTabMessageView().getMessageView();
        assertEquals("Double points tonight", preview.getMessage());

        // Tapping the preview opens the content.
        tap(bubble.getTabMessageView());
        assertEquals(PopContentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // One impression a day: once shown, the campaign is not shown again today.
        assertFalse(campaign.canShowCustomPreviewMessage(System.currentTimeMillis()));
    }

    @Test
    public void campaignIsNotShownWhileDisabled() throws Exception {
        // The server runs a campaign, but its flag is off: nothing is fetched.
        runCampaign("Hidden", 3);
        server.setUnitConfig("app-1", UNIT, "buzzad_pop_tutorial_url", "https://tutorial.example/");
        initializeAndLogIn(new PopConfig.Builder(UNIT).build());
        CustomPreviewMessageUseCase campaign = showPopWithRemoteConfig();
        idle(Duration.ofMillis(500));
        assertEquals("", campaign.getMessage());
        assertFalse(campaign.canShowCustomPreviewMessage(System.currentTimeMillis()));
        runPopService();
        assertNull(bubble().getTabMessageView());
    }

    @Test
    public void tutorialShowsUntilDismissedWithTheRemoteUrl() throws Exception {
        server.setUnitConfig("app-1", UNIT, "buzzad_pop_tutorial_url", "https://tutorial.example/pop");
        initializeAndLogIn(new PopConfig.Builder(UNIT).build());
        TutorialUseCase tutorial = BuzzAdPopInternal.getComponent().tutorialUseCase();
        // Before the remote config is in, there is no URL.
        assertEquals("", tutorial.getTutorialUrl());
        showPopWithRemoteConfig();
        assertEquals("https://tutorial.example/pop", tutorial.getTutorialUrl());

        assertTrue(tutorial.shouldShowTutorial());
        tutorial.setShouldShowTutorial(false);
        assertFalse(BuzzAdPopInternal.getComponent().tutorialUseCase().shouldShowTutorial());
    }

    @Test
    public void pedometerCountsStepsAndOffersAReachedMilestone() throws Exception {
        initializeAndLogIn(new PopConfig.Builder(UNIT).pedometerConfig(new PedometerConfig.Builder(app, UNIT, "2002").build()).build());
        assertTrue(new BuzzAdPop(app).showPop());
        runPopService();
        BuzzAdPopPedometer.init(app, "app-1", UNIT);
        idle(Duration.ofMillis(200));
        until(() -> BuzzAdPopPedometer.getMilestones().size() == 4);

        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        BuzzAdPopPedometer.activate(null);

        // The step counter counts from boot; today's steps start at the first reading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {52000f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {53200f}).build());
        assertEquals(1200L, BuzzAdPopPedometer.getStepCount());
        until(() -> BuzzAdPopPedometer.getRewardableMilestone() != null);
        Milestone reached = BuzzAdPopPedometer.getRewardableMilestone();
        assertEquals(1000L, reached.getStep());
        assertEquals(3000L, BuzzAdPopPedometer.getTargetMilestone().getStep());

        // The service's notification follows the steps, and offers the reward.
        int id = new PopNotificationConfig.Builder(app).build().getNotificationId();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        assertEquals("1200 steps today", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your step reward is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Uri.parse("buzzad://benefit-pop/feed/pedometer"), shadowOf(notification.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void notificationTapShowsPopAndOpensItsContent() throws Exception {
        initializeAndLogIn(new PopConfig.Builder(UNIT).build());
        assertTrue(new BuzzAdPop(app).showPop());
        DefaultPopControlService service = runPopService();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Tap to see your rewards", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("BuzzAdBenefitPop", notification.getChannelId());

        // The tap goes to PopNotificationReceiver, which has the bubble open the content for the uri.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        tap.setData(Uri.parse("buzzad://benefit-pop/feed"));
        new PopNotificationReceiver().onReceive(app, tap);
        runPopService();
        Intent content = shadowOf(app).getNextStartedActivity();
        assertEquals(PopContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(UNIT, content.getStringExtra(PopContentActivity.EXTRA_UNIT_ID));
        assertEquals(Uri.parse("buzzad://benefit-pop/feed"), content.getData());

        // After a reboot the restart receiver shows pop again; once removed it does not.
        new RestartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(DefaultPopControlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        new BuzzAdPop(app).removePop();
        shadowOf(app).clearStartedServices();
        new RestartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutConfigOrUnitNothingOpens() throws Exception {
        // A boot broadcast before the SDK has started in the process is ignored.
        new RestartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        initialize(new BuzzBenefitConfig.Builder("app-1").build());
        assertFalse(new BuzzAdPop(app).showPop());
        assertNull(shadowOf(app).getNextStartedService());
        Intent tap = new Intent(PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED).putExtra(PopNotificationReceiver.EXTRA_UNIT_ID, UNIT);
        new PopNotificationReceiver().onReceive(app, tap);
        assertNull(shadowOf(app).getNextStartedService());
        // A service start without a unit stops itself rather than going to the foreground.
        ServiceController<DefaultPopControlService> service = Robolectric.buildService(DefaultPopControlService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        PopContentActivity screen = Robolectric.buildActivity(PopContentActivity.class, new Intent(app, PopContentActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyUnitIdIsNotShown() throws Exception {
        initializeAndLogIn(new PopConfig.Builder(UNIT).build());
        Intent tap = new Intent(PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED).putExtra(PopNotificationReceiver.EXTRA_UNIT_ID, "");
        new PopNotificationReceiver().onReceive(app, tap);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
