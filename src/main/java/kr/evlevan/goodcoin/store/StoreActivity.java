/*
 * Store home screen whose single onClick handles every category, search, exchange and
 * purchase-history button. A category button sets a title and a group code, and a search sends
 * trimmed text with an empty group. Both reach startGoodsList, which passes groupName, menuGroup
 * and searchText as extras to GoodsListActivity. The search bar starts hidden: the first search
 * tap reveals it and a later tap submits. onResume restarts the app when login data is missing.
 */
package kr.evlevan.goodcoin.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.view.TransparentProgressDialog;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.myinfo.ExchangeActivity;

public class StoreActivity extends FadeAniActivity implements View.OnClickListener {

	public static final String TAG = "StoreActivity";

	EditText etSearch;
	ImageButton ibSearch;
	ImageButton ibSearchCancel;
	/**
	 * Search bar container, toggled by ibSearch and ibSearchCancel.
	 */
	LinearLayout llSearch;

	Button btExchange;
	Button btBuyList;

	ImageButton ibEG01; //인기상품
	ImageButton ibMG01; //커피/음료/제과
	ImageButton ibMG02; //편의점
	ImageButton ibMG03; //치킨/피자/버거
	ImageButton ibMG04; //외식/분식
	ImageButton ibMG05; //생활
	ImageButton ibMG06; //상품권
	ImageButton ibMG07; //뷰티/패션
	ImageButton ibMG09; //기타

	TransparentProgressDialog pDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		// 상단 뒤로가기 버튼
		ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		llSearch = (LinearLayout)findViewById(R.id.llSearch);
		etSearch = (EditText)findViewById(R.id.etSearch);
		ibSearch = (ImageButton)findViewById(R.id.ibSearch);
		ibSearchCancel = (ImageButton)findViewById(R.id.ibSearchCancel);

		btExchange = (Button)findViewById(R.id.btExchange);
		btBuyList = (Button)findViewById(R.id.btBuyList);

		ibEG01 = (ImageButton)findViewById(R.id.ibEG01);
		ibMG01 = (ImageButton)findViewById(R.id.ibMG01);
		ibMG02 = (ImageButton)findViewById(R.id.ibMG02);
		ibMG03 = (ImageButton)findViewById(R.id.ibMG03);
		ibMG04 = (ImageButton)findViewById(R.id.ibMG04);
		ibMG05 = (ImageButton)findViewById(R.id.ibMG05);
		ibMG06 = (ImageButton)findViewById(R.id.ibMG06);
		ibMG07 = (ImageButton)findViewById(R.id.ibMG07);
		ibMG09 = (ImageButton)findViewById(R.id.ibMG09);

		ibSearch.setOnClickListener(this);
		ibSearchCancel.setOnClickListener(this);

		btExchange.setOnClickListener(this);
		btBuyList.setOnClickListener(this);

		ibEG01.setOnClickListener(this);

		ibMG01.setOnClickListener(this);
		ibMG02.setOnClickListener(this);
		ibMG03.setOnClickListener(this);
		ibMG04.setOnClickListener(this);
		ibMG05.setOnClickListener(this);
		ibMG06.setOnClickListener(this);
		ibMG07.setOnClickListener(this);
		ibMG09.setOnClickListener(this);

		// Both start hidden, so the first ibSearch tap only reveals the bar.
		ibSearchCancel.setVisibility(View.GONE);
		llSearch.setVisibility(View.GONE);

