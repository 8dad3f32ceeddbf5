package com.zenvitec.buzzad.benefit.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.zenvitec.buzzad.benefit.BenefitBI;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzBenefitInternal;
import com.zenvitec.buzzad.benefit.pop.restart.RestartReceiver;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.sdk.ZenvitecSdkTest;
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
import org.robolectric.android.controller.ServiceController;

/** Pop as BuzzBenefitInternal starts it: its service, its notification, its receivers and content screen. */
@RunWith(RobolectricTestRunner.class)
public class PopTest {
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
        for (Class<?> c : new Class<?>[] {BuzzBenefitInternal.class, BuzzAdBenefitBase.class, BuzzAdBenefit.class, BenefitBI.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field component = com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal.class.getDeclaredField("component");
        component.setAccessible(true);
        component.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
    }

    private void initialize(BuzzBenefitConfig config) throws InterruptedException {
        ZenvitecSdk.initialize(app, config, () -> {
            results.add("initialized");
            return Unit.INSTANCE;
        });
        ZenvitecSdkTest.await(() -> results.contains("initialized"));
    }

    private static BuzzBenefitConfig popConfig(String unitId) {
        return new BuzzBenefitConfig.Builder("app-1")
                .setPopConfig(new PopConfigInternal(new PopConfig.Builder(unitId).build())).build();
    }

    @Test
    public void showPopNotificationOpensContent() throws Exception {
        initialize(popConfig("pop-1"));
        assertTrue(new BuzzAdPop(app).showPop());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DefaultPopControlService.class.getName(), started.getComponent().getClassName());

        ServiceController<DefaultPopControlService> service = Robolectric.buildService(DefaultPopControlService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Tap to see your rewards", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("BuzzAdBenefitPop", notification.getChannelId());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertTrue(manager.getNotificationChannel("BuzzAdBenefitPop") != null);

        // The notification's tap goes to PopNotificationReceiver, which opens the content screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        tap.setData(Uri.parse("buzzad://benefit-pop/feed"));
        new PopNotificationReceiver().onReceive(app, tap);
        Intent content = shadowOf(app).getNextStartedActivity();
        assertEquals(PopContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("pop-1", content.getStringExtra(PopContentActivity.EXTRA_UNIT_ID));
        assertEquals(Uri.parse("buzzad://benefit-pop/feed"), content.getData());

        ActivityController<PopContentActivity> screen = Robolectric.buildActivity(PopContentActivity.class, content).setup();
        screen.get().findViewById(R.id.popContentCloseButton).performClick();
        assertTrue(screen.get().isFinishing());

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
        Intent tap = new Intent(PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED).putExtra(PopNotificationReceiver.EXTRA_UNIT_ID, "pop-1");
        new PopNotificationReceiver().onReceive(app, tap);
        assertNull(shadowOf(app).getNextStartedActivity());
        // A service start without a unit stops itself rather than going to the foreground.
        ServiceController<DefaultPopControlService> service = Robolectric.buildService(DefaultPopControlService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        PopContentActivity screen = Robolectric.buildActivity(PopContentActivity.class, new Intent(app, PopContentActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyUnitIdIsNotShown() throws Exception {
        initialize(popConfig("pop-1"));
        Intent tap = new Intent(PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED).putExtra(PopNotificationReceiver.EXTRA_UNIT_ID, "");
        new PopNotificationReceiver().onReceive(app, tap);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
