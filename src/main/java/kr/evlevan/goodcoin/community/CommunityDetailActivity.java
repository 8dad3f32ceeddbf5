package kr.evlevan.goodcoin.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SmartImageView;

import java.util.ArrayList;
import java.util.Arrays;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniFragmentActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.CommunityDetailData;
import kr.evlevan.goodcoin.data.CommunityReviewData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;

/**
 * A community post (extra "cmtyNo"): the post with its images and video, its banner and its
 * comments. The member likes or reports the post, comments (with an emoji that EmojiPageFragment
 * picks through selectEmoji), deletes an own comment by a long tap, and edits or deletes an own
 * post. Unless the extra "isWriterMore" is false (the writer's list opened it), the writer's other
 * posts open from here.
 * A change ends the screen with RESULT_OK, so the list reloads.
 */
public class CommunityDetailActivity extends FadeAniFragmentActivity {
    int cmtyNo, nowPage = 1;
    String emoji = "";
    CommunityDetailData detail = new CommunityDetailData();
    final ArrayList<CommunityReviewData> reviewList = new ArrayList<>();
    ArrayAdapter<String> reviewAdapter;
    SmartImageView ivBanner;
    TextView tvSubject, tvNickname, tvComment, tvDate, tvLikeCnt, tvEmoji;
    EditText etReview;
    Button btEdit, btDelete, btVideo;
    LinearLayout llImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);
        cmtyNo = getIntent().getIntExtra("cmtyNo", 0);

        tvSubject = (TextView) findViewById(R.id.tvSubject);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        tvComment = (TextView) findViewById(R.id.tvComment);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvLikeCnt = (TextView) findViewById(R.id.tvLikeCnt);
        tvEmoji = (TextView) findViewById(R.id.tvEmoji);
        ivBanner = (SmartImageView) findViewById(R.id.ivBanner);
        etReview = (EditText) findViewById(R.id.etReview);
        btEdit = (Button) findViewById(R.id.btEdit);
        btDelete = (Button) findViewById(R.id.btDelete);
        llImages = (LinearLayout) findViewById(R.id.llImages);
        btVideo = (Button) findViewById(R.id.btVideo);
        btVideo.setOnClickListener(v -> S_Util.startActivityURL(this, detail.getVideoUrl()));
        reviewAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView lvReview = (ListView) findViewById(R.id.lvReview);
        lvReview.setAdapter(reviewAdapter);
        lvReview.setOnItemLongClickListener((parent, view, position, id) -> {
            CommunityReviewData review = reviewList.get(position);
            if (review.getMbNo() != mbNo()) return false;
            HttpManager.deleteCommunityReview(review.getNo(), mbNo(), new ReloadHandler("댓글 삭제에 실패하였습니다."));
            return true;
        });

        ((ImageButton) findViewById(R.id.ibBack)).setOnClickListener(v -> finish());
        ((Button) findViewById(R.id.btLike)).setOnClickListener(v ->
                HttpManager.likeCommunity(mbNo(), cmtyNo, new ReloadHandler("좋아요에 실패하였습니다.")));
        ((Button) findViewById(R.id.btAccuse)).setOnClickListener(v ->
                HttpManager.accuseCommunity(mbNo(), false, cmtyNo, 1, new ReloadHandler("신고에 실패하였습니다.")));
        ((Button) findViewById(R.id.btMore)).setOnClickListener(v -> requestReviews());
        btDelete.setOnClickListener(v -> HttpManager.deleteCommunity(cmtyNo, mbNo(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResponseHeader header = new ResponseHeader();
                if (!MyResponseParser.parseResult(content, header)) {
                    showFailure(header, "게시물 삭제에 실패하였습니다.");
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                CommonUtil.showMessage(CommunityDetailActivity.this, "게시물 삭제에 실패하였습니다.");
            }
        }));
        btEdit.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), CommunityWriteActivity.class);
            intent.putExtra("cmtyData", detail);
            startActivityForResult(intent, 1015);
        });
        Button btWriterMore = (Button) findViewById(R.id.btWriterMore);
        btWriterMore.setVisibility(getIntent().getBooleanExtra("isWriterMore", true) ? View.VISIBLE : View.GONE);
        btWriterMore.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), CommunityWriterListActivity.class)
                .putExtra("mbNo", detail.getMbNo()).putExtra("mbName", detail.getNickname())));
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.flEmoji, EmojiPageFragment.newInstance(Arrays.asList(
                    "emoji_01", "emoji_02", "emoji_03", "emoji_04", "emoji_05", "emoji_06", "emoji_07", "emoji_08"))).commit();
        ivBanner.setOnClickListener(v -> HttpManager.communityBannerSave(detail.getBnNo(), mbNo(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                if (detail.getBnUrl() != null && !detail.getBnUrl().isEmpty())
                    S_Util.startActivityURL(CommunityDetailActivity.this, detail.getBnUrl());
            }
        }));
        ((Button) findViewById(R.id.btWrite)).setOnClickListener(v -> {
            String comment = etReview.getText().toString().trim();
            if (comment.isEmpty() && emoji.isEmpty()) {
                CommonUtil.showMessage(this, "댓글 내용을 입력하세요.");
                return;
            }
            HttpManager.writeCommunityReview(cmtyNo, mbNo(), comment, "", emoji, new ReloadHandler("댓글 작성에 실패하였습니다."));
            etReview.setText("");
            selectEmoji("");
        });
        requestDetail();
    }

    static int mbNo() {
        return CommonData.getLoginData().getMbNo();
    }

    /** Called by EmojiPageFragment with the emoji picked for the next comment. */
    public void selectEmoji(String emoji) {
        this.emoji = emoji == null ? "" : emoji;
        tvEmoji.setText(this.emoji);
    }

    void requestDetail() {
        HttpManager.communityDetail(mbNo(), cmtyNo, 10, 1, false, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResponseDatas datas = new ResponseDatas();
                reviewList.clear();
                if (!MyResponseParser.parseCommunityDetailData(content, datas, detail, reviewList)) {
                    showReviews();
                    showFailure(datas.getHeader(), "게시물을 가져오지 못했습니다.");
                    return;
                }
                nowPage = 1;
                tvSubject.setText(detail.getSubject());
                tvNickname.setText(detail.getNickname());
                tvComment.setText(detail.getComment());
                tvDate.setText(detail.getSignDate());
                tvLikeCnt.setText(String.valueOf(detail.getLikeCnt()));
                ivBanner.setImageUrl(detail.getBnImage());
                showMedia();
                boolean mine = detail.getMbNo() == mbNo();
                btEdit.setVisibility(mine ? View.VISIBLE : View.GONE);
                btDelete.setVisibility(mine ? View.VISIBLE : View.GONE);
                showReviews();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                CommonUtil.showMessage(CommunityDetailActivity.this, "게시물을 가져오지 못했습니다.");
            }
        });
    }

    /** The post's images, one under another, and the button that opens its video. */
    void showMedia() {
        llImages.removeAllViews();
        for (String name : detail.getImageList()) {
            SmartImageView image = new SmartImageView(this);
            image.setAdjustViewBounds(true);
            llImages.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            image.setImageUrl(CommonUtil.getCommunityImageURL(name));
        }
        String video = detail.getVideoUrl();
        btVideo.setVisibility(video == null || video.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The next page of comments. */
    void requestReviews() {
        int firstNo = reviewList.isEmpty() ? 0 : reviewList.get(0).getNo();
        HttpManager.communityReviewList(cmtyNo, firstNo, 10, nowPage + 1, false, false, 0, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResponseDatas datas = new ResponseDatas();
                if (!MyResponseParser.parseCommunityReviewList(content, datas, reviewList, false)) {
                    showFailure(datas.getHeader(), "댓글을 가져오지 못했습니다.");
                    return;
                }
                nowPage++;
                showReviews();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                CommonUtil.showMessage(CommunityDetailActivity.this, "댓글을 가져오지 못했습니다.");
            }
        });
    }

    void showReviews() {
        reviewAdapter.clear();
        for (CommunityReviewData review : reviewList)
            reviewAdapter.add(review.getNickname() + " : " + review.getEmoticon() + review.getComment());
    }

    void showFailure(ResponseHeader header, String message) {
        String msg = header.getMessage();
        if (header.getCode() == 911)
            CommonUtil.showTerminatedDialog(this, msg == null || msg.isEmpty() ? "서버 점검 중입니다." : msg);
        else if (header.getCode() == 912)
            CommonUtil.showRestartAppDialog(this, msg == null || msg.isEmpty() ? "앱을 재시작합니다." : msg);
        else
            CommonUtil.showMessage(this, msg == null || msg.isEmpty() ? message : msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1015 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            requestDetail();
        }
    }

    /** After a like, report or comment: the screen reloads and the list behind it will too. */
    class ReloadHandler extends AsyncHttpResponseHandler {
        final String failure;

        ReloadHandler(String failure) {
            this.failure = failure;
        }

        @Override
        public void onSuccess(String content) {
            ResponseHeader header = new ResponseHeader();
            if (!MyResponseParser.parseResult(content, header)) {
                showFailure(header, failure);
                return;
            }
            setResult(RESULT_OK);
            requestDetail();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            CommonUtil.showMessage(CommunityDetailActivity.this, failure);
        }
    }
}
