package com.zenvitec.buzzbenefit.benefithub;

import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.base.R;
import com.zenvitec.buzzbenefit.benefithub.internal.BuzzBenefitHubActivity;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.sdk.ZenvitecSdkLoginListener;
import com.zenvitec.sdk.ZenvitecSdkUser;

import kr.evlevan.goodcoin.MainActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import host.Zenvitec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hub as MainActivity opens it (readyAds, showZenvitecOfferwall), and the page's bridge actions. */
@RunWith(RobolectricTestRunner.class)
public class BuzzBenefitHubTest {
    private Zenvitec sdk;

    @Before
    public void setUp() throws Exception {
        sdk = Zenvitec.start();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    private BuzzBenefitHubActivity openHub(int birthYear) throws Exception {
        sdk.initialize("app-1");
        sdk.login(new ZenvitecSdkUser("user-7", ZenvitecSdkUser.Gender.MALE, birthYear, true, null));
        // A consent that an older SDK version kept on the device only.
        legacyPrefs().edit().putBoolean("privacy_policy_accepted", true).commit();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        BuzzBenefitHub.INSTANCE.show(main, new BuzzBenefitHubConfig.Builder().build());
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(BuzzBenefitHubActivity.class, intent).setup().get();
    }

    private static android.content.SharedPreferences legacyPrefs() {
        return legacyPrefs("app-1");
    }

    private static android.content.SharedPreferences legacyPrefs(String appId) {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("zenvitec_benefit_" + appId, 0);
    }

    private static boolean logged(String line) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(l -> l.msg.equals(line));
    }

    /** MainActivity's initAds, readyAds and showZenvitecOfferwall, with a consent kept on the device only. */
    private BuzzBenefitHubActivity openFromMainActivity(String user, String gender, String birthDate) throws Exception {
        MainActivity main = host.MainAds.start();
        until(() -> logged("Zenvitec SDK, initialize success"));
        legacyPrefs(main.getString(kr.evlevan.goodcoin.R.string.ZENVITEC_APP_ID)).edit().putBoolean("privacy_policy_accepted", true).commit();
        host.MainAds.call(main, "readyAds", user, gender, birthDate);
        until(() -> logged("Zenvitec SDK, login success"));
        host.MainAds.call(main, "showZenvitecOfferwall");
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(BuzzBenefitHubActivity.class, intent).setup().get();
    }

    private static FrameLayout tabs(Activity hub) {
        return hub.findViewById(R.id.webViewContainer);
    }

    private static String lastScript(Activity hub) {
        FrameLayout tabs = tabs(hub);
        return tabs.getChildCount() == 0 ? null : shadowOf((WebView) tabs.getChildAt(tabs.getChildCount() - 1)).getLastEvaluatedJavascript();
    }

    /** Posts a page message and returns the response handed back to the page's last tab. */
    private static JSONObject post(Activity hub, BuzzBenefitHubFragment fragment, String message) throws Exception {
        String requestId = message.replaceAll(".*\"requestId\":\"([^\"]*)\".*", "$1");
        fragment.postMessage(message);
        until(() -> lastScript(hub) != null && lastScript(hub).contains("\\\"requestId\\\":\\\"" + requestId + "\\\""));
        String js = lastScript(hub);
        String quoted = js.substring("window.zenvitecSdk.handleResponse(".length(), js.length() - 2);
        return new JSONObject(new JSONObject("{\"v\":" + quoted + "}").getString("v"));
    }

