package net.torleza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.function.Supplier;

import net.torleza.server.FlexServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import host.PostingWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class FlexOfferwallTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        FlexServer.results.clear();
        server = FlexServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("flex.server");
    }

    /** Opens the offerwall as MainActivity.showFlexOfferwall does. */
    private static FlexOfferwall open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlexOfferwall.class)
                .putExtra("offercode", "goodcoin-flex").putExtra("userkey", "1234").putExtra("flexcode", "")
                .putExtra("screenMode", "full").putExtra("paddingTOP", "50").putExtra("paddingLEFT", "0")
                .putExtra("paddingRIGHT", "0").putExtra("paddingBOTTOM", "50");
        return Robolectric.buildActivity(FlexOfferwall.class, intent).setup().get();
    }

    private static String lastLoaded(FlexOfferwall activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static String waitFor(Supplier<String> value, String expected) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 45000; !value.get().contains(expected) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        return value.get();
    }

    @Test
    public void opensWithMainActivityExtrasAndPostsThemToTheServer() throws Exception {
        host.Device.setUp();
        Intent started = host.MainAds.open(host.MainAds.start(), "1234", "M", "2000-01-01", "showFlexOfferwall");
        assertEquals(FlexOfferwall.class.getName(), started.getComponent().getClassName());
        FlexOfferwall activity = Robolectric.buildActivity(FlexOfferwall.class, started).setup().get();
        PostingWebView web = Shadow.extract(activity.webView);
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/offerwall/index.php", web.postedUrl);
        assertEquals("sdkver=4.2.0&offercode=goodcoin-flex&userkey=1234&screenMode=full&paddingTOP=50&paddingBOTTOM=50"
                + "&paddingLEFT=0&paddingRIGHT=0&flexcode=", web.postedData);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View frame = (View) activity.webView.getParent();
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), frame.getPaddingTop());

        frame.performClick();
        assertEquals("javascript:func_out();", lastLoaded(activity));
        assertEquals("top", shadowOf(activity).getResultIntent().getStringExtra("returnData"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("javascript:func_back();", lastLoaded(activity));
    }

    @Test
    public void aLostConnectionShowsTheErrorPageAndOtherErrorsDoNot() throws Exception {
        FlexOfferwall activity = open();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onReceivedError(activity.webView, request(), error("net::ERR_CONNECTION_REFUSED"));
        assertEquals("javascript:func_resume();", lastLoaded(activity));
        client.onReceivedError(activity.webView, request(), error("net::ERR_INTERNET_DISCONNECTED"));
        assertEquals("file:///android_asset/error.html?sdkver=4.2.0&offercode=goodcoin-flex&userkey=1234&screenMode=full"
                + "&paddingTOP=50&paddingBOTTOM=50&paddingLEFT=0&paddingRIGHT=0&flexcode=", lastLoaded(activity));
        try (InputStream page = activity.getAssets().open("error.html")) {
            assertTrue(new String(page.readAllBytes()).contains("flexjs.reload_app("));
        }
    }

    private static WebResourceError error(String description) {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return description;
            }
        };
    }

    private static WebResourceRequest request() {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://api.torleza.net/offerwall/index.php");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "POST";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void bridgeActionsAnswerThePage() {
        FlexOfferwall activity = open();
        FlexOfferwall.AndroidBroker js = (FlexOfferwall.AndroidBroker) shadowOf(activity.webView).getJavascriptInterface("flexjs");
        assertEquals("ok", js.some_action("save", "point", "120"));
        assertEquals("120", js.some_action("get", "point", ""));
        js.some_action("remove", "point", "");
        assertEquals("", js.some_action("get", "point", ""));
        assertEquals("no", js.some_action("check_pack", "com.example.none", ""));
        assertEquals("error", js.some_action("unknown", "", ""));

        js.alert("<b>Done</b>", "OK", "reward");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:func_alert_action('reward');", lastLoaded(activity));

        // "close" asks once with a toast; only a second call within 2 s would end the app.
        js.closeWindow("close", "Press again to close");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Press again to close", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        js.closeWindow("out", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("top", shadowOf(activity).getResultIntent().getStringExtra("returnData"));
    }

    @Test
    public void installOfAListedPackageIsReportedOnce() throws Exception {
        FlexOfferwall activity = open();
        FlexOfferwall.AndroidBroker js = (FlexOfferwall.AndroidBroker) shadowOf(activity.webView).getJavascriptInterface("flexjs");
        js.insert_cpi("flex-77", "media-3", "com.example.game", "key-9");
        waitFor(() -> js.some_action("get_cpi", "", ""), "com.example.game");
        js.insert_cpi("flex-78", "media-3", "com.example.other", "key-10");
        waitFor(() -> js.some_action("get_cpi", "", ""), "com.example.other");

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        packages.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.Main";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.game"), launcher);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();

        for (long end = System.currentTimeMillis() + 45000; FlexServer.results.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        Map<String, String> result = FlexServer.results.get(0);
        assertEquals("flex-77", result.get("flexcode"));
        assertEquals("media-3", result.get("media"));
        assertEquals("key-9", result.get("check_datakey"));
        assertEquals("4.2.0", result.get("sdkver"));
        waitFor(() -> js.some_action("get_cpi", "", "").contains("com.example.game") ? "" : "done", "done");
        String left = js.some_action("get_cpi", "", "");
        assertTrue(left, left.startsWith("flex-78|media-3|com.example.other|"));
        assertEquals(1, FlexServer.results.size());
    }

    @Test
    public void anInstallStoredWithAnEmptyKeyIsReported() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        FlexTools.someAction(app, "save", "FlexCheckCpi", "flex-79|media-3|com.example.game|" + System.currentTimeMillis() + "|#");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"), launcher);
        // A report that can't be sent goes back into the record, and the next call sends it.
        server.stop(0);
        FlexTools.sendPendingCpi(app);
        waitFor(() -> FlexTools.someAction(app, "get", "FlexCheckCpi", ""), "flex-79");
        server = FlexServer.start();
        FlexTools.sendPendingCpi(app);
        for (long end = System.currentTimeMillis() + 45000; FlexServer.results.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertEquals("flex-79", FlexServer.results.get(0).get("flexcode"));
        assertEquals("", FlexServer.results.get(0).get("check_datakey"));
    }

    @Test
    public void newCpiRecordDropsDayOldAndSameKeyEntries() throws Exception {
        FlexOfferwall activity = open();
        long now = System.currentTimeMillis();
        FlexTools.someAction(activity, "save", "FlexCheckCpi", "a|m|com.old|" + (now - 90_000_000L) + "|k#"
                + "b|m|com.same|" + now + "|k#c|m|com.keep|" + now + "|k#");
        FlexTools.insert_cpi_data(activity, "d", "m", "com.same", "k");
        String record = waitFor(() -> FlexTools.someAction(activity, "get_cpi", "", ""), "d|m|com.same|");
        String[] entries = record.split("#");
        assertEquals(record, 2, entries.length);
        assertTrue(entries[0].startsWith("d|m|com.same|"));
        assertTrue(entries[1].startsWith("c|m|com.keep|"));
    }
}
