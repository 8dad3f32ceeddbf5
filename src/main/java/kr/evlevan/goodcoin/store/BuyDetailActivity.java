/*
 * Shows one purchased item. onCreate fills a BuyDetailData from intent extras and displays it at
 * once. It then requests the full record from the server by member number and purchase number, and
 * displays it again once the parser has filled the same object. A single progress dialog reference
 * is shared by the show, reshow and hide helpers. Each resume checks the login state and restarts
 * the app if the user is not logged in.
 */
package kr.evlevan.goodcoin.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SmartImageView;
import com.mellebex.libs.view.TransparentProgressDialog;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.BuyDetailData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class BuyDetailActivity extends FadeAniActivity {
	public static final String TAG = "BuyDetailActivity";
	
	BuyDetailData buyDetailData;

	SmartImageView ivImage,ivBarcode;
	TextView tvTitle,tvDate,tvDescription,tvEnable,tvDisable;
	
	TransparentProgressDialog pDialog;
	
	public BuyDetailActivity(){
		// The data object is created before onCreate so the intent values have somewhere to go.
		buyDetailData = new BuyDetailData();
	}
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_detail);

		ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//전달 받은 데이터
		Intent lintent = getIntent();
		// A missing purchase number becomes 0 and is still sent to the server.
		buyDetailData.setNo(lintent.getIntExtra("buyNo", 0));
		buyDetailData.setGoodsNm(lintent.getStringExtra("goodsName"));
		buyDetailData.setGoodsImg(lintent.getStringExtra("goodsImage"));
		buyDetailData.setAffiliate(lintent.getStringExtra("affiliate"));
		buyDetailData.setExpireDate(lintent.getStringExtra("expireDate"));
		// When the flag is missing the item is treated as unusable, so the disabled label shows.
		buyDetailData.setUsable(lintent.getBooleanExtra("usable", false));

		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvEnable = (TextView)findViewById(R.id.tvEnable);
		tvDisable = (TextView)findViewById(R.id.tvDisable);
		ivImage = (SmartImageView)findViewById(R.id.ivImage);
		ivBarcode = (SmartImageView)findViewById(R.id.ivBarcode);
		tvDate = (TextView)findViewById(R.id.tvDate);
		tvDescription = (TextView)findViewById(R.id.tvDescription);
		
		// The first render shows the intent values; fields not in the intent keep whatever
		// BuyDetailData holds until the response arrives.
		setBuyData();
		
		//구매 정보 받아오기
		requestThread();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		S_Log.d(TAG, "onResume");
		// The check runs on every resume, including a return from the background, and triggers a
		// restart when there is no login or the member number is not positive.
		if(!CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo()<=0){
			//회원번호가 없으면 재실행
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * 구매 데이터 설정
	 */
	private void setBuyData(){
		tvTitle.setText(buyDetailData.getGoodsNm());
		ivImage.setImageUrl(buyDetailData.getGoodsImg());
		// Builds a range text running from the sign date to the expiry date.
		tvDate.setText(buyDetailData.getSignDate() + " 부터  " + buyDetailData.getExpireDate() + " 까지");
		tvDescription.setText(buyDetailData.getDesc());
		ivBarcode.setImageUrl(buyDetailData.getBarcodeUrl());
		// Exactly one of the usable or unusable labels is visible.
		if(buyDetailData.isUsable()) {
			tvEnable.setVisibility(View.VISIBLE);
			tvDisable.setVisibility(View.GONE);
		}
		else {
			tvEnable.setVisibility(View.GONE);
			tvDisable.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 구매한 상품 정보를 가져옵니다.
	 */
	public void requestThread(){
		showProgressDlg("로딩중...");
		HttpManager.buyView(CommonData.getLoginData().getMbNo(), buyDetailData.getNo(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String response) {
				hideProgressDlg();
				
				String msg = S_Log.isDevMode ? "데이터를 가져오지 못했습니다.\n오류 : " + response : "데이터를 가져오지 못했습니다." ;
				CommonUtil.showMessage(BuyDetailActivity.this, msg);
			}

			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				
				ResponseHeader respHeader = new ResponseHeader();
				// The parser writes into buyDetailData in place, so setBuyData draws the server's
				// values.
				if(MyResponseParser.parseBuyDetailData(response, respHeader, buyDetailData)) {
					setBuyData();
					return;
				}
				else if(respHeader.getCode() == 911) {
					String msg = respHeader.getMessage();
					if(msg==null || msg.isEmpty()) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
					CommonUtil.showTerminatedDialog(BuyDetailActivity.this, msg);
					return;
				}
				else if(respHeader.getCode() == 912) {
					String msg = respHeader.getMessage();
					if(msg==null || msg.isEmpty()) msg = "앱을 재시작합니다.";
					CommonUtil.showRestartAppDialog(BuyDetailActivity.this, msg);
					return;
				}
				// Any other code shows the server's message, or a default one when the message is
				// empty.
				String msg = respHeader.getMessage();
				if(msg==null || msg.isEmpty()) msg = "데이터를 가져오지 못했습니다.";
				CommonUtil.showMessage(BuyDetailActivity.this, msg);
			}
		});
	}
	
	/**
	 * 프로그레스바를 출력합니다.
	 */
	public void showProgressDlg(String message) {
		// An existing dialog is hidden first so only one is referenced at a time.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(this, message);
		pDialog.hide();
		pDialog.show();
	}	
	
	/**프로그레스바를 재출력합니다.*/
	public void reshowProgressDlg() {
		// Does nothing when no dialog has been created.
		if(pDialog!=null){
			pDialog.hide();
			pDialog.show();
		}
	}	
	
	/**
	 * 프로그레스바를 숨깁니다.
	 */
	public void hideProgressDlg() {
		// The reference is cleared even if the dialog was not showing, so it is dropped without
		// being dismissed.
		if(isShowingProgressDlg()) pDialog.dismiss();
		pDialog = null;
	}
	
	/**
	 * 프로그레스바가 출력중인지 리턴합니다.
	 */
	public boolean isShowingProgressDlg() {
		return pDialog!=null && pDialog.isShowing();
	}

}
