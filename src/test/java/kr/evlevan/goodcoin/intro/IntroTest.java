package kr.evlevan.goodcoin.intro;

import static host.Screens.dialog;
import static host.Screens.form;
import static host.Screens.ok;
import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import java.time.Duration;

import host.LocalServer;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.data.CommonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The intro screens (splash, login, sign-up, finding an ID) against a local server. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    public static final String LOGIN = "{\"mb_no\":77,\"mb_type\":\"normal\",\"nickname\":\"kim\",\"job\":\"JB01\","
            + "\"area\":\"Seoul/Gangnam\",\"is_added\":\"Y\",\"chg_device\":\"N\",\"is_push_token\":\"N\","
            + "\"push_token\":\"\",\"push_plug_1\":\"on\",\"push_plug_2\":\"off\",\"push_plug_3\":\"on\","
            + "\"unread_cnt\":\"3\",\"note_cnt\":1,\"is_ad_goodcoin\":\"N\",\"is_tnk\":\"N\",\"birth_day\":\"1990-01-01\"}";
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        // The app's launcher, the Qt host, runs first: the screens read the device through it.
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        server = new LocalServer();
        server.answer(ok("{}"));
        CommonData.setLoginComplete(false);
        CommonData.setGcmRegistrationId("tok1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.setText(text);
        edit.getOnFocusChangeListener().onFocusChange(edit, false);
    }

    @Test
    public void splashRunsTheStartupChainThroughToAutoLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_MEDIA_IMAGES);
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        shadowOf(cm.getNetworkCapabilities(cm.getActiveNetwork())).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        CommonUtil.setRegValue(RuntimeEnvironment.getApplication(), "ID", "user1");
        CommonUtil.setRegValue(RuntimeEnvironment.getApplication(), "PASSWORD", "pw1");
        server.answers.put("get_initial_info.php", ok("{\"version\":\"1.0\",\"is_force_update\":\"N\",\"update_title\":\"\",\"update_msg\":\"\",\"recommend_cost\":500,\"recommend_bonus\":100}"));
        server.answers.put("login_process.php", ok(LOGIN));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash stays at least 3 s.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return splash.isFinishing();
        }, server.requests);

        assertEquals("[chk_only_once.php, get_initial_info.php, login_process.php, reg_push_token.php]", server.requests.toString());
        assertEquals("user1", form(server.bodies.get("login_process.php")).get("user_id"));
        assertEquals(500, CommonData.getInitialInfoData().getRecommendCost());
        assertTrue(CommonUtil.getRegValue(splash, "check_only_once", false));
        assertTrue(CommonData.isLoginComplete());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
    }

    @Test
    public void loginChecksItsFieldsThenLogsInAndRegistersThePushToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPassword)).setText("pw1");
        login.findViewById(R.id.btLogin).performClick();
        Thread.sleep(200);
        assertTrue("no request without an ID", server.requests.isEmpty());

        server.answers.put("login_process.php", host.Screens.envelope(400, "wrong password", "{}"));
        ((EditText) login.findViewById(R.id.etID)).setText("user1");
        login.findViewById(R.id.btLogin).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        server.answers.put("login_process.php", ok(LOGIN));
        login.findViewById(R.id.btLogin).performClick();
        until(login::isFinishing);
        assertEquals("[login_process.php, login_process.php, reg_push_token.php]", server.requests.toString());
        assertEquals("tok1", form(server.bodies.get("reg_push_token.php")).get("push_token"));
        assertEquals(77, CommonUtil.getRegValue(login, "MB_NO", 0));
        assertEquals("user1", CommonUtil.getRegValue(login, "ID", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void normalSignUpTakesTheStoredReferrerAndJoinsAfterTheChecks() throws Exception {
        // MainActivity stores the referrer of a deep link under this name in the same preferences.
        CommonUtil.setRegValue(RuntimeEnvironment.getApplication(), "referrer_code", "AB12");
        CommonData.setUserPhone("01012345678");
        JoinMemberNormalActivity join = Robolectric.buildActivity(JoinMemberNormalActivity.class).setup().get();
        assertEquals("AB12", ((EditText) join.findViewById(R.id.etRecommender)).getText().toString());

        type(join, R.id.etID, "newuser");
        until(() -> server.requests.contains("chk_id.php"));
        type(join, R.id.etNickName, "newnick");
        until(() -> server.requests.contains("chk_nickname.php"));
        ((EditText) join.findViewById(R.id.etPassword)).setText("pw1");
        ((EditText) join.findViewById(R.id.etPassword2)).setText("pw2");
        join.findViewById(R.id.btNext).performClick();
        assertEquals("비밀번호가 서로 일치하지 않습니다.(비밀번호 확인 입력란)", ShadowToast.getTextOfLatestToast());

        ((EditText) join.findViewById(R.id.etPassword2)).setText("pw1");
        ((EditText) join.findViewById(R.id.etEmail)).setText("new@example.com");
        join.findViewById(R.id.cbPrivacy).performClick();
        join.findViewById(R.id.cbTerm).performClick();
        join.findViewById(R.id.btAuth).performClick();
        until(() -> server.requests.contains("call_cert_code.php"));
        ((EditText) join.findViewById(R.id.etAuth)).setText("1234");
        server.answers.put("chk_cert_code.php", ok("{\"is_cert\":\"Y\"}"));
        server.answers.put("login_process.php", ok(LOGIN));
        join.findViewById(R.id.btNext).performClick();
        until(() -> server.requests.contains("reg_push_token.php"));

        assertEquals("[chk_id.php, chk_nickname.php, call_cert_code.php, chk_cert_code.php, member_join.php, login_process.php, reg_push_token.php]",
                server.requests.toString());
        java.util.Map<String, String> form = form(server.bodies.get("member_join.php"));
        assertEquals("newuser", form.get("user_id"));
        assertEquals("AB12", form.get("recommender"));
        assertEquals("url", form.get("recomm_type"));
        assertTrue(CommonData.isLoginComplete());
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
    }

    @Test
    public void findIdShowsTheIdAndFindPwTellsOfTheMail() throws Exception {
        FindIdPwActivity find = Robolectric.buildActivity(FindIdPwActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.etNickName)).setText("kim");
        ((EditText) find.findViewById(R.id.etEmail)).setText("kim@");
        find.findViewById(R.id.btFind).performClick();
        assertEquals("이메일주소의 형식이 잘못되었습니다.", ShadowToast.getTextOfLatestToast());

        ((EditText) find.findViewById(R.id.etEmail)).setText("kim@example.com");
        server.answers.put("find_id.php", ok("{\"user_id\":\"user1\"}"));
        find.findViewById(R.id.btFind).performClick();
        until(() -> dialog().contains("user1"));

        ((RadioButton) find.findViewById(R.id.rbPw)).setChecked(true);
        ((EditText) find.findViewById(R.id.etID)).setText("user1");
        find.findViewById(R.id.btFind).performClick();
        until(() -> server.requests.contains("find_pw.php"));
        assertEquals("user1", form(server.bodies.get("find_pw.php")).get("user_id"));
    }
}
