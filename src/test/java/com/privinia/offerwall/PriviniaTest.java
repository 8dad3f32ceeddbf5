package com.privinia.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.privinia.server.PriviniaServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PriviniaTest {
    static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    /** A device without Play services has no advertising id. */
    private static void setUp(boolean playServices) throws Exception {
        host.Device.setUp();
        if (playServices) {
            host.PlayServices.install(AD_ID);
        }
    }

    /** Opens the offerwall as MainActivity.initIve and showIveOfferwall do, and waits for its page. */
    private static RdWebActivity open(int age) throws InterruptedException {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        Privinia.init("goodcoin-ive");
        Privinia.setUser(new Privinia.UserData("77", age, Privinia.Gender.MALE));
        Privinia.open(app);
        return page(shadowOf(app).getNextStartedActivity());
    }

    private static RdWebActivity page(Intent started) throws InterruptedException {
        assertEquals(RdWebActivity.class.getName(), started.getComponent().getClassName());
        RdWebActivity activity = Robolectric.buildActivity(RdWebActivity.class, started).setup().get();
        for (int i = 0; i < 500 && shadowOf(activity.webView).getLastLoadedUrl() == null
                && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void opensTheOfferwallForTheUser() throws Exception {
        setUp(true);
        HttpServer server = PriviniaServer.start();
        Uri url;
        try {
            Intent started = host.MainAds.open(host.MainAds.start(), "77", "M", host.MainAds.bornAged(30), "showIveOfferwall");
            url = Uri.parse(shadowOf(page(started).webView).getLastLoadedUrl());
        } finally {
            server.stop(0);
            System.clearProperty("privinia.server");
        }
        assertEquals("127.0.0.1:" + server.getAddress().getPort(), url.getAuthority());
        assertEquals("goodcoin-ive", url.getQueryParameter("ac"));
        assertEquals("77", url.getQueryParameter("u"));
        assertEquals("30", url.getQueryParameter("a"));
        assertEquals("M", url.getQueryParameter("g"));
        assertEquals(AD_ID, url.getQueryParameter("dadid"));
        assertEquals("5f2a9c1e7b3d4a60", url.getQueryParameter("did"));
    }

    @Test
    public void withoutAnAdvertisingIdItAsksForTheAdSetting() throws Exception {
        setUp(false);
        RdWebActivity activity = open(30);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(null, shadowOf(activity.webView).getLastLoadedUrl());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anImagePickedForThePagesFileInputReachesThePage() throws Exception {
        setUp(true);
        RdWebActivity activity = open(30);
        Uri[][] given = new Uri[1][];
        assertTrue(activity.chromeClient.onShowFileChooser(activity.webView, uris -> given[0] = uris, null));
        activity.onRequestPermissionsResult(1001, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, new int[]{0});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, given[0][0]);
    }

    @Test
    public void bridgeAndLinksFollowTheirRules() throws Exception {
        setUp(true);
        RdWebActivity activity = open(30);
        ShadowWebView web = shadowOf(activity.webView);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RdWebActivity.WebAppInterface js = (RdWebActivity.WebAppInterface) web.getJavascriptInterface("RewardropBridgeVersion1");
        js.checkNetworkType("net");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.onWebkitResult(\"net\", \"{\\\"result\\\":2}\");", web.getLastEvaluatedJavascript());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(activity.getPackageManager()).installPackage(game);
        js.installCheck("inst", "com.example.game");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.onWebkitResult(\"inst\", \"{\\\"result\\\":true}\");", web.getLastEvaluatedJavascript());

        RdWebViewClient client = (RdWebViewClient) web.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://m.offers.privinia.com/ad/1"));
        assertEquals("https://m.offers.privinia.com/ad/1", web.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(activity.webView, "https://shop.example.com/item");
        assertEquals("https://shop.example.com/item", shadowOf(activity).getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(activity.webView, "intent://run#Intent;package=com.example.absent;end");
        assertEquals("market://details?id=com.example.absent", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
