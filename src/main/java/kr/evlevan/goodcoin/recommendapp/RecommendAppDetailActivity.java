package kr.evlevan.goodcoin.recommendapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.image.SmartImageView;

import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.AppsDetailData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.CommunityReviewData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;

/**
 * A recommended app's detail (extras "appNo" and "qty", from RecommendAppActivity): the app, its
 * likes and its reviews, where the member can like the app and write a review.
 */
public class RecommendAppDetailActivity extends FadeAniActivity {
    int appNo, qty;
    AppsDetailData appsDetailData = new AppsDetailData();
    final ArrayList<CommunityReviewData> reviewList = new ArrayList<>();
    ArrayAdapter<String> reviewAdapter;
    SmartImageView ivIcon;
    TextView tvTitle, tvSubTitle, tvIntroduce, tvLikeCnt;
    EditText etReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_app_detail);
        appNo = getIntent().getIntExtra("appNo", 0);
        qty = getIntent().getIntExtra("qty", 0);

        ivIcon = (SmartImageView) findViewById(R.id.ivIcon);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
        tvLikeCnt = (TextView) findViewById(R.id.tvLikeCnt);
        etReview = (EditText) findViewById(R.id.etReview);
        reviewAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lvReview)).setAdapter(reviewAdapter);

        ((ImageButton) findViewById(R.id.ibBack)).setOnClickListener(v -> finish());
        ((Button) findViewById(R.id.btLike)).setOnClickListener(v ->
                HttpManager.likeApps(CommonData.getLoginData().getMbNo(), appNo, new ReloadHandler("좋아요에 실패하였습니다.")));
        ((Button) findViewById(R.id.btWrite)).setOnClickListener(v -> {
            String comment = etReview.getText().toString().trim();
            if (comment.isEmpty()) {
                CommonUtil.showMessage(this, "리뷰 내용을 입력하세요.");
                return;
            }
            HttpManager.writeAppsReview(appNo, CommonData.getLoginData().getMbNo(), comment, new ReloadHandler("리뷰 작성에 실패하였습니다."));
            etReview.setText("");
        });
        requestDetail();
    }

    void requestDetail() {
        HttpManager.appsView(CommonData.getLoginData().getMbNo(), appNo, qty > 0, 0, 10, 1, true, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResponseDatas datas = new ResponseDatas();
                reviewList.clear();
                if (!MyResponseParser.parseAppsDetailData(content, datas, appsDetailData, reviewList)) {
                    showFailure(datas.getHeader(), "앱 정보를 가져오지 못했습니다.");
                    return;
                }
                ivIcon.setImageUrl(appsDetailData.getIconImg());
                tvTitle.setText(appsDetailData.getTitle());
                tvSubTitle.setText(appsDetailData.getSubTitle());
                tvIntroduce.setText(appsDetailData.getIntroduce());
                tvLikeCnt.setText(String.valueOf(appsDetailData.getLikeCnt()));
                reviewAdapter.clear();
                for (CommunityReviewData review : reviewList)
                    reviewAdapter.add(review.getNickname() + " : " + review.getComment());
            }

            @Override
            public void onFailure(Throwable error, String content) {
                CommonUtil.showMessage(RecommendAppDetailActivity.this, "앱 정보를 가져오지 못했습니다.");
            }
        });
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

    /** Reloads the detail after a like or a review, or tells why the server refused it. */
    class ReloadHandler extends AsyncHttpResponseHandler {
        final String failure;

        ReloadHandler(String failure) {
            this.failure = failure;
        }

        @Override
        public void onSuccess(String content) {
            ResponseHeader header = new ResponseHeader();
            if (MyResponseParser.parseResult(content, header))
                requestDetail();
            else
                showFailure(header, failure);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            CommonUtil.showMessage(RecommendAppDetailActivity.this, failure);
        }
    }
}
