/*
 * Invitation screen that lets a member share an invite message through SMS, Facebook, Twitter,
 * KakaoStory or KakaoTalk, copy their promotion URL, or ask the server to create one. The
 * description text is built once in onCreate from the app's initial info (recommend cost and bonus
 * percent). The promotion URL lives in the shared login data: setPromoteUrlData reads it to toggle
 * the URL views, and requestPromoteUrl writes the server's reply into it before calling
 * setPromoteUrlData again. onResume sends the user back through an app restart whenever login is
 * missing or the member number is not positive. A single TransparentProgressDialog field covers
 * the server request.
 */
package kr.evlevan.goodcoin.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.LinkObject;
import com.kakao.message.template.TextTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.util.helper.log.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.text.NumberFormat;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class InviteActivity extends FadeAniActivity implements View.OnClickListener {
    public static final String TAG = "InviteActivity";
    ImageButton ibSms, ibFacebook, ibTwitter, ibKakaostory, ibKakaotalk;
    TextView tvDescription, tvUrl;
    Button btCopyUrl, btMakeUrl;
    /**
     * Holds at most one dialog. showProgressDlg dismisses any existing one before creating a new
     * one, and hideProgressDlg always clears the field.
     */
    TransparentProgressDialog pDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ((ImageButton)findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        // HTML text so the cost and bonus are rendered big and bold by Html.fromHtml. A recommend
        // cost of 2000 appears as "2,000원", and the bonus is inserted as-is before "%".
        String message = "초대한 친구가 착한동전에 가입하여<br>" +
                "최초 광고에 참여하면, 나와 친구모두  <big><b>" +
                NumberFormat.getNumberInstance().format(CommonData.getInitialInfoData().getRecommendCost())+"원</b></big>이<br>" +
                "지급되고, 친구가 광고에  참여 할 때마다,<br>" +
                "<big><b>" +
                CommonData.getInitialInfoData().getRecommendBonus() +
                "%</b></big>의 추가수익이 나에게 적립됩니다.";
        tvDescription.setText(Html.fromHtml(message));
        ibSms = (ImageButton) findViewById(R.id.ibSms);
        ibFacebook = (ImageButton) findViewById(R.id.ibFacebook);
        ibTwitter = (ImageButton) findViewById(R.id.ibTwitter);
        ibKakaostory = (ImageButton) findViewById(R.id.ibKakaostory);
        ibKakaotalk = (ImageButton) findViewById(R.id.ibKakaotalk);
        tvUrl = (TextView) findViewById(R.id.tvUrl);
        btCopyUrl = (Button) findViewById(R.id.btCopyUrl);
        btMakeUrl = (Button) findViewById(R.id.btMakeUrl);

        ibSms.setOnClickListener(this);
        ibFacebook.setOnClickListener(this);
        ibTwitter.setOnClickListener(this);
        ibKakaostory.setOnClickListener(this);
        ibKakaotalk.setOnClickListener(this);
        btCopyUrl.setOnClickListener(this);
        btMakeUrl.setOnClickListener(this);

        // Runs after every view is found, since it sets text and visibility on tvUrl and both
        // buttons.
        setPromoteUrlData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        S_Log.d(TAG, "onResume");
        // Checked on every resume, not only on create, so coming back after login data has been
        // lost shows a message and asks S_Util to restart the app.
        if(!CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0){
            CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
            S_Util.restartApplication(getApplicationContext(), 100);
        }
    }
    @Override
    public void onClick(View v) {
        // The five share buttons pass their own id to sendInvitaion, whose switch picks the
        // channel. The two URL buttons are handled here directly.
        switch (v.getId()) {
            case R.id.ibSms: {
                // SMS
                sendInvitaion(v.getId());
            }; break;
            case R.id.ibFacebook: {
                // Facebook
                sendInvitaion(v.getId());
            }; break;
            case R.id.ibTwitter: {
                // [트이터]
                sendInvitaion(v.getId());
            }; break;
            case R.id.ibKakaostory: {
                // [Kakaostory]
                sendInvitaion(v.getId());
            }; break;
            case R.id.ibKakaotalk: {
                // [KaKaoTalk]
                sendInvitaion(v.getId());
            }; break;
            case R.id.btCopyUrl: {
                // URL Copy
                S_Util.copyToClipboard(InviteActivity.this, CommonData.getLoginData().getPromoteUrl());
                CommonUtil.showMessage(InviteActivity.this, "클립보드에 복사되었습니다.");
            }; break;
            case R.id.btMakeUrl: {
                requestPromoteUrl();
            }; break;
        }
    }
    public void setPromoteUrlData(){
        // The flag is true only for a non-null, non-empty URL. A null URL, for example, hides the
        // URL text and copy button and shows only the make button.
        boolean b = (CommonData.getLoginData().getPromoteUrl() != null && ! CommonData.getLoginData().getPromoteUrl().isEmpty());
        tvUrl.setText(CommonData.getLoginData().getPromoteUrl());
        tvUrl.setVisibility(b ? View.VISIBLE: View.GONE);
        btCopyUrl.setVisibility(b ? View.VISIBLE: View.GONE);
        btMakeUrl.setVisibility( b ? View.GONE: View.VISIBLE);
    }

    public void sendInvitaion(int resourceId){
        // Fallback link used when the member has no promotion URL yet.
        String promoteUrl = "http://app.example/install.php";
        if(CommonData.getLoginData().getPromoteUrl() != null && ! CommonData.getLoginData().getPromoteUrl().isEmpty())
            promoteUrl = CommonData.getLoginData().getPromoteUrl();
        // Shared body for SMS, Facebook, Twitter and KakaoTalk. It ends with the member's nickname
        // as recommender.
        String message = "[착한동전]\n" +
                "이제 스마트폰 하나면 돈도버는 시대. \"정직하게 돈버는어플, 착한동전\"에서 시작하세요.\n\n" +
                "Play 스토어에서 [착한동전]을 검색하세요.\n" +
                "추천인:"+CommonData.getLoginData().getNickname();
        switch (resourceId){
            case R.id.ibSms: {
                // SMS
                sendInvitationToSMS(message+"\n"+promoteUrl);
            }; break;
            case R.id.ibFacebook: {
                // Facebook
                String facebookPkgName = "com.facebook.katana";
                sendMessageOtherApps(facebookPkgName, message+"\n"+promoteUrl);
            }; break;
            case R.id.ibTwitter: {
                // [트이터]
                sendMessageOtherApps("com.twitter.android", message+"\n"+promoteUrl);
            }; break;
            case R.id.ibKakaotalk: {
                // [KaKaoTalk]
                sendInvitationToKakaoTalk(message, promoteUrl);
            }; break;

            case R.id.ibKakaostory: {
                // [Kakaostory]
                String packageName = "com.kakao.story";
                // KakaoStory replaces the message with a longer text that embeds the nickname
                // twice and puts the URL inline, so nothing is appended.
                message = "[착한동전]\n" +
                        "이제 스마트폰 하나면 돈도버는 시대. \"정직하게 돈버는어플, 착한동전\"에서 시작하세요.\n" +
                        "지금 회원가입시 추천인 ["+CommonData.getLoginData().getNickname()+"]을 입력하면, 200캐시를 드립니다." +
                        " 착한동전에서 캐시를 모아 기프티콘을 교환해보세요.\n\n" +
                        "Google 플레이 스토어에서 [착한동전]을 검색하세요.\n" +
                        "추천인 : "+CommonData.getLoginData().getNickname()+
                        "\n플레이스토어 : "+promoteUrl+
                        "\n홈페이지 : http://app.example";
                sendMessageOtherApps(packageName, message);
            }; break;
        }
    }
    public void sendInvitationToSMS(String message) {
        // ACTION_VIEW with the mms-sms type and an "sms_body" extra opens a messaging app with the
        // text pre-filled.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", message);
        intent.setType("vnd.android-dir/mms-sms");
        startActivity(intent);
    }
    public void sendMessageOtherApps(String packageName, String message) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("text/plain");
        // With a package set, only that app's share targets are offered. A null or empty package
        // leaves every app that accepts text/plain.
        if(packageName != null && packageName.length() > 0)
            shareIntent.setPackage(packageName);
        startActivity(Intent.createChooser(shareIntent, "Send To"));
    }
    public void sendInvitationToKakaoTalk(String message, String url){
        // The same URL is used for both web and mobile web links.
        TextTemplate params = TextTemplate.newBuilder(message, LinkObject.newBuilder()
                .setWebUrl(url)
                .setMobileWebUrl(url)
                .build())
                .build();

        // A failure is only logged, and success does nothing, so the user gets no message either
        // way.
        KakaoLinkService.getInstance().sendDefault(this, params, new ResponseCallback<KakaoLinkResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                Logger.e(errorResult.toString());
            }

            @Override
            public void onSuccess(KakaoLinkResponse result) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void requestPromoteUrl(){
        // Passes an empty message, so the dialog shows no text.
        showProgressDlg("");
        HttpManager.makePromoteUrl(CommonData.getLoginData().getMbNo(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                hideProgressDlg();
                ResponseHeader respHeader = new ResponseHeader();
                // The parser writes the new URL straight into the login data, and
                // setPromoteUrlData then swaps the make button for the URL and copy button.
                if(MyResponseParser.parsePromoteUrlData(response, respHeader, CommonData.getLoginData())){
                    setPromoteUrlData();
                }
                else if(respHeader.getCode() == 911 ){
                    String msg = respHeader.getMessage();
                    if(msg == null || msg.isEmpty())
                        msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                    CommonUtil.showTerminatedDialog(InviteActivity.this, msg);
                }
                else if(respHeader.getCode() == 912 ){
                    String msg = respHeader.getMessage();
                    if(msg == null || msg.isEmpty())
                        msg = "앱을 재시작합니다.";
                    CommonUtil.showRestartAppDialog(InviteActivity.this, msg);

                }
                else{
                    String msg = respHeader.getMessage();
                    if(msg == null || msg.isEmpty()) {
                        msg = "데이터를 가져오지 못했습니다.";
                    }
                    CommonUtil.showMessage(InviteActivity.this, msg);
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                // The dialog is hidden before any message, so nothing is left on top of the
                // message or dialog.
                hideProgressDlg();
                String msg = "데이터를 가져오지 못했습니다.";
                if(S_Log.isDevMode)
                    msg += "\n오류 : "+content;
                CommonUtil.showMessage(InviteActivity.this, msg);
            }
        });
    }

    //------------------------------------------------------------------------------
    // ProgressDialog Utility
    //------------------------------------------------------------------------------
    public void showProgressDlg(String message) {
        // Dismisses and drops any earlier dialog so two never stack.
        hideProgressDlg();
        pDialog = new TransparentProgressDialog(this, message);
        pDialog.hide();
        pDialog.show();
    }
    public void reshowProgressDlg(){
        // Does nothing when no dialog exists.
        if(pDialog != null){
            pDialog.hide();
            pDialog.show();
        }
    }
    public void hideProgressDlg() {
        // Only a showing dialog is dismissed, but the field is cleared either way, so later calls
        // see no dialog.
        if(isShowingProgressDlg())
            pDialog.dismiss();
        pDialog = null;
    }
    public boolean isShowingProgressDlg(){
        // A null dialog counts as not showing.
        return (pDialog == null ) ? false : pDialog.isShowing();
    }
}
