/*
 * Shows an event entry screen where a logged-in member types a link and submits it for the event
 * whose number arrives in the launching intent. onCreate wires the buttons and picks the two
 * banner images. onResume restarts the app when no valid login is present, and requestApply sends
 * the entry through HttpManager.eventApply. The progress dialog field is shared by the request and
 * its callbacks: requestApply opens it, and each callback closes it before showing any message. A
 * successful reply sets RESULT_OK and leaves the screen.
 */
package kr.evlevan.goodcoin.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.view.TransparentProgressDialog;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class EventAppPromotionActivity extends FadeAniActivity {
	public static final String TAG = "EventAppPromotionActivity";
	
	TransparentProgressDialog pDialog;
	
	ImageView ivImage1, ivImage2;
	EditText etUrl;
	Button btApply, btShowWeb;
	String imageName = "";
	
	int eventNo = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_event_apppromotion);
		
		((ImageButton)findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// A missing extra yields 0, which matches neither image branch below, so the layout's own
		// images stay in place.
		eventNo = getIntent().getIntExtra("eventNo", 0);
		
		ivImage1 = (ImageView)findViewById(R.id.ivImage1);
		ivImage2 = (ImageView)findViewById(R.id.ivImage2);
		etUrl = (EditText)findViewById(R.id.etUrl);
		btApply = (Button)findViewById(R.id.btApply);
		btShowWeb = (Button)findViewById(R.id.btShowWeb);
		
		if(eventNo == 2) {
			ivImage1.setImageResource(R.drawable.event01_1);
			ivImage2.setImageResource(R.drawable.event01_2);
		} else if(eventNo == 3) {
			ivImage1.setImageResource(R.drawable.event03_1);
			ivImage2.setImageResource(R.drawable.event03_2);
		}
		
		btApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestApply();
			}
		});
		
		btShowWeb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				S_Util.startActivityURL(getApplicationContext(), "http://promo.example/gc_inform_site.php");
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		S_Log.d(TAG, "onResume");
		
		// Runs on every return to the screen, so a session lost while away is caught before any
		// request uses getMbNo.
		if(CommonData.isLoginComplete() == false || CommonData.getLoginData().getMbNo() <= 0) {
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
		}
	}
	
	private void requestApply() {
		String url = etUrl.getText().toString();
		// Only an empty string is rejected; input made of spaces alone is sent as typed.
		if(url.isEmpty()) {
			CommonUtil.showMessage(getApplicationContext(), "URL을 입력해주세요.");
			return;
		}
		
		showProgressDlg("등록 요청 중...");
		
		// The three empty strings fill parameters this screen does not use; the review screen
		// passes its uploaded image name in the last one.
		HttpManager.eventApply(CommonData.getLoginData().getMbNo(), eventNo, url, "", "", "", new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideProgressDlg();
				String msg = "등록에 실패하였습니다.";
				if(S_Log.isDevMode) msg += "\n오류 : "+content;
				
				CommonUtil.showMessage(EventAppPromotionActivity.this, msg);
			}

			@Override
			public void onSuccess(String content) {
				hideProgressDlg();
				
				ResponseHeader header = new ResponseHeader();
				if(MyResponseParser.parseResult(content, header)) {
					CommonUtil.showMessage(EventAppPromotionActivity.this, "정상적으로 등록되었습니다.");
					setResult(RESULT_OK);
					onBackPressed();
				} else {
					// Codes 911 and 912 get their own dialogs; in every branch the server's
					// message wins, and the built-in text is used only when that message is null
					// or empty.
					if(header.getCode() == 911) {
						String msg = header.getMessage();
						if(msg == null || msg.isEmpty())
							msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						CommonUtil.showTerminatedDialog(EventAppPromotionActivity.this, msg);
					} else if(header.getCode() == 912) {
						String msg = header.getMessage();
						if(msg == null || msg.isEmpty())
							msg = "앱을 재시작합니다.";
						CommonUtil.showRestartAppDialog(EventAppPromotionActivity.this, msg);
					} else {
						String msg = header.getMessage();
						if(msg == null || msg.isEmpty())
							msg = "등록에 실패하였습니다.\n잠시후 다시 시도하십시오.";
						CommonUtil.showMessage(EventAppPromotionActivity.this, msg);
					}
				}
			}
		});
	}
	
	public void showProgressDlg(String msg) {
		// Dismisses any earlier dialog first, so repeated calls keep at most one open dialog
		// referenced.
		hideProgressDlg();
		
		pDialog = new TransparentProgressDialog(this, msg);
		pDialog.hide();
		pDialog.show();
	}
	
	public void reshowProgressDlg() {
		if(pDialog != null) {
			pDialog.hide();
			pDialog.show();
		}
	}
	
	/**
	 * The field is cleared even when the dialog was not showing, so a later reshowProgressDlg does
	 * nothing.
	 */
	public void hideProgressDlg() {
		if(isShowingProgressDlg())
			pDialog.dismiss();
		pDialog = null;
	}
	
	public boolean isShowingProgressDlg() {
		if(pDialog != null && pDialog.isShowing())
			return true;
		else
			return false;
	}
}
