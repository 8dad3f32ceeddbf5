package kr.evlevan.goodcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.adcolony.sdk.AdColonyInterstitial;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;
import com.vungle.ads.BaseAd;
import com.dravedor.sdk.greenp.v2.activity.OfferwallActivity;
import com.dravedor.sdk.greenp.v2.server.GreenPServer;
import com.eltetec.offerwall.EltetecOfferwallActivity;
import com.igaworks.adpopcorn.AdpopcornOfferwallActivity;
import com.privinia.offerwall.OfferConfig;
import com.privinia.offerwall.RdWebActivity;
import com.ralnezo.sdk.Gad;
import com.ralnezo.sdk.filter.Target;
import com.ralnezo.sdk.ui.GadActivity;
import com.tnkfactory.ad.TnkOfferwallActivity;
import com.tnkfactory.ad.rwd.TnkCore;
import com.zalnomex.ohccharge.OhcChargeActivity;
import com.zenvitec.buzzbenefit.benefithub.internal.BuzzBenefitHubActivity;
import com.zenvitec.sdk.ZenvitecSdkUser;

import kr.alreto.offerwall.NewspicOfferwallActivity;
import kr.veltefen.naswallkit.NasWallActivity;
import kr.veltefen.naswallkit.obfuscated.NasWallConfig;
import net.torleza.sdk.FlexOfferwall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.QtNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** MainActivity's ads: readying the SDKs for a user, the offerwalls and the rewarded videos. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {
    private Application app;
    private MainActivity activity;
    private int before;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        host.PlayServices.install("38400000-8cf0-11bd-b23e-10b96e40000d");
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        call("initAds");
        before = QtNative.calls().size();
    }

    private Object call(String name, Object... args) throws Exception {
        return host.MainAds.call(activity, name, args);
    }

    private List<String> nativeCalls() {
        List<String> all = QtNative.calls();
        return all.subList(before, all.size());
    }

    @Test
    public void readyAdsTakesTheUsersAgeAndHandsTheUserToTheSdks() throws Exception {
        call("readyAds", "u1", "M", "2000-01-01");
        assertEquals(2000, activity.userBirthYear);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, activity.userAge);
        assertEquals("u1", AppLovinSdk.getInstance(activity).getSettings().getUserIdentifier());
        call("readyAds", "u2", "F", "");
        assertEquals(-1, activity.userBirthYear);
        assertEquals(-1, activity.userAge);
        assertEquals("u2", AppLovinSdk.getInstance(activity).getSettings().getUserIdentifier());
    }

    /** Calls the show method; it must start the given screen and no other. */
    private Intent opens(String show, Class<?> screen) throws Exception {
        call(show);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(show, screen.getName(), started == null ? null : started.getComponent().getClassName());
        assertNull(show, shadowOf(activity).getNextStartedActivity());
        return started;
    }

    /** Calls the show method; it must show a new dialog, with the given text, and start no screen. */
    private void opensDialog(String show, String text) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        call(show);
        assertNull(show, shadowOf(activity).getNextStartedActivity());
        assertTrue(show, ShadowDialog.getLatestDialog() != before);
        assertTrue(show, host.Screens.dialog().contains(text));
    }

    private static boolean logged(String line) {
        return ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(l -> l.msg.startsWith(line));
    }

    @Test
    public void eachOfferwallOpensItsScreenForTheUser() throws Exception {
        // The NAS kit keeps its state in statics: a new process starts it anew.
        NasWallConfig.INSTANCE.setReady(false);
        GreenPServer greenp = new GreenPServer();
        System.setProperty("greenp.host", greenp.start());
        try {
            call("readyAds", "u1", "M", host.MainAds.bornAged(30));
            host.Screens.until(() -> logged("NAS SDK, initializeDeveloperServer ")
                    && org.robolectric.util.ReflectionHelpers.getField(activity, "greenpBuilder") != null);
            assertTrue(logged("NAS SDK, initializeDeveloperServer success"));

            opens("showTnkOfferwall", TnkOfferwallActivity.class);
            assertEquals("u1", TnkCore.INSTANCE.getUserName());
            assertEquals("popup_offer_wall", opens("showNasOfferwall", NasWallActivity.class).getStringExtra("type"));
            assertEquals("u1_5f2a9c1e7b3d4a60", NasWallConfig.INSTANCE.getUserId());
            assertEquals("u1", opens("showIgawOfferwall", AdpopcornOfferwallActivity.class).getStringExtra("userId"));
            assertEquals("u1", opens("showEltetecOfferwall", EltetecOfferwallActivity.class).getStringExtra("userId"));
            assertEquals("u1", opens("showFlexOfferwall", FlexOfferwall.class).getStringExtra("userkey"));
            opens("showIveOfferwall", RdWebActivity.class);
            OfferConfig ive = OfferConfig.getInstance();
            assertEquals("u1 30 M", ive.userId + " " + ive.age + " " + ive.gender);
            opens("showGadOfferwall", GadActivity.class);
            Target target = Gad.getRepository().getTarget();
            assertEquals("u1 30 M", Gad.getRepository().getUserId() + " " + target.getAge() + " " + target.getGender());
            opens("showZenvitecOfferwall", BuzzBenefitHubActivity.class);
            ZenvitecSdkUser user = activity.zenvitecSdkUser;
            assertEquals("u1 " + (Calendar.getInstance().get(Calendar.YEAR) - 30) + " MALE", user.getUserId() + " " + user.getBirthYear() + " " + user.getGender());
            opensDialog("showAdSyncOfferwall", "user u1 (google)");
            opensDialog("showAppAllOfferwall", "user u1:");
            assertEquals("{userId=u1}", opens("showNewspicOfferwall", NewspicOfferwallActivity.class).getSerializableExtra("parameters").toString());
            assertEquals("u1", opens("showGreenPOfferwall", OfferwallActivity.class).getStringExtra("referrer"));
            Intent ohc = opens("showOhcOfferwall", OhcChargeActivity.class);
            assertEquals("u1 30 M", ohc.getStringExtra("etc2") + " " + ohc.getStringExtra("age") + " " + ohc.getStringExtra("gender"));
        } finally {
            greenp.stop();
            System.clearProperty("greenp.host");
        }
    }

    @Test
    public void appAllRefusesAnOfferwallWithoutAUser() throws Exception {
        call("readyAppAll");
        call("showAppAllOfferwall");
        assertEquals("[MainActivity.showToastMessage(\"잘못 된 유저아이디입니다.\")]", nativeCalls().toString());
    }

    @Test
    public void rewardedVideosRewardOnlyAVideoWatchedToTheEnd() throws Exception {
        call("readyAds", "u1", "M", "2000-01-01");
        call("initAdColony");
        assertTrue((Boolean) call("showAppLovinVideo"));
        assertTrue(AppLovinIncentivizedInterstitial.finishShowing(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((Boolean) call("showAppLovinVideo"));
        assertTrue(AppLovinIncentivizedInterstitial.finishShowing(false));
        assertTrue((Boolean) call("showVungleVideo"));
        assertFalse((Boolean) call("showVungleVideo"));
        assertTrue(BaseAd.finishPlaying(true));
        assertTrue((Boolean) call("showVungleVideo"));
        assertTrue(BaseAd.finishPlaying(false));
        assertTrue((Boolean) call("showAdcolonyAdVideo"));
        assertTrue(AdColonyInterstitial.finishShowing(true));
        assertEquals("[MainActivity.videoAdsCompleted(\"applovin\"), MainActivity.videoAdsCompleted(\"vungle\"), "
                + "MainActivity.videoAdsCompleted(\"adcolony\")]", nativeCalls().toString());
    }
}
