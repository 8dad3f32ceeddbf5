package kr.evlevan.goodcoin.home;

import static host.Screens.form;
import static host.Screens.ok;
import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import host.LocalServer;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.AdsLockscreenData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;
import kr.evlevan.goodcoin.lockscreen.LockScreenActivity;
import kr.evlevan.goodcoin.lockscreen.UnlockBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The challenge, the invite screen and the lock screen, as a logged-in member uses them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        server = new LocalServer();
        server.answer(ok("{}"));
        host.Screens.logIn();
        CommonData.getLoginData().setCurrentExp(3500);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static final String INFO = "{\"xth\":5,\"before_xth\":4,\"date\":\"2026-12-20\",\"exp\":10000,\"block_msg\":\"\",\"state\":\"";

    /** The apply dialog's spinner can't be shown here: Robolectric's spinner calls its listener before layout. */
    @Test
    public void theChallengeShowsItsRoundAndRefusesAnApplicationWhenClosed() throws Exception {
        server.answers.put("goodcoin_info.php", ok(INFO + "N\"}"));
        ChallengeActivity challenge = Robolectric.buildActivity(ChallengeActivity.class).setup().get();
        until(() -> "참여불가".equals(((TextView) challenge.findViewById(R.id.tvState)).getText().toString()));
        assertEquals("77", form(server.bodies.get("goodcoin_info.php")).get("mb_no"));
        challenge.findViewById(R.id.btApply).performClick();
        assertEquals("현재 참여가 불가능합니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteMakesThePromoteUrlAndCopiesIt() throws Exception {
        CommonData.getLoginData().setPromoteUrl("");
        server.answers.put("make_promote_url.php", ok("{\"promote_url\":\"http://app.example/p/77\"}"));
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.btMakeUrl).getVisibility());
        invite.findViewById(R.id.btMakeUrl).performClick();
        until(() -> invite.findViewById(R.id.btCopyUrl).getVisibility() == View.VISIBLE);
        assertEquals("http://app.example/p/77", ((TextView) invite.findViewById(R.id.tvUrl)).getText().toString());
        invite.findViewById(R.id.btCopyUrl).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://app.example/p/77", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theLockScreenShowsTheAdAndItsBarUnlocksOrOpensTheAd() {
        AdsLockscreenData ad = new AdsLockscreenData();
        ad.setNo(3);
        ad.setCategory("link");
        ad.setImage("ad.png");
        ad.setOpenQty(5);
        Intent intent = new Intent().putExtra("adsData", ad).putExtra("mbNo", 77);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        assertEquals("5원", ((TextView) lock.findViewById(R.id.text_right)).getText().toString());
        UnlockBar bar = lock.findViewById(R.id.unlock);
        bar.setProgress(0);
        bar.onStopTrackingTouch(bar);
        Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://service.example/_goodcoin/api/lock_screen_link.php?ls_no=3&uid=77", open.getDataString());
        assertTrue(lock.isFinishing());

        LockScreenActivity again = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        UnlockBar right = again.findViewById(R.id.unlock);
        right.setProgress(100);
        right.onStopTrackingTouch(right);
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anApplicationStakesTheChosenExpAndReloadsTheRound() throws Exception {
        server.answers.put("goodcoin_info.php", ok(INFO + "Y\"}"));
        ChallengeActivity challenge = Robolectric.buildActivity(ChallengeActivity.class).setup().get();
        until(() -> "참여가능".equals(((TextView) challenge.findViewById(R.id.tvState)).getText().toString()));
        challenge.findViewById(R.id.btApply).performClick();
        android.app.Dialog apply = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.Spinner exp = apply.findViewById(R.id.spExp);
        // Own 3,500P of the round's 10,000P: 1,000P steps up to 3,000P.
        assertEquals(3, exp.getAdapter().getCount());
        exp.setSelection(2);
        ((android.widget.RadioButton) apply.findViewById(R.id.rbRight)).setChecked(true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        apply.findViewById(R.id.dialog_frame_ok_button).performClick();
        until(() -> server.requests.size() == 3);
        assertEquals("[goodcoin_info.php, goodcoin_apply.php, goodcoin_info.php]", server.requests.toString());
        java.util.Map<String, String> form = form(server.bodies.get("goodcoin_apply.php"));
        assertEquals("5", form.get("xth"));
        assertEquals("3000", form.get("exp"));
        assertEquals("grade", form.get("reward_type"));
        assertEquals("정상적으로 참여되었습니다.", ShadowToast.getTextOfLatestToast());
    }
}
