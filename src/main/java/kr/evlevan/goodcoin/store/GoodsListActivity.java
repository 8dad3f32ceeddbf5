/*
 * Shows a paged list of store goods for the menu group or search text handed in through the
 * launching Intent, loading each page from the server into one list shared with the ListView
 * adapter. requestThread(true) clears the list and starts again from page one.
 * requestThread(false) is tied to the footer "more" button and asks for the next page. The
 * response handler passes the body and the shared arrayData to MyResponseParser, then stores the
 * server's totalCount and nowPage. onListViewChanged then sets the empty view and footer and
 * refreshes the adapter. A progress dialog held in pDialog covers each request, and onResume
 * restarts the app when login data is missing.
 */
package kr.evlevan.goodcoin.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SmartImageView;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.GoodsData;
import kr.evlevan.goodcoin.data.ResponseDatas;

public class GoodsListActivity extends FadeAniActivity {

	public static final String TAG = "GoodsListActivity";

	LinearLayout llNonItem;
	EditText etSearch;
	ImageButton ibSearch;

	ListView lvListView;
	Button btMore;
	View lvFotterView;

	TextView tvTitle;

	TransparentProgressDialog pDialog;
	DataAdapter	dataAdapter;

	/**
	 * Same list instance the DataAdapter keeps by reference, so changes made here appear once
	 * notifyDataSetChanged runs.
	 */
	ArrayList<GoodsData> arrayData;


	String menuGroup, searchText, groupName;

	/**
	 * Default-locale number format used to add digit grouping to prices in each row.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance();

	/**
	 * Total row count reported by the server; the footer is hidden once arrayData holds at least
	 * this many rows.
	 */
	int totalCount = 0;

	/**
	 * Page size sent as the count with every request.
	 */
	static final int listCount = 20;
	/**
	 * 1-based page index, raised before a "more" request and then replaced by the page the server
	 * reports.
	 */
	int nowPage = 1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		// 상단 뒤로가기 버튼
		ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The launching screen supplies all three extras; groupName becomes the title and
		// searchText pre-fills the search box.
		Intent intent = getIntent();
		groupName = intent.getStringExtra("groupName");
		menuGroup = intent.getStringExtra("menuGroup");
		searchText = intent.getStringExtra("searchText");

		tvTitle = (TextView)findViewById(R.id.tvTitle);
		etSearch = (EditText)findViewById(R.id.etSearch);
		ibSearch = (ImageButton)findViewById(R.id.ibSearch);

