package kr.evlevan.goodcoin.myinfo;

import static host.Screens.until;
import static host.Member.call;
import static host.Member.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.net.URI;

import host.LocalServer;
import host.Member;
import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.data.CommonData;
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
import org.robolectric.shadows.ShadowToast;

/** The "my menu" tab in MainActivity, as the launcher starts it: push settings, logout and withdrawal of a member who has just joined. */
@RunWith(RobolectricTestRunner.class)
public class MyinfoTabTest {
    GoodcoinServer server;
    MainActivity main;
    Member me;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        server = GoodcoinServer.start(URI.create(LocalServer.URL).getPort());
        Application app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        me = Member.join(server, "tab01", "메뉴", "").signIn();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MyinfoFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String loginScreen() throws Exception {
        until(() -> !CommonData.isLoginComplete());
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theMenuButtonsOpenTheirDeclaredScreensThroughMainActivity() {
        int[] buttons = {R.id.btProfile, R.id.btCashList, R.id.btExchange, R.id.btStore, R.id.btBuyList, R.id.btExpList, R.id.btRecommends};
        Class<?>[] screens = {MyprofileActivity.class, CashListActivity.class, ExchangeActivity.class, kr.evlevan.goodcoin.store.StoreActivity.class,
                kr.evlevan.goodcoin.store.BuyListActivity.class, ExpListActivity.class, RcmndrSpnsrListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertNotNull(screens[i].getName(), main.getPackageManager().resolveActivity(next, 0));
        }
        main.findViewById(R.id.btSendReward).performClick();
        assertEquals("일반회원은 이용할 수 없는 메뉴 입니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pushSettingsAreSavedOnTheServer() throws Exception {
        main.findViewById(R.id.btPush).performClick();
        Dialog push = ShadowDialog.getLatestDialog();
        ((CheckBox) push.findViewById(R.id.cbPush1)).setChecked(false);
        ((CheckBox) push.findViewById(R.id.cbPush2)).setChecked(false);
        ((CheckBox) push.findViewById(R.id.cbPush3)).setChecked(false);
        push.findViewById(R.id.rbSelect1).performClick();
        push.findViewById(R.id.dialog_frame_ok_button).performClick();
        CheckBox summary = main.findViewById(R.id.cbPush);
        until(() -> !summary.isChecked());

        JSONObject saved = new JSONObject(call(h -> HttpManager.getPushInfo(CommonData.getLoginData().getMbNo(), h)))
                .getJSONObject("result").getJSONObject("body");
        assertEquals("off", saved.getString("push_plug_1"));
        assertEquals("off", saved.getString("push_plug_3"));
        assertEquals("silence", saved.getString("sound_type"));
        assertEquals("silence", CommonData.getLoginData().getSoundType());
    }

    @Test
    public void aNewMemberIsAskedForGenderAndMarriageAndTheAnswersAreKept() throws Exception {
        kr.evlevan.goodcoin.intro.MemberAppendActivity append =
                Robolectric.buildActivity(kr.evlevan.goodcoin.intro.MemberAppendActivity.class).setup().get();
        until(() -> !append.isShowingProgressDlg());
        assertEquals(android.view.View.VISIBLE, append.findViewById(R.id.llSex).getVisibility());
        assertEquals(android.view.View.VISIBLE, append.findViewById(R.id.llMarried).getVisibility());
        append.findViewById(R.id.rbFemale).performClick();
        append.findViewById(R.id.btNext).performClick();
        until(append::isFinishing);
        me.signIn();
        assertEquals("F", CommonData.getLoginData().getGender());
        assertEquals("Y", CommonData.getLoginData().getMarriage());
    }

    @Test
    public void logoutForgetsTheMemberAndOpensTheLogin() throws Exception {
        main.findViewById(R.id.btLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frame_ok_button).performClick();
        assertEquals("kr.evlevan.goodcoin.intro.LoginActivity", loginScreen());
        assertEquals("", kr.evlevan.goodcoin.common.CommonUtil.getRegValue(main, "ID", "x"));
    }

    @Test
    public void withdrawalNeedsThePasswordThenEndsTheMembership() throws Exception {
        main.findViewById(R.id.btLeave).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        ((EditText) leave.findViewById(R.id.etPassword)).setText("wrong");
        leave.findViewById(R.id.dialog_frame_ok_button).performClick();
        assertEquals("비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonData.isLoginComplete());

        main.findViewById(R.id.btLeave).performClick();
        leave = ShadowDialog.getLatestDialog();
        ((EditText) leave.findViewById(R.id.etMemo)).setText("bye");
        ((EditText) leave.findViewById(R.id.etPassword)).setText(me.pw);
        leave.findViewById(R.id.dialog_frame_ok_button).performClick();
        assertEquals("kr.evlevan.goodcoin.intro.LoginActivity", loginScreen());
        assertEquals(404, code(call(h -> HttpManager.loginProcess(me.id, me.pw, "01012345678", "a1", "dev", "Robolectric", "gaid",
                true, false, false, "1.0", h))));
    }
}
