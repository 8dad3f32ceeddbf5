package com.zenvitec.sdk;

import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzBenefitInternal;
import com.zenvitec.buzzad.benefit.core.models.AutoplayType;
import com.zenvitec.buzzad.benefit.core.models.UserPreferences;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventListener;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.presentation.PrivacyPolicyActivity;
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager;
import com.zenvitec.buzzlib.buzzresource.BuzzBenefitColorTheme;
import com.zenvitec.buzzlib.buzzresource.BuzzBenefitThemeMode;
import com.zenvitec.server.BenefitServerStub;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import host.Zenvitec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's jobs as MainActivity (initialize, login, logout) and AdsFragment (profile, consent) call them. */
@RunWith(RobolectricTestRunner.class)
public class ZenvitecSdkTest {
    private Zenvitec sdk;
    private BenefitServerStub server;
    private Application app;
    private List<String> results;

    @Before
    public void setUp() throws Exception {
        sdk = Zenvitec.start();
        server = sdk.server;
        results = sdk.results;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    private void initialize() throws InterruptedException {
        sdk.initialize("app-1");
    }

    private ZenvitecSdkLoginListener listener() {
        return sdk.listener();
    }

    private void login(String userId) throws InterruptedException {
        sdk.login(new ZenvitecSdkUser(userId, ZenvitecSdkUser.Gender.MALE, 1990, true, null));
    }

    @Test
    public void initializeLoginAndLogout() throws Exception {
        server.setConfig("app-1", "buzzbenefit_web_theme_mode", "dark");
        initialize();
        login("user-7");
        UserProfileInternal profile = BuzzBenefitInternal.getUserProfile();
        assertEquals("user-7", profile.getUserId());
        assertEquals("M", profile.getGender());
        assertEquals(1990, profile.getBirthYear());
        assertEquals(64, profile.getSessionKey().length());
        // The session-ready broadcast fetches the remote configs, which set the theme mode.
        until(() -> BuzzBenefitColorTheme.INSTANCE.getThemeMode() == BuzzBenefitThemeMode.DARK);
        assertTrue(server.requests().contains("GET /configs"));

        ZenvitecSdk.logout();
        assertNull(BuzzBenefitInternal.getUserProfile());
        assertNull(BuzzAdBenefit.getUserProfile());
    }

    @Test
    public void loginFailures() throws Exception {
        ZenvitecSdk.login(new ZenvitecSdkUser("user-7", ZenvitecSdkUser.Gender.UNKNOWN, -1, true, null), listener());
        assertEquals("login NOT_INITIALIZED", results.get(0));

        initialize();
        ZenvitecSdk.login(new ZenvitecSdkUser("", ZenvitecSdkUser.Gender.UNKNOWN, -1, true, null), listener());
        until(() -> results.contains("login INVALID_USER"));

        server.stop();
        ZenvitecSdk.login(new ZenvitecSdkUser("user-7", ZenvitecSdkUser.Gender.FEMALE, 2001, true, null), listener());
        until(() -> results.contains("login NETWORK_ERROR"));
        assertNull(BuzzBenefitInternal.getUserProfile().getSessionKey());
    }

    @Test
    public void profileAndPreferencesFromAdsFragment() throws Exception {
        initialize();
        login("user-7");
        String firstKey = BuzzBenefitInternal.getUserProfile().getSessionKey();
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(BuzzAdBenefit.getUserProfile())
                .userId("user-8").gender(UserProfile.Gender.FEMALE).birthYear(1985).build());
        BuzzAdBenefit.setUserPreferences(new UserPreferences.Builder(BuzzAdBenefit.getUserPreferences())
                .autoplayType(AutoplayType.ENABLED).build());
        until(() -> BuzzBenefitInternal.getUserProfile().getSessionKey() != null
                && "user-8".equals(BuzzBenefitInternal.getUserProfile().getUserId()));
        assertEquals("F", BuzzBenefitInternal.getUserProfile().getGender());
        assertFalse(firstKey.equals(BuzzAdBenefit.getUserProfile().getSessionKey()));
        assertEquals(AutoplayType.ENABLED, BuzzAdBenefit.getUserPreferences().getAutoplayType());
    }

    private PrivacyPolicyActivity showConsent(PrivacyPolicyManager manager) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager.showConsentUI(host, new PrivacyPolicyEventListener() {
            @Override
            public void onUpdated(boolean granted) {
                results.add("consent " + granted);
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
    }

    @Test
    public void privacyConsentFromAdsFragment() throws Exception {
        initialize();
        PrivacyPolicyManager manager = BuzzAdBenefit.getPrivacyPolicyManager();
        assertFalse("no session, no consent", manager.isConsentGranted());
        login("user-7");
        assertFalse(manager.isConsentGranted());

        PrivacyPolicyActivity screen = showConsent(manager);
        android.widget.Button grant = screen.findViewById(com.zenvitec.buzzad.benefit.base.R.id.privacyPolicyGrantButton);
        assertFalse("the required box comes first", grant.isEnabled());
        screen.findViewById(com.zenvitec.buzzad.benefit.base.R.id.privacyPolicyExitButton).performClick();
        until(screen::isFinishing);
        assertEquals("consent false", results.get(results.size() - 1));
        assertFalse(manager.isConsentGranted());

        screen = showConsent(manager);
        screen.findViewById(com.zenvitec.buzzad.benefit.base.R.id.privacyPolicyCheckImageView).performClick();
        grant = screen.findViewById(com.zenvitec.buzzad.benefit.base.R.id.privacyPolicyGrantButton);
        assertTrue(grant.isEnabled());
        grant.performClick();
        until(screen::isFinishing);
        assertEquals("consent true", results.get(results.size() - 1));
        assertTrue(screen.isFinishing());
        assertTrue(manager.isConsentGranted());
        assertTrue(manager.canAllocateAd());
    }

    /** Declining on the consent screen, as from the feed's settings, takes back a consent given before. */
    @Test
    public void declineWithdrawsAnEarlierConsent() throws Exception {
        initialize();
        login("user-7");
        server.setConsent("app-1", "user-7", true);
        PrivacyPolicyManager manager = BuzzAdBenefit.getPrivacyPolicyManager();
        assertTrue(manager.canAllocateAd());
        PrivacyPolicyActivity screen = showConsent(manager);
        screen.findViewById(com.zenvitec.buzzad.benefit.base.R.id.privacyPolicyExitButton).performClick();
        until(screen::isFinishing);
        assertEquals("consent false", results.get(results.size() - 1));
        assertFalse(manager.canAllocateAd());
    }

    @Test
    public void theConsentScreensLinkOpensThePolicyPage() throws Exception {
        initialize();
        login("user-7");
        PrivacyPolicyActivity screen = showConsent(BuzzAdBenefit.getPrivacyPolicyManager());
        screen.findViewById(com.zenvitec.buzzad.benefit.base.R.id.privacyPolicyLinkTextView).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(page.getDataString()).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("Privacy policy"));
    }

    @Test
    public void sessionReadyReceiverHearsAtOnceOnlyWhenSessionExists() throws Exception {
        List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        SessionEventBroadcastManager.registerSessionReadyBroadcastReceiver(app, receiver,
                new UserProfileInternal("u", null, 0, null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        SessionEventBroadcastManager.unregisterSessionReadyBroadcastReceiver(receiver);
        SessionEventBroadcastManager.registerSessionReadyBroadcastReceiver(app, receiver,
                new UserProfileInternal("u", null, 0, null, null, "key"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        SessionEventBroadcastManager.sendSessionReadyBroadcast(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
    }
}
