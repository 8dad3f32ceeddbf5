package kr.evlevan.goodcoin.myinfo;

import static host.Screens.until;
import static host.Member.call;
import static host.Member.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URI;

import com.mellebex.libs.view.TextProgressBar;

import host.LocalServer;
import host.Member;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.community.ProfileActivity;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.LoginData;
import kr.evlevan.goodcoin.data.ResponseHeader;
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

/** The "my menu" screens, each opened by the intent MainActivity starts it with, for a member who has just joined the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyMenuScreensTest {
    GoodcoinServer server;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        server = GoodcoinServer.start(URI.create(LocalServer.URL).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String screen) throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "kr.evlevan.goodcoin." + screen);
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void ok(Dialog dialog) {
        dialog.findViewById(R.id.dialog_frame_ok_button).performClick();
    }

    static int serverCash() throws Exception {
        LoginData fresh = new LoginData();
        MyResponseParser.parseMyProfileData(call(h -> HttpManager.myProfile(CommonData.getLoginData().getMbNo(),
                CommonData.getLoginData().getMbType().equals("basic"), h)), new ResponseHeader(), fresh);
        return fresh.getCurrentCash();
    }

    @Test
    public void theExpListShowsTheLevelEarnedByAnAd() throws Exception {
        Member.join(server, "exp01", "경험", "").signIn();
        assertEquals(200, code(call(h -> HttpManager.adsActionInput(CommonData.getLoginData().getMbNo(), 4, "move", "", "", h))));

        ExpListActivity exp = open("myinfo.ExpListActivity");
        ListView list = exp.findViewById(R.id.lvListView);
        until(() -> rows(list) == 1);
        assertEquals("Exp. 0 / 1,000 (1.00%)", text(exp, R.id.tvExpInfo));
        assertEquals(10, CommonData.getLoginData().getCurrentExp());
    }

    @Test
    public void theLevelBarKeepsItsLayoutTextAndOtherwiseDrawsEachNewProgress() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        TextProgressBar labelled = new TextProgressBar(app, Robolectric.buildAttributeSet().addAttribute(com.mellebex.libs.R.attr.text, "Lv.3").build());
        assertEquals("Lv.3", labelled.getText());
        java.util.List<String> drawn = new java.util.ArrayList<>();
        android.graphics.Canvas canvas = new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        };
        TextProgressBar bar = new TextProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        bar.setProgress(40);
        bar.draw(canvas);
        bar.setProgress(70);
        bar.draw(canvas);
        assertEquals(java.util.Arrays.asList("40", "70"), drawn);
    }

    @Test
    public void anExchangeNeedsEnoughCashAndAnAccountAndCanBeCancelled() throws Exception {
        Member me = Member.join(server, "xchg01", "환전", "").signIn();
        ExchangeActivity poor = open("myinfo.ExchangeActivity");
        poor.findViewById(R.id.btExchange).performClick();
        assertEquals("3,000원 이상 교환 가능합니다.", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 12; i++) Member.join(server, "friend" + i, "친구" + i, "환전");
        me.signIn();
        assertEquals(3700, CommonData.getLoginData().getCurrentCash());
        ExchangeActivity form = open("myinfo.ExchangeActivity");
        ((EditText) form.findViewById(R.id.etCheckPassword)).setText(me.pw);
        ((EditText) form.findViewById(R.id.etAccountHolder)).setText("홍길동");
        form.findViewById(R.id.btExchange).performClick();
        assertEquals("계좌번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etAccountNumber)).setText("123-456");
        form.findViewById(R.id.btExchange).performClick();
        until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(200, CommonData.getLoginData().getCurrentCash());
        assertEquals(200, serverCash());

        ExchangeActivity again = open("myinfo.ExchangeActivity");
        again.findViewById(R.id.btDetail).performClick();
        Intent listIntent = shadowOf(again).getNextStartedActivityForResult().intent;
        ExchangeListActivity reuse = Robolectric.buildActivity(ExchangeListActivity.class, listIntent).setup().get();
        ListView reused = reuse.findViewById(R.id.lvListView);
        until(() -> rows(reused) == 1);
        reused.getOnItemLongClickListener().onItemLongClick(reused, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btSubmit).performClick();
        shadowOf(again).receiveResult(listIntent, shadowOf(reuse).getResultCode(), shadowOf(reuse).getResultIntent());
        assertEquals("123-456", text(again, R.id.etAccountNumber));
        assertEquals("홍길동", text(again, R.id.etAccountHolder));

        ExchangeListActivity history = open("myinfo.ExchangeListActivity");
        ListView list = history.findViewById(R.id.lvListView);
        until(() -> rows(list) == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btDelete).performClick();
        ok(ShadowDialog.getLatestDialog());
        until(() -> rows(list) == 0);
        assertEquals(3700, serverCash());
    }

    @Test
    public void fromThirtyThousandTheFormAsksForTheTwoImages() throws Exception {
        Member.join(server, "xchg02", "큰환전", "").signIn();
        CommonData.getLoginData().setCurrentCash(30500);
        ExchangeActivity form = open("myinfo.ExchangeActivity");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.rlLayoutImage1).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rlLayoutImage2).getVisibility());
        ((Spinner) form.findViewById(R.id.spCash)).setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, form.findViewById(R.id.rlLayoutImage1).getVisibility());
    }

    @Test
    public void profileEditsAreCheckedThenSaved() throws Exception {
        Member.join(server, "prof01", "프로필", "").signIn();
        MyprofileActivity profile = open("myinfo.MyprofileActivity");
        until(() -> "prof01@mail.test".equals(text(profile, R.id.tvEmail)));
        assertEquals("프로필", text(profile, R.id.tvLevelNick));

        profile.findViewById(R.id.ibNick).performClick();
        ok(ShadowDialog.getLatestDialog());
        assertEquals("보유하신 금액이 부족합니다.", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.btEmail).performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        type(email, R.id.etEmail, "not-an-address");
        ok(email);
        assertEquals("이메일주소의 형식이 잘못되었습니다.", ShadowToast.getTextOfLatestToast());
        type(email, R.id.etEmail, "new@mail.test");
        ok(email);
        until(() -> "new@mail.test".equals(text(profile, R.id.tvEmail)));

        profile.findViewById(R.id.btIntroduce).performClick();
        Dialog introduce = ShadowDialog.getLatestDialog();
        type(introduce, R.id.etIntroduce, "반가워요");
        ok(introduce);
        until(() -> "반가워요".equals(text(profile, R.id.tvIntroduce)));

        LoginData saved = new LoginData();
        MyResponseParser.parseMyProfileData(call(h -> HttpManager.myProfile(CommonData.getLoginData().getMbNo(), true, h)), new ResponseHeader(), saved);
        assertEquals("new@mail.test", saved.getEmail());
        assertEquals("반가워요", saved.getIntroduce());
    }

    @Test
    public void aSponsorChangesWhomAndHowItRewards() throws Exception {
        Member.join(server, "first01", "처음대상", "");
        Member.join(server, "second01", "다음대상", "");
        Member.sponsor("spons02", "처음대상").signIn();
        MyprofileActivity profile = open("myinfo.MyprofileActivity");
        until(() -> "처음대상".equals(text(profile, R.id.tvTargetNickName)));

        profile.findViewById(R.id.btTargetNickName).performClick();
        Dialog target = ShadowDialog.getLatestDialog();
        type(target, R.id.etNick, "없는사람");
        ok(target);
        until(() -> "후원할 회원의 닉네임을 찾을 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        profile.findViewById(R.id.btTargetNickName).performClick();
        target = ShadowDialog.getLatestDialog();
        type(target, R.id.etNick, "다음대상");
        ok(target);
        until(() -> "다음대상".equals(text(profile, R.id.tvTargetNickName)));

        profile.findViewById(R.id.btRewardType).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.rbRight).performClick();
        ok(reward);
        until(() -> "경험치".equals(text(profile, R.id.tvRewardType)));

        LoginData saved = new LoginData();
        MyResponseParser.parseMyProfileData(call(h -> HttpManager.myProfile(CommonData.getLoginData().getMbNo(), false, h)), new ResponseHeader(), saved);
        assertEquals("다음대상", saved.getTargetNickname());
        assertEquals("exp", saved.getRewardType());
    }

    @Test
    public void referralsAndSponsorsAreListedAndANicknameOpensItsProfile() throws Exception {
        Member me = Member.join(server, "rcmd01", "추천왕", "");
        Member.join(server, "rcmd02", "새내기", "추천왕");
        Member.sponsor("spons01", "추천왕");
        me.signIn();

        RcmndrSpnsrListActivity screen = open("myinfo.RcmndrSpnsrListActivity");
        ListView recommended = screen.findViewById(R.id.lvListView);
        until(() -> rows(recommended) == 1);
        assertEquals("추천인 현황 (1명)", text(screen, R.id.btRecommender));
        assertEquals("스폰서 현황 (1명)", text(screen, R.id.btSponsor));
        recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.tvLevelNick).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getIntExtra("mbNo", 0) > CommonData.getLoginData().getMbNo());

        screen.findViewById(R.id.btSponsor).performClick();
        until(() -> {
            ListView sponsors = screen.findViewById(R.id.lvListView);
            return sponsors != recommended && sponsors.getAdapter() != null && rows(sponsors) == 1;
        });
        assertTrue(host.Screens.texts(screen.findViewById(R.id.lvListView)).contains("spons01"));
    }

    @Test
    public void aSponsorSendsCashOnlyAboveWhatStaysOnTheAccount() throws Exception {
        Member.join(server, "target01", "받는이", "");
        Member sponsor = Member.sponsor("giver01", "받는이").signIn();
        SendRewardActivity empty = open("myinfo.SendRewardActivity");
        until(() -> "받는이".equals(text(empty, R.id.tvTargetNickName)));
        ((EditText) empty.findViewById(R.id.etCheckPassword)).setText(sponsor.pw);
        ((EditText) empty.findViewById(R.id.etQuantity)).setText("10");
        empty.findViewById(R.id.btSend).performClick();
        assertEquals("전송 가능한 액수가 없습니다.", ShadowToast.getTextOfLatestToast());

        assertEquals(200, code(call(h -> HttpManager.adsActionInput(CommonData.getLoginData().getMbNo(), 4, "move", "", "", h))));
        sponsor.signIn();
        SendRewardActivity send = open("myinfo.SendRewardActivity");
        // The amount comes with the profile's answer.
        until(() -> "50원".equals(text(send, R.id.tvCash)));
        ((EditText) send.findViewById(R.id.etCheckPassword)).setText(sponsor.pw);
        ((EditText) send.findViewById(R.id.etQuantity)).setText("50");
        send.findViewById(R.id.btSend).performClick();
        until(send::isFinishing);
        assertEquals(100, CommonData.getLoginData().getCurrentCash());
        assertEquals(100, serverCash());
    }

    @Test
    public void anAmountThatIsNoWholeNumberIsRefused() throws Exception {
        Member.join(server, "target02", "받는이", "");
        Member sponsor = Member.sponsor("giver02", "받는이").signIn();
        SendRewardActivity send = open("myinfo.SendRewardActivity");
        until(() -> "받는이".equals(text(send, R.id.tvTargetNickName)));
        ((EditText) send.findViewById(R.id.etCheckPassword)).setText(sponsor.pw);
        ((EditText) send.findViewById(R.id.etQuantity)).setText("1,000");
        send.findViewById(R.id.btSend).performClick();
        assertEquals("전송 가능한 액수를 입력하세요.", ShadowToast.getTextOfLatestToast());
    }
}
