package com.zenvitec.buzzad.benefit.core.point;

import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseModule_ProvidesPointManagerFactory;
import com.zenvitec.sdk.ZenvitecSdkUser;
import com.zenvitec.server.BenefitServerStub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.Zenvitec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user's points and the app's point settings, from the point server. */
@RunWith(RobolectricTestRunner.class)
public class PointManagerTest {
    private Zenvitec sdk;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private BenefitServerStub server;

    @Before
    public void setUp() throws Exception {
        sdk = Zenvitec.start();
        server = sdk.server;
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    private PointManager pointManager() {
        return BuzzAdBenefitBaseModule_ProvidesPointManagerFactory.create(() -> BuzzAdBenefitBase.getInstance().getCore()).get();
    }

    private final OnPointLoadedListener listener = new OnPointLoadedListener() {
        @Override
        public void onPointLoaded(int point) {
            events.add("points " + point);
        }

        @Override
        public void onError(Throwable error) {
            events.add("error");
        }
    };

    @Test
    public void balanceAndActivation() throws Exception {
        sdk.initialize("app-1");
        assertNull("no session before a login", pointManager());
        sdk.login(new ZenvitecSdkUser("user-7", ZenvitecSdkUser.Gender.MALE, 1990, true, null));
        server.addPoints("app-1", "user-7", 120);
        server.addPoints("app-1", "other", 5);

        PointManager points = pointManager();
        points.getBalance(listener);
        until(() -> !events.isEmpty());
        assertEquals(List.of("points 120"), events);

        // Minimum 1 with auto redeem is the one inactive setting.
        assertFalse(points.isActivated().blockingGet());
        server.setPointConfig("app-1", 100, true, 10);
        assertTrue(points.isActivated().blockingGet());
        assertEquals(new BuzzAdPointConfig(100, true, 10), points.getAppConfig().blockingGet());
    }

    @Test
    public void unreachableServerReportsError() throws Exception {
        sdk.initialize("app-1");
        sdk.login(new ZenvitecSdkUser("user-7", ZenvitecSdkUser.Gender.MALE, 1990, true, null));
        PointManager points = pointManager();
        sdk.stop();

        points.getBalance(listener);
        until(() -> !events.isEmpty());
        assertEquals(List.of("error"), events);
    }
}
