package com.zenvitec.buzzad.benefit.presentation.feed;

import static com.zenvitec.sdk.ZenvitecSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvitec.buzzad.benefit.BenefitBI;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzBenefitInternal;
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
        for (Class<?> c : new Class<?>[] {BuzzBenefitInternal.class, BuzzAdBenefitBase.class, BuzzAdBenefit.class, BenefitBI.class, FeedItemLoaderManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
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
    public void preloadGetsTheFirstPageOfTheUnit() throws Exception {
        server.addUnit(UNIT, 25);
        startAndLogIn("user-7");
        server.setConsent(APP, "user-7", true);
        FeedHandler handler = preload(UNIT);
        assertEquals("preloaded", last());
        assertEquals(10, handler.getSize());
        // The stand-in gives the i-th ad a reward of i % 5 + 1.
        assertEquals(30, handler.getTotalReward());
        assertTrue(server.requests().contains("GET /ads"));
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
}
