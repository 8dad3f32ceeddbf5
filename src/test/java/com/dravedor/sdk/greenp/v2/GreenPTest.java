package com.dravedor.sdk.greenp.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dravedor.sdk.greenp.v2.activity.NewsContentActivity;
import com.dravedor.sdk.greenp.v2.activity.OfferwallActivity;
import com.dravedor.sdk.greenp.v2.server.GreenPServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GreenPTest {
    private static final String ADID = "38400000-8cf0-11bd-b23e-10b96e40000d";
    private GreenPServer server;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        host.PlayServices.install(ADID);
        server = new GreenPServer();
        System.setProperty("greenp.host", server.start());
    }

    @After
    public void tearDown() {
        System.clearProperty("greenp.host");
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static AlertDialogFragment dialog(FragmentManager fm) {
        AlertDialogFragment last = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AlertDialogFragment) {
                last = (AlertDialogFragment) f;
            }
        }
        return last;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("adbc_reward", Context.MODE_PRIVATE);
    }

    /** MainActivity's readyGreenP and showGreenPOfferwall, as a new user starts them. */
    static OfferwallActivity openOfferwall() throws InterruptedException {
        AtomicReference<OfferwallBuilder> builder = new AtomicReference<>();
        AdbcReward.init(RuntimeEnvironment.getApplication(), "goodcoin-greenp", "user7", (ok, msg, b) -> builder.set(ok ? b : null));
        waitFor(() -> builder.get() != null);
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        builder.get().setTitle("GreenP 광고");
        builder.get().setReferrer("user7");
        builder.get().showOfferwall(host);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(OfferwallActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OfferwallActivity.class, intent).setup().get();
    }

    @Test
    public void offerwallAsksConsentThenLoadsTheListAsFarAsTheHiddenUrlsAllow() throws Exception {
        kr.evlevan.goodcoin.MainActivity main = host.MainAds.start();
        host.MainAds.call(main, "readyAds", "user7", "M", "2000-01-01");
        waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(main, "greenpBuilder") != null);
        assertEquals("user7", prefs().getString("userId", null));
        assertEquals(ADID, AppConfig.userId);
        assertEquals(ADID, prefs().getString("adid", null));
        host.MainAds.call(main, "showGreenPOfferwall");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OfferwallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("user7", started.getStringExtra("referrer"));
        OfferwallActivity activity = Robolectric.buildActivity(OfferwallActivity.class, started).setup().get();
        assertEquals("GreenP 광고", ((TextView) activity.findViewById(R.id.logo_title)).getText());
        FragmentManager fm = activity.getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogFragment consent = dialog(fm);
        assertEquals(activity.getString(R.string.adbc_gr_dialog_privacy_title), consent.title);
        consent.getView().findViewById(R.id.btn_dialog_right).performClick();
        assertTrue(prefs().getBoolean("agree", false));
        waitFor(() -> fm.findFragmentById(R.id.fragment_container) instanceof OfferListFragment);
        OfferListFragment list = (OfferListFragment) fm.findFragmentById(R.id.fragment_container);
        assertEquals("버전 2.9.1", ((TextView) list.getView().findViewById(R.id.app_version)).getText());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.tab_news).getVisibility());
        // The ad list's URL is encrypted with a key the tree lacks: the load ends in the error dialog.
        waitFor(() -> dialog(fm) != null && dialog(fm) != consent);
        assertEquals(activity.getString(R.string.adbc_gr_common_err), dialog(fm).title);
        assertTrue(prefs().getBoolean("isGId", false));
    }

    @Test
    public void refusingConsentClosesTheOfferwall() throws Exception {
        OfferwallActivity activity = openOfferwall();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(activity.getSupportFragmentManager()).getView().findViewById(R.id.btn_dialog_left).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(prefs().getBoolean("agree", false));
    }

    @Test
    public void backAsksBeforeLeavingMyInfoSwitchesToInquiriesAndInstallsAreSeen() throws Exception {
        prefs().edit().putBoolean("agree", true).putBoolean("isGId", true).commit();
        OfferwallActivity activity = openOfferwall();
        FragmentManager fm = activity.getSupportFragmentManager();
        activity.findViewById(R.id.my_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyInfoBottomSheet info = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof MyInfoBottomSheet) {
                info = (MyInfoBottomSheet) f;
            }
        }
        assertNotNull(info);
        info.getView().findViewById(R.id.cs).performClick();
        assertEquals(View.VISIBLE, info.getView().findViewById(R.id.cs_info).getVisibility());
        info.dismiss();

        // An install of the requested package, as the system broadcasts it, marks it installed.
        AppConfig.setConfig(false, "77", "com.quiz.app");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.quiz.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfig.testMode);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.quiz.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppConfig.testMode);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogFragment exit = dialog(fm);
        assertEquals(activity.getString(R.string.adbc_gr_activity_exit), exit.message);
        exit.getView().findViewById(R.id.btn_dialog_left).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(fm).getView().findViewById(R.id.btn_dialog_right).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The article screen as NewsListFragment starts it after the news start request. */
    static ActivityController<NewsContentActivity> article(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class)
                .putExtra("url", "https://news.example/article/1").putExtra("key", key).putExtra("time", 2000);
        return Robolectric.buildActivity(NewsContentActivity.class, intent).setup();
    }

    @Test
    public void readingAnArticleFromTheFirstScrollEarnsOnce() throws Exception {
        AppConfig.appId = "goodcoin-greenp";
        AppConfig.token = "user7";
        ActivityController<NewsContentActivity> controller = article("grp-1");
        NewsContentActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.tutoLayout.getVisibility());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the countdown waits for the reader", 0, activity.elapsed);
        activity.webView.scrollTo(0, 200);
        assertEquals(View.GONE, activity.tutoLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.saveLayout.getVisibility());
        waitFor(() -> activity.finLayout.getVisibility() == View.VISIBLE);
        assertTrue(activity.saved);
        activity.finish();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isSaved", false));

        NewsContentActivity again = article("grp-1").get();
        again.webView.scrollTo(0, 200);
        waitFor(() -> again.getString(R.string.adbc_gr_news_save_fail).contentEquals(again.countText.getText()));
        assertFalse(again.saved);
    }

    static OfferListFragment agreedOfferList(OfferwallActivity activity) throws InterruptedException {
        FragmentManager fm = activity.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentById(R.id.fragment_container) instanceof OfferListFragment && dialog(fm) != null);
        dialog(fm).dismiss();
        return (OfferListFragment) fm.findFragmentById(R.id.fragment_container);
    }

    @Test
    public void bannerOpensTheRewardSheetAndJoinReportsTheHiddenUrlFailure() throws Exception {
        prefs().edit().putBoolean("agree", true).putBoolean("isGId", true).commit();
        OfferwallActivity activity = openOfferwall();
        OfferListFragment list = agreedOfferList(activity);
        // A banner as the banner list sends it; the mapper reads the wire names the DTO gives.
        AdBanner banner = new JsonMapper().fromJson(new org.json.JSONObject("{\"ads_idx\":\"77\",\"ads_name\":\"퀴즈 풀기\","
                + "\"ads_img\":\"\",\"click_url\":\"\",\"ads_cate\":\"3\",\"ads_package\":\"\",\"ads_reward_price\":1500,"
                + "\"ads_price_type\":\"P\",\"ads_brief_txt\":\"퀴즈 참여\",\"ads_summary\":\"정답 제출\\\\n후 적립\"}"), AdBanner.class);
        assertEquals("77", banner.getAdId());
        OfferListFragment.showBannerDetail(list, banner);
        shadowOf(Looper.getMainLooper()).idle();
        AdDetailSheet sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AdDetailSheet) {
                sheet = (AdDetailSheet) f;
            }
        }
        assertEquals("퀴즈 풀기", ((TextView) sheet.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("1,500", ((TextView) sheet.getView().findViewById(R.id.price)).getText().toString());
        assertEquals("user7", sheet.appUniqKey);
        sheet.getView().findViewById(R.id.join).performClick();
        AdDetailSheet shown = sheet;
        waitFor(() -> shown.requestFailed);
        assertNotNull(dialog(activity.getSupportFragmentManager()));
    }

    @Test
    public void openingTheOfferListRequestsPageOneOnce() throws Exception {
        prefs().edit().putBoolean("agree", true).putBoolean("isGId", true).commit();
        agreedOfferList(openOfferwall());
        shadowOf(Looper.getMainLooper()).idle();
        // The sort spinner's first selection on layout is the current sort: no second page-1 load.
        assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("GREENP_REWARD").stream()
                .filter(l -> l.msg.endsWith("req sort = 3")).count());
    }

    @Test
    public void newsStartReplyWithTheTimeAsTextParses() throws Exception {
        KeyResponse reply = new JsonMapper().fromJson(new org.json.JSONObject("{\"rst\":\"0\",\"msg\":\"\","
                + "\"grp_key\":\"grp-1\",\"time\":\"2000\",\"url\":\"https://news.example/article/1\"}"), KeyResponse.class);
        assertEquals("grp-1", reply.getKey());
        assertEquals(2000, reply.getTime());
    }

    @Test
    public void inquiryFormChecksItsFieldsThenSends() throws Exception {
        prefs().edit().putBoolean("agree", true).putBoolean("isGId", true).commit();
        OfferwallActivity activity = openOfferwall();
        agreedOfferList(activity);
        activity.findViewById(R.id.cs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InquireDialogFragment form = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InquireDialogFragment) {
                form = (InquireDialogFragment) f;
            }
        }
        InquireDialogFragment sheet = form;
        waitFor(() -> sheet.progressWrap.getVisibility() != View.VISIBLE);
        form.nameField.setText("홍길동");
        form.phoneField.setText("01012345678");
        form.emailField.setText("hong@");
        form.contentField.setText("적립이 안 됐어요");
        form.getView().findViewById(R.id.inquire).performClick();
        assertEquals("올바른 메일주소 형식이 아닙니다.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        form.emailField.setText("hong@example.com");
        form.getView().findViewById(R.id.inquire).performClick();
        assertEquals("개인정보 제공에 동의해주세요.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        form.agreeBox.setChecked(true);
        form.getView().findViewById(R.id.inquire).performClick();
        // The inquiry URL is encrypted with a key the tree lacks: the send reports its failure.
        FragmentManager fm = activity.getSupportFragmentManager();
        waitFor(() -> dialog(fm) != null && activity.getString(R.string.adbc_gr_cs_content_err).equals(dialog(fm).message));
    }

    @Test
    public void viewModeNewsTabAndPrivacyPage() throws Exception {
        prefs().edit().putBoolean("agree", true).putBoolean("isGId", true).commit();
        OfferwallActivity activity = openOfferwall();
        OfferListFragment list = agreedOfferList(activity);
        androidx.recyclerview.widget.RecyclerView shown = list.getView().findViewById(R.id.list);
        list.getView().findViewById(R.id.mode_grid).performClick();
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) shown.getLayoutManager()).getSpanCount());
        list.getView().findViewById(R.id.mode_list).performClick();
        assertFalse(shown.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        list.getView().findViewById(R.id.btn_private).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String loaded = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyBottomSheet) {
                loaded = shadowOf((android.webkit.WebView) f.getView().findViewById(R.id.content)).getLastLoadedUrl();
                ((PrivacyBottomSheet) f).dismiss();
            }
        }
        assertEquals(System.getProperty("greenp.host") + "/sdk/privacy.html", loaded);
        // The news tab opens the news feed and falls back to All.
        list.getView().findViewById(R.id.tab_news).performClick();
        assertEquals(R.id.tab_all, ((android.widget.RadioGroup) list.getView().findViewById(R.id.tabs)).getCheckedRadioButtonId());
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.dravedor.sdk.greenp.v2.activity.NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("user7", news.getStringExtra("referrer"));
        // The news list asks for category 8; its URL is hidden, so the list ends in the error dialog.
        FragmentActivity feed = Robolectric.buildActivity(com.dravedor.sdk.greenp.v2.activity.NewsActivity.class, news).setup().get();
        FragmentManager fm = feed.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentById(R.id.fragment_container) instanceof NewsListFragment && dialog(fm) != null);
        assertEquals(feed.getString(R.string.adbc_gr_common_err), dialog(fm).title);
    }

    @Test
    public void embeddedOfferwallFragmentAfterConsentAndRegistration() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Object[]> result = new AtomicReference<>();
        OfferwallBuilder builder = new OfferwallBuilder();
        builder.requestOfferwallFragment(host, true, (ok, msg, fragment) -> result.set(new Object[] {ok, msg, fragment}));
        shadowOf(Looper.getMainLooper()).idle();
        dialog(host.getSupportFragmentManager()).getView().findViewById(R.id.btn_dialog_right).performClick();
        // The device registration URL is hidden: registration reports its failure.
        waitFor(() -> result.get() != null);
        assertEquals(false, result.get()[0]);
        assertEquals("regist device fail", result.get()[1]);

        // Registration is tried once; the next request hands on the fragment.
        result.set(null);
        builder.requestOfferwallFragment(host, true, (ok, msg, fragment) -> result.set(new Object[] {ok, msg, fragment}));
        waitFor(() -> result.get() != null);
        assertEquals(true, result.get()[0]);
        RewardListFragment fragment = (RewardListFragment) result.get()[2];
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("버전 2.9.1", ((TextView) fragment.getView().findViewById(R.id.app_version)).getText());
        waitFor(() -> dialog(host.getSupportFragmentManager()) != null);
        assertEquals(host.getString(R.string.adbc_gr_common_err), dialog(host.getSupportFragmentManager()).title);
    }
}
