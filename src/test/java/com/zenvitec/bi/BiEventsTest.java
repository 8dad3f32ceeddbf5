package com.zenvitec.bi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.buzzlib.insight.internal.data.source.event.local.EventsDao;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.server.BenefitServerStub;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import host.Screens;
import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BI events as the started SDK tracks them: stored on the device, then sent to /bi/events once a sync period. */
@RunWith(RobolectricTestRunner.class)
public class BiEventsTest {
    BenefitServerStub server;
    Application app;
    /** Stands for the computation scheduler, whose clock times the sync period. */
    final TestScheduler clock = new TestScheduler();
    boolean initialized;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        app = RuntimeEnvironment.getApplication();
        server = new BenefitServerStub(0);
        server.start();
        System.setProperty(ServerUrlSettings.PROPERTY, server.url());
        host.Zenvitec.reset();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ZenvitecSdk.initialize(app, new BuzzBenefitConfig.Builder("100000001").build(), () -> {
            initialized = true;
            return Unit.INSTANCE;
        });
        Screens.until(() -> initialized);
        // The SDK's start tracks init_sdk/app_open.
        Screens.until(() -> stored().size() >= 1);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
    }

    SQLiteDatabase database() {
        return SQLiteDatabase.openDatabase(app.getDatabasePath(EventsDao.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** The payloads of the events stored on the device. */
    List<String> stored() {
        List<String> payloads = new ArrayList<>();
        if (!app.getDatabasePath(EventsDao.DATABASE_NAME).exists()) {
            return payloads;
        }
        // The SDK may have made the file but not yet its table.
        try (SQLiteDatabase db = database(); Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'events'", null)) {
            if (!c.moveToFirst()) {
                return payloads;
            }
        }
        try (SQLiteDatabase db = database(); Cursor c = db.rawQuery("SELECT payload FROM events", null)) {
            while (c.moveToNext()) {
                payloads.add(c.getString(0));
            }
        }
        return payloads;
    }

    static boolean any(List<String> events, String part) {
        return events.stream().anyMatch(e -> e.contains(part));
    }

    @Test
    public void trackedEventsReachTheServerAfterTheSyncPeriodAndLeaveTheDevice() throws Exception {
        // An activity of the app comes to the front: DailyActiveUserCollector tracks it.
        Robolectric.buildActivity(Activity.class).setup();
        Screens.until(() -> any(stored(), "\"name\":\"publisherapp\""));
        assertTrue(server.biEvents().isEmpty());

        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        Screens.until(() -> stored().isEmpty());
        List<String> sent = server.biEvents();
        assertTrue(sent.toString(), any(sent, "\"app_id\":\"100000001\",\"type\":\"init_sdk\",\"name\":\"app_open\""));
        assertTrue(sent.toString(), any(sent, "\"type\":\"daily_active_user\",\"name\":\"publisherapp\",\"timestamp\""));
        assertTrue(sent.toString(), any(sent, "\"attributes\":{\"activity_name\":\"android.app.Activity\"}"));
    }

    @Test
    public void eventsOlderThanThreeDaysAreDeletedUnsent() throws Exception {
        ContentValues old = new ContentValues();
        old.put("id", "old-event");
        old.put("timestamp", System.currentTimeMillis() - 3 * 86_400_000L - 60_000L);
        old.put("payload", "{\"id\":\"old-event\",\"type\":\"app\",\"name\":\"resume\",\"timestamp\":0}");
        try (SQLiteDatabase db = database()) {
            db.insert("events", null, old);
        }

        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        Screens.until(() -> stored().isEmpty());
        assertTrue(any(server.biEvents(), "\"name\":\"app_open\""));
        assertFalse(any(server.biEvents(), "old-event"));
    }

    @Test
    public void aFailedSyncKeepsTheEventsForTheNextOne() throws Exception {
        int port = java.net.URI.create(server.url()).getPort();
        server.stop();
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        assertTrue(stored().toString(), any(stored(), "\"name\":\"app_open\""));

        server = new BenefitServerStub(port);
        server.start();
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        Screens.until(() -> stored().isEmpty());
        assertTrue(any(server.biEvents(), "\"name\":\"app_open\""));
    }
}