		tvTitle.setText(groupName);
		etSearch.setText(searchText);
		// Re-reads the trimmed box text and reloads from page one, while keeping the menuGroup
		// received at launch.
		ibSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchText = etSearch.getText().toString().trim();
				requestThread(true);
			}
		});

		// Sends the keyboard's search action through the button's click handler so both follow one
		// path; returning true consumes the action.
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

		llNonItem = (LinearLayout)findViewById(R.id.llNonItem);
		// Hidden until a load result is known; setDefaultItem decides later.
		llNonItem.setVisibility(View.GONE);

		lvListView = (ListView) findViewById(R.id.lvListView);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against the ListView for its layout params without attaching, because
		// addFooterView attaches it.
		lvFotterView = layoutInflater.inflate(R.layout.layout_list_more_footer, lvListView, false);
		btMore = (Button)lvFotterView.findViewById(R.id.btMore);
		btMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestThread(false);
			}
		});

		arrayData = new ArrayList<GoodsData>();
		dataAdapter = new DataAdapter(this, R.layout.row_goods_list, arrayData);
		// The footer is added before setAdapter, which older Android versions require.
		lvListView.addFooterView(lvFotterView);
		lvListView.setAdapter(dataAdapter);
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The footer also reports a position, equal to arrayData.size(), and onClickItem's
				// bounds check drops it.
				onClickItem(position);
			}
		});

		// First load for the group or search text from the Intent.
		requestThread(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		S_Log.d(TAG, "onResume");
		// Any missing login or member number at or below zero sends the user through an app
		// restart instead of using this screen.
		if(!CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0) {
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onClickItem(int position) {
		// Rejects the footer's position and any index past the list.
		if(position < 0 || position >= arrayData.size()) {
			return;
		}

		GoodsData gd = arrayData.get(position);
		// -2: 빈 목록 표시용 항목
		if(gd.getDataTye() == -2) {
			return;
		}
		// Carries the chosen row's fields to the detail screen as extras.
		Intent intent = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);

		intent.putExtra("goodsNo", gd.getNo()); //상품 index
		intent.putExtra("goodsName", gd.getGoodsNm()); //상품 명
		intent.putExtra("goodsImage", gd.getGoodsImg()); //상품 이미지 URL
		intent.putExtra("affiliate", gd.getAffiliate()); //상품 판매처
		intent.putExtra("totalPrice", gd.getTotalPrice()); //상품 가격

		startActivity(intent);
	}

	public void setDefaultItem() {
		// A single -2 placeholder counts as an entry here, so the row's own placeholder layout is
		// shown instead of llNonItem.
		if(arrayData.size() > 0) {
			llNonItem.setVisibility(View.GONE);
		} else {
			llNonItem.setVisibility(View.VISIBLE);
		}
	}

	public void onListViewChanged() {
		setDefaultItem();
		// The footer is hidden when the list is empty, holds only the placeholder, or already has
		// every row. Example: totalCount 45 with 40 rows shows it; with 45 rows it is hidden.
		if(arrayData.size() == 0 || (arrayData.size() == 1 && arrayData.get(0).getDataTye() == -2) || totalCount <= arrayData.size()) {
			lvFotterView.setVisibility(View.GONE);
		} else {
			lvFotterView.setVisibility(View.VISIBLE);
		}
		dataAdapter.notifyDataSetChanged();
	}

	public void requestThread(boolean isNew) {
		showProgressDlg("");

		int startNo = 0;
		if(isNew) {
			nowPage = 1;
			totalCount = 0;

			// Empties the shared list and tells the adapter at once, so old rows are not drawn
			// while the new request is pending.
			arrayData.removeAll(arrayData);
			dataAdapter.notifyDataSetChanged();
		} else {
			nowPage++;
			// Each later page is anchored to the number of the list's first row, sent as startNo.
			startNo = arrayData.get(0).getNo();
		}

		HttpManager.goodsList(CommonData.getLoginData().getMbNo(), menuGroup, searchText, startNo, listCount, nowPage, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// On a network failure the screen drops back to an empty first page; in dev mode
				// the message also carries the error text.
				hideProgressDlg();

				String msg = "목록을 가져오지 못했습니다.";
				if(S_Log.isDevMode) {
					msg += "\n오류 : " + arg1;
				}
				CommonUtil.showMessage(GoodsListActivity.this, msg);
				nowPage = 1;
				totalCount = 0;

				arrayData.removeAll(arrayData);
				onListViewChanged();
			}

			@Override
			public void onSuccess(String arg0) {
				hideProgressDlg();

				ResponseDatas responseDatas = new ResponseDatas();
				// A true result means the parse succeeded; the page and total then come from the
				// response body.
				if(MyResponseParser.parseGoodsList(arg0, responseDatas, arrayData)) {
					totalCount = responseDatas.getBody().getTotalCount();
					nowPage = responseDatas.getBody().getNowPage();
					onListViewChanged();
				} else {
					// Code 911 ends the app through a dialog and 912 restarts it; neither branch
					// refreshes the list.
					if(responseDatas.getHeader().getCode() == 911) {
						String msgStr = responseDatas.getHeader().getMessage();
						if(msgStr == null || msgStr.isEmpty()) {
							msgStr = "서버 점검 중입니다." + "\n" +
									 "확인을 누르시면 앱이 종료됩니다.";
						}
						CommonUtil.showTerminatedDialog(GoodsListActivity.this, msgStr);
					} else if(responseDatas.getHeader().getCode() == 912) {
						String msgStr = responseDatas.getHeader().getMessage();
						if(msgStr == null || msgStr.isEmpty()) {
							msgStr = "앱을 재시작합니다.";
						}
						CommonUtil.showRestartAppDialog(GoodsListActivity.this, msgStr);
					} else {
						// Undoes the increment from a "more" request. Example: nowPage 3 fails
						// back to 2, so the next "more" asks for 3 again, while page 1 stays 1.
						if(nowPage > 1) {
							nowPage--;
						}
						onListViewChanged();
						String msgStr = responseDatas.getHeader().getMessage();
						if(msgStr == null || msgStr.isEmpty()) {
							msgStr = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
						}
						CommonUtil.showMessage(GoodsListActivity.this, msgStr);
					}
				}

			}
		});
	}

	/*****************************************
	 * 프로그래스 표시
	 ******************************************/
	public void showProgressDlg(String msg)
	{
		// Drops any earlier dialog first so pDialog always refers to the one on screen.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(this, msg);
		pDialog.hide();
		pDialog.show();
	}

	public void reshowProgressDlg()
	{
		// Shows the current dialog again without creating a new one; does nothing when none
		// exists.
		if(pDialog != null)
		{
			pDialog.hide();
			pDialog.show();
		} 
	}

	public void hideProgressDlg()
	{
		// Dismisses only a dialog that is showing, but clears the reference either way, so
		// isShowingProgressDlg then returns false.
		if(isShowingProgressDlg()) pDialog.dismiss();
		pDialog = null;
	}

	public boolean isShowingProgressDlg()
	{
		return (pDialog != null && pDialog.isShowing());
	}

	/**
	 * Subviews of one row, stored in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		LinearLayout llNonItem;
		LinearLayout llActive;

		SmartImageView ivIcon;
		TextView tvName;
		TextView tvPrice;
		TextView tvAffiliate;
	}

	/**
	 * Binds GoodsData rows to the given row layout, reading the list it was handed at
	 * construction.
	 */
	private class DataAdapter extends BaseAdapter {

		Context context;
		int layout;
		ArrayList<GoodsData> arrayList;

		LayoutInflater layoutInflater;
		/**
		 * Holder of the row bound last; getView reassigns it on every call.
		 */
		ViewHolder viewHolder;

		public DataAdapter(Context context, int alayout, ArrayList<GoodsData> aarrayList) {
			this.context = context;
			layoutInflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			this.arrayList = aarrayList;
			this.layout = alayout;
		}

		public int getCount() {
			return arrayList.size();
		}
		public GoodsData getItem(int position) {
			return arrayList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}


		public ArrayList<GoodsData> getObjects() {
			return arrayList;
		}


		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// comes back from the tag.
			if (row == null) {
				row = layoutInflater.inflate(layout, parent,false);
				viewHolder = new ViewHolder();
				viewHolder.llActive = (LinearLayout)row.findViewById(R.id.llActive);
				viewHolder.llNonItem = (LinearLayout)row.findViewById(R.id.llNonItem);
				viewHolder.ivIcon = (SmartImageView)row.findViewById(R.id.ivIcon);
				viewHolder.tvAffiliate = (TextView)row.findViewById(R.id.tvAffiliate);
				viewHolder.tvName = (TextView)row.findViewById(R.id.tvName);
				viewHolder.tvPrice = (TextView)row.findViewById(R.id.tvPrice);
				row.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)row.getTag();
			}

			GoodsData gd = arrayList.get(position);

			// A -2 entry shows the row's "no item" layout in place of the goods fields.
			if(gd.getDataTye() == -2) {
				viewHolder.llActive.setVisibility(View.GONE);
				viewHolder.llNonItem.setVisibility(View.VISIBLE);
			} else {
				viewHolder.llActive.setVisibility(View.VISIBLE);
				viewHolder.llNonItem.setVisibility(View.GONE);

				// An empty image URL falls back to a bundled drawable instead of a network load.
				if(gd.getGoodsImg().isEmpty()) {
					viewHolder.ivIcon.setImageResource(R.drawable.upload_pic_active);
				} else {
					viewHolder.ivIcon.setImageUrl(gd.getGoodsImg());
				}
				viewHolder.tvAffiliate.setText(gd.getAffiliate());
				viewHolder.tvName.setText(gd.getGoodsNm());
				// The price gets default-locale grouping plus the won suffix, e.g. 12500 becomes
				// "12,500원" in a comma-grouping locale.
				viewHolder.tvPrice.setText(nf.format(gd.getTotalPrice()) + "원");
			}
			return row;
		}

		@Override
		protected void finalize() throws Throwable {
			free();
			super.finalize();
		}

		private void free() {
			context = null;
			layoutInflater = null;
			arrayList = null;
			viewHolder = null;
		}
	}
	
}
