/*
 * Shows the current challenge round and lets the user join it. On creation it binds the views,
 * wires their clicks and fetches the round info into the shared challengeInfoData, which
 * setChallengeInfoData then renders. onClick routes each tap: the join-condition dialog, the guide
 * web page, the past winners list (only when an earlier round exists) or the apply dialog. The
 * apply dialog offers experience amounts in steps of 1000, capped by both the round's exp and the
 * user's current exp, and a successful apply fetches the round info again. Both requests share the
 * single pDialog progress dialog and treat server codes 911 and 912 the same way.
 */
package kr.evlevan.goodcoin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.WebViewActivity;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.ChallengeInfoData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;

/**
 * 챌린지 신청 하기 페이지
 */
public class ChallengeActivity extends FadeAniActivity implements View.OnClickListener{
public static final String TAG = "ChallengeActivity";

	TextView	tvDate;
	TextView	tvExp;
	TextView	tvState;
	Button		btStateDetail;
	ImageButton ibGuide;
	LinearLayout llShowWinner;
	Button		btApply;

	/**
	 * Created up front so that clicks made before the first response arrives act on a non-null
	 * object; parseChallengeInfoData later fills this same instance in place.
	 */
	ChallengeInfoData challengeInfoData = new ChallengeInfoData();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge);
		((ImageButton)findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvDate = (TextView)findViewById(R.id.tvDate);
		tvExp = (TextView)findViewById(R.id.tvExp);
		tvState = (TextView)findViewById(R.id.tvState);
		btStateDetail = (Button)findViewById(R.id.btStateDetail);
		ibGuide = (ImageButton)findViewById(R.id.ibGuide);
		llShowWinner = (LinearLayout)findViewById(R.id.llShowWinner);
		btApply = (Button)findViewById(R.id.btApply);
		
		btStateDetail.setOnClickListener(this);
		ibGuide.setOnClickListener(this);
		llShowWinner.setOnClickListener(this);
		btApply.setOnClickListener(this);
		
		// Round info is fetched only here and again after a successful apply. onResume does not
		// fetch it, so returning from another screen keeps the last loaded data.
		requestThread();
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		S_Log.d(TAG, "onResume");
		// Every request here sends the member number, so a lost login or a member number of zero
		// or less restarts the app instead of letting the screen continue.
		if(!CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0){
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btStateDetail:
			showBlockMessageDialog();
			break;
		case R.id.ibGuide:
			startWebviewActivity("http://appserver.example/_goodcoin/api/guide_list.php?guide_no=21", "이용가이드");
			break;
		case R.id.llShowWinner:
			// beforeXth is the previous round number that the winner list receives as lastXth, so
			// zero or less means there is no earlier round to show.
			if(challengeInfoData.getBeforeXth() <= 0){
				CommonUtil.showMessage(this, "지난 당첨자가 없습니다.");
				return;
			} 
			startChallengeWinnerList();
			break;
		case R.id.btApply:
			if(challengeInfoData.isUsable() == false){
				CommonUtil.showMessage(this, "현재 참여가 불가능합니다.");
				return;
			} 
			showApplyDialog();
			break;
		default:
			break;
		}
	}

	public void startWebviewActivity(String requestUrl, String title){
		Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
		intent.putExtra("title",title );
		intent.putExtra("request_url", requestUrl);
		startActivity(intent);
	}

	/** 블락 알림 다이얼로그 */
	private void showBlockMessageDialog() {		

		CustomUIDialog mDialog = new CustomUIDialog(this);
		
		mDialog.setTitle("참여 조건");
		mDialog.setMessage(challengeInfoData.getBlockMsg());
		
		mDialog.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(CustomUIDialog dialog) {
				dialog.dismiss();
			}
		});
		mDialog.show();
	}


	/**
	 *  챌린지 참여하기
	 */
	private void showApplyDialog() {		

		CustomUIDialog mDialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.layout_dialog_challenge_apply, null);
		
		ArrayList<String> arExpList = new ArrayList<String>();
		
		// maxExp becomes the smaller of the round's exp and the user's current exp. For example,
		// with a round exp of 5500 and 3200 held, the list is 1000, 2000, 3000. Any cap below 1000
		// leaves the list empty.
		int maxExp = challengeInfoData.getExp();
		if(maxExp > CommonData.getLoginData().getCurrentExp())
			maxExp = CommonData.getLoginData().getCurrentExp();
		// 1000 단위로 선택 가능한 경험치 목록
		for (int i = 1000; i <= maxExp; i += 1000) {
			arExpList.add(String.valueOf(i));
		}
		
		final ArrayAdapter<String> adExpList =  new ArrayAdapter<String>(this, 	android.R.layout.simple_spinner_item, arExpList);
		adExpList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final Spinner spExp = (Spinner) root.findViewById(R.id.spExp);
		spExp.setAdapter(adExpList);
		spExp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.Text_Black ));
				((TextView)parent.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_m_Size));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spExp.setSelection(0);
		
		final RadioGroup rgSelect = (RadioGroup)root.findViewById(R.id.rgSelect);
		
		mDialog.setTitle("참여하기");
		mDialog.setContentsLayout(root);
		mDialog.setPositiveButton("참여", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(CustomUIDialog dialog) {
				// 선택 가능한 경험치가 없으면 요청하지 않음
				if (adExpList.getCount() == 0) {
					dialog.dismiss();
					return;
				}
				String s = adExpList.getItem(spExp.getSelectedItemPosition()).toString();
				int exp = (Integer.parseInt(s));
				// Any checked id other than rbLeft, including no selection at all, sends isLeft as
				// false.
				boolean isLeft = rgSelect.getCheckedRadioButtonId() == R.id.rbLeft ? true : false;
				dialog.dismiss();
				requestApply(isLeft, exp);
			}
		});
		
		mDialog.setNegativeButton("닫기", new CustomUIDialog.OnClickListener() {
			
			@Override
			public void onClick(CustomUIDialog dialog) {
				dialog.dismiss();				
			}
		});
		mDialog.show();
	}

	/** 당첨자 목록으로 */
	private void startChallengeWinnerList() {
		Intent intent = new Intent(this, ChallengeWinnerListActivity.class);
		intent.putExtra("lastXth", challengeInfoData.getBeforeXth());
		startActivity(intent);
	}
	
	private void setChallengeInfoData() {

		// Builds the shown text from the round date plus the locale-formatted round number. For
		// example, round 1234 is shown as "(1,234회차)" in a grouping locale.
		tvDate.setText(challengeInfoData.getDate() + " (" + NumberFormat.getNumberInstance().format(challengeInfoData.getXth())+"회차)");
		tvExp.setText(NumberFormat.getNumberInstance().format(challengeInfoData.getExp()) + "P");	// 보유 혹은 신청할 경험치
		tvState.setText(challengeInfoData.isUsable() ? "참여가능" : "참여불가");	// 상태
		tvState.setTextColor(challengeInfoData.isUsable() ? getResources().getColor(R.color.Text_Black) : getResources().getColor(R.color.Color_Orange));
		// The detail button, which opens the blockMsg dialog, is visible only while joining is not
		// allowed.
		btStateDetail.setVisibility(challengeInfoData.isUsable() ? View.GONE : View.VISIBLE);
	}
	
	public void requestThread(){
		showProgressDlg("로딩중...");
		
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error, String content) {
				hideProgressDlg();
				// The server's error content is added to the message only in dev mode.
				String msg = S_Log.isDevMode ? "데이터를 가져오지 못했습니다.\n오류 : " + content : "데이터를 가져오지 못했습니다.";
				
				CommonUtil.showMessage(ChallengeActivity.this, msg);
			}

			@Override
			public void onSuccess(String stringData) {
				hideProgressDlg();
				
				ResponseHeader commonRes = new ResponseHeader();
				// On success the parser fills challengeInfoData and the screen is redrawn. On
				// failure the header code picks the reaction: 911 shows the terminate dialog, 912
				// shows the restart dialog, and any other code shows a toast. Each case falls back
				// to a built-in text when the server message is null or empty.
				if(MyResponseParser.parseChallengeInfoData(stringData, commonRes, challengeInfoData)){
					setChallengeInfoData();
				} else {
					
					// 911: 서버 점검
					if(commonRes.getCode() == 911){
						String message = commonRes.getMessage();
						if(message == null || message.isEmpty()){
							message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						}
						CommonUtil.showTerminatedDialog(ChallengeActivity.this, message);
						
					// 912: 앱 재시작
					} else if(commonRes.getCode() == 912){
						String message = commonRes.getMessage();
						if(message == null || message.isEmpty()){
							message = "앱을 재시작합니다.";
						}

						CommonUtil.showRestartAppDialog(ChallengeActivity.this, message);
					}else{

						String message = commonRes.getMessage();
						if(message == null || message.isEmpty()){
							message = "데이터를 가져오지 못했습니다.";
						}

						CommonUtil.showMessage(ChallengeActivity.this, message);
					}
				}
			}
			
		};
		
		HttpManager.challengeInfo(CommonData.getLoginData().getMbNo(), handler);
	}
	/**
	 * Sends the join request for the round loaded last, using the chosen side and amount. Server
	 * codes are handled as in requestThread, with its own fallback texts.
	 */
	private void requestApply(boolean isLeft, int exp){
		showProgressDlg("참여 요청 중...");
		
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideProgressDlg();
				String msg = S_Log.isDevMode ? "참여에 실패하였습니다.\n오류 : "+content : "참여에 실패하였습니다.";
				CommonUtil.showMessage(ChallengeActivity.this, msg);
			}

			@Override
			public void onSuccess(String stringData) {
				hideProgressDlg();
				ResponseHeader commonRes = new ResponseHeader();
				if(MyResponseParser.parseResult(stringData, commonRes)){
					CommonUtil.showMessage(ChallengeActivity.this, "정상적으로 참여되었습니다.");		
					// Refetches the round info so that the state and exp reflect the new entry.
					// This shows a new progress dialog right after the one above was hidden.
					requestThread();		
				} else {
					// 911: 서버 점검
					if(commonRes.getCode() == 911){
						String message = commonRes.getMessage();
						if(message == null || message.isEmpty()){
							message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						}
						CommonUtil.showTerminatedDialog(ChallengeActivity.this, message);
						
					// 912: 앱 재시작
					} else if(commonRes.getCode() == 912){
						String message = commonRes.getMessage();
						if(message == null || message.isEmpty()){
							message = "앱을 재시작합니다.";
						}

						CommonUtil.showRestartAppDialog(ChallengeActivity.this, message);
					}else{

						String message = commonRes.getMessage();
						if(message == null || message.isEmpty()){
							message = "참여에 실패하였습니다.\n잠시후 다시 시도하십시오.";
						}

						CommonUtil.showMessage(ChallengeActivity.this, message);
					}
				}				
			}
		};
		// The round number comes from the last loaded info, so the request targets whichever round
		// requestThread filled in most recently.
		HttpManager.challengeApply(CommonData.getLoginData().getMbNo(), challengeInfoData.getXth(), exp, isLeft, handler);
	}

	/**
	 * Holds the one progress dialog shared by both requests; it is null whenever no dialog is
	 * active.
	 */
	TransparentProgressDialog pDialog;

	public void showProgressDlg(String message) {
		// Any earlier dialog is dismissed first, so starting a new request never leaves a previous
		// dialog showing with no reference to it.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(this, message);
		pDialog.hide();

		pDialog.show();
	}

	/**
	 * Hides and shows the current dialog again; it does nothing when no dialog exists.
	 */
	public void reshowProgressDlg() {
		if (pDialog != null) {
			pDialog.hide();
			pDialog.show();
		}
	}

	public void hideProgressDlg() {
		if (isShowingProgressDlg()) {
			pDialog.dismiss();
		}

		// The reference is cleared even when the dialog was not showing, so isShowingProgressDlg
		// reports false until the next showProgressDlg.
		pDialog = null;
	}

	public boolean isShowingProgressDlg() {
		return (pDialog != null && pDialog.isShowing());
	}

}