    @Test
    public void hubOpensTheUsersPageAndAnswersTheBridge() throws Exception {
        BuzzBenefitHubActivity hub = openFromMainActivity("user-7", "M", "1990-06-15");
        until(() -> tabs(hub).getChildCount() == 1);
        assertEquals(View.VISIBLE, tabs(hub).getVisibility());
        WebView tab = (WebView) tabs(hub).getChildAt(0);
        Uri url = Uri.parse(shadowOf(tab).getLastLoadedUrl());
        String appId = hub.getString(kr.evlevan.goodcoin.R.string.ZENVITEC_APP_ID);
        assertEquals("/pointhub/" + appId, url.getPath());
        assertEquals("true", url.getQueryParameter("isFirstPage"));
        assertEquals("deactivated", url.getQueryParameter("popState"));
        JSONObject profile = new JSONObject(URLDecoder.decode(
                new String(Base64.getMimeDecoder().decode(url.getQueryParameter("p").replace(' ', '+')), StandardCharsets.UTF_8), "UTF-8"));
        assertEquals("user-7", profile.getString("puid"));
        assertEquals(1990, profile.getInt("year_of_birth"));
        assertEquals("M", profile.getString("sex"));
        // Opening the hub moved the device-only consent to the server.
        assertTrue(com.zenvitec.buzzad.benefit.BuzzAdBenefit.getPrivacyPolicyManager().isConsentGranted());
        assertTrue(!legacyPrefs(appId).contains("privacy_policy_accepted"));
        assertTrue(shadowOf(tab).getJavascriptInterface("zenvitecSdk") instanceof BuzzBenefitHubFragment);
        BuzzBenefitHubFragment fragment = (BuzzBenefitHubFragment) shadowOf(tab).getJavascriptInterface("zenvitecSdk");

        JSONObject r = post(hub, fragment, "{\"name\":\"toggleBuzzBanner\",\"requestId\":\"1\",\"data\":false}");
        assertEquals("BuzzBanner.isVisible=false", r.getString("data"));
        assertEquals(View.GONE, hub.findViewById(R.id.buzzBannerViewWrapper).getVisibility());

        r = post(hub, fragment, "{\"name\":\"openNewTab\",\"requestId\":\"2\",\"data\":\"" + sdk.server.url() + "pointhub/" + appId + "/lucky-box\"}");
        assertTrue(r.isNull("error"));
        assertEquals(2, tabs(hub).getChildCount());
        r = post(hub, fragment, "{\"name\":\"openNewTab\",\"requestId\":\"3\",\"data\":\"not a url\"}");
        assertEquals("1004", r.getString("error"));
        r = post(hub, fragment, "{\"name\":\"closeTab\",\"requestId\":\"4\"}");
        assertEquals(1, tabs(hub).getChildCount());

        r = post(hub, fragment, "{\"name\":\"openExternalBrowser\",\"requestId\":\"5\",\"data\":\"https://example.com/x\"}");
        assertTrue(r.isNull("error"));
        assertEquals("https://example.com/x", shadowOf(hub).getNextStartedActivity().getData().toString());
        r = post(hub, fragment, "{\"name\":\"share\",\"requestId\":\"6\",\"data\":\"x\"}");
        assertEquals("Not implemented", r.getString("error"));
        r = post(hub, fragment, "{\"name\":\"openPop\",\"requestId\":\"7\"}");
        assertEquals("Pop is not integrated.", r.getString("error"));
        // An unknown action is answered without its request id.
        r = post(hub, fragment, "{\"name\":\"nope\",\"requestId\":\"\"}");
        assertEquals("Unknown name", r.getString("error"));

        // Back on the first page of the last tab closes the hub.
        WebView last = (WebView) tabs(hub).getChildAt(0);
        // Robolectric's WebView keeps no history of its own: the first page stands in it, as on a device.
        shadowOf(last).pushEntryToHistory(shadowOf(last).getLastLoadedUrl());
        hub.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void childUserGetsTheAgeModalInsteadOfThePage() throws Exception {
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        BuzzBenefitHubActivity hub = openHub(year - 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.fullScreenErrorModalLayout).getVisibility());
        assertEquals(hub.getString(R.string.zenvitec_feed_error_modal_title_age_policy),
                ((TextView) hub.findViewById(R.id.fullScreenErrorModalTitle)).getText().toString());
        assertEquals(0, tabs(hub).getChildCount());
    }
}
