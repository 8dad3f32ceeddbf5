package kr.evlevan.goodcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.lang.reflect.Method;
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
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        call("initAds");
        before = QtNative.calls().size();
    }

    private Object call(String name, Object... args) throws Exception {
        for (Method m : MainActivity.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(activity, args);
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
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

    @Test
    public void eachOfferwallOpens() throws Exception {
        call("readyAds", "u1", "M", "2000-01-01");
        for (String offerwall : new String[] {"showTnkOfferwall", "showNasOfferwall", "showIgawOfferwall",
                "showEltetecOfferwall", "showFlexOfferwall", "showIveOfferwall", "showGadOfferwall",
                "showZenvitecOfferwall", "showAdSyncOfferwall", "showAppAllOfferwall", "showNewspicOfferwall",
                "showGreenPOfferwall", "showOhcOfferwall"}) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            int logs = ShadowLog.getLogsForTag(MainActivity.TAG).size();
            call(offerwall);
            Intent started = shadowOf(activity).getNextStartedActivity();
            Dialog shown = ShadowDialog.getLatestDialog();
            // The SDKs answer with a screen of their own, a dialog, or a result that MainActivity logs.
            assertTrue(offerwall, started != null || (shown != dialog && shown.isShowing())
                    || ShadowLog.getLogsForTag(MainActivity.TAG).size() > logs);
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
