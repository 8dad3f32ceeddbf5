/*
 * Lets the logged-in member send part of their cash or experience balance, shown against a target
 * nickname taken from the login data. On create it shows cached profile data, or first fetches the
 * profile when no target nickname is cached. setProfileData subtracts fixed reserves (100 cash,
 * 300 experience) to get the sendable amounts. requestSendReward checks the input against those
 * amounts, posts the request with the account password, and on success subtracts the amount from
 * the local login data and finishes with RESULT_OK. A single progress dialog reference is shared
 * by all requests.
 */
package kr.evlevan.goodcoin.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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

public class SendRewardActivity extends FadeAniActivity {
	
	public static final String TAG = "SendRewardActivity";
	
	TextView tvCash;
	TextView tvExp;
	EditText etCheckPassword;
	TextView tvTargetNickName;
	EditText etQuantity;
	RadioGroup rgReward;
	Button btSend;
	
	/**
	 * Sendable balances computed by setProfileData; requestSendReward rejects any quantity above
	 * them.
	 */
	int availableCash; 
	int availableExp;
	
	TransparentProgressDialog pDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_reward);
		
		ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		tvCash = (TextView)findViewById(R.id.tvCash);
		tvExp = (TextView)findViewById(R.id.tvExp);
		tvTargetNickName = (TextView)findViewById(R.id.tvTargetNickName);
		etQuantity = (EditText)findViewById(R.id.etQuantity);
		etCheckPassword = (EditText)findViewById(R.id.etCheckPassword);
		rgReward = (RadioGroup)findViewById(R.id.rgReward);
		btSend = (Button)findViewById(R.id.btSend);
		btSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestSendReward();
			}
		});
		
		// An empty target nickname is treated as the cached profile being incomplete, so the
		// profile is fetched before the screen is filled.
		if (CommonData.getLoginData().getTargetNickname().isEmpty() ) {
			requestMyProfile();
		} else {
			setProfileData();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		S_Log.d(TAG, "onResume");
		// Any return to the screen without a completed login and a positive member number shows a
		// message and restarts the application.
		if (CommonData.isLoginComplete() && CommonData.getLoginData().getMbNo() > 0) {
		} else {
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void requestMyProfile() {
		
		showProgressDlg("로딩중...");
		
		// The second argument tells the server whether the member type is "basic".
		HttpManager.myProfile(CommonData.getLoginData().getMbNo(), CommonData.getLoginData().getMbType().equals("basic")
				, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable error, String content) {
				hideProgressDlg();
				String resultMsg = "데이터를 가져오지 못했습니다." + (S_Log.isDevMode ? "\n오류 : " + content : "");
				CommonUtil.showMessage(SendRewardActivity.this, resultMsg);
			}

			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				
				ResponseHeader header = new ResponseHeader();
				// The parser writes into the shared login data, and setProfileData then reads the
				// refreshed values from it.
				if (MyResponseParser.parseMyProfileData(response, header, CommonData.getLoginData()) ) {
					setProfileData();
				} else {
					if ( header.getCode() == 911 ) {
						String msg = header.getMessage();
						if (msg == null || msg.isEmpty()) {
							msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						}
						CommonUtil.showTerminatedDialog(SendRewardActivity.this, msg);
					} else if ( header.getCode() == 912 ) {
						String msg = header.getMessage();
						if (msg == null || msg.isEmpty()) {
							msg = "앱을 재시작합니다.";
						}
						CommonUtil.showRestartAppDialog(SendRewardActivity.this, msg);
					} else {
						String msg = header.getMessage();
						if (msg == null || msg.isEmpty()) {
							msg = "데이터를 가져오지 못했습니다.";
						}
						CommonUtil.showMessage(SendRewardActivity.this, msg);
					}
				}
			}
		});
	}
	
	public void setProfileData() {
		
		// The reserve is held back and the result floored at zero. For example, 350 cash gives 250
		// sendable, while 80 cash gives 0.
		availableCash = CommonData.getLoginData().getCurrentCash() - 100;
		if ( availableCash < 0 ) {
			availableCash = 0;
		}
		
		availableExp = CommonData.getLoginData().getCurrentExp() - 300;
		if ( availableExp < 0 ) {
			availableExp = 0;
		}
		
		NumberFormat nf = NumberFormat.getNumberInstance();
		tvCash.setText(nf.format(availableCash) + "원");
		tvExp.setText(nf.format(availableExp) + "P");
		tvTargetNickName.setText(CommonData.getLoginData().getTargetNickname());
		// The radio selection follows the stored reward type; any value other than "cash" selects
		// experience.
		rgReward.check(CommonData.getLoginData().getRewardType().equals("cash") ? R.id.rbCash:R.id.rbExperience);
	}
	
	protected void requestSendReward() {
		
		// Checks run in a fixed order: password, then a non-empty quantity, then an integer parse,
		// then that the balance exceeds its reserve, then that quantity fits the sendable amount.
		// The first failure shows a message and stops.
		String numQuantity = etQuantity.getText().toString().trim();
		boolean isCash = rgReward.getCheckedRadioButtonId() == R.id.rbCash;
		String currentPasswd = etCheckPassword.getText().toString();
		
		if ( currentPasswd.isEmpty() ) {
			
			CommonUtil.showMessage(getApplicationContext(), "현재 계정의 비밀번호를 입력해주세요.");
			return;
		}
		
		if ( numQuantity.isEmpty() ) {
			
			CommonUtil.showMessage(SendRewardActivity.this, "전송할 액수를 입력하세요.");
			return;
		} 
		
		final int quantity;
		try {
			quantity = Integer.parseInt(numQuantity);
		} catch (NumberFormatException e) {
			CommonUtil.showMessage(SendRewardActivity.this, "전송 가능한 액수를 입력하세요.");
			return;
		}
		if ( isCash ) {
			// A balance at or below the reserve has nothing to send. For example, 500 cash gives
			// 400 available, so 450 is rejected and 400 passes.
			if ( CommonData.getLoginData().getCurrentCash() <= 100 ) {
				CommonUtil.showMessage(SendRewardActivity.this, "전송 가능한 액수가 없습니다.");
				return;
			}
			if ( quantity > availableCash) {
				CommonUtil.showMessage(SendRewardActivity.this, "전송 가능한 액수를 입력하세요.");
				return;
			}
		} else {
			if ( CommonData.getLoginData().getCurrentExp() <= 300 ) {
				CommonUtil.showMessage(SendRewardActivity.this, "전송 가능한 액수가 없습니다.");
				return;
			}
			if ( quantity > availableExp) {
				CommonUtil.showMessage(SendRewardActivity.this, "전송 가능한 액수를 입력하세요.");
				return;
			}
		}
		
		showProgressDlg("전송 신청 중...");
		
		// These are final copies so the anonymous response handler can read the reward kind and
		// amount.
		final boolean isRewardCash = isCash;
		
		HttpManager.sponsorSendReward(
				CommonData.getLoginData().getMbNo(),
				currentPasswd,
				isCash ? true:false, 
				quantity,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						hideProgressDlg();
						
						String resultMsg = "전송 신청에 실패하였습니다." + (S_Log.isDevMode ? "\n오류 : " + content : ""); 
						CommonUtil.showMessage(SendRewardActivity.this, resultMsg);
					}

					@Override
					public void onSuccess(String response) {
						hideProgressDlg();
						
						ResponseHeader header = new ResponseHeader();
						// A successful reply updates only the local balance, subtracting the
						// amount sent. The previous screen gets RESULT_OK so it can react to the
						// change.
						if (MyResponseParser.parseResult(response, header) ) {
							CommonUtil.showMessage(SendRewardActivity.this, "전송 신청이 정상적으로 접수되었습니다.");
							if ( isRewardCash ) {
								CommonData.getLoginData().setCurrentCash(CommonData.getLoginData().getCurrentCash() - quantity);
							} else {
								CommonData.getLoginData().setCurrentExp(CommonData.getLoginData().getCurrentExp() - quantity);
							}
							setResult(RESULT_OK);
							onBackPressed();
							
						} else {
							if ( header.getCode() == 911 ) {
								String msg = header.getMessage();
								if (msg == null || msg.isEmpty()) {
									msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								}
								CommonUtil.showTerminatedDialog(SendRewardActivity.this, msg);
							} else if ( header.getCode() == 912 ) {
								String msg = header.getMessage();
								if (msg == null || msg.isEmpty()) {
									msg = "앱을 재시작합니다.";
								}
								CommonUtil.showRestartAppDialog(SendRewardActivity.this, msg);
							} else {
								String msg = header.getMessage();
								if (msg == null || msg.isEmpty()) {
									msg = "전송 신청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
								}
								CommonUtil.showMessage(getApplicationContext(), msg);
							}
						}
					}
				});
	}
	
	/**
	 * Dismisses any current dialog first, so only one dialog is ever referenced, then creates and
	 * shows a new one with the given message.
	 */
	public void showProgressDlg (String msg) {
		
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(SendRewardActivity.this, msg);
		pDialog.hide();
		pDialog.show();
    }
	
	public void reshowProgressDlg () {

	    if ( pDialog != null ) {
	    	pDialog.hide();
	    	pDialog.show();
	    }
    }
	
	/**
	 * Clears the reference even when the dialog was not showing, so a later show always builds a
	 * fresh dialog.
	 */
	public void hideProgressDlg () {
		
		if ( isShowingProgressDlg() ) {
			pDialog.dismiss();
		}
		pDialog = null;
    }
	
	public boolean isShowingProgressDlg () {
		
		return pDialog !=null && pDialog.isShowing();
    }
}
