package kr.veltefen.naswallkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kr.veltefen.naswallkit.define.NasWallAdInfo;
import kr.veltefen.naswallkit.define.NasWallAdListType;
import kr.veltefen.naswallkit.define.NasWallError;
import kr.veltefen.naswallkit.define.NasWallItemInfo;
import kr.veltefen.naswallkit.obfuscated.NasWallWebClient;
import kr.veltefen.naswallkit.obfuscated.AdSession;
import kr.veltefen.naswallkit.server.NasWallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NasWallTest {
    private NasWallServer server;
    private ComponentActivity app;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = NasDevice.setUp(true);
        app = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void init(String userData) throws Exception {
        NasWall.initializeDeveloperServer(app, NasDevice.APP_KEY, userData, false, false, done());
        assertEquals("ok", next());
    }

    private Object next() throws Exception {
        NasDevice.await(() -> !results.isEmpty());
        return results.remove(0);
    }

    private kotlin.jvm.functions.Function2<Object, NasWallError, Unit> collect() {
        return (value, e) -> { results.add(e == null ? value : e); return Unit.INSTANCE; };
    }

    private kotlin.jvm.functions.Function1<NasWallError, Unit> done() {
        return e -> { results.add(e == null ? "ok" : e); return Unit.INSTANCE; };
    }

    private static String last(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    private ActivityController<NasWallActivity> openWall(Intent started) throws Exception {
        ActivityController<NasWallActivity> wall = Robolectric.buildActivity(NasWallActivity.class, started).setup();
        assertEquals("ok", next());
        return wall;
    }

    private static boolean logged(String line) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag(kr.evlevan.goodcoin.MainActivity.TAG).stream().anyMatch(l -> l.msg.startsWith(line));
    }

    // MainActivity's readyNas and showNasOfferwall: the app's key and user, then the popup wall loads the stand-in's page.
    @Test
    public void mainActivityOpensThePopupOfferWall() throws Exception {
        kr.evlevan.goodcoin.MainActivity main = host.MainAds.start();
        host.MainAds.call(main, "readyAds", "user7", "M", "2000-01-01");
        NasDevice.await(() -> logged("NAS SDK, initializeDeveloperServer "));
        assertTrue(logged("NAS SDK, initializeDeveloperServer success"));
        host.MainAds.call(main, "showNasOfferwall");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("popup_offer_wall", started.getStringExtra("type"));
        ActivityController<NasWallActivity> wall = Robolectric.buildActivity(NasWallActivity.class, started).setup();
        NasDevice.await(() -> logged("NAS SDK, openPopupOfferWall "));
        assertTrue(logged("NAS SDK, openPopupOfferWall success"));
        String initRequest = server.requests().get(0);
        assertTrue(initRequest, initRequest.startsWith("/init?sdkver=18&os=a"));
        assertTrue(initRequest, initRequest.contains("&ap=" + main.getString(kr.evlevan.goodcoin.R.string.NAS_WALL_APP_KEY) + "&u=5756ae9022b2ea1e47d84fead75220c8&") /* u: the ad id's MD5 */);
        assertTrue(initRequest, initRequest.contains("&uid=" + android.util.Base64.encodeToString(NasDevice.AD_ID.getBytes(), android.util.Base64.NO_WRAP)));
        assertTrue(initRequest, initRequest.contains("&bat_tech=Li-ion&bat_temp=275&bat_health=2"));
        WebView web = NasDevice.find(wall.get().getWindow().getDecorView(), AdSession.class).webView;
        assertTrue(last(web), last(web).matches("http://127\\.0\\.0\\.1:\\d+/offer_wall\\?key=\\w+&owtid=3"));
    }

    @Test
    public void customerServiceAndEmbeddedWalls() throws Exception {
        init("user8");
        NasWall.openCs(app, done(), null);
        ActivityController<NasWallActivity> cs = openWall(shadowOf(app).getNextStartedActivity());
        WebView csWeb = NasDevice.find(cs.get().getWindow().getDecorView(), AdSession.class).webView;
        assertTrue(last(csWeb), last(csWeb).matches("http://127\\.0\\.0\\.1:\\d+/offer_wall_cs\\?key=\\w+&owtid=3"));

        FrameLayout parent = new FrameLayout(app);
        app.setContentView(parent);
        NasWall.embedOfferWall(app, parent, done());
        assertEquals("ok", next());
        AdSession session = NasDevice.find(parent, AdSession.class);
        assertEquals(View.GONE, session.getCloseButton().getVisibility());
        NasDevice.await(() -> last(session.webView) != null);
        assertTrue(last(session.webView), last(session.webView).matches("http://127\\.0\\.0\\.1:\\d+/offer_wall\\?key=\\w+&owtid=4"));
        // Back goes to the page's back function once the page has hidden the close button.
        NasWallWebClient client = (NasWallWebClient) shadowOf(session.webView).getWebViewClient();
        client.handleUrl(session.webView, Uri.parse("naswallkit://hideclose"));
        app.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("javascript:nasBack()", last(session.webView));
        client.handleUrl(session.webView, Uri.parse("naswallkit://showclose"));
        app.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(app.isFinishing());
    }

    private void grantAccount() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("new.user@gmail.com", "com.google"));
    }

    private static void install(String pkg) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(pm).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    @SuppressWarnings("unchecked")
    private List<NasWallAdInfo> basicAds() throws Exception {
        NasWall.adList(NasWallAdListType.BASIC, (kotlin.jvm.functions.Function2) collect());
        return (List<NasWallAdInfo>) next();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void newUserJoinsAnAdEarnsItsRewardAndBuysItems() throws Exception {
        init("newuser");
        NasWall.userPoint((kotlin.jvm.functions.Function2) collect());
        assertEquals("0원", next().toString());
        NasWall.totalPoint((kotlin.jvm.functions.Function2) collect());
        assertEquals("5,670원", next().toString());
        List<NasWallAdInfo> ads = basicAds();
        assertEquals(2, ads.size());
        NasWallAdInfo game = ads.get(0);
        assertEquals("3,500원", game.rewardText());
        NasWall.adDescription(game, (kotlin.jvm.functions.Function2) collect());
        assertEquals("앱을 설치하고 실행하면 적립됩니다.", next());

        grantAccount();
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        device.clearNextStartedActivities();
        NasWall.joinAd(app, game, done());
        assertEquals("ok", next());
        Intent market = device.getNextStartedActivity();
        assertEquals("market://details?id=com.example.fantasytown", market.getDataString());
        assertTrue(market.hasCategory(Intent.CATEGORY_BROWSABLE));
        String join = server.requests().get(server.requests().size() - 1);
        assertTrue(join, join.contains("&a=ak101&ajlid=3&acc=" + sha1("new.user@gmail.com") + "&wf="));

        // Joined and installed: the list hides it, and pressing it again runs the app and pings completion.
        NasWallAdInfo joined = basicAds().get(0);
        install("com.example.fantasytown");
        assertEquals(1, basicAds().size());
        NasWall.joinAd(app, joined, done());
        assertEquals("ok", next());
        assertEquals("com.example.fantasytown", device.getNextStartedActivity().getPackage());
        NasDevice.await(() -> server.requests().stream().anyMatch(r -> r.startsWith("/ad_complete")));
        NasWall.userPoint((kotlin.jvm.functions.Function2) collect());
        assertEquals("3,500원", next().toString());

        NasWall.itemList((kotlin.jvm.functions.Function2) collect());
        List<NasWallItemInfo> items = (List<NasWallItemInfo>) next();
        assertEquals("커피 쿠폰", items.get(0).getName());
        NasWall.purchaseItem(items.get(0).getId(), 2, (kotlin.jvm.functions.Function2) collect());
        assertEquals("500원", next().toString());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/purchase_item?") && r.endsWith("&aid=1&aic=2")));
        NasWall.purchaseItem(items.get(1).getId(), 1, (kotlin.jvm.functions.Function2) collect());
        NasWallError poor = (NasWallError) next();
        assertEquals(10, poor.getCode());
    }

    // The background sweep at init completes a joined download ad once its app is installed.
    @Test
    public void initCompletesInstalledDownloads() throws Exception {
        init("sweeper");
        grantAccount();
        NasWall.joinAd(app, basicAds().get(0), done());
        assertEquals("ok", next());
        SharedPreferences prefs = app.getSharedPreferences("NASWall" + kr.veltefen.naswallkit.obfuscated.NasWallConfig.INSTANCE.getPrefsName(), 0);
        assertTrue(prefs.getBoolean("init_install_check", false));
        install("com.example.fantasytown");
        init("sweeper");
        NasDevice.await(() -> server.requests().stream().anyMatch(r -> r.startsWith("/ad_complete?key=") && r.endsWith("&a=ak101")));
        NasDevice.await(() -> !prefs.getBoolean("init_install_check", true));
        NasWall.userPoint((kotlin.jvm.functions.Function2) collect());
        assertEquals("3,500원", next().toString());
    }

    // The page's calls into the app through the kit's scheme.
    @Test
    public void pageCallsReachTheApp() throws Exception {
        init("pager");
        grantAccount();
        NasWall.openPopupOfferWall(app, done(), null);
        ActivityController<NasWallActivity> wall = openWall(shadowOf(app).getNextStartedActivity());
        WebView web = NasDevice.find(wall.get().getWindow().getDecorView(), AdSession.class).webView;
        NasWallWebClient client = (NasWallWebClient) shadowOf(web).getWebViewClient();

        assertTrue(client.handleUrl(web, Uri.parse("naswallkit://bgcolor?color=%23112233")));
        assertEquals(0xFF112233, ((ColorDrawable) wall.get().getWindow().getDecorView().getBackground()).getColor());
        client.handleUrl(web, Uri.parse("naswallkit://instchk?pid=com.example.absent&aid=101&cbs=yes&cbf=no"));
        assertEquals("javascript:no(101);", last(web));
        install("com.example.fantasytown");
        client.handleUrl(web, Uri.parse("naswallkit://instchk?pid=com.example.fantasytown&aid=101&cbs=yes&cbf=no"));
        assertEquals("javascript:yes(101);", last(web));
        client.handleUrl(web, Uri.parse("naswallkit://joinurl?cb=nasJoin&cbf=nasFail"));
        assertTrue(last(web), last(web).matches("javascript:nasJoin\\(\"http://127\\.0\\.0\\.1:\\d+/ad_join\\?key=\\w+&wf=0&ajlid=2&acc=" + sha1("new.user@gmail.com") + "\"\\);"));
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        device.clearNextStartedActivities();
        client.handleUrl(web, Uri.parse("naswallkit://openmarket?m=2&mk=com.example.fantasytown&fm=fail"));
        assertEquals("market://details?id=com.example.fantasytown", device.getNextStartedActivity().getDataString());
        assertTrue(!client.handleUrl(web, Uri.parse("https://example.com/page")));
        client.handleUrl(web, Uri.parse("naswallkit://close"));
        assertTrue(wall.get().isFinishing());
    }

    static String sha1(String text) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("SHA-1").digest(text.getBytes())) b.append(String.format("%02x", x));
        return b.toString();
    }
}