		// Routes the keyboard's search action through ibSearch's click, so it follows the same
		// reveal-or-submit logic.
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					ibSearch.performClick();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		S_Log.d(TAG, "onResume");
		// Missing login or a member number at or below zero restarts the app instead of showing
		// the store.
		if(!CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0) {
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
		}
	}

	@Override
	public void onClick(View v) {
		// Every value starts empty, and only the category cases set menuGroup, which decides the
		// launch at the end.
		String groupName = "";
		String menuGroup = "";
		String searchText = "";

		int rId = v.getId();
		switch(rId) {
			case R.id.btExchange: startExchange(); break; //교환
			case R.id.btBuyList: startBuyList(); break; //구매내역
			case R.id.ibEG01: groupName = "인기상품"; menuGroup = "EG01"; break; //인기상품
			case R.id.ibMG01: groupName = "커피/음료/제과"; menuGroup = "MG01"; break; //커피/음료/제과
			case R.id.ibMG02: groupName = "편의점"; menuGroup = "MG02"; break; //편의점
			case R.id.ibMG03: groupName = "치킨/피자/버거"; menuGroup = "MG03"; break; //치킨/피자/버거
			case R.id.ibMG04: groupName = "외식/분식"; menuGroup = "MG04"; break; //외식/분식
			case R.id.ibMG05: groupName = "생활"; menuGroup = "MG05"; break; //생활
			case R.id.ibMG06: groupName = "상품권"; menuGroup = "MG06"; break; //상품권
			case R.id.ibMG07: groupName = "뷰티/패션"; menuGroup = "MG07"; break; //뷰티/패션
			case R.id.ibMG09: groupName = "기타"; menuGroup = "MG09"; break; //기타

			case R.id.ibSearch:
			// A hidden bar is only shown; a visible bar submits its text with an empty group, and
			// blank text gets a prompt instead.
			if(llSearch.getVisibility() == View.GONE) {
				llSearch.setVisibility(View.VISIBLE);
				ibSearchCancel.setVisibility(View.VISIBLE);
			} else {
				menuGroup = "";
				searchText = etSearch.getText().toString().trim();
				if(searchText.isEmpty()) {
					CommonUtil.showMessage(getApplicationContext(), "검색어를 입력해주세요.");
				} else {
					groupName = "상품 검색";
					// Launched here directly because an empty menuGroup skips the launch after the
					// switch.
					startGoodsList(groupName, menuGroup, searchText);
				}
			}
			break;
			case R.id.ibSearchCancel:
			// With text present the tap only clears it; a second tap on an empty box hides the
			// bar.
			searchText = etSearch.getText().toString().trim();
			if(searchText.isEmpty()) {
				ibSearchCancel.setVisibility(View.GONE);
				llSearch.setVisibility(View.GONE);
			} else {
				etSearch.setText("");
			}
			break;
			default:
			// Reached for a view with no case above; it opens the list with all three values
			// empty.
			startGoodsList(groupName, menuGroup, searchText);
			break;
		}

		// Category taps launch the list here once. Example: ibMG02 opens it with menuGroup "MG02"
		// and empty searchText.
		if(!menuGroup.isEmpty()) {
			startGoodsList(groupName, menuGroup, searchText);
		}
	}

	public void startExchange() { //교환
		Intent intent = new Intent(getApplicationContext(), ExchangeActivity.class);
		startActivity(intent);
	}
	public void startBuyList() { //구매내역
		Intent intent = new Intent(getApplicationContext(), BuyListActivity.class);
		startActivity(intent);
	}
	/**
	 * Uses the activity as the context and hands over the three values that GoodsListActivity
	 * reads in onCreate.
	 */
	public void startGoodsList(String groupName, String menuGroup, String searchText) { //상품 리스트
		Intent intent = new Intent(this, GoodsListActivity.class);

		intent.putExtra("groupName", groupName);
		intent.putExtra("menuGroup", menuGroup);
		intent.putExtra("searchText", searchText);

		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean showInterstitial = false;

	/*****************************************
	 * 프로그래스 표시
	 ******************************************/
	public void showProgressDlg(String msg)
	{
		// Dismisses any earlier dialog so pDialog holds only the one shown.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(this, msg);
		pDialog.hide();
		pDialog.show();
	}

	public void reshowProgressDlg()
	{
		if(pDialog != null)
		{
			pDialog.hide();
			pDialog.show();
		} 
	}

	public void hideProgressDlg()
	{
		// Dismisses only a visible dialog but always clears the reference.
		if(isShowingProgressDlg()) pDialog.dismiss();
		pDialog = null;
	}

	public boolean isShowingProgressDlg()
	{
		return (pDialog != null && pDialog.isShowing());
	}

}
