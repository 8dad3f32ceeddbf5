/*
 * Shows one store item's details and lets a logged-in member buy it. Intent extras seed
 * goodsDetailData, which is drawn on each resume, and then a goodsView request passes the same
 * object to the parser and redraws the screen from it on success. The Buy button opens a
 * confirmation dialog that leads to requestBuy. requestBuy checks the cached cash, sends the
 * purchase, lowers the cached cash by the price and opens the purchase list. Both requests share
 * the single pDialog field. Server codes 911 and 912 switch to the terminate and restart dialogs.
 */
package kr.evlevan.goodcoin.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SmartImageView;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.text.NumberFormat;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.GoodsDetailData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class GoodsDetailActivity extends FadeAniActivity {
	public static final String TAG = "GoodsDetailActivity";
	/**
	 * This is the only holder of item state. It is filled first from intent extras and then by the
	 * detail parser, and the view setup, confirmation text and purchase all read from it.
	 */
	GoodsDetailData goodsDetailData = new GoodsDetailData();
	
	
	TextView tvTitle;
	SmartImageView ivImage;
	TextView tvAffiliate;
	TextView tvName;
	TextView tvPrice;
	TextView tvDescription;
	
	Button btBuy;
	 
	 
	 
	 /**
	  * This holds the single progress dialog shared by both requests. It is null whenever no
	  * dialog is shown.
	  */
	 TransparentProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		 
		ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		



		
		
		Intent intent = getIntent();
		
		// A missing number or price extra defaults to 0, so the detail request would ask for item
		// 0.
		goodsDetailData.setNo(intent.getIntExtra("goodsNo", 0));
		goodsDetailData.setGoodsNm(intent.getStringExtra("goodsName"));
		goodsDetailData.setGoodsImg(intent.getStringExtra("goodsImage"));
		goodsDetailData.setAffiliate(intent.getStringExtra("affiliate"));
		goodsDetailData.setTotalPrice(intent.getIntExtra("totalPrice", 0));
		
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		
		
		ivImage = (SmartImageView)findViewById(R.id.ivImage);
		
		tvAffiliate = (TextView)findViewById(R.id.tvAffiliate);
		tvName = (TextView)findViewById(R.id.tvName);
		tvPrice = (TextView)findViewById(R.id.tvPrice);
		tvDescription = (TextView)findViewById(R.id.tvDescription);
		
		btBuy = (Button)findViewById(R.id.btBuy);
		btBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showBuyDialog();
			}
		});
		
 
		

	}
	
	/* 화면 진입 */
	@Override
	protected void onResume() {
		super.onResume();
		S_Log.d(TAG, "onResume");
		
		// This runs before any request, because both requests send the member number from the
		// login data. The app is restarted if login is incomplete or the member number is not
		// positive.
		if (CommonData.isLoginComplete() == false || CommonData.getLoginData().getMbNo() <= 0) {
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
			return;
		}

		// The screen is drawn from the intent extras first, so the name, image and price appear
		// before the server answers.
		setGoodsData();
		
		/* 서버로 부터 상품 데이터 가져오기  */
		requestThread();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 
		
		
		
	}
	
	public void showBuyDialog() {
        CustomUIDialog dialog = new CustomUIDialog(this);
        dialog.setTitle("구매 확인");
        
        // The price is grouped by the default locale and set in the red color resource. For
        // example, 12500 shows as "12,500" where the comma is the grouping mark.
        Spanned msg = Html.fromHtml("상품을 구매하기 위해 " +
        		"<b><font color='" + S_Util.colorIntToString(getResources().getColor(R.color.Color_Red))+"'>" +  NumberFormat.getNumberInstance().format(goodsDetailData.getTotalPrice()) + "</font></b>원의 비용이 발생합니다." +
        		"<br>" +
        		"한번 구매하시면, 취소할 수 없습니다." +
        		"<br><br>" +
        		"계속 진행 하시겠습니까?");
        dialog.setMessage(msg);
        
        
        
        
        dialog.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
               @Override
               public void onClick(CustomUIDialog dialog) {
                     // The dialog is dismissed before the purchase starts, so the progress dialog
                     // does not appear behind it.
                     dialog.dismiss();
                     requestBuy();
               }
        });

        dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener() {
                @Override
                public void onClick(CustomUIDialog dialog) {
                       dialog.dismiss();
                }
        });

        dialog.show();
	}
	
	/* 화면 데이터 표시 */
	private void setGoodsData() {
		tvTitle.setText(goodsDetailData.getGoodsNm());

		ivImage.setImageUrl(goodsDetailData.getGoodsImg());
		
		tvName.setText(goodsDetailData.getGoodsNm());
		
		tvAffiliate.setText(goodsDetailData.getAffiliate());
		 
		// The price uses the same locale formatting as the dialog, followed by the won suffix.
		tvPrice.setText(NumberFormat.getNumberInstance().format(goodsDetailData.getTotalPrice()) + "원");
		
		// No intent extra sets a description, so this shows only what the detail parser has
		// stored.
		tvDescription.setText(goodsDetailData.getDesc());
		
	}
	 
	public void startBuyList() {
		Intent intent = new Intent(this, BuyListActivity.class);
		startActivity(intent);
	}

	/* http 서버 데이터 처리 */
	public void requestThread() {
		showProgressDlg("로딩중...");
		
		// This runs on every onResume, so coming back to the screen (for example, from the
		// purchase list) sends the request again.
		HttpManager.goodsView(CommonData.getLoginData().getMbNo(), goodsDetailData.getNo(),	new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String errMsg) {
				hideProgressDlg();
				
				String message = ("데이터를 가져오지 못했습니다.");
				// The raw error text is added only in dev mode.
				if (S_Log.isDevMode) {
					message += ("\n오류 : " + errMsg);
				}
				CommonUtil.showMessage(GoodsDetailActivity.this, message);
			}
			
			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				
				ResponseHeader resHeader = new ResponseHeader();
				// A true result means the parser filled goodsDetailData, so the screen is redrawn
				// from it. Otherwise the code in resHeader picks the branch.
				if (MyResponseParser.parseGoodsDetailData(response, resHeader, goodsDetailData) == true) {
					setGoodsData();
				} else if (resHeader.getCode() == 911) {
					String message ="서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
					// In all three failure branches, a non-null, non-empty server message replaces
					// the built-in text.
					if (resHeader.getMessage() != null && (!resHeader.getMessage().isEmpty())) {
						message = resHeader.getMessage();
					}
					CommonUtil.showTerminatedDialog(GoodsDetailActivity.this, message);
					return;
				} else if (resHeader.getCode() == 912) {
					String message ="앱을 재시작합니다.";
					if ((resHeader.getMessage() != null) && (!resHeader.getMessage().isEmpty())) {
						message = resHeader.getMessage();
					}
					CommonUtil.showRestartAppDialog(GoodsDetailActivity.this, message);
					return;
				} else {
					String message = "데이터를 가져오지 못했습니다.";
					if ((resHeader.getMessage() != null) && (!resHeader.getMessage().isEmpty())) {
						message = resHeader.getMessage();
					}
					CommonUtil.showMessage(GoodsDetailActivity.this, message);
				}
				
			}
		});
	}
	
	public void requestBuy() {
		
		// This check uses only the locally cached cash. For example, cash 10000 against a price of
		// 12000 returns here and sends no request.
		if (CommonData.getLoginData().getCurrentCash() < goodsDetailData.getTotalPrice()) {
			CommonUtil.showMessage(GoodsDetailActivity.this, "보유하신 금액이 부족합니다.");
			return;
		}
		
		showProgressDlg("구매 요청 중...");
		HttpManager.goodsBuy(CommonData.getLoginData().getMbNo(), goodsDetailData.getNo(),	new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String errMsg) {
				super.onFailure(arg0, errMsg);
				hideProgressDlg();
				
				String message = ("구매 요청에 실패하였습니다.");
				if (S_Log.isDevMode) {
					message += ("\n오류 : " + errMsg);
				}
				CommonUtil.showMessage(GoodsDetailActivity.this, message);
			}
			
			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				
				ResponseHeader resHeader = new ResponseHeader();
				if (MyResponseParser.parseResult(response, resHeader)) {
					CommonUtil.showMessage(GoodsDetailActivity.this, "구매가 완료되었습니다.");
					// The cached cash is lowered locally instead of being reloaded. For example,
					// 15000 minus 12000 leaves 3000, which later local checks will use.
					CommonData.getLoginData().setCurrentCash(CommonData.getLoginData().getCurrentCash() - goodsDetailData.getTotalPrice());

					// The purchase list opens on top of this screen, which stays in the back
					// stack.
					startBuyList();
				} else if (resHeader.getCode() == 911) {
					String message ="서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
					if (resHeader.getMessage() != null && (!resHeader.getMessage().isEmpty())) {
						message = resHeader.getMessage();
					}
					CommonUtil.showTerminatedDialog(GoodsDetailActivity.this, message);
					return;
				} else if (resHeader.getCode() == 912) {
					String message ="앱을 재시작합니다.";
					if ((resHeader.getMessage() != null) && (!resHeader.getMessage().isEmpty())) {
						message = resHeader.getMessage();
					}
					CommonUtil.showRestartAppDialog(GoodsDetailActivity.this, message);
					return;
				} else {
					String message = "구매 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
					if ((resHeader.getMessage() != null) && (!resHeader.getMessage().isEmpty())) {
						message = resHeader.getMessage();
					}
					CommonUtil.showMessage(GoodsDetailActivity.this, message);
				}
				
			}
		});
	}
	

	/**
	 * Any dialog already on screen is dismissed first, so repeated calls never leave an untracked
	 * dialog open.
	 */
	public void showProgressDlg(String message) {
		hideProgressDlg();

		pDialog = new TransparentProgressDialog(this, message);
		pDialog.hide();
		pDialog.show();
	}

	/**
	 * This only re-displays an existing dialog. If none is held, it does nothing.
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
		// The field is cleared even when the dialog was not showing, so isShowingProgressDlg is
		// false afterwards.
		pDialog = null;
	}

	/**
	 * This is false both when no dialog is held and when the held one is not visible.
	 */
	public boolean isShowingProgressDlg() {
		return (pDialog != null && pDialog.isShowing());
	}

}
