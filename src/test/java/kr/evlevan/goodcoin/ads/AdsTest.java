package kr.evlevan.goodcoin.ads;

import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import host.Member;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.HomeInfoData;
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

import java.io.File;

/** The ads: the detail screen's action for each ad type, for a member who has just joined, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    GoodcoinServer server;
    Application app;

    /** The member's cash as the server keeps it. */
    static int cash() throws Exception {
        HomeInfoData info = new HomeInfoData();
        assertTrue(MyResponseParser.parseHomeInfoData(Member.call(a -> HttpManager.homeInfo(CommonData.getLoginData().getMbNo(), a)), new ResponseHeader(), info));
        return info.getCurrentCash();
    }

    /** Installs an app with a launcher activity, as if the member had installed it from the store. */
    void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        server = Member.startAndJoin("ads01");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    AdsDetailActivity detail(int adsNo, String title) throws Exception {
        AdsDetailActivity detail = Robolectric.buildActivity(AdsDetailActivity.class, new Intent().putExtra("adsNo", adsNo)).setup().get();
        TextView shown = detail.findViewById(R.id.tvTitle);
        until(() -> title.equals(shown.getText().toString()), host.Screens.dialog());
        return detail;
    }

    static void shows(Button button, String text) throws InterruptedException {
        until(() -> text.equals(button.getText().toString()), button.getText());
    }

    @Test
    public void installAdPaysWhenTheInstalledAppIsRun() throws Exception {
        int before = cash();
        AdsDetailActivity detail = detail(1, "설치하고 적립");
        assertEquals("300원 적립", ((TextView) detail.findViewById(R.id.tvDescription)).getText().toString());
        Button ok = detail.findViewById(R.id.btOk);
        shows(ok, "이동");
        ok.performClick();
        assertEquals("market://details?id=com.example.installapp", shadowOf(app).getNextStartedActivity().getDataString());
        shows(ok, "설치확인");

        install("com.example.installapp");
        ok.performClick();
        assertEquals("com.example.installapp", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
        until(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(before + 300, cash());
    }

    @Test
    public void anAppInstalledBeforeIsRefused() throws Exception {
        install("com.example.runapp");
        AdsDetailActivity detail = detail(2, "실행하고 적립");
        detail.findViewById(R.id.btOk).performClick();
        assertTrue(host.Screens.dialog(), host.Screens.dialog().contains("설치 기록이 확인되어, 광고에 참여할 수 없습니다"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frame_ok_button).performClick();
        until(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void runAdPaysOnTheRunAfterTheVisit() throws Exception {
        int before = cash();
        AdsDetailActivity detail = detail(2, "실행하고 적립");
        Button ok = detail.findViewById(R.id.btOk);
        ok.performClick();
        assertEquals("market://details?id=com.example.runapp", shadowOf(app).getNextStartedActivity().getDataString());
        shows(ok, "실행하기");
        install("com.example.runapp");
        ok.performClick();
        assertEquals("market://details?id=com.example.runapp", shadowOf(app).getNextStartedActivity().getDataString());
        until(detail::isFinishing);
        assertEquals(before + 200, cash());
    }

    @Test
    public void reviewAdTakesTheStoreNameAndACapture() throws Exception {
        int before = cash();
        AdsDetailActivity detail = detail(3, "리뷰 쓰고 적립");
        EditText name = detail.findViewById(R.id.etName);
        assertEquals("스토어 닉네임", name.getHint().toString());
        detail.findViewById(R.id.btOk).performClick();
        assertEquals("market://details?id=com.example.reviewapp", shadowOf(app).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.btApply).performClick();
        assertEquals("이름을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        name.setText("굿리뷰어");
        detail.findViewById(R.id.btApply).performClick();
        assertEquals("캡쳐 이미지를 첨부해주세요.", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btCamera).performClick();
        Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The camera leaves a photo: a real JPEG, which the screen's image view decodes (a few bytes
        // that aren't one make the host's decoder throw where a device's returns null, and the
        // view's decode loop then retries for ever on a thread of its own).
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg",
                new File(CommonUtil.getTempFilePath(detail, "temp.jpg")));
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        detail.findViewById(R.id.btApply).performClick();
        View done = detail.findViewById(R.id.tvReviewCompleted);
        until(() -> done.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.llReviewInput).getVisibility());
        assertEquals(before + 400, cash());
    }

    @Test
    public void siteAdPaysOnTheVisit() throws Exception {
        int before = cash();
        AdsDetailActivity detail = detail(4, "사이트 방문");
        detail.findViewById(R.id.btOk).performClick();
        assertEquals(server.baseUrl() + "/_goodcoin/site/ads_4.html", shadowOf(app).getNextStartedActivity().getDataString());
        until(() -> !detail.isShowingProgressDlg());
        assertEquals(before + 50, cash());
        assertTrue(!detail.isFinishing());
    }
}
