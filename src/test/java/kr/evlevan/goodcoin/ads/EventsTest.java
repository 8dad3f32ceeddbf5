package kr.evlevan.goodcoin.ads;

import static host.Screens.texts;
import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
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
import java.nio.file.Files;

/** The event list and each event's apply form, for a member who has just joined, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    GoodcoinServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        server = host.Member.startAndJoin("event01");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
    }

    @Test
    public void eachEventOpensItsFormAndAFullOneIsRefused() throws Exception {
        EventListActivity list = Robolectric.buildActivity(EventListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lvListView);
        until(() -> rows.getAdapter().getCount() == 4);
        String shown = texts(rows.getAdapter().getView(0, null, rows));
        assertTrue(shown, shown.contains("앱 리뷰 이벤트\n2026-12-01 ~ 2027-01-31\n진행중"));

        rows.performItemClick(null, 0, 0);
        Intent review = shadowOf(list).getNextStartedActivity();
        assertEquals(EventAppReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("굿코인", review.getStringExtra("keyword"));
        assertEquals(5, review.getIntExtra("appPosition", 0));
        rows.performItemClick(null, 1, 1);
        assertEquals(".ads.EventAppPromotionActivity", started(list));
        rows.performItemClick(null, 3, 3);
        Intent kin = shadowOf(list).getNextStartedActivity();
        assertEquals(EventKinActivity.class.getName(), kin.getComponent().getClassName());
        assertEquals(4, kin.getIntExtra("eventNo", 0));

        // Event 3 takes one entry: once this member has applied, the list shows it closed and refuses it.
        Intent third = new Intent().putExtra("eventNo", 3);
        EventAppPromotionActivity promotion = Robolectric.buildActivity(EventAppPromotionActivity.class, third).setup().get();
        ((EditText) promotion.findViewById(R.id.etUrl)).setText("https://blog.example/post/1");
        promotion.findViewById(R.id.btApply).performClick();
        until(promotion::isFinishing);
        EventListActivity again = Robolectric.buildActivity(EventListActivity.class).setup().get();
        ListView closed = again.findViewById(R.id.lvListView);
        until(() -> closed.getAdapter().getCount() == 4);
        closed.performItemClick(null, 2, 2);
        assertEquals("이벤트에 참여할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void appReviewSendsTheNameWithTheUploadedCapture() throws Exception {
        Intent intent = new Intent().putExtra("eventNo", 1).putExtra("keyword", "굿코인").putExtra("appPosition", 5);
        EventAppReviewActivity review = Robolectric.buildActivity(EventAppReviewActivity.class, intent).setup().get();
        assertEquals("※ 바로가기시 착한동전은 대략 5번째에 위치해 있습니다.", ((TextView) review.findViewById(R.id.tvDescription)).getText().toString());
        review.findViewById(R.id.btShowMarket).performClick();
        assertEquals("market://search?q=굿코인&c=apps", shadowOf(app).getNextStartedActivity().getDataString());

        review.findViewById(R.id.btApply).performClick();
        assertEquals("이름을 입력해주세요.", ShadowToast.getTextOfLatestToast());

        review.findViewById(R.id.btImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btCamera).performClick();
        Intent camera = shadowOf(review).getNextStartedActivityForResult().intent;
        Files.write(new File(CommonUtil.getTempFilePath(review, "temp.jpg")).toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);
        TextView image = review.findViewById(R.id.tvImage);
        until(() -> image.getText().toString().endsWith(".jpg"));

        ((EditText) review.findViewById(R.id.etName)).setText("김굿코");
        review.findViewById(R.id.btApply).performClick();
        until(review::isFinishing);
        assertEquals("정상적으로 등록되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
    }

    @Test
    public void appPromotionSendsTheUrl() throws Exception {
        EventAppPromotionActivity promotion = Robolectric.buildActivity(EventAppPromotionActivity.class, new Intent().putExtra("eventNo", 2)).setup().get();
        promotion.findViewById(R.id.btShowWeb).performClick();
        assertEquals("http://promo.example/gc_inform_site.php", shadowOf(app).getNextStartedActivity().getDataString());
        promotion.findViewById(R.id.btApply).performClick();
        assertEquals("URL을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) promotion.findViewById(R.id.etUrl)).setText("https://cafe.example/goodcoin");
        promotion.findViewById(R.id.btApply).performClick();
        until(promotion::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(promotion).getResultCode());
    }

    @Test
    public void kinShowsTheSitesAndSendsTheIdAndUrl() throws Exception {
        EventKinActivity kin = Robolectric.buildActivity(EventKinActivity.class, new Intent().putExtra("eventNo", 4)).setup().get();
        GridView sites = kin.findViewById(R.id.gvGridView);
        until(() -> sites.getAdapter().getCount() == 2);
        assertEquals("질문에 정성껏 답한 링크를 적어 주세요.", ((TextView) kin.findViewById(R.id.tvReplySample)).getText().toString());
        sites.performItemClick(null, 1, 1);
        assertEquals(server.baseUrl() + "/_goodcoin/site/kin_2.html", shadowOf(app).getNextStartedActivity().getDataString());
        kin.findViewById(R.id.btCopy).performClick();
        assertEquals("질문에 정성껏 답한 링크를 적어 주세요.",
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        ((EditText) kin.findViewById(R.id.etUrl)).setText("https://kin.example/qna/1");
        kin.findViewById(R.id.btApply).performClick();
        assertEquals("아이디를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) kin.findViewById(R.id.etName)).setText("goodkim");
        kin.findViewById(R.id.btApply).performClick();
        until(kin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(kin).getResultCode());
    }
}
