package kr.evlevan.goodcoin.community;

import static host.Screens.form;
import static host.Screens.ok;
import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import host.LocalServer;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;
import kr.evlevan.goodcoin.recommendapp.RecommendAppDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The two detail screens written from their callers: a community post and a recommended app. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    static final String MEMBER = "\"mb_no\":77,\"nickname\":\"kim\",\"mb_level\":3,\"profile_img\":\"\",\"introduce\":\"\","
            + "\"sign_date\":\"2026-12-01\",\"like_cnt\":4,\"hits\":9,";
    static final String REVIEWS = "\"lists\":[{\"no\":31,\"mb_no\":5,\"nickname\":\"lee\",\"profile_img\":\"\",\"sign_date\":\"d\",\"comment\":\"nice\"}],"
            + "\"total_count\":1,\"list_count\":10,\"now_page\":1";
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        server = new LocalServer();
        server.answer(ok("{}"));
        host.Screens.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPostShowsWithItsCommentsAndTakesCommentsLikesAndItsDeletion() throws Exception {
        server.answers.put("community_view.php", ok("{\"no\":12,\"subject\":\"Hello\",\"comment\":\"body\",\"video_url\":\"\",\"images\":\"\","
                + MEMBER + REVIEWS + "}"));
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class,
                new Intent().putExtra("cmtyNo", 12)).setup().get();
        until(() -> ((ListView) detail.findViewById(R.id.lvReview)).getCount() == 1);
        assertEquals("Hello", ((TextView) detail.findViewById(R.id.tvSubject)).getText().toString());
        assertEquals("12", form(server.bodies.get("community_view.php")).get("cmty_no"));
        assertEquals("own post", View.VISIBLE, detail.findViewById(R.id.btDelete).getVisibility());

        detail.findViewById(R.id.btWrite).performClick();
        assertEquals("댓글 내용을 입력하세요.", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.ibEmoji2).performClick();
        assertEquals("emoji_02", ((TextView) detail.findViewById(R.id.tvEmoji)).getText().toString());
        ((EditText) detail.findViewById(R.id.etReview)).setText("thanks");
        detail.findViewById(R.id.btWrite).performClick();
        until(() -> server.requests.size() == 3);
        Map<String, String> review = form(server.bodies.get("community_review_write.php"));
        assertEquals("thanks", review.get("comment"));
        assertEquals("emoji_02", review.get("emoticon"));
        assertEquals("77", review.get("mb_no"));

        detail.findViewById(R.id.btLike).performClick();
        until(() -> server.requests.contains("community_like.php") && server.requests.size() == 5);
        detail.findViewById(R.id.btDelete).performClick();
        until(detail::isFinishing);
        assertEquals("[community_view.php, community_review_write.php, community_view.php, community_like.php, community_view.php, community_delete.php]",
                server.requests.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void aFailedReloadTakesTheOldCommentsOffTheList() throws Exception {
        server.answers.put("community_view.php", ok("{\"no\":14,\"subject\":\"Gone\",\"comment\":\"body\",\"video_url\":\"\",\"images\":\"\","
                + MEMBER + REVIEWS + "}"));
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class,
                new Intent().putExtra("cmtyNo", 14)).setup().get();
        ListView reviews = (ListView) detail.findViewById(R.id.lvReview);
        until(() -> reviews.getCount() == 1);
        server.answers.put("community_view.php", host.Screens.envelope(404, "삭제된 게시물입니다.", null));
        detail.findViewById(R.id.btLike).performClick();
        until(() -> "삭제된 게시물입니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a long tap finds no comment that is gone", 0, reviews.getCount());
    }

    @Test
    public void aPostShowsItsImagesAndOpensItsVideo() throws Exception {
        server.answers.put("community_view.php", ok("{\"no\":13,\"subject\":\"Pics\",\"comment\":\"body\","
                + "\"video_url\":\"https://youtu.be/abc\",\"images\":\"p1.jpg,p2.jpg\"," + MEMBER + REVIEWS + "}"));
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class,
                new Intent().putExtra("cmtyNo", 13)).setup().get();
        until(() -> server.requests.contains("p1.jpg") && server.requests.contains("p2.jpg"));
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.llImages)).getChildCount());
        detail.findViewById(R.id.btVideo).performClick();
        assertEquals("https://youtu.be/abc", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRecommendedAppShowsWithItsReviewsAndTakesANewReview() throws Exception {
        server.answers.put("apps_view.php", ok("{\"no\":8,\"title\":\"Game\",\"sub_title\":\"fun\",\"comment_1\":\"\",\"comment_2\":\"\","
                + MEMBER + REVIEWS + "}"));
        RecommendAppDetailActivity app = Robolectric.buildActivity(RecommendAppDetailActivity.class,
                new Intent().putExtra("appNo", 8).putExtra("qty", 100)).setup().get();
        until(() -> ((ListView) app.findViewById(R.id.lvReview)).getCount() == 1);
        assertEquals("Game", ((TextView) app.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Y", form(server.bodies.get("apps_view.php")).get("is_reward"));

        ((EditText) app.findViewById(R.id.etReview)).setText("good app");
        app.findViewById(R.id.btWrite).performClick();
        until(() -> server.requests.size() == 3);
        assertEquals("[apps_view.php, apps_review_write.php, apps_view.php]", server.requests.toString());
        assertEquals("good app", form(server.bodies.get("apps_review_write.php")).get("comment"));
    }
}
