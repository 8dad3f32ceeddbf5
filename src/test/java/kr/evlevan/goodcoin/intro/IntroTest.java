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
        // An emulator's package: the splash's check tells the server at login.
        android.content.pm.PackageInfo bluestacks = new android.content.pm.PackageInfo();
        bluestacks.packageName = "com.bluestacks";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bluestacks);
        server.answers.put("get_initial_info.php", ok("{\"version\":\"1.0\",\"is_force_update\":\"N\",\"update_title\":\"\",\"update_msg\":\"\",\"recommend_cost\":500,\"recommend_bonus\":100}"));
        server.answers.put("login_process.php", ok(LOGIN));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash stays at least 3 s.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return splash.isFinishing();
        }, server.requests);

        assertEquals("[chk_only_once.php, get_initial_info.php, login_process.php, reg_push_token.php]", server.requests.toString());
        java.util.Map<String, String> login = form(server.bodies.get("login_process.php"));
        assertEquals("user1", login.get("user_id"));
        assertEquals("Y", login.get("is_emul"));
        assertEquals("N", login.get("is_usim"));
        assertEquals("N", login.get("is_routing"));
        assertEquals("1.0", login.get("app_version"));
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

        // The screen keeps an id and a nickname once the server's answer to their check has come.
        type(join, R.id.etID, "newuser");
        until(() -> join.checkedId.equals("newuser"));
        type(join, R.id.etNickName, "newnick");
        until(() -> join.checkedNickName.equals("newnick"));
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

    @Test
    public void sponsorSignUpGoesThroughTheTermsAndTypeAndJoinsWithAnImeiScreenshot() throws Exception {
        JoinTermActivity term = Robolectric.buildActivity(JoinTermActivity.class).setup().get();
        term.findViewById(R.id.btNext).performClick();
        assertEquals("이용약관과 개인정보 취급방침에 모두 동의하셔야 합니다.", ShadowToast.getTextOfLatestToast());
        ((RadioButton) term.findViewById(R.id.rbTermAgree)).setChecked(true);
        ((RadioButton) term.findViewById(R.id.rbPrivacyAgree)).setChecked(true);
        term.findViewById(R.id.btNext).performClick();
        android.content.Intent select = shadowOf(term).getNextStartedActivityForResult().intent;
        JoinSelectActivity type = Robolectric.buildActivity(JoinSelectActivity.class, select).setup().get();
        type.findViewById(R.id.btSponsor).performClick();
        android.content.Intent next = shadowOf(type).getNextStartedActivityForResult().intent;
        assertEquals(JoinMemberSponsorActivity.class.getName(), next.getComponent().getClassName());

        JoinMemberSponsorActivity join = Robolectric.buildActivity(JoinMemberSponsorActivity.class, next).setup().get();
        assertTrue(dialog().contains("스폰서 가입 유의사항"));
        join.findViewById(R.id.btNext).performClick();
        assertEquals("아이디를 입력하세요.", ShadowToast.getTextOfLatestToast());
        type(join, R.id.etID, "sponsor1");
        until(() -> "sponsor1".equals(join.checkedId));
        ((EditText) join.findViewById(R.id.etPassword)).setText("pw1");
        ((EditText) join.findViewById(R.id.etPassword2)).setText("pw1");
        ((EditText) join.findViewById(R.id.etEmail)).setText("s@example.com");
        ((EditText) join.findViewById(R.id.etTargetNickName)).setText("kim");
        join.findViewById(R.id.cbPrivacy).performClick();
        join.findViewById(R.id.cbTerm).performClick();
        ((RadioButton) join.findViewById(R.id.rbExp)).setChecked(true);
        ((RadioButton) join.findViewById(R.id.rbAuthImei)).setChecked(true);
        assertTrue(dialog().contains("IMEI 인증방법"));
        join.findViewById(R.id.btNext).performClick();
        assertEquals("IMEI 이미지를 첨부해야 합니다.", ShadowToast.getTextOfLatestToast());

        // The screenshot: the camera takes it, the system crop app (here a registered one) crops it.
        android.content.ComponentName crop = new android.content.ComponentName("com.android.camera", "com.android.camera.CropImage");
        shadowOf(join.getPackageManager()).addActivityIfNotPresent(crop);
        android.content.IntentFilter filter = new android.content.IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        shadowOf(join.getPackageManager()).addIntentFilterForActivity(crop, filter);
        join.findViewById(R.id.btImeiImage).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btCamera).performClick();
        android.content.Intent camera = shadowOf(join).getNextStartedActivityForResult().intent;
        shadowOf(join).receiveResult(camera, Activity.RESULT_OK, null);
        android.content.Intent cropping = shadowOf(join).getNextStartedActivityForResult().intent;
        assertEquals(crop, cropping.getComponent());
        java.io.File[] cropped = new java.io.File(CommonUtil.getTempDirectory(join)).listFiles((d, n) -> n.startsWith("temp_crop"));
        java.nio.file.Files.write(cropped[0].toPath(), new byte[] {1, 2, 3});
        server.answers.put("upload.php", ok("{\"file_name\":\"imei1.jpg\"}"));
        shadowOf(join).receiveResult(cropping, Activity.RESULT_OK, null);
        until(() -> "imei1.jpg".equals(join.imeiImageName));

        server.answers.put("login_process.php", ok(LOGIN.replace("normal", "sponsor")));
        join.findViewById(R.id.btNext).performClick();
        until(join::isFinishing);
        server.requests.removeIf(name -> !name.endsWith(".php"));
        assertEquals("[chk_id.php, upload.php, sponsor_join.php, login_process.php, reg_push_token.php]", server.requests.toString());
        java.util.Map<String, String> form = form(server.bodies.get("sponsor_join.php"));
        assertEquals("sponsor1", form.get("user_id"));
        assertEquals("kim", form.get("target_nickname"));
        assertEquals("exp", form.get("reward_type"));
        assertEquals("screenshot", form.get("auth_type"));
        assertEquals("imei1.jpg", form.get("profile_img"));
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        assertEquals("sponsor1", CommonUtil.getRegValue(join, "ID", ""));
    }

    @Test
    public void memberAppendAsksOnlyForTheMissingFieldsAndSavesThem() throws Exception {
        host.Screens.logIn();
        CommonData.getLoginData().setBirthDay("");
        CommonData.getLoginData().setAdded(false);
        server.answers.put("get_step_address.php", ok("{\"lists\":[{\"addr_item\":\"Seoul\"},{\"addr_item\":\"Busan\"}]}"));
        MemberAppendActivity append = Robolectric.buildActivity(MemberAppendActivity.class).setup().get();
        until(() -> append.sidoListAdapter.getCount() == 2 && !append.isShowingProgressDlg());
        assertEquals(android.view.View.GONE, append.findViewById(R.id.llJob).getVisibility());
        assertEquals(android.view.View.VISIBLE, append.findViewById(R.id.llBirthDate).getVisibility());
        append.findViewById(R.id.cbNotOpen).performClick();
        assertTrue(CommonUtil.getRegValue(append, "APPEND_NOT_OPEN", false));

        append.findViewById(R.id.btBirthDate).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 6);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1995-05-06", ((Button) append.findViewById(R.id.btBirthDate)).getText().toString());
        append.findViewById(R.id.btNext).performClick();
        until(append::isFinishing);
        java.util.Map<String, String> form = form(server.bodies.get("member_append.php"));
        assertEquals("1995-05-06", form.get("birth_day"));
        assertEquals("JB01", form.get("job"));
        assertEquals("1995-05-06", CommonData.getLoginData().getBirthDay());
        assertTrue(CommonData.getLoginData().isAdded());
    }
}
