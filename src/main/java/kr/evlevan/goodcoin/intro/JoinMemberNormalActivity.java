/*
 * Drives a member sign-up form. The ID, nickname and verification code are each checked with the
 * server when their fields change focus, and the accepted values are cached in fields so that
 * joining only proceeds for values the server has approved. requestJoin checks the input locally;
 * if the code is not yet confirmed, it calls requestCheckCertCode with doJoin true, which calls
 * requestJoin again on success. A successful join leads to requestLogin and then
 * requestRegisterDevice, which closes the screen through onBackPressed. All requests share one
 * progress dialog field: showProgressDlg replaces it and each callback clears it with
 * hideProgressDlg.
 */
package kr.evlevan.goodcoin.intro;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.StringFilter;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.WebViewActivity;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinMemberNormalActivity extends FadeAniActivity {
	
	/**
	 * The one progress dialog shared by every request; showProgressDlg disposes of any previous
	 * one before creating a new one, so at most one is held here.
	 */
	TransparentProgressDialog pDialog;
	
	/**
	 * ID the server last accepted, or empty when unchecked or rejected; requestJoin requires it to
	 * equal the current ID text, so editing the ID after a check blocks joining until the focus
	 * listener checks it again.
	 */
	String checkedId = "";
	/**
	 * Nickname the server last accepted, or empty; used the same way as checkedId, so an edited
	 * nickname must be checked again before joining.
	 */
	String checkedNickName = "";
	/**
	 * Verification code the server last confirmed; it is only set together with isCertify becoming
	 * true.
	 */
	String checkedCertCode = "";
	/**
	 * True only after checkCertCode answers is_cert "Y"; it is reset whenever a code is requested
	 * or checked again and whenever a different ID is checked, because a code is verified against
	 * checkedId.
	 */
	boolean isCertify = false;
	/**
	 * "basic" when no stored referrer code exists and "url" when one was loaded in onCreate;
	 * requestJoin may send "random" instead.
	 */
	String recommType = "basic";
	/**
	 * Last suggestion written into the recommender field from the random list; requestJoin
	 * compares it with the field to see whether the user kept that suggestion.
	 */
	String lastRecommender = "";
	/**
	 * Position of the next suggestion in recommenderList; it wraps to 0 when it passes the end.
	 */
	int recommenderListIndex = 0;
	
	/**
	 * Filled by parseRandomRecommenderList; once it holds entries, further button presses cycle
	 * through it without contacting the server.
	 */
	ArrayList<String> recommenderList;
	
	EditText	etID, etPassword, etPassword2, etNickName, etEmail, etAuth, etRecommender;
	TextView	tvPhone;
	Button		btAuth, btRecommender, btTerm, btPrivacy, btNext;
	CheckBox	cbTerm, cbPrivacy;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_join_member_normal);
		
		recommenderList = new ArrayList<String>();
		
		etID		= (EditText) findViewById(R.id.etID);
		etPassword	= (EditText) findViewById(R.id.etPassword);
		etPassword2	= (EditText) findViewById(R.id.etPassword2);
		etNickName	= (EditText) findViewById(R.id.etNickName);
		etEmail		= (EditText) findViewById(R.id.etEmail);
		tvPhone		= (TextView) findViewById(R.id.tvPhone);
		etAuth		= (EditText) findViewById(R.id.etAuth);
		etRecommender=(EditText) findViewById(R.id.etRecommender);
		btAuth		= (Button) findViewById(R.id.btAuth);
		btRecommender=(Button) findViewById(R.id.btRecommender);
		cbTerm		= (CheckBox) findViewById(R.id.cbTerm);
		cbPrivacy	= (CheckBox) findViewById(R.id.cbPrivacy);
		btTerm		= (Button) findViewById(R.id.btTerm);
		btPrivacy	= (Button) findViewById(R.id.btPrivacy);
		btNext		= (Button) findViewById(R.id.btNext);

		((ImageButton) findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		// ID and both password fields accept only alphanumeric input, while nickname and
		// recommender also accept Hangul; each filter array is shared by the fields it is set on.
		InputFilter[] filt1 = { new StringFilter(this).allowAlphanumeric };
		etID.setFilters(filt1);
		etPassword.setFilters(filt1);
		etPassword2.setFilters(filt1);

		InputFilter[] filt2 = { new StringFilter(this).allowAlphanumericHangul };
		etNickName.setFilters(filt2);
		etRecommender.setFilters(filt2);

		// onFocusChange runs on both gaining and losing focus because arg1 is not read; an ID
		// equal to the one already accepted returns early, so repeated focus changes do not resend
		// the check.
		etID.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				String id = etID.getText().toString()
						.trim();
				if (id.length() > 0) {
					if( id.equals(checkedId) ) return;
					// Clearing before the request makes a new ID count as unchecked until the
					// server replies, and any code verified for the old ID is dropped.
					checkedId = "";
					isCertify = false;
					requestCheckId(id);
				}

				// Reached when the field is blank or a check was just sent; while no ID is
				// accepted, no verified code is kept.
				if( checkedId.length() <= 0 )
					isCertify = false;
			}
		});

		// Same pattern as the ID listener, but the nickname does not affect code verification.
		etNickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				String nickName = etNickName.getText().toString().trim();
				if (nickName.length() > 0) {
					if( nickName.equals(checkedNickName) ) return;
					checkedNickName = "";
					requestCheckNickName(nickName);
				}
			}
		});

		tvPhone.setText(CommonData.getUserPhone());

		// The code is checked only once an ID is accepted, since the server verifies it against
		// checkedId; doJoin is false, so success here only records the code and does not start
		// joining.
		etAuth.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				String authcode = etAuth.getText().toString().trim();
				if( authcode.length()>0 && checkedId.length()>0 ) {
					if( authcode.equals(checkedCertCode) ) return;
					isCertify = false;
					checkedCertCode = "";
					requestCheckCertCode(checkedId, authcode, CommonData.getUserPhone(),
									CommonUtil.getDeviceId(getApplicationContext()), CommonData.productModel, CommonData.getAdvertisingId(),
									CommonData.isUsim, CommonData.isRooting, false);
				}

				if( checkedCertCode.length() <= 0 )
					isCertify = false;
			}
		});

		// Requesting a new code discards any earlier verification, even when the request later
		// fails.
		btAuth.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isCertify = false;
				checkedCertCode = "";
				if( checkedId.length()<=0 ) {
					CommonUtil.showMessage(JoinMemberNormalActivity.this, "아이디를 먼저 입력하세요.");
				} else {
					requestCallCertCode(checkedId, CommonData.getUserPhone());
				}
			}
		});

		// A stored referrer code locks the recommender field and hides the random button; without
		// one, the button fills the field from the server's random list.
		String recommender = CommonUtil.getRegValue(this, "referrer_code", "");
		if( recommender.isEmpty() ) {
			recommType = "basic";
			btRecommender.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if( checkedId.length()<=0 ) {
						CommonUtil.showMessage(JoinMemberNormalActivity.this, "아이디를 먼저 입력하세요.");
					} else {
						requestGetRandomRecommender(checkedId);
					}
				}
			});
		} else {
			// recommender code was stored beforehand; lock the field
			recommType = "url";
			btRecommender.setVisibility(View.GONE);
			etRecommender.setText(recommender);
			etRecommender.setEnabled(false);
		}

		btPrivacy.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startPrivacy();
			}
		});

		btTerm.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startTerm();
			}
		});

		btNext.setOnClickListener( new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				requestJoin();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reports RESULT_OK only when login has completed, so the caller can tell that joining also
	 * logged the user in; this is also the last step of the success chain after device
	 * registration.
	 */
	@Override
	public void onBackPressed() {
		CommonUtil.hideSoftKeyboard(this);

		if( CommonData.isLoginComplete() ) {
			setResult(RESULT_OK);
		}
		finish();
	}
	
	public void startTerm() {
		startWebviewActivity("http://service.example/_goodcoin/api/terms.html", "서비스 이용약관");
	}
	
	public void startPrivacy() {
		startWebviewActivity("http://service.example/_goodcoin/api/privacy.html", "개인정보 취급방침");
	}
	
	/**
	 * Opens WebViewActivity, passing the page and its title through the "title" and "request_url"
	 * extras.
	 */
	public void startWebviewActivity(String requestUrl, String title) {
		Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("request_url", requestUrl);
		startActivity(intent);
	}
	
	/**
	 * Checks run in a fixed order, and the first failure shows one message and returns, so the
	 * user fixes one problem per press. Server acceptance of the ID and nickname is checked before
	 * format or agreement checks.
	 */
	public void requestJoin() {
		String id		= etID.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		String password2= etPassword2.getText().toString().trim();;
		String nickName = etNickName.getText().toString().trim();
		String email	= etEmail.getText().toString().trim();
		String authCode = etAuth.getText().toString().trim();
		String recommender = etRecommender.getText().toString().trim();
	        
		if( id.isEmpty() ) {
			CommonUtil.showMessage(JoinMemberNormalActivity.this, "아이디를 입력하세요.");
			return;
		}
		// For example, if checkedId is "abc" and the field now reads "abcd", joining stops here
		// until the focus listener checks "abcd".
		if( checkedId.isEmpty() || !checkedId.equals(id) ) {
			CommonUtil.showMessage(JoinMemberNormalActivity.this, "아이디를 입력하세요.");
			return;
		}
		if( password.isEmpty() ) {
			CommonUtil.showMessage(JoinMemberNormalActivity.this, "비밀번호를 입력하세요.");
			return;
		}
		if( password2.isEmpty() ) {
			CommonUtil.showMessage(JoinMemberNormalActivity.this, "비밀번호를 입력하세요.(비밀번호 확인 입력란)");
			return;
		}
		if( !password.equals(password2) ) {
			CommonUtil.showMessage(JoinMemberNormalActivity.this, "비밀번호가 서로 일치하지 않습니다.(비밀번호 확인 입력란)");
			return;
		}

		if( nickName.isEmpty() || checkedNickName.isEmpty() || !checkedNickName.equals(nickName) ) {
			CommonUtil.showMessage(JoinMemberNormalActivity.this, "닉네임을 입력하세요.");
			return;
		}
		
		if( email.isEmpty() ) {
			CommonUtil.showMessage(JoinMemberNormalActivity.this, "이메일주소를 입력하세요.");
			return;
		}

		if( !S_Util.isValidEmail(email) ) {
			CommonUtil.showMessage(JoinMemberNormalActivity.this, "이메일주소의 형식이 잘못되었습니다.");
			return;
		}
		
		if( !cbPrivacy.isChecked() ) {
			CommonUtil.showMessage(JoinMemberNormalActivity.this, "개인정보 취급방침 동의를 하셔야합니다.");
			return;
		}
		if( !cbTerm.isChecked() ) {
			CommonUtil.showMessage(JoinMemberNormalActivity.this, "서비스 이용약관 동의를 하셔야합니다.");
			return;
		}
		
		if( authCode.isEmpty() ) {
			CommonUtil.showMessage(JoinMemberNormalActivity.this, "인증번호를 입력하세요.");
			return;
		}

		// verify the code first; on success this method is called again
		if( !isCertify ) {
			// requestCheckCertCode sets isCertify only when the server answers is_cert "Y", so the
			// second pass skips this block; on any other answer a message is shown and joining
			// does not continue.
			checkedCertCode = "";
			requestCheckCertCode(checkedId, authCode, CommonData.getUserPhone(),
						CommonUtil.getDeviceId(getApplicationContext()), CommonData.productModel, CommonData.getAdvertisingId(),
						CommonData.isUsim, CommonData.isRooting, true);
			return;
		}

		// Example: recommType "basic", lastRecommender "r1" and the field still reading "r1" sends
		// "random"; if the user typed over it, "basic" is kept. "url" is never changed.
		String lastRecomType = recommType;
		if( lastRecomType.equalsIgnoreCase("basic") && !lastRecommender.isEmpty() ) {
			if( recommender.equals(lastRecommender) ) lastRecomType = "random";
		}

		// Both the secure device ID and the device ID are sent, along with the stored phone number
		// rather than anything the user typed.
		requestJoinMember(id, password, nickName, email, CommonData.getUserPhone(), CommonUtil.getSecureDeviceId(getApplicationContext()),
					CommonUtil.getDeviceId(getApplicationContext()), CommonData.productModel, CommonData.getAdvertisingId(),
					CommonData.isUsim, CommonData.isRooting, authCode, recommender, lastRecomType);
	}
	
	/**
	 * On success, logs in with the same ID and password. Code 911 shows the terminate dialog with
	 * a default text when the server sent none. Any other failure shows a message with the
	 * server's text appended.
	 */
	public void requestJoinMember(String id, String password, String nickName, String email, String phone,
									String android_id, String device_id, String device_name, String google_ad_id, boolean usim_exist, boolean is_routing, 
									String authCode, String recommender, String recomm_type ) {
		showProgressDlg("가입 처리 중...");
		
		HttpManager.memberJoin(id, password, nickName, email, phone,
								android_id, device_id, device_name, google_ad_id, usim_exist, is_routing, 
								authCode, recommender, recomm_type, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				
		     	ResponseHeader responseHeader = new ResponseHeader();
		     	if( MyResponseParser.parseResult(response, responseHeader) ) {
		     		requestLogin(id, password, phone, android_id, device_id, device_name, google_ad_id, usim_exist, is_routing);
		     	} else {
		    	 	if( responseHeader.getCode() == 911 ) {
		    		 	String msg = responseHeader.getMessage();
		    		 	if( msg==null || msg.isEmpty() ) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
		    		 	CommonUtil.showTerminatedDialog(JoinMemberNormalActivity.this, msg);
		    	 	} else {
		    	 		String msg = responseHeader.getMessage();
		    	 		CommonUtil.showMessage(JoinMemberNormalActivity.this, "회원가입을 실패하였습니다.\n" + msg);
		    	 	}
		     	}
			}
			@Override
			public void onFailure(Throwable e, String errorResponse) {
				hideProgressDlg();
				String logMessage = "";
				if( S_Log.isDevMode )
					logMessage = "회원가입에 실패하였습니다.\n오류 : " + errorResponse;
				else
					logMessage = "회원가입에 실패하였습니다.";
				CommonUtil.showMessage(JoinMemberNormalActivity.this, logMessage);
			}
		});
	}
	
	/**
	 * On success, records the login in CommonData and stores MB_NO, ID and PASSWORD through
	 * setRegValue, then registers the device. Codes 911 and 912 show the terminate or restart
	 * dialog; other failures close the screen, since the account already exists.
	 */
	public void requestLogin(String id, String password, String phone, String android_id, String device_id, String device_name, String google_ad_id, boolean usim_exist, boolean is_routing) {
		showProgressDlg("로그인 중...");
		
		HttpManager.loginProcess( id, password, phone, android_id, device_id, device_name, google_ad_id, usim_exist, is_routing, CommonData.isEmulator,
									CommonUtil.getVersionName(getApplicationContext()),
									new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				
				ResponseHeader responseHeader = new ResponseHeader();
				// parseLoginData fills the shared CommonData login object in place;
				// requestRegisterDevice later reads its member number from that object.
				if( MyResponseParser.parseLoginData(response, responseHeader, CommonData.getLoginData()) ) {
					CommonData.setLoginComplete(true);
					CommonData.setUserId(id);
					CommonData.setUserPw(password);
					CommonUtil.setRegValue(JoinMemberNormalActivity.this, "MB_NO", CommonData.getLoginData().getMbNo());
					CommonUtil.setRegValue(JoinMemberNormalActivity.this, "ID", id);
					CommonUtil.setRegValue(JoinMemberNormalActivity.this, "PASSWORD", password);

					// The result is set before device registration, so it stays RESULT_OK even if
					// registration fails.
					setResult(RESULT_OK);

					requestRegisterDevice();
				} else {
					if( responseHeader.getCode() == 911 ) {
		    		 	String msg = responseHeader.getMessage();
		    		 	if( msg==null || msg.isEmpty() ) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
		    		 	CommonUtil.showTerminatedDialog(JoinMemberNormalActivity.this, msg);
					} else if( responseHeader.getCode() == 912 ) {
		    		 	String msg = responseHeader.getMessage();
		    		 	if( msg==null || msg.isEmpty() ) msg = "앱을 재시작합니다.";
		    		 	CommonUtil.showRestartAppDialog(JoinMemberNormalActivity.this, msg);
					} else {
						String msg = responseHeader.getMessage();
						if( msg==null || msg.isEmpty() )
							msg = "가입은 성공했지만, 로그인에 실패했습니다.\n잠시후 다시 로그인십시오.";
						CommonUtil.showLongMessage(JoinMemberNormalActivity.this, msg);
						// Joining already succeeded, so the form is closed instead of letting the
						// user submit it again.
						onBackPressed();
					}
				}
			}
			@Override
			public void onFailure(Throwable e, String errorResponse) {
				hideProgressDlg();
				String logMessage = "";
				if( S_Log.isDevMode )
					logMessage = "가입은 성공했지만, 로그인에 실패했습니다.\n오류 : " + errorResponse;
				else
					logMessage = "가입은 성공했지만, 로그인에 실패했습니다.";
				CommonUtil.showMessage(JoinMemberNormalActivity.this, logMessage);
				onBackPressed();
			}
		});
	}

	/**
	 * Runs without a progress dialog and sends the stored registration ID with the member number.
	 * Every outcome except codes 911 and 912 ends in onBackPressed, which reports RESULT_OK
	 * because login is complete.
	 */
	void requestRegisterDevice() {
		HttpManager.registerDevice(CommonData.getGcmRegistrationId(), CommonData.getLoginData().getMbNo(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				ResponseHeader responseHeader = new ResponseHeader();
				if( !MyResponseParser.parseResult(response, responseHeader) ) {
					if( responseHeader.getCode() == 911 ) {
						String msg = responseHeader.getMessage();
						if( msg==null || msg.isEmpty() ) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						CommonUtil.showTerminatedDialog(JoinMemberNormalActivity.this, msg);
						// Returning here keeps the screen open and leaves the next step to the
						// dialog.
						return;
					} else if( responseHeader.getCode() == 912 ) {
						String msg = responseHeader.getMessage();
						if( msg==null || msg.isEmpty() ) msg = "앱을 재시작합니다.";
						CommonUtil.showRestartAppDialog(JoinMemberNormalActivity.this, msg);
						return;
					} else {
						String msg = responseHeader.getMessage();
						if( msg==null || msg.isEmpty() ) msg = "푸시 토큰 저장에 실패하였습니다.";
						CommonUtil.showMessage(JoinMemberNormalActivity.this, msg);
					}
				}
				onBackPressed();
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				String logMessage;
				if( S_Log.isDevMode )
					logMessage = "푸시 토큰 저장에 실패하였습니다.\n오류 : " + errorResponse;
				else
					logMessage = "푸시 토큰 저장에 실패하였습니다.";
				CommonUtil.showMessage(JoinMemberNormalActivity.this, logMessage);
				onBackPressed();
			}
		});
	}
	
	/**
	 * The final id is captured so the callback records exactly the value that was sent; every
	 * failure path leaves checkedId empty.
	 */
	public void requestCheckId(final String id) {
		showProgressDlg("아이디 확인 중...");
		
		HttpManager.checkId(id, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				
		     	ResponseHeader responseHeader = new ResponseHeader();
		     	if( MyResponseParser.parseResult(response, responseHeader) ) {
		     		checkedId = id;
		     	} else {
		     		checkedId = "";
		    	 	if( responseHeader.getCode() == 911 ) {
		    		 	String msg = responseHeader.getMessage();
		    		 	if( msg==null || msg.isEmpty() ) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
		    		 	CommonUtil.showTerminatedDialog(JoinMemberNormalActivity.this, msg);
		    	 	} else if( responseHeader.getCode() == 912 ) {
		    		 	String msg = responseHeader.getMessage();
		    		 	if( msg==null || msg.isEmpty() ) msg = "앱을 재시작합니다.";
		    		 	CommonUtil.showRestartAppDialog(JoinMemberNormalActivity.this, msg);
		    	 	} else {
		    	 		String msg = responseHeader.getMessage();
		    	 		if( msg==null || msg.isEmpty() ) msg = "아이디 확인 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
		    	 		CommonUtil.showMessage(JoinMemberNormalActivity.this, msg);
		    	 	}
		     	}
			}
			@Override
			public void onFailure(Throwable e, String errorResponse) {
				hideProgressDlg();
				checkedId = "";
				String logMessage = "";
				if( S_Log.isDevMode )
					logMessage = "아이디 확인 요청에 실패하였습니다.\n오류 : " + errorResponse;
				else
					logMessage = "아이디 확인 요청에 실패하였습니다.";
				CommonUtil.showMessage(JoinMemberNormalActivity.this, logMessage);
			}
		});
	}
	
	/**
	 * checkedNickName is cleared before sending, so any failure, including a network failure,
	 * leaves the nickname unaccepted.
	 */
	public void requestCheckNickName(final String nickname) {
		showProgressDlg("닉네임 확인 중...");
		checkedNickName = "";
		
		HttpManager.checkNickName(0, nickname, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				
		     	ResponseHeader responseHeader = new ResponseHeader();
		     	if( MyResponseParser.parseResult(response, responseHeader) ) {
		     		checkedNickName = nickname;
		     	} else {
		    	 	if( responseHeader.getCode() == 911 ) {
		    		 	String msg = responseHeader.getMessage();
		    		 	if( msg==null || msg.isEmpty() ) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
		    		 	CommonUtil.showTerminatedDialog(JoinMemberNormalActivity.this, msg);
		    	 	} else if( responseHeader.getCode() == 912 ) {
		    		 	String msg = responseHeader.getMessage();
		    		 	if( msg==null || msg.isEmpty() ) msg = "앱을 재시작합니다.";
		    		 	CommonUtil.showRestartAppDialog(JoinMemberNormalActivity.this, msg);
		    	 	} else {
		    	 		String msg = responseHeader.getMessage();
		    	 		if( msg==null || msg.isEmpty() ) msg = "닉네임 확인 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
		    	 		CommonUtil.showMessage(JoinMemberNormalActivity.this, msg);
		    	 	}
		     	}
			}
			@Override
			public void onFailure(Throwable e, String errorResponse) {
				hideProgressDlg();
				String logMessage = "";
				if( S_Log.isDevMode )
					logMessage = "닉네임 확인 요청에 실패하였습니다.\n오류 : " + errorResponse;
				else
					logMessage = "닉네임 확인 요청에 실패하였습니다.";
				CommonUtil.showMessage(JoinMemberNormalActivity.this, logMessage);
			}
		});
	}
	
	/**
	 * Any code verified earlier is cleared before the request; success only tells the user that a
	 * code was requested.
	 */
	public void requestCallCertCode(String user_id, String mobile) {
		showProgressDlg("인증번호 요청 중...");
		isCertify = false;
		checkedCertCode = "";
		
		HttpManager.callCertCode(true, user_id, mobile, CommonUtil.getDeviceId(getApplicationContext()),
								CommonData.productModel, CommonData.getAdvertisingId(), CommonData.isUsim, CommonData.isRooting,
								new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				
		     	ResponseHeader responseHeader = new ResponseHeader();
		     	if( MyResponseParser.parseResult(response, responseHeader) ) {
		     		CommonUtil.showMessage(JoinMemberNormalActivity.this, "인증번호를 요청하였습니다.");
		     	} else {
		    	 	if( responseHeader.getCode() == 911 ) {
		    		 	String msg = responseHeader.getMessage();
		    		 	if( msg==null || msg.isEmpty() ) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
		    		 	CommonUtil.showTerminatedDialog(JoinMemberNormalActivity.this, msg);
		    	 	} else if( responseHeader.getCode() == 912 ) {
		    		 	String msg = responseHeader.getMessage();
		    		 	if( msg==null || msg.isEmpty() ) msg = "앱을 재시작합니다.";
		    		 	CommonUtil.showRestartAppDialog(JoinMemberNormalActivity.this, msg);
		    	 	} else {
		    	 		String msg = responseHeader.getMessage();
		    	 		if( msg==null || msg.isEmpty() ) msg = "인증번호 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
		    	 		CommonUtil.showMessage(JoinMemberNormalActivity.this, msg);
		    	 	}
		     	}
			}
			@Override
			public void onFailure(Throwable e, String errorResponse) {
				hideProgressDlg();
				String logMessage = "";
				if( S_Log.isDevMode )
					logMessage = "인증번호 요청에 실패하였습니다.\n오류 : " + errorResponse;
				else
					logMessage = "인증번호 요청에 실패하였습니다.";
				CommonUtil.showMessage(JoinMemberNormalActivity.this, logMessage);
			}
		});
	}
	
	/**
	 * Success needs both a successful parseResult and a payload whose is_cert is "Y". Any other
	 * outcome falls through to the error messages, and when doJoin is true, success calls
	 * requestJoin again.
	 */
	public void requestCheckCertCode(String user_id, String cert_code, String mobile, String device_id, String device_name,
										String google_ad_id, boolean usim_exist, boolean is_routing, final boolean doJoin) {
		showProgressDlg("인증번호 확인 중...");
		isCertify = false;
		checkedCertCode = "";
		
		HttpManager.checkCertCode( true, user_id, cert_code, mobile, device_id, device_name, google_ad_id, usim_exist, is_routing,
									new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				
		     	ResponseHeader responseHeader = new ResponseHeader();
		     	StringBuilder message = new StringBuilder();
		     	// This parseResult overload also writes the response payload into message, which
		     	// is then read as JSON.
		     	if( MyResponseParser.parseResult(response, responseHeader, message) ) {
		     		try {
						JSONObject obj = new JSONObject(message.toString());
						// A missing key or malformed payload throws JSONException, which is
						// caught. Then, as with an is_cert other than "Y", control falls to the
						// error branches below even though the header was parsed successfully.
						String is_cert = obj.getString("is_cert");
						if( is_cert.equals("Y") ) {
							checkedCertCode = cert_code;
							isCertify = true;
							// doJoin is true only when called from requestJoin, which now passes
							// its isCertify check and reaches requestJoinMember.
							if( doJoin ) requestJoin();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
		     	}
	     	 	if( responseHeader.getCode() == 911 ) {
		    		 String msg = responseHeader.getMessage();
		    		 if( msg==null || msg.isEmpty() ) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
		    		 CommonUtil.showTerminatedDialog(JoinMemberNormalActivity.this, msg);
	     	 	} else if( responseHeader.getCode() == 912 ) {
	    		 	String msg = responseHeader.getMessage();
	    		 	if( msg==null || msg.isEmpty() ) msg = "앱을 재시작합니다.";
	    		 	CommonUtil.showRestartAppDialog(JoinMemberNormalActivity.this, msg);
	     	 	} else {
	     	 		String msg = responseHeader.getMessage();
	     	 		if( msg==null || msg.isEmpty() ) msg = "인증번호 확인에 실패하였습니다.\n잠시후 다시 시도하십시오.";
	     	 		CommonUtil.showMessage(JoinMemberNormalActivity.this, msg);
	     	 	}
			}
			@Override
			public void onFailure(Throwable e, String errorResponse) {
				hideProgressDlg();
				String logMessage = "";
				if( S_Log.isDevMode )
					logMessage = "인증번호 확인에 실패하였습니다.\n오류 : " + errorResponse;
				else
					logMessage = "인증번호 확인에 실패하였습니다.";
				CommonUtil.showMessage(JoinMemberNormalActivity.this, logMessage);
			}
		});
	}
	
	/**
	 * Example: with list [a, b, c] and index 3, the index wraps to 0, "a" is shown and the index
	 * becomes 1; the server is only asked while the list is empty.
	 */
	public void requestGetRandomRecommender(String user_id) {
		// cycle through the already loaded list before asking the server again
		if( recommenderList.size() > 0 ) {
			if( recommenderListIndex >= recommenderList.size() ) recommenderListIndex = 0;
			lastRecommender = recommenderList.get(recommenderListIndex++);
			etRecommender.setText(lastRecommender);
			return;
		}

		showProgressDlg("랜덤 추천인 요청 중...");
		
		HttpManager.getRandomRecommender( user_id, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				
		     	ResponseDatas responseDatas = new ResponseDatas();
		     	// The parser fills recommenderList. If it comes back empty, nothing is shown and
		     	// the next press asks the server again.
		     	if( MyResponseParser.parseRandomRecommenderList(response, responseDatas, recommenderList) ) {
		     		if( recommenderList.isEmpty() ) return;
		     		recommenderListIndex = 0;
		     		lastRecommender = recommenderList.get(recommenderListIndex++);
		     		etRecommender.setText(lastRecommender);
		    	} else {
		    	 	if( responseDatas.getHeader().getCode() == 911 ) {
		    		 	String msg = responseDatas.getHeader().getMessage();
		    		 	if( msg==null || msg.isEmpty() ) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
		    		 	CommonUtil.showTerminatedDialog(JoinMemberNormalActivity.this, msg);
		    	 	} else if( responseDatas.getHeader().getCode() == 912 ) {
		    		 	String msg = responseDatas.getHeader().getMessage();
		    		 	if( msg==null || msg.isEmpty() ) msg = "앱을 재시작합니다.";
		    		 	CommonUtil.showRestartAppDialog(JoinMemberNormalActivity.this, msg);
		    	 	} else {
		    	 		String msg = responseDatas.getHeader().getMessage();
		    	 		if( msg==null || msg.isEmpty() ) msg = "랜덤 추천인 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
		    	 		CommonUtil.showMessage(JoinMemberNormalActivity.this, msg);
		    	 	}
		     	}
			}
			@Override
			public void onFailure(Throwable e, String errorResponse) {
				hideProgressDlg();
				String logMessage = "";
				if( S_Log.isDevMode )
					logMessage = "랜덤 추천인 요청에 실패하였습니다.\n오류 : " + errorResponse;
				else
					logMessage = "랜덤 추천인 요청에 실패하였습니다.";
				CommonUtil.showMessage(JoinMemberNormalActivity.this, logMessage);
			}
		});
	}
	
	/**
	 * Any existing dialog is dismissed first, so overlapping requests do not leave an earlier
	 * dialog on screen without a reference.
	 */
	public void showProgressDlg(String message) {
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(this, message);
		pDialog.hide();
		pDialog.show();
	}
	
	/**
	 * Shows the current dialog again, if one exists, by hiding it and then showing it.
	 */
	public void reshowProgressDlg() {
		if( pDialog != null ) {
			pDialog.hide();
			pDialog.show();
		}
	}
	
	/**
	 * The field is nulled even when the dialog was not showing, so a second call does nothing
	 * more.
	 */
	public void hideProgressDlg() {
		if( isShowingProgressDlg() )
			pDialog.dismiss();
		pDialog = null;
	}
	
	public boolean isShowingProgressDlg() {
		if( pDialog != null && pDialog.isShowing() )
			return true;
		return false;
	}
}
