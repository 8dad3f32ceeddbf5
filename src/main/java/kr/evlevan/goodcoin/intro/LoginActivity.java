/*
 * Shows the login screen: ID and password fields limited by an alphanumeric filter, plus buttons
 * that open sign-up selection, account recovery and a guide web page. The login button trims both
 * fields and, only when neither is empty, sends them with device and phone details through
 * HttpManager.loginProcess while a progress dialog is shown. On a parsed success the credentials
 * and member number go into CommonData and saved values and the result becomes RESULT_OK. The
 * screen then closes at once, or after registering the push token when the server's token differs
 * from the local one. Codes 911 and 912 on either request open the terminate or restart dialogs
 * instead of a plain message.
 */
package kr.evlevan.goodcoin.intro;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.StringFilter;
import com.mellebex.libs.view.TransparentProgressDialog;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.WebViewActivity;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;

/**
 * 로그인 화면
 *
 * */
public class LoginActivity extends FadeAniActivity {
    public static final String TAG = "IntroActivity";

    EditText etID, etPassword;

    Button btLogin, btJoin, btFindAccount, btGuide;

    /**
     * Progress dialog for the running login request; null whenever no dialog is held, which
     * hideProgressDlg always restores.
     */
    TransparentProgressDialog pDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);

        etID = (EditText) findViewById(R.id.etID);
        etPassword = (EditText) findViewById(R.id.etPassword);

        // One InputFilter array is set on both fields, so any character the allowAlphanumeric
        // filter rejects is kept out of the ID and the password alike; setFilters replaces any
        // filters the fields already had.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new StringFilter(this).allowAlphanumeric;
        etID.setFilters(filters);
        etPassword.setFilters(filters);

        btLogin = (Button) findViewById(R.id.btLogin);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogin();
            }
        });
        btJoin = (Button) findViewById(R.id.btJoin);
        btJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startJoinSelect();
            }
        });

        btFindAccount = (Button) findViewById(R.id.btFindAccount);
        btFindAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindIdPwActivity();
            }
        });

        btGuide = (Button) findViewById(R.id.btGuide);
        btGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebviewActivity("http://service.example/_goodcoin/api/guide_list.php", "이용가이드");
            }
        });
    }

    /**
     * 회원가입선택 창현시
     */
    public void startJoinSelect() {
        // Started for a result under request code 1005, which onActivityResult matches to close
        // this screen once sign-up ends with RESULT_OK.
        Intent intent = new Intent(this, JoinSelectActivity.class);
        startActivityForResult(intent, 1005);
    }

    /**
     * 웹화면현시
     *
     * @param url
     * @param title
     */
    public void startWebviewActivity(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("request_url", url);
        startActivity(intent);
    }

    /**
     * ID,비밀번호 찾기화면
     */
    public void startFindIdPwActivity() {
        Intent intent = new Intent(this, FindIdPwActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a RESULT_OK from the sign-up flow is passed on: this activity reports RESULT_OK to
        // its own caller and closes, the same outcome as a successful login. Any other code or
        // result leaves the login screen open.
        if (requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        }

    }


    /**
     * 로그인요청
     */
    protected void requestLogin() {
        // Both values are trimmed first, so a field holding only spaces counts as empty and the
        // click then sends nothing.
        String user_id = etID.getText().toString().trim();
        String user_pw = etPassword.getText().toString().trim();

        if (!user_id.isEmpty() && !user_pw.isEmpty()) {
            // Device details are read from CommonData and CommonUtil at click time; the overload
            // below adds the emulator flag and the app version name itself.
            requestLogin(user_id, user_pw, CommonData.getUserPhone(), CommonUtil.getSecureDeviceId(getApplicationContext()),
                    CommonUtil.getDeviceId(getApplicationContext()), CommonData.productModel, CommonData.getAdvertisingId(),
                    CommonData.isUsim, CommonData.isRooting);
        }
    }

    /**
     * 화면로그인요청
     *
     * @param user_id
     * @param user_pw
     * @param phone_num
     * @param secure_device_id
     * @param device_id
     * @param phone_model
     * @param advertising_id
     * @param usim
     * @param is_rooting
     */
    public void requestLogin(final String user_id, final String user_pw, String phone_num, String secure_device_id,
                             String device_id, String phone_model, String advertising_id, boolean usim, boolean is_rooting) {
        // Shown before the request starts; both callbacks hide it first, so it does not stay up
        // after a response.
        showProgressDlg("로그인 중...");

        HttpManager.loginProcess(user_id, user_pw, phone_num, secure_device_id, device_id, phone_model, advertising_id, usim,
                is_rooting, CommonData.isEmulator, CommonUtil.getVersionName(getApplicationContext()), new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable e, String errorResponse) {
                        hideProgressDlg();
                        String message = null;
                        // The raw error text is added only in dev mode; otherwise the user sees
                        // the generic failure message.
                        if (S_Log.isDevMode) {
                            message = "로그인에 실패했습니다.\n오류 : " + errorResponse;
                        } else {
                            message = "로그인에 실패했습니다.";
                        }
                        CommonUtil.showMessage(LoginActivity.this, message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        hideProgressDlg();
                        ResponseHeader header = new ResponseHeader();

                        // parseLoginData fills header and the shared login data object; true is
                        // taken as login success, while false sends control to the code checks
                        // below using whatever header then holds.
                        if (MyResponseParser.parseLoginData(result, header, CommonData.getLoginData())) {
                            CommonData.setLoginComplete(true);
                            CommonData.setUserId(user_id);
                            CommonData.setUserPw(user_pw);
                            // MB_NO, ID and PASSWORD are written through CommonUtil.setRegValue,
                            // keeping the member number and the exact credentials that were sent.
                            CommonUtil.setRegValue(LoginActivity.this, "MB_NO", CommonData.getLoginData().getMbNo());
                            CommonUtil.setRegValue(LoginActivity.this, "ID", user_id);
                            CommonUtil.setRegValue(LoginActivity.this, "PASSWORD", user_pw);
                            // The result is set before either exit path, so the caller still gets
                            // RESULT_OK when the push registration that follows fails.
                            setResult(RESULT_OK);

                            // Device registration is skipped only when isPushToken is true and the
                            // server token equals the local registration id; a null or different
                            // local id leads to requestRegisterDevice. isPushToken is tested
                            // first, so equals is called only when it is true.
                            if (CommonData.getLoginData().isPushToken() &&
                                    CommonData.getLoginData().getPushToken().equals(CommonData.getGcmRegistrationId())) {
                                onBackPressed();
                            } else {
                                requestRegisterDevice();
                            }
                        } else {

                            // Code 911 shows the terminate dialog and 912 the restart dialog; any
                            // other code is an ordinary login failure shown as a long message.
                            // Each branch uses the server message when it is non-empty, else the
                            // built-in text.
                            if (header.getCode() == 911) {
                                String message = header.getMessage();
                                if (message == null || message.isEmpty()) {
                                    message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                                }
                                CommonUtil.showTerminatedDialog(LoginActivity.this, message);

                            } else if (header.getCode() == 912) {
                                String message = header.getMessage();
                                if (message == null || message.isEmpty()) {
                                    message = "앱을 재시작합니다.";
                                }
                                CommonUtil.showRestartAppDialog(LoginActivity.this, message);

                            } else {
                                String message = header.getMessage();
                                if (message == null || message.isEmpty()) {
                                    message = "로그인을 실패하였습니다.\n아이디와 비밀번호를 정확히 입력후 다시 시도하십시오.";
                                }
                                CommonUtil.showLongMessage(LoginActivity.this, message);
                            }

                        }
                    }
                });


    }

    /**
     * 푸시디바이스등록
     */
    void requestRegisterDevice() {
        // Sends the local registration id with the member number stored by the successful login,
        // so it must run only after parseLoginData has filled the login data. No progress dialog
        // is shown for this request.
        HttpManager.registerDevice(CommonData.getGcmRegistrationId(), CommonData.getLoginData().getMbNo(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable e, String errorResponse) {
                        String message = null;
                        if (S_Log.isDevMode) {
                            message = "푸시 토큰 저장에 실패하였습니다.\n오류 : " + errorResponse;
                        } else {
                            message = "푸시 토큰 저장에 실패하였습니다.";
                        }
                        CommonUtil.showMessage(LoginActivity.this, message);
                        // Failure here does not undo the login: the message is shown and the
                        // screen still closes with the RESULT_OK set earlier.
                        onBackPressed();
                    }

                    @Override
                    public void onSuccess(String result) {
                        final ResponseHeader header = new ResponseHeader();

                        // parseResult fills header; true closes the screen, while false goes
                        // through the same 911/912 handling as the login response.
                        if (MyResponseParser.parseResult(result, header)) {
                            onBackPressed();
                        } else {
                            if (header.getCode() == 911) {
                                String message = header.getMessage();
                                if (message == null || message.isEmpty()) {
                                    message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                                }
                                CommonUtil.showTerminatedDialog(LoginActivity.this, message);

                            } else if (header.getCode() == 912) {
                                String message = header.getMessage();
                                if (message == null || message.isEmpty()) {
                                    message = "앱을 재시작합니다.";
                                }
                                CommonUtil.showRestartAppDialog(LoginActivity.this, message);

                            } else {
                                String message = header.getMessage();
                                if (message == null || message.isEmpty()) {
                                    message = "푸시 토큰 저장에 실패하였습니다.";
                                }
                                // Other codes end like a network failure: the message is shown and
                                // the screen closes, keeping the login.
                                CommonUtil.showMessage(LoginActivity.this, message);
                                onBackPressed();
                            }
                        }
                    }
                });
    }

    /* others */

    public void showProgressDlg(String message) {
        // Any earlier dialog is dismissed first, so repeated calls never leave more than one
        // dialog referenced.
        hideProgressDlg();

        pDialog = new TransparentProgressDialog(this, message);
        pDialog.hide();
        pDialog.show();
    }

    /**
     * Does nothing when no dialog is held, for example after hideProgressDlg has cleared it.
     */
    public void reshowProgressDlg() {
        if (pDialog != null) {
            pDialog.hide();
            pDialog.show();
        }
    }

    public void hideProgressDlg() {
        // Dismissed only while showing, but the field is cleared in both cases so a hidden dialog
        // is dropped as well.
        if (isShowingProgressDlg()) {
            pDialog.dismiss();
        }

        pDialog = null;
    }

    public boolean isShowingProgressDlg() {
        // False when no dialog exists, so callers need no separate null check.
        return (pDialog != null) && pDialog.isShowing();
    }
}
