/*
 * Signs up a sponsor member in three steps: the user fills a form, proves identity, then the form
 * is submitted. The form asks for an ID, which the server checks for duplicates, a password typed
 * twice, an email, the nickname to sponsor, a reward choice and two agreement boxes. Identity is
 * proved either through a Kakao account or through an uploaded IMEI screenshot, which is taken or
 * picked, copied to a temp file, cropped to a square and uploaded. A successful join calls the
 * login API, stores the credentials, registers the push token and then leaves the screen. The
 * shared String fields checkedId, imeiImageName and kakaoUserId record which steps have passed,
 * and requestJoin reads them before it submits anything.
 */
package kr.evlevan.goodcoin.intro;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.StringFilter;
import com.mellebex.libs.image.SquareImageView;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.WebViewActivity;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ImageUploadData;
import kr.evlevan.goodcoin.data.ResponseHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinMemberSponsorActivity extends FadeAniActivity {
    static final String TAG = "JoinMemberSponsorActivity";
    /**
     * Passed to the crop activity as both outputX and outputY, so the uploaded screenshot is at
     * most a 700 by 700 square.
     */
    private static final int PICTURE_MAX_SIZE = 700;             // 이미지 업로드 최대 사이즈 : 가로 700px, 세로 700px

    EditText	etID;
    EditText	etPassword;
    EditText	etPassword2;
    EditText	etEmail;
    EditText	etTargetNickName;
    RadioGroup  rgAuthType;
    LinearLayout llAuthImei;
    LinearLayout llAuthKakaotalk;
    SquareImageView ivImeiImage;
    Button      btImeiImage;
    TextView    tvWaitKakaotalk;
    TextView    tvAuthKakaotalk;
    Button      btKakaotalk;
    CheckBox	cbTerm;
    CheckBox 	cbPrivacy;
    Button		btTerm;
    Button		btPrivacy;
    Button		btNext;
    RadioGroup  rgReward;

    /**
     * Holds the ID the server last accepted as available; it is empty while no check has passed.
     * requestJoin submits only when this equals the trimmed ID field, so editing the ID after a
     * check blocks the join until the next check succeeds.
     */
    String	checkedId = "";

    /**
     * Holds the file name the server returned for the uploaded IMEI image; it is empty while no
     * image is attached. It is cleared by the dialog's delete button and read by requestJoin when
     * the IMEI method is chosen.
     */
    String  imeiImageName = "";
    /**
     * Set, together with the nick and profile image below, only after checkCertKakaotalk answers
     * is_cert "Y". Every login, logout and new certification check clears all three first, so an
     * empty value means Kakao authentication is not done.
     */
    String  kakaoUserId = "";
    String kakaoUserNick = "";
    String kakaoUserProfileImage = "";

    /**
     * Makes the IMEI guidance dialog appear only the first time the IMEI method is chosen in this
     * activity.
     */
    boolean isShowImeiPopup = false;

    // kakao
    private Session session;
    /**
     * The same instance is added to the Kakao session in onCreate and removed in onDestroy, so it
     * must stay one final object for removeCallback to find it.
     */
    private final MySessionStatusCallback mySessionCallback = new MySessionStatusCallback();

    /**
     * Holds at most one progress dialog at a time; it is null when none is showing, because
     * hideProgressDlg always nulls it.
     */
    TransparentProgressDialog pDialog;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_join_member_sponsor);

        etID = (EditText)findViewById(R.id.etID);
        etPassword = (EditText)findViewById(R.id.etPassword);
        etPassword2 = (EditText)findViewById(R.id.etPassword2);
        etEmail = (EditText)findViewById(R.id.etEmail);
        etTargetNickName = (EditText)findViewById(R.id.etTargetNickName);
        rgAuthType = (RadioGroup)findViewById(R.id.rgAuthType);
        llAuthImei = (LinearLayout)findViewById(R.id.llAuthImei);
        llAuthKakaotalk = (LinearLayout)findViewById(R.id.llAuthKakaotalk);
        ivImeiImage = (SquareImageView)findViewById(R.id.ivImeiImage);
        btImeiImage = (Button)findViewById(R.id.btImeiImage);
        tvWaitKakaotalk = (TextView)findViewById(R.id.tvWaitKakaotalk);
        tvAuthKakaotalk = (TextView)findViewById(R.id.tvAuthKakaotalk);
        btKakaotalk = (Button)findViewById(R.id.btKakaotalk);
        cbTerm = (CheckBox)findViewById(R.id.cbTerm);
        cbPrivacy = (CheckBox)findViewById(R.id.cbPrivacy);
        btTerm = (Button)findViewById(R.id.btTerm);
        btPrivacy = (Button)findViewById(R.id.btPrivacy);
        btNext = (Button)findViewById(R.id.btNext);
        rgReward = (RadioGroup)findViewById(R.id.rgReward);

        // 백버튼
        ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The ID and both password fields share one alphanumeric filter array. The array is then
        // replaced by an alphanumeric-plus-Hangul filter that none of the fields shown here
        // receive.
        InputFilter []inputFilter = new InputFilter[1];
        inputFilter[0] = new StringFilter(this).allowAlphanumeric;

        etID.setFilters(inputFilter);
        etPassword.setFilters(inputFilter);
        etPassword2.setFilters(inputFilter);

        inputFilter = new InputFilter[1];
        inputFilter[0] = new StringFilter(this).allowAlphanumericHangul;

        // The listener runs both when the ID field gains focus and when it loses it. Comparing
        // with checkedId keeps an ID that already passed from being sent again, and clearing
        // checkedId before the request makes requestJoin fail until the server answers.
        etID.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = etID.getText().toString().trim();
                if(s.length() > 0) {
                    if(s.equals(checkedId))
                        return;

                    checkedId = "";
                    requestCheckId(s);
                }
            }
        });

        // 인증방법
        llAuthImei.setVisibility(View.GONE);
        llAuthKakaotalk.setVisibility(View.VISIBLE);
        // Inside this listener the checkedId parameter is the checked radio button's view ID and
        // hides the field of the same name, so the field is not touched here. Kakao is the default
        // method: its panel is shown and the IMEI panel hidden before the listener is attached.
        rgAuthType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rbAuthKakaotalk) {
                    llAuthImei.setVisibility(View.GONE);
                    llAuthKakaotalk.setVisibility(View.VISIBLE);
                }
                else {
                    llAuthImei.setVisibility(View.VISIBLE);
                    llAuthKakaotalk.setVisibility(View.GONE);

                    // The flag is set before the dialog opens, so switching back and forth between
                    // methods shows the IMEI guidance only once.
                    if (!isShowImeiPopup) {
                        isShowImeiPopup = true;
                        showImeiMsgDialog();
                    }
                }
            }
        });

        btImeiImage.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectCameraDialog();
            }
        });

        btKakaotalk.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a session is already open it is logged out first, and loginKakaoTalk then
                // opens it again. The logout runs asynchronously, and both paths clear the stored
                // Kakao fields.
                if(session.isOpened())
                    logoutKakaoTalk();
                loginKakaoTalk();
            }
        });

        btPrivacy.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPrivacy();
            }
        });
        btTerm.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTerm();
            }
        });
        // All validation is in requestJoin, so the button is always enabled and reports the first
        // missing item as a message.
        btNext.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestJoin();
            }
        });

        // kakao
        onKakaotalk();

        // The callback must be added before checkAndImplicitOpen. An implicit open of a cached
        // session calls onSessionOpened, which goes on through requestMe to a certification check.
        session = Session.getCurrentSession();
        session.addCallback(mySessionCallback);

        session.checkAndImplicitOpen();

        // Shown every time the activity is created, before any input is made.
        showWarningMsgDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        S_Log.d(TAG, "onResume");
    }

    @Override
    protected void onDestroy() {
        S_Log.d(TAG, "onDestroy");

        // Unregisters the session callback so that session events after the activity is gone do
        // not reach it.
        session.removeCallback(mySessionCallback);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        CommonUtil.hideSoftKeyboard(this);

        // A completed login, set by requestLogin, hands RESULT_OK to the caller. Otherwise an open
        // Kakao session is logged out so a half-finished sign-up does not leave it open. Every
        // path ends in finish.
        if(CommonData.isLoginComplete()) {
            setResult(RESULT_OK);
        }
        else {
            // 카카오톡 로그아웃
            if(session.isOpened())
                logoutKakaoTalk();
        }
        finish();
    }

    // 가입 유의사항
    public void showWarningMsgDialog() {
        // A single confirm button closes the dialog, and it has no other effect on the form.
        CustomUIDialog alert = new CustomUIDialog(this);
        alert.setTitle("스폰서 가입 유의사항");
        alert.setMessage("스폰서회원은 광고에 참여하여 보상획득 후 일반회원에게 보상을 전송하는 역할 만을 수행하는 회원입니다. " +
                            "캐시상점 및 현금환전이 필요하신 분은 일반회원으로 가입해 주시기 바랍니다.\n\n* 가입후에는 일반회원으로 변경이 불가 합니다.");
        alert.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    // 서비스 이용약관 연결
    public void startTerm() {
        startWebviewActivity("http://service.example/api/terms.html", "서비스 이용약관");
    }

    // 개인정보 취급방침 연결
    public void startPrivacy() {
        startWebviewActivity("http://service.example/api/privacy.html", "개인정보 취급방침");
    }

    /**
     * WebViewActivity gets the page URL under the "request_url" extra and the title under "title";
     * the terms and privacy buttons both come through here.
     */
    public void startWebviewActivity(String url, String title) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("request_url", url);
        startActivity(intent);
    }

    // IMEI 인증방법 안내
    public void showImeiMsgDialog() {
        // Called from the auth-type listener only once per activity because of isShowImeiPopup.
        CustomUIDialog alert = new CustomUIDialog(this);
        alert.setTitle("IMEI 인증방법");
        alert.setMessage("휴대폰의 설정 > 디바이스 정보 > 상태에서 IMEI 부분을 캡처하여 등록해 주세요.\n" +
                            "\n* IMEI 확인 방법은 기기마다 다를 수 있습니다." +
                            "\n* 캡처 사진 등록 후 24시간 이내에 인증됩니다.");
        alert.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                dialog.dismiss();
            }
        });

        alert.show();
    }


    /**
     * Checks the form in a fixed order and stops at the first failure with a message: ID,
     * server-approved ID, password, confirmation, match, email, email format, sponsor nickname,
     * privacy consent, terms consent, then the chosen auth method. For example, an ID typed after
     * the last successful check fails the checkedId step even if every other field is filled.
     */
    public void requestJoin() {
        String user_id = etID.getText().toString().trim();
        String user_pw = etPassword.getText().toString().trim();
        String user_pw2 = etPassword2.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String target_nick_name = etTargetNickName.getText().toString().trim();
        // Any checked button other than rbCash sends reward_cash false, including the case where
        // nothing is checked.
        boolean reward_cash = (rgReward.getCheckedRadioButtonId() == R.id.rbCash);

        if(user_id.isEmpty()) {
            CommonUtil.showMessage(this, "아이디를 입력하세요.");
            return;
        }

        // checkedId is compared with the current trimmed text, so a check that passed for "abc"
        // does not cover an ID later changed to "abcd".
        if(checkedId.isEmpty() || !checkedId.equals(user_id)) {
            CommonUtil.showMessage(this, "아이디를 입력하세요.");
            return;
        }

        if(user_pw.isEmpty()) {
            CommonUtil.showMessage(this, "비밀번호를 입력하세요.");
            return;
        }

        if(user_pw2.isEmpty()) {
            CommonUtil.showMessage(this, "비밀번호를 입력하세요.(비밀번호 확인 입력란)");
            return;
        }

        if(!user_pw.equals(user_pw2)) {
            CommonUtil.showMessage(this, "비밀번호가 서로 일치하지 않습니다.(비밀번호 확인 입력란)");
            return;
        }

        if(email.isEmpty()) {
            CommonUtil.showMessage(this, "이메일주소를 입력하세요.");
            return;
        }

        if(!S_Util.isValidEmail(email)) {
            CommonUtil.showMessage(this, "이메일주소의 형식이 잘못되었습니다.");
            return;
        }

        if(target_nick_name.isEmpty()) {
            CommonUtil.showMessage(this, "후원할 닉네임을 입력하세요.");
            return;
        }

        if(!cbPrivacy.isChecked()) {
            CommonUtil.showMessage(this, "개인정보 취급방침 동의를 하셔야합니다.");
            return;
        }

        if(!cbTerm.isChecked()) {
            CommonUtil.showMessage(this, "서비스 이용약관 동의를 하셔야합니다.");
            return;
        }

        String auth_img = "";
        String auth_kind = "";

        // With the Kakao method, the Kakao profile image path is sent as auth_img with kind
        // "kakaotalk". With IMEI, the uploaded server file name is sent with kind "screenshot".
        // kakaoUserId is sent in both cases and is empty when Kakao was not used.
        if(rgAuthType.getCheckedRadioButtonId() == R.id.rbAuthKakaotalk) {
            if(kakaoUserId.isEmpty()) {
                CommonUtil.showMessage(this, "카카오톡 인증을 받아야 합니다.");
                return;
            }
            auth_img = kakaoUserProfileImage;
            auth_kind = "kakaotalk";
        } else {
            if(imeiImageName.isEmpty()) {
                CommonUtil.showMessage(this, "IMEI 이미지를 첨부해야 합니다.");
                return;
            }
            auth_img = imeiImageName;
            auth_kind = "screenshot";
        }

        // The secure device ID is sent in the android_id slot and CommonUtil.getDeviceId in the
        // device_id slot. The phone, model, advertising ID, USIM and rooting values come from
        // CommonData.
        requestJoinSponsor(user_id,
                            user_pw,
                            email,
                            target_nick_name,
                            reward_cash,
                            CommonData.getUserPhone(),
                            CommonUtil.getSecureDeviceId(getApplicationContext()),
                            CommonUtil.getDeviceId(getApplicationContext()),
                            CommonData.productModel,
                            CommonData.getAdvertisingId(),
                            CommonData.isUsim,
                            CommonData.isRooting,
                            auth_kind,
                            kakaoUserId,
                            auth_img);
    }

    public void requestJoinSponsor(String user_id,
                                String user_pw,
                                String email,
                                String target_nick_name,
                                boolean reward_cash,
                                String mobile,
                                String android_id,
                                String device_id,
                                String device_name,
                                String google_ad_id,
                                boolean is_usim,
                                boolean is_rooting,
                                String auth_kind,
                                String kakaotalk_uid,
                                String auth_img
    )
    {
        // The progress dialog opened here is closed in both callbacks before anything else runs,
        // so a message or the login step never appears under it.
        showProgressDlg("가입 처리 중...");
        HttpManager.sponsorJoin(user_id,
                                user_pw,
                                email,
                                target_nick_name,
                                reward_cash,
                                mobile,
                                android_id,
                                device_id,
                                device_name,
                                google_ad_id,
                                is_usim,
                                is_rooting,
                                auth_kind,
                                kakaotalk_uid,
                                auth_img,
                                new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onFailure(Throwable error, String content) {
                                        hideProgressDlg();
                                        String message = "회원가입에 실패하였습니다.";
                                        if(S_Log.isDevMode)
                                            message += ("\n오류 : " + content);
                                        CommonUtil.showMessage(JoinMemberSponsorActivity.this, message);
                                    }

                                    @Override
                                    public void onSuccess(String response) {
                                        hideProgressDlg();
                                        ResponseHeader respHeader = new ResponseHeader();
                                        // A successful join goes straight to requestLogin with the
                                        // same credentials and device values. The join response
                                        // body is not read beyond its header.
                                        if(MyResponseParser.parseResult(response, respHeader)) {
                                            // 가입이 성공하면 바로 로그인한다.
                                            requestLogin(user_id,
                                                    user_pw,
                                                    mobile,
                                                    android_id,
                                                    device_id,
                                                    device_name,
                                                    google_ad_id,
                                                    is_usim,
                                                    is_rooting);
                                        } else {
                                            // Code 911 goes to the terminate dialog and 912 to the
                                            // restart dialog, each with a fallback text when the
                                            // server message is null or empty. Any other code
                                            // shows the server message after a fixed prefix. The
                                            // same three-way branch is repeated in every callback
                                            // below.
                                            if(respHeader.getCode() == 911) {
                                                String msg = respHeader.getMessage();
                                                if(msg == null || msg.isEmpty())
                                                    msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                                                CommonUtil.showTerminatedDialog(JoinMemberSponsorActivity.this, msg);
                                            }
                                            else if(respHeader.getCode() == 912) {
                                                String msg = respHeader.getMessage();
                                                if(msg == null || msg.isEmpty())
                                                    msg = "앱을 재시작합니다.";
                                                CommonUtil.showRestartAppDialog(JoinMemberSponsorActivity.this, msg);
                                            } else {
                                                String message = respHeader.getMessage();
                                                CommonUtil.showMessage(JoinMemberSponsorActivity.this, "회원가입을 실패하였습니다.\n" + message);
                                            }
                                        }
                                    }
                                });
    }

    /**
     * Runs only after a successful join. Login failures show a message and then call
     * onBackPressed; since login is not complete there, an open Kakao session is logged out and
     * the activity finishes.
     */
    public void requestLogin(String user_id, String user_pw, String mobile, String android_id, String device_id, String device_name, String google_ad_id, boolean is_usim, boolean is_rooting) {
        showProgressDlg("로그인 중...");
        HttpManager.loginProcess(user_id,
                                user_pw,
                                mobile,
                                android_id,
                                device_id,
                                device_name,
                                google_ad_id,
                                is_usim,
                                is_rooting,
                                CommonData.isEmulator,
                                CommonUtil.getVersionName(getApplicationContext()),
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onFailure(Throwable error, String content) {
                                        hideProgressDlg();
                                        String message = "가입은 성공했지만, 로그인에 실패했습니다.";
                                        if(S_Log.isDevMode)
                                            message += ("\n오류 : " + content);
                                        CommonUtil.showMessage(JoinMemberSponsorActivity.this, message);
                                        onBackPressed();
                                    }

                                    @Override
                                    public void onSuccess(String response) {
                                        hideProgressDlg();
                                        ResponseHeader respHeader = new ResponseHeader();
                                        // parseLoginData fills the shared login data object held
                                        // by CommonData. That object must be filled before MB_NO
                                        // is read below and before requestRegisterDevice uses
                                        // getMbNo.
                                        if (MyResponseParser.parseLoginData(response, respHeader, CommonData.getLoginData())) {
                                            // 로그인이 성공하면 공통정보 셋팅한다.
                                            CommonData.setLoginComplete(true);
                                            // The login-complete flag set here makes a later
                                            // onBackPressed return RESULT_OK instead of logging
                                            // out of Kakao.
                                            CommonData.setUserId(user_id);
                                            CommonData.setUserPw(user_pw);

                                            // 회원 정보를 저장한다.
                                            CommonUtil.setRegValue(JoinMemberSponsorActivity.this, "MB_NO", CommonData.getLoginData().getMbNo());
                                            CommonUtil.setRegValue(JoinMemberSponsorActivity.this, "ID", user_id);
                                            CommonUtil.setRegValue(JoinMemberSponsorActivity.this, "PASSWORD", user_pw);

                                            // The result is set here and then set again by
                                            // onBackPressed, which requestRegisterDevice always
                                            // reaches. Registering the push token is the last
                                            // network step of the join.
                                            setResult(RESULT_OK);

                                            // 푸시 토큰을 서버에 등록한다.
                                            requestRegisterDevice();
                                        } else {
                                            // Only the 911 and 912 branches stay on this screen,
                                            // leaving the next step to their dialogs; the generic
                                            // failure below leaves the screen through
                                            // onBackPressed.
                                            if(respHeader.getCode() == 911) {
                                                String msg = respHeader.getMessage();
                                                if(msg == null || msg.isEmpty())
                                                    msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                                                CommonUtil.showTerminatedDialog(JoinMemberSponsorActivity.this, msg);
                                            }
                                            else if(respHeader.getCode() == 912) {
                                                String msg = respHeader.getMessage();
                                                if(msg == null || msg.isEmpty())
                                                    msg = "앱을 재시작합니다.";
                                                CommonUtil.showRestartAppDialog(JoinMemberSponsorActivity.this, msg);
                                            } else {
                                                String message = respHeader.getMessage();
                                                if(message == null || message.isEmpty())
                                                    message = "가입은 성공했지만, 로그인에 실패했습니다.\n잠시후 다시 로그인십시오.";
                                                CommonUtil.showLongMessage(JoinMemberSponsorActivity.this, message);
                                                onBackPressed();
                                            }
                                        }
                                    }
                                });
    }

    /**
     * Sends the push registration ID with the member number from the login data, so it needs a
     * completed login. Whether the registration succeeds or fails, the activity is closed through
     * onBackPressed.
     */
    void requestRegisterDevice() {
        HttpManager.registerDevice(CommonData.getGcmRegistrationId(), CommonData.getLoginData().getMbNo(), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                String message = "푸시 토큰 저장에 실패하였습니다.";
                if(S_Log.isDevMode)
                    message += ("\n오류 : " + content);
                CommonUtil.showMessage(JoinMemberSponsorActivity.this, message);
                onBackPressed();
            }

            @Override
            public void onSuccess(String response) {
                ResponseHeader respHeader = new ResponseHeader();

                // A failed parse only chooses which message to show. Execution then reaches
                // onBackPressed, except that the 911 and 912 dialogs are still shown.
                if(!MyResponseParser.parseResult(response, respHeader)) {
                    if(respHeader.getCode() == 911) {
                        String msg = respHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        CommonUtil.showTerminatedDialog(JoinMemberSponsorActivity.this, msg);
                    }
                    else if(respHeader.getCode() == 912) {
                        String msg = respHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "앱을 재시작합니다.";
                        CommonUtil.showRestartAppDialog(JoinMemberSponsorActivity.this, msg);
                    } else {
                        String message = respHeader.getMessage();
                        if(message == null || message.isEmpty())
                            message = "푸시 토큰 저장에 실패하였습니다.";
                        CommonUtil.showMessage(JoinMemberSponsorActivity.this, message);
                    }
                }
                // Reached on success and after every failure message, so the user never stays on
                // the form once the token step has answered.
                onBackPressed();
            }
        });
    }

    /**
     * checkedId is set only in the success branch and cleared on every failure, so a network error
     * or a rejected ID both leave the join and Kakao steps blocked.
     */
    public void requestCheckId(String id) {
        showProgressDlg("아이디 확인 중...");
        HttpManager.checkId(id, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                hideProgressDlg();
                checkedId = "";
                String message = "아이디 확인 요청에 실패하였습니다.";
                if(S_Log.isDevMode)
                    message += ("\n오류 : " + content);
                CommonUtil.showMessage(JoinMemberSponsorActivity.this, message);
            }

            @Override
            public void onSuccess(String response) {
                hideProgressDlg();
                ResponseHeader respHeader = new ResponseHeader();
                // The accepted ID is the id argument captured when the request was sent, not the
                // field text at the time of the reply.
                if(MyResponseParser.parseResult(response, respHeader)) {
                    checkedId = id;
                } else {
                    checkedId = "";
                    if(respHeader.getCode() == 911) {
                        String msg = respHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        CommonUtil.showTerminatedDialog(JoinMemberSponsorActivity.this, msg);
                    }
                    else if(respHeader.getCode() == 912) {
                        String msg = respHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "앱을 재시작합니다.";
                        CommonUtil.showRestartAppDialog(JoinMemberSponsorActivity.this, msg);
                    } else {
                        String message = respHeader.getMessage();
                        if(message == null || message.isEmpty())
                            message = "아이디 확인 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
                        CommonUtil.showMessage(JoinMemberSponsorActivity.this, message);
                    }
                }
            }
        });
    }

    // kakao
    public void onKakaotalk() {
        // Refreshes the Kakao panel from kakaoUserId. Empty shows the waiting text and enables the
        // button; set shows the authenticated text and disables the button, so a finished Kakao
        // authentication cannot be started again from it.
        if(kakaoUserId.isEmpty()) {
            tvWaitKakaotalk.setVisibility(View.VISIBLE);
            tvAuthKakaotalk.setVisibility(View.GONE);

            btKakaotalk.setEnabled(true);
        }
        else {
            tvWaitKakaotalk.setVisibility(View.GONE);
            tvAuthKakaotalk.setVisibility(View.VISIBLE);

            btKakaotalk.setEnabled(false);
        }
    }

    /**
     * Sends checkCertKakaotalk with the Kakao user ID and the member ID that passed the duplicate
     * check, then keeps the Kakao identity only if the reply data says is_cert "Y". Any other
     * outcome logs out of Kakao and reports the failure.
     */
    public void requestCheckCertKakaotalk(final String katalk_uid, final String katalk_nick, final String katalk_profile_img, String user_id, String mobile, String device_id, String device_name, String google_ad_id, boolean is_usim, boolean is_rooting) {
        showProgressDlg("인증 확인 중...");

        // Clearing the stored identity first means that a failure, or an is_cert other than "Y",
        // leaves no Kakao authentication recorded.
        kakaoUserId = "";
        kakaoUserNick = "";
        kakaoUserProfileImage = "";

        // The first argument is passed as true; its meaning lies inside HttpManager.
        HttpManager.checkCertKakaotalk(true, user_id, katalk_uid, mobile, device_id, device_name, google_ad_id, is_usim, is_rooting, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                hideProgressDlg();
                String message = "인증에 실패하였습니다.";

                if(S_Log.isDevMode)
                    message += ("\n오류 : " + content);
                CommonUtil.showMessage(JoinMemberSponsorActivity.this, message);

                logoutKakaoTalk();
            }

            @Override
            public void onSuccess(String response) {
                hideProgressDlg();

                ResponseHeader respHeader = new ResponseHeader();
                StringBuilder data = new StringBuilder();

                // This overload of parseResult also fills the response data, which is read here as
                // JSON. A missing is_cert key throws JSONException, which is printed and then
                // handled like a refusal.
                if(MyResponseParser.parseResult(response, respHeader, data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        String result = jsonObject.getString("is_cert");
                        // For example, data {"is_cert":"Y"} stores the three Kakao values and
                        // refreshes the panel, and the early return skips the logout below.
                        // {"is_cert":"N"} falls through to the logout and the message.
                        if(result.equals("Y")) {
                            kakaoUserId = katalk_uid;
                            kakaoUserNick = katalk_nick;
                            kakaoUserProfileImage = katalk_profile_img;

                            onKakaotalk();
                            return;
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Logs out on every non-certified outcome. This also runs when the header parsed
                // as success but is_cert was not "Y"; that case then takes the generic branch,
                // using the server message or the fallback text.
                logoutKakaoTalk();

                if(respHeader.getCode() == 911) {
                    String msg = respHeader.getMessage();
                    if(msg == null || msg.isEmpty())
                        msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                    CommonUtil.showTerminatedDialog(JoinMemberSponsorActivity.this, msg);
                }
                else if(respHeader.getCode() == 912) {
                    String msg = respHeader.getMessage();
                    if(msg == null || msg.isEmpty())
                        msg = "앱을 재시작합니다.";
                    CommonUtil.showRestartAppDialog(JoinMemberSponsorActivity.this, msg);
                } else {
                    String message = respHeader.getMessage();
                    if(message == null || message.isEmpty())
                        message = "인증에 실패하였습니다.\n잠시후 다시 시도하십시오.";
                    CommonUtil.showMessage(JoinMemberSponsorActivity.this, message);
                }
            }
        });
    }

    public void loginKakaoTalk() {
        // 아이디 중복확인 후 카카오톡 로그인 요청
        if(checkedId.isEmpty()){
            // Without an approved ID the Kakao login is not started, because requestMe later sends
            // checkedId as the member ID. If the field has text, a duplicate check is started and
            // the user must press the Kakao button again after it succeeds.
            String user_id = etID.getText().toString().trim();
            if(user_id.isEmpty()) {
                CommonUtil.showMessage(this, "아이디를 먼저 입력하세요.");
            }
            else {
                CommonUtil.showMessage(this, "아이디 중복 확인 중입니다. 잠시 후 카카오톡 인증을 다시 시도해주세요.");
                requestCheckId(user_id);
            }

            return;
        }

        // Clears any earlier identity so that only the certification for the session opened now
        // can fill these fields.
        kakaoUserId = "";
        kakaoUserNick = "";
        kakaoUserProfileImage = "";

        // Opens the session through the Kakao app for this activity. The result returns through
        // onActivityResult into handleActivityResult, and an opened session then calls
        // MySessionStatusCallback.onSessionOpened.
        Session.getCurrentSession().open(AuthType.KAKAO_TALK, this);
    }

    /**
     * The stored Kakao identity is cleared at once, before the asynchronous logout finishes. The
     * panel is refreshed only in onCompleteLogout, so the button state follows the finished
     * logout.
     */
    public void logoutKakaoTalk() {
        kakaoUserId = "";
        kakaoUserNick = "";
        kakaoUserProfileImage = "";

        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
                S_Log.d(TAG, "requestLogout success");
                onKakaotalk();
            }
        });
    }

    /**
     * Connects the Kakao session events to this screen: an opened session asks for the user
     * profile, and a failed open refreshes the panel, which re-enables the button because
     * kakaoUserId is still empty.
     */
    private class MySessionStatusCallback implements ISessionCallback {
        @Override
        public void onSessionOpened() {
            S_Log.d(TAG, "MySessionStatusCallback onSessionOpened");
            // 프로필 정보 요청
            requestMe();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            S_Log.d(TAG, "MySessionStatusCallback onSessionClosed");
            onKakaotalk();
        }
    }

    /**
     * Asks Kakao for the current user and passes the ID, nickname and profile image path to
     * requestCheckCertKakaotalk with checkedId as the member ID. A null nickname or image path is
     * turned into an empty string. Both failure callbacks only refresh the panel.
     */
    private void requestMe() {
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onSuccess(MeV2Response response) {
                S_Log.d(TAG, "UserProfile : " + response);

                // The numeric Kakao ID is sent as its decimal string form.
                String id = String.valueOf(response.getId());
                String nickname = response.getNickname();
                if(nickname == null)
                    nickname = "";

                String profileImagePath = response.getProfileImagePath();
                if(profileImagePath == null)
                    profileImagePath = "";

                requestCheckCertKakaotalk(id, nickname, profileImagePath, checkedId, CommonData.getUserPhone(), CommonUtil.getDeviceId(getApplicationContext()), CommonData.productModel, CommonData.getAdvertisingId(), CommonData.isUsim, CommonData.isRooting);
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                S_Log.d(TAG, "requestMe onSessionClosedFailure, " + errorResult.getErrorMessage());
                onKakaotalk();
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                S_Log.e(TAG, "requestMe onFailure, " + errorResult.getErrorMessage());
                onKakaotalk();
            }
        });
    }

    /**
     * Builds a full-screen bottom-sheet dialog from dialog_add_image with camera, gallery, delete
     * and cancel choices; the detail button and its divider are always hidden here. Each choice
     * dismisses the dialog before it acts.
     */
    public void showSelectCameraDialog() {
        LayoutInflater mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.dialog_add_image, null);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);

        Button btDetail = (Button)view.findViewById(R.id.btDetail);
        View lhDetail = view.findViewById(R.id.lhDetail);

        btDetail.setVisibility(View.GONE);
        lhDetail.setVisibility(View.GONE);

        Button btCamera = (Button)view.findViewById(R.id.btCamera);
        btCamera.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                doTakePictureAction();
            }
        });

        Button btGallery = (Button)view.findViewById(R.id.btGallery);
        btGallery.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                doTakeAlbumAction();
            }
        });

        Button btDelete = (Button)view.findViewById(R.id.btDelete);
        btDelete.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Deleting only clears the local file name and the preview; the uploaded file is
                // not touched, and requestJoin will again ask for an image.
                imeiImageName = "";
                ivImeiImage.setImageDrawable(null);
            }
        });

        // The delete choice and its divider are hidden when no image is attached yet.
        if(imeiImageName.isEmpty()) {
            View lhDelete = view.findViewById(R.id.lhDelete);
            btDelete.setVisibility(View.GONE);
            lhDelete.setVisibility(View.GONE);
        }

        Button btCancel = (Button)view.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        dialog.show();
    }


    /**
     * 사진을 찍어온다.
     */
    private String mImageCapturePath = "";
    /**
     * Starts the camera with request code 1101 and tells it to write the photo into a fixed temp
     * file named temp.jpg, so each new capture replaces the previous one.
     */
    public void doTakePictureAction() {
        mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), "temp.jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = CommonUtil.uriFromFile(getApplicationContext(), new File(mImageCapturePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1101);
    }

    /**
     * 갤러리에서 사진을 가져온다.
     */
    public void doTakeAlbumAction() {
        // Starts an image picker with request code 1102; its result is turned into a file path and
        // copied in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE); // all image
        startActivityForResult(intent, 1102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Kakao session gets the first look at every result, and results it handles stop here,
        // so the login flow started by loginKakaoTalk finishes before any image handling.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled camera, picker or crop, are ignored
        // without a message.
        if(resultCode == RESULT_OK) {
            if(requestCode == 1102) {
                S_Log.d(TAG, "PICK_FROM_ALBUM");

                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column. A null intent or URI, a missing column or an empty cursor all leave
                // picturePath null.
                final Uri targetUri = data == null ? null : data.getData();

                String []filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = targetUri == null ? null : getContentResolver().query(targetUri, filePathColumn, null, null, null);
                String picturePath = null;
                if(cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if(columnIndex >= 0 && cursor.moveToFirst())
                        picturePath = cursor.getString(columnIndex);
                    cursor.close();
                }

                // Each check below stops the flow with a message: no path, not a regular file, an
                // empty file, or a file over the size limit.
                if(picturePath == null) {
                    CommonUtil.showMessage(getApplicationContext(), "파일이 존재하지 않거나 올바른 파일이 아닙니다.");
                    return;
                }

                File file = new File(picturePath);

                if(!file.isFile()) {
                    CommonUtil.showMessage(getApplicationContext(), "파일이 존재하지 않거나 올바른 파일이 아닙니다.");
                    return;
                }

                if(file.length() <= 0) {
                    CommonUtil.showMessage(getApplicationContext(), "선택된 이미지 파일의 크기가 0MB 이므로 불러올 수 없습니다.");
                    return;
                }

                // The limit is 8 * 1024 * 1024 = 8,388,608 bytes; a file of exactly that size
                // passes and one byte more is refused.
                if(file.length() > 8 * 1024 * 1024) {
                    CommonUtil.showMessage(getApplicationContext(), "8MB 이상의 이미지는 업로드가 불가능합니다.");
                    return;
                }

                // 선택한 이미지를 임시 파일로 복사한 뒤 카메라 촬영과 같은 흐름으로 처리한다.
                mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(),  "temp." + S_Util.getFileExt(file.getName()));

                // The copy keeps the picked file's extension in the temp name. Setting requestCode
                // to 1101 sends the album result through the camera branch below, so both sources
                // are cropped the same way. A failed copy returns before cropping.
                try {
                    S_Util.copyFile(file, new File(mImageCapturePath));
                    requestCode = 1101;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // The three request-code tests are separate ifs rather than an else chain, so the
            // rewritten album code reaches this branch in the same call.
            if(requestCode == 1101) {
                S_Log.d(TAG, "PICK_FROM_CAMERA");
                cropImage();
            }
            // Code 1103 is the crop result. mImageCapturePath already names the crop output file
            // that cropImage created.
            if(requestCode == 1103) {
                S_Log.d(TAG, "CROP_FROM_CAMERA");
                S_Log.d(TAG, "mImageCapturePath = " + mImageCapturePath);

                uploadImage(mImageCapturePath);
            }
        }
    }

    /**
     * Sends the file at mImageCapturePath to the first activity that resolves the camera CROP
     * action, asking for a 1:1 crop at PICTURE_MAX_SIZE. The output goes to a new temp file, and
     * the result comes back as 1103. If no activity resolves the action, a cancel message is shown
     * and nothing is uploaded.
     */
    public void cropImage() {
        File originalFile = new File(mImageCapturePath);
        Uri originalFileUri = CommonUtil.uriFromFile(getApplicationContext(), originalFile);

        // From API 24 on, the URI comes from CommonUtil.uriFromFile and the receiving package is
        // given read and write access before the intent is sent.
        if(Build.VERSION.SDK_INT >= 24) {
            grantUriPermission("com.android.camera", originalFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(originalFileUri, "image/*");

        // Only the first resolved activity is used, both for the permission grant and as the
        // explicit target below.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        if(Build.VERSION.SDK_INT >= 24 && !list.isEmpty()) {
            grantUriPermission(list.get(0).activityInfo.packageName, originalFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // Returns before the crop temp file is made, so mImageCapturePath still names the
        // uncropped file.
        if (list.size() == 0) {
            CommonUtil.showMessage(getApplicationContext(), "취소 되었습니다.");
            return;
        }

        if(Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // Equal aspect values with equal output sizes ask for a square of 700 by 700 pixels.
        intent.putExtra("aspectX", 1);  //정해진 X,Y값을 가지고 적당한 비율로 Fit되어 잘려진다.
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", PICTURE_MAX_SIZE);
        intent.putExtra("outputY", PICTURE_MAX_SIZE);

        // createTempFile adds a unique part to the name, so each crop writes a new file in the
        // temp directory instead of replacing the last one.
        File tempFolder = new File(CommonUtil.getTempDirectory( this));
        File cropFile = null;
        try {
            cropFile = File.createTempFile( "temp_crop", ".jpg", tempFolder );
        } catch (IOException e) {
            e.printStackTrace();
            CommonUtil.showMessage(getApplicationContext(), "임시 파일 생성에 실패했습니다.");
            return;
        }
        // From here on mImageCapturePath names the crop output, which the 1103 branch uploads.
        mImageCapturePath = cropFile.getAbsolutePath();  // returns the path of the file

        Uri cropOutputUri = CommonUtil.uriFromFile(getApplicationContext(), cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);

        // A copy of the prepared intent is pointed at the first resolved activity by explicit
        // component and also granted access to the output URI from API 24 on.
        Intent i = new Intent(intent);
        ResolveInfo res = list.get(0);

        if(Build.VERSION.SDK_INT >= 24) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            grantUriPermission(res.activityInfo.packageName, cropOutputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
        startActivityForResult(i, 1103);
    }

    /**
     * Uploads the image under the member category and, on success, stores the server's file name
     * in imeiImageName and shows it from the member image URL. Only that server name is later sent
     * with the join.
     */
    public void uploadImage(String originalImagePath) {
        String extStr = S_Util.getFileExt(originalImagePath).toLowerCase();

        // Only the extension decides the progress text: a ".GIF" file is lower-cased and gets the
        // slower conversion message.
        if(extStr.equals("gif"))
            showProgressDlg("이미지 변환 중 입니다. 시간이 오래 소요될 수 있습니다.");
        else
            showProgressDlg("이미지를 전송중...");

        // The third argument is passed as 0; its meaning lies inside HttpManager.
        HttpManager.uploadImage(HttpManager.UploadCategory.member, originalImagePath, 0, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                hideProgressDlg();
                String message = "이미지 전송을 실패하였습니다.";
                if(S_Log.isDevMode)
                    message += ("\n오류 : " + content);
                CommonUtil.showMessage(JoinMemberSponsorActivity.this, message);
            }

            @Override
            public void onSuccess(String response) {
                hideProgressDlg();
                ImageUploadData imageData = new ImageUploadData();
                ResponseHeader respHeader = new ResponseHeader();
                // A failed parse leaves imeiImageName as it was, so an earlier successful upload
                // stays attached.
                if (MyResponseParser.parseUploadImage(response, respHeader, imageData)) {
                    imeiImageName = imageData.getFileName();
                    ivImeiImage.setImageUrl(CommonUtil.getMemberImageURL(imeiImageName));
                } else {
                    if(respHeader.getCode() == 911) {
                        String msg = respHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        CommonUtil.showTerminatedDialog(JoinMemberSponsorActivity.this, msg);
                    }
                    else if(respHeader.getCode() == 912) {
                        String msg = respHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "앱을 재시작합니다.";
                        CommonUtil.showRestartAppDialog(JoinMemberSponsorActivity.this, msg);
                    } else {
                        String message = respHeader.getMessage();
                        if(message == null || message.isEmpty())
                            message = "이미지 전송을 실패하였습니다.";
                        CommonUtil.showMessage(JoinMemberSponsorActivity.this, message);
                    }
                }
            }
        });
    }

    /**
     * Any dialog already open is dismissed and replaced, so chained steps such as join followed by
     * login never stack two dialogs.
     */
    public void showProgressDlg(String desc) {
        hideProgressDlg();

        pDialog = new TransparentProgressDialog(this, desc);
        // Hide is called right before show on the new dialog, the same sequence that
        // reshowProgressDlg uses.
        pDialog.hide();
        pDialog.show();
    }
    /**
     * Brings the current dialog back to the front without changing its text; it does nothing when
     * no dialog exists.
     */
    public void reshowProgressDlg() {
        if(pDialog != null) {
            pDialog.hide();
            pDialog.show();
        }
    }
    /**
     * The reference is nulled even when the dialog was not showing, so isShowingProgressDlg
     * returns false right after this call.
     */
    public void hideProgressDlg() {
        if(isShowingProgressDlg())
            pDialog.dismiss();
        pDialog = null;
    }
    public boolean isShowingProgressDlg() {
        return pDialog != null && pDialog.isShowing();
    }

    /**
     * 인증방식 항목.
     */
    private static class Item {
        public final int textId;
        public final int icon;
        public final AuthType authType;

        public Item(int textId, Integer icon, AuthType authType) {
            this.textId = textId;
            this.icon = icon;
            this.authType = authType;
        }
    }

}
