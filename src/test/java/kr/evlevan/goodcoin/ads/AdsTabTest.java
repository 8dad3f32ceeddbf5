package kr.evlevan.goodcoin.ads;

import static host.Screens.texts;
import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.vungle.ads.BaseAd;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.server.BenefitServerStub;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.data.AdsData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.server.GoodcoinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** The ads tab in MainActivity's host: the list from the server stand-in, the fixed rows, the offerwall buttons and the rewarded video. */
@RunWith(RobolectricTestRunner.class)
public class AdsTabTest {
    GoodcoinServer server;
    BenefitServerStub benefit;
    Application app;
    MainActivity main;
    String mbNo;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        // A device has Play services: the NAS kit that readyAds starts binds its advertising-id service.
        host.PlayServices.install("38400000-8cf0-11bd-b23e-10b96e40000d");
        app = RuntimeEnvironment.getApplication();
        benefit = new BenefitServerStub(0);
        benefit.start();
        benefit.addUnit(app.getString(R.string.ZENVITEC_FEED_UNIT_ID), 25);
        System.setProperty(ServerUrlSettings.PROPERTY, benefit.url());
        // The Zenvitec SDK keeps its start in statics; each test starts it anew against its own server.
        host.Zenvitec.reset();
        server = host.Member.startAndJoin("tab01");
        mbNo = String.valueOf(CommonData.getLoginData().getMbNo());
        main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The host readies the ad SDKs for the signed-in member, as its native side does.
        Method initAds = MainActivity.class.getDeclaredMethod("initAds");
        initAds.setAccessible(true);
        initAds.invoke(main);
        until(com.zenvitec.buzzad.benefit.BuzzAdBenefitBase::isInitialized);
        host.MainAds.call(main, "readyAds", mbNo, "M", "1990-01-01");
        main.setTab(MainActivity.MainTabType.Tab_Ads);
        // The tab hands the member's profile to the Zenvitec SDK, which opens a session for it.
        until(() -> BuzzAdBenefit.getUserProfile() != null && BuzzAdBenefit.getUserProfile().getSessionKey() != null);
        while (shadowOf(main).getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() {
        server.stop();
        benefit.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
    }

    ListView list() throws InterruptedException {
        ListView list = main.findViewById(R.id.lvListView);
        // The header, the five ads of the server, the event, invite and news rows, and the footer.
        until(() -> list.getAdapter().getCount() == 10);
        return list;
    }

    String started() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theListOpensAdsAndTheFixedRowsAndRefusesAnAppInstalledBefore() throws Exception {
        ListView list = list();
        assertEquals("설치하고 적립\n앱 설치 후 실행\n300원\n", texts(list.getAdapter().getView(1, null, list)));
        list.performItemClick(null, 4, 4);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AdsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("adsNo", 0));
        list.performItemClick(null, 6, 6);
        assertEquals(EventListActivity.class.getName(), started());
        list.performItemClick(null, 7, 7);
        assertEquals("kr.evlevan.goodcoin.home.InviteActivity", started());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        list.performItemClick(null, 1, 1);
        assertEquals("설치 기록이 확인되어, 광고에 참여할 수 없습니다", ShadowToast.getTextOfLatestToast());
        // The server takes the tap as a void click and the reloaded list shows the ad blinded; a tap on it does nothing.
        until(() -> list.getAdapter().getCount() == 10 && ((AdsData) list.getAdapter().getItem(1)).isBlind());
        list.performItemClick(null, 1, 1);
        assertNull(started());

        main.findViewById(R.id.btFlip).performClick();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void offerwallButtonsFollowTheMembersFlags() throws Exception {
        list();
        CommonData.getLoginData().setNas(false);
        CommonData.getLoginData().setAdBlockMsg("이 광고는 이용할 수 없습니다.");
        main.findViewById(R.id.btNas).performClick();
        assertTrue(host.Screens.dialog(), host.Screens.dialog().contains("이 광고는 이용할 수 없습니다."));
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.btTnk).performClick();
        assertEquals(com.tnkfactory.ad.TnkOfferwallActivity.class.getName(), started());
    }

    @Test
    public void flexAndNasButtonsOpenTheirWallsForTheMember() throws Exception {
        list();
        CommonData.getLoginData().setFlex(true);
        main.findViewById(R.id.btFlex).performClick();
        Intent flex = shadowOf(main).getNextStartedActivity();
        assertEquals(net.torleza.sdk.FlexOfferwall.class.getName(), flex.getComponent().getClassName());
        assertEquals(mbNo + "/goodcoin-flex/PORTRAIT", flex.getStringExtra("userkey") + "/" + flex.getStringExtra("offercode") + "/" + flex.getStringExtra("screenMode"));

        // The older NAS entry opens the kit's popup wall.
        CommonData.getLoginData().setNas(true);
        main.findViewById(R.id.btNas).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent wall = shadowOf(main).getNextStartedActivity();
        assertEquals(kr.veltefen.naswallkit.NasWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("popup_offer_wall", wall.getStringExtra("type"));
    }

    @Test
    public void feedButtonAsksConsentThenPreloadsAndOpensTheFeed() throws Exception {
        list();
        main.findViewById(R.id.btZenvitec).performClick();
        assertEquals(com.zenvitec.buzzad.benefit.privacy.presentation.PrivacyPolicyActivity.class.getName(), started());

        benefit.setConsent(app.getString(R.string.ZENVITEC_APP_ID), mbNo, true);
        main.findViewById(R.id.btZenvitec).performClick();
        until(() -> {
            Intent feed = shadowOf(main).peekNextStartedActivity();
            return feed != null;
        });
        assertEquals("com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity", started());
        assertTrue(benefit.requests().contains("GET /ads"));
    }

    @Test
    public void vungleVideoWaitsHalfAnHourAfterAFullView() throws Exception {
        list();
        main.findViewById(R.id.btVideo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btVungle).performClick();
        assertTrue(BaseAd.finishPlaying(true));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btVungle).performClick();
        String wait = ShadowToast.getTextOfLatestToast();
        assertTrue(wait, wait.matches("(29분 [0-5][0-9]초|30분 00초) 후에 재생이 가능합니다."));
        assertTrue(!BaseAd.finishPlaying(true));
    }
}
