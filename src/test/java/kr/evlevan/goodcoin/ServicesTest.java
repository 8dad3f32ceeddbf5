package kr.evlevan.goodcoin;

import static host.Screens.dialog;
import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.net.URI;
import java.util.List;

import host.LocalServer;
import host.Member;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.data.AdsLockscreenData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.LoginData;
import kr.evlevan.goodcoin.home.ChallengeActivity;
import kr.evlevan.goodcoin.home.ChallengeTotalListActivity;
import kr.evlevan.goodcoin.home.ChallengeWinnerListActivity;
import kr.evlevan.goodcoin.home.HomeFragment;
import kr.evlevan.goodcoin.lockscreen.LockScreenActivity;
import kr.evlevan.goodcoin.lockscreen.utils.LockscreenService;
import kr.evlevan.goodcoin.server.GoodcoinServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home card, inform list, lock-screen ads, push services and image viewer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    GoodcoinServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        app = RuntimeEnvironment.getApplication();
        server = GoodcoinServer.start(URI.create(LocalServer.URL).getPort());
        CommonData.setLoginComplete(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A member who signed up with an SMS code and logged in, as the sign-up screen leaves CommonData. */
    LoginData signUpAndLogIn(String id) throws Exception {
        Member.join(server, id, id + "nick", "").signIn();
        CommonUtil.setRegValue(app, "MB_NO", CommonData.getLoginData().getMbNo());
        return CommonData.getLoginData();
    }

    MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return main;
    }

    @Test
    public void homeCardShowsTheMembersLevelExpAndCashWhileLoadingAndItsButtonsOpenTheirScreens() throws Exception {
        LoginData me = signUpAndLogIn("home01");
        // The extra profile gives 100P of the level's 1,000P.
        Member.post(server, "member_append.php", "mb_no", String.valueOf(me.getMbNo()), "gender", "M");
        MainActivity main = launch();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HomeFragment()).commitNow();
        // MainActivity's progress dialog stands while the card loads.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof com.mellebex.libs.view.TransparentProgressDialog && loading.isShowing());
        until(() -> "home01nick".equals(((TextView) main.findViewById(R.id.tvNick)).getText().toString()));
        assertFalse(loading.isShowing());
        assertEquals("Lv.1", ((TextView) main.findViewById(R.id.tvLevel)).getText().toString());
        assertEquals("100원", ((TextView) main.findViewById(R.id.tvCash)).getText().toString());
        assertEquals("다음 레벨업까지\n\t900P 남음", ((TextView) main.findViewById(R.id.tvExpInfo)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pwExp).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivLevel).getVisibility());
        assertEquals("홈", main.getTitle().toString());

        int[] buttons = {R.id.btChallenge, R.id.tvExpInfo, R.id.tvCash, R.id.btExchange, R.id.btStore, R.id.btProfile};
        String[] screens = {ChallengeActivity.class.getName(), "kr.evlevan.goodcoin.myinfo.ExpListActivity", "kr.evlevan.goodcoin.myinfo.CashListActivity",
                "kr.evlevan.goodcoin.myinfo.ExchangeActivity", "kr.evlevan.goodcoin.store.StoreActivity", "kr.evlevan.goodcoin.community.ProfileActivity"};
        Intent next = null;
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i], next.getComponent().getClassName());
            assertNotNull(screens[i], app.getPackageManager().resolveActivity(next, 0));
        }
        assertEquals(CommonData.getLoginData().getMbNo(), next.getIntExtra("mbNo", 0));
    }

    @Test
    public void homeInfoAnsweringAfterTheTabWasLeftIsDropped() throws Exception {
        LoginData me = signUpAndLogIn("home03");
        MainActivity main = launch();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HomeFragment()).commitNow();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new androidx.fragment.app.Fragment()).commitNow();
        // A second home request, sent later, is answered after the card's.
        Member.call(h -> kr.evlevan.goodcoin.common.network.HttpManager.homeInfo(me.getMbNo(), h));
        assertFalse(main.isFinishing());
    }

    @Test
    public void sponsorsCardIsReducedAndRefusesTheExchange() throws Exception {
        signUpAndLogIn("home02");
        Member.sponsor("spons02", "home02nick").signIn();
        MainActivity main = launch();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HomeFragment()).commitNow();
        until(() -> "spons02".equals(((TextView) main.findViewById(R.id.tvNick)).getText().toString()));
        assertEquals("스폰서", ((TextView) main.findViewById(R.id.tvLevel)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.pwExp).getVisibility());
        main.findViewById(R.id.btExchange).performClick();
        assertEquals("스폰서회원은 이용할 수 없는 메뉴 입니다.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void informListShowsTheNoticesAndOpensOne() throws Exception {
        signUpAndLogIn("inform01");
        CommonData.getLoginData().setUnreadCnt(3);
        InformListActivity inform = Robolectric.buildActivity(InformListActivity.class).setup().get();
        ListView list = inform.findViewById(R.id.lvListView);
        until(() -> list.getAdapter().getCount() > 1);
        assertEquals(0, CommonData.getLoginData().getUnreadCnt());
        int notice = -1;
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++)
            if ("notice".equals(((kr.evlevan.goodcoin.data.InformData) list.getAdapter().getItem(i)).getCategory())) notice = i;
        assertTrue(notice >= 0);
        // The "more" footer is no item: a click on it opens nothing.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        assertNull(shadowOf(inform).getNextStartedActivity());
        list.performItemClick(null, notice, 0);
        Intent web = shadowOf(inform).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/api/notice_list.php?mb_no=" + CommonData.getLoginData().getMbNo(), web.getStringExtra("request_url"));
    }

    @Test
    public void lockScreenServiceShowsTheNextAdEachTimeTheScreenGoesOff() throws Exception {
        LoginData me = signUpAndLogIn("lock01");
        Robolectric.buildService(LockscreenService.class).create().startCommand(0, 1);
        Intent[] shown = new Intent[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            until(() -> {
                app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
                shadowOf(Looper.getMainLooper()).idle();
                return (shown[n] = shadowOf(app).getNextStartedActivity()) != null;
            });
        }
        assertEquals(LockScreenActivity.class.getName(), shown[0].getComponent().getClassName());
        assertEquals(me.getMbNo(), shown[0].getIntExtra("mbNo", 0));
        assertEquals(1, ((AdsLockscreenData) shown[0].getSerializableExtra("adsData")).getNo());
        assertEquals(2, ((AdsLockscreenData) shown[1].getSerializableExtra("adsData")).getNo());
    }

    static Intent push(String... kv) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender");
        for (int i = 0; i < kv.length; i += 2) intent.putExtra(kv[i], kv[i + 1]);
        return intent;
    }

    @Test
    public void fcmServiceBroadcastsTheMessageToTheHostAndNotifies() throws Exception {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        FcmMessagingService fcm = Robolectric.buildService(FcmMessagingService.class).create().get();
        fcm.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(push("title", "t", "msg", "m", "msg_type_1", "ALARM",
                "msg_type_2", "AL02", "move_page", "", "link_no", "7").getExtras()));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("kr.evlevan.goodcoin.fcm.DISPLAY_MESSAGE", broadcast.getAction());
        JSONObject json = new JSONObject(broadcast.getStringExtra("message"));
        assertEquals("home", json.getString("move_page"));
        assertEquals("popup", json.getString("view_type"));
        assertEquals("7", json.getString("link_no"));
        // The message's notification, beside its group's summary.
        Notification n = null;
        for (Notification each : shadowOf(nm).getAllNotifications()) if (each.contentIntent != null) n = each;
        assertEquals("t", shadowOf(n).getContentTitle().toString());
        assertEquals(7, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("LINK_NO", 0));
    }

    @Test
    public void aPushReachesTheQtSideThroughTheBoundServiceUnderTheInstallsOneToken() throws Exception {
        host.PlayServices.install("38400000-8cf0-11bd-b23e-10b96e40000d");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        int before = org.qtproject.qt5.android.QtNative.calls().size();
        // The system hands a push to the service that the manifest binds to MESSAGING_EVENT.
        Intent message = push("title", "t", "msg", "m", "msg_type_1", "NOTICE", "msg_type_2", "N01").setPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Service> bound = (Class<? extends android.app.Service>)
                Class.forName(app.getPackageManager().resolveService(message, 0).serviceInfo.name);
        Robolectric.buildService(bound, message).create().startCommand(0, 1);
        until(() -> org.qtproject.qt5.android.QtNative.calls().size() > before);
        String call = org.qtproject.qt5.android.QtNative.calls().get(before);
        assertTrue(call, call.startsWith("MainActivity.receivedNotification(") && call.contains("\"title\":\"t\""));

        // The older screens register the token that MainActivity gives the Qt side.
        java.lang.reflect.Method fcmToken = MainActivity.class.getDeclaredMethod("getFCMToken");
        fcmToken.setAccessible(true);
        String[] token = new String[1];
        until(() -> {
            try {
                return !(token[0] = (String) fcmToken.invoke(main)).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertEquals(token[0], CommonData.getGcmRegistrationId());
    }

    @Test
    public void refreshedInstanceIdTokenIsRegisteredForTheLoggedInMember() throws Exception {
        Member me = Member.join(server, "token01", "token01nick", "").signIn();
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, CommonData.getGcmRegistrationId());
        until(() -> {
            try {
                return token.equals(me.login().getPushToken());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void imageViewerLoadsTheImageOrShowsAGifInItsOwnView() throws Exception {
        String url = CommonUtil.getLockscreenImageURL("lock_1.png");
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, new Intent().putExtra("img_url", url)).setup().get();
        ImageView image = viewer.findViewById(R.id.ivImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.ivImageGif).getVisibility());
        until(() -> image.getDrawable() != null);

        ImageViewActivity gif = Robolectric.buildActivity(ImageViewActivity.class, new Intent().putExtra("img_url", "http://x/a.GIF")).setup().get();
        assertEquals(View.VISIBLE, gif.findViewById(R.id.ivImageGif).getVisibility());
        assertEquals(View.GONE, gif.findViewById(R.id.ivImage).getVisibility());
    }

    @Test
    public void challengeWinnersOfARoundLeadToItsParticipants() throws Exception {
        signUpAndLogIn("chal01");
        ChallengeWinnerListActivity winners = Robolectric.buildActivity(ChallengeWinnerListActivity.class,
                new Intent().putExtra("lastXth", 2)).setup().get();
        TextView split = winners.findViewById(R.id.tvDistribution);
        until(() -> "(평등 1,000 : 차등 2,000)".equals(split.getText().toString()));
        android.widget.Spinner round = winners.findViewById(R.id.spTurn);
        assertEquals(2, round.getAdapter().getCount());
        round.setSelection(0);
        until(() -> "(평등 1,000 : 차등 4,000)".equals(split.getText().toString()));
        ListView rows = winners.findViewById(R.id.lvListView);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("1\n행운이\n1,000P\n50,000원\n", host.Screens.texts(rows.getAdapter().getView(0, null, rows)));
        assertEquals("3\n토끼\n1,000P\n12,500원\n", host.Screens.texts(rows.getAdapter().getView(2, null, rows)));

        winners.findViewById(R.id.btShowTotal).performClick();
        Intent total = shadowOf(winners).getNextStartedActivity();
        assertEquals(1, total.getIntExtra("lastXth", 0));
        ChallengeTotalListActivity entries = Robolectric.buildActivity(ChallengeTotalListActivity.class, total).setup().get();
        TextView counts = entries.findViewById(R.id.tvCountInfo);
        until(() -> "총 3명 참여, 평등 1건 차등 2건".equals(counts.getText().toString()));
        ListView list = entries.findViewById(R.id.lvListView);
        assertEquals(4, list.getAdapter().getCount()); // three entries and the "more" footer
        assertEquals("평등배분\n행운이\n1,000P\n2026-11-29 12:00:00\n", host.Screens.texts(list.getAdapter().getView(0, null, list)));
    }
}
