/*
 * Shows a paged list of the logged-in member's purchases fetched from the server, and opens a
 * detail screen for a tapped row. onCreate wires the list, its "more" footer and an adapter around
 * the shared arrayData list, then calls requestThread(true) for the first page. requestThread
 * hands arrayData to MyResponseParser.parseBuyList along with the reply, and onListViewChanged
 * then toggles the empty view and footer and redraws. nowPage and totalCount are shared state that
 * the request, success and failure paths each adjust. A progress dialog is shown before every
 * request and hidden in both callbacks.
 */
package kr.evlevan.goodcoin.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import kr.evlevan.goodcoin.data.BuyData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseDatas;

public class BuyListActivity extends FadeAniActivity {
	public static final String TAG = "BuyListActivity";
	
	ListView lvListView;
	Button btMore;
	View lvFotterView;
	LinearLayout llNonItem;
	
	NumberFormat nf = NumberFormat.getNumberInstance();
	
	TransparentProgressDialog pDialog;
	
	DataAdapter dataAdapter; 
	ArrayList<BuyData> arrayData;
	
	/**
	 * Page size sent with every request.
	 */
	static final int listCount = 10;
	/**
	 * Server-reported total; compared with arrayData.size() to decide whether the "more" footer
	 * shows, and 0 until a reply succeeds.
	 */
	int totalCount = 0;
	/**
	 * One-based page number of the last page requested.
	 */
	int nowPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceSate){
		super.onCreate(savedInstanceSate);
		setContentView(R.layout.activity_buy_list);
				
		((ImageButton)findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}	
		});
		
		llNonItem = (LinearLayout)findViewById(R.id.llNonItem);
		llNonItem.setVisibility(View.GONE);
		
		lvListView = (ListView)findViewById(R.id.lvListView);
		// Inflated against lvListView with attachToRoot false so it gets list layout params
		// without being attached; addFooterView below attaches it.
		lvFotterView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_list_more_footer, lvListView, false);
		
		btMore = (Button)lvFotterView.findViewById(R.id.btMore);
		btMore.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				requestThread(false);
			}
		});
		
		arrayData = new ArrayList<BuyData>();		
		dataAdapter = new DataAdapter(this,R.layout.row_buy_list,arrayData);
		
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		lvListView.addFooterView(lvFotterView);
		lvListView.setAdapter(dataAdapter);		
		// The position reported here also counts the footer, so with 10 rows a footer tap arrives
		// as position 10 and is rejected by the range check in onClickItem.
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onClickItem(position);
			}
		});
		
		requestThread(true);	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		S_Log.d(TAG, "onResume");
		
		// Any resume without a completed login or with a non-positive member number shows a
		// message and restarts the app.
		if(!CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0) {
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Copies the tapped row's fields into extras, so the detail screen gets them without another
	 * lookup in this list.
	 */
	protected void onClickItem(int position) {
		if(position < 0 || position >= arrayData.size())
			return;
			
		BuyData buyData = arrayData.get(position);
		
		// -2 marks the placeholder "no item" row
		if(buyData.getDataTye() == -2)
			return;

		Intent intent = new Intent(this, BuyDetailActivity.class);
		intent.putExtra("buyNo", buyData.getNo());
		intent.putExtra("goodsName", buyData.getGoodsNm());
		intent.putExtra("goodsImage", buyData.getGoodsImg());
		intent.putExtra("affiliate", buyData.getAffiliate());
		intent.putExtra("expireDate", buyData.getExpireDate());
		intent.putExtra("usable", buyData.isUsable());
		startActivity(intent);
	}
	
	public void setDefaultItem() {
		// A list holding only the -2 placeholder row counts as non-empty here, so that row's own
		// llNonItem layout shows instead of this one.
		llNonItem.setVisibility(arrayData.size() <= 0 ? View.VISIBLE : View.GONE);
	}
	
	public void onListViewChanged() {
		setDefaultItem();
		
		// The footer hides when there are no rows, only the placeholder, or every row is loaded;
		// with totalCount 25 and 20 rows it stays visible, and at 25 rows it hides.
		if(arrayData.size() == 0 || (arrayData.size() == 1 && arrayData.get(0).getDataTye() == -2) || totalCount <= arrayData.size()) {
			lvFotterView.setVisibility(View.GONE);
		} else {
			lvFotterView.setVisibility(View.VISIBLE);
		}
		
		dataAdapter.notifyDataSetChanged();
	}
	
	/**
	 * isReset true starts over from page 1 with an empty list; false asks for the next page after
	 * the rows already shown.
	 */
	public void requestThread(final boolean isReset) {
		showProgressDlg("");	
		
		int maxNo = 0;
		
		if(isReset) {
			nowPage = 1;
			totalCount = 0;
			// Clearing and notifying at once keeps stale rows from showing while the reply is
			// pending.
			arrayData.removeAll(arrayData);
			dataAdapter.notifyDataSetChanged();
		} else {
			// The page is only guessed here; a successful reply overwrites nowPage with the
			// server's value, an error reply steps it back, and a transport failure resets it to 1.
			nowPage++;
			// Needs at least one row; the footer that triggers this path is only visible when the
			// list is non-empty. On a reset maxNo stays 0.
			maxNo = arrayData.get(0).getNo();
		}
		
		HttpManager.buyList(CommonData.getLoginData().getMbNo(), maxNo, listCount, nowPage, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				hideProgressDlg();
				
				ResponseDatas responseDatas = new ResponseDatas();
				if(MyResponseParser.parseBuyList(responseString, responseDatas, arrayData)) {				
					// On a parsed reply the server's own total and page replace the local values.
					totalCount = responseDatas.getBody().getTotalCount();
					nowPage = responseDatas.getBody().getNowPage();
					
					onListViewChanged();
				} else {
					// 911: server maintenance
					if(responseDatas.getHeader().getCode() == 911) {
						String msg = responseDatas.getHeader().getMessage();
						if(msg == null || msg.isEmpty()) {
							msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						}
						
						CommonUtil.showTerminatedDialog(BuyListActivity.this, msg);
						
						return;
					}
					
					// 912: app restart required
					if(responseDatas.getHeader().getCode() == 912) {
						String msg = responseDatas.getHeader().getMessage();
						if(msg == null || msg.isEmpty())
							msg = "앱을 재시작합니다.";
						
						CommonUtil.showRestartAppDialog(BuyListActivity.this, msg);
						
						return;
					}
					
					// Undoes the increment from requestThread: a request for page 3 that fails
					// here leaves nowPage at 2. On a reset nowPage is already 1.
					if(!isReset)
						nowPage--;
					
					onListViewChanged();
					
					String msg = responseDatas.getHeader().getMessage();
					if(msg == null || msg.isEmpty())
						msg = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
					
					CommonUtil.showMessage(BuyListActivity.this, msg);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {					
				hideProgressDlg();
				
				String msg = "데이터를 가져오지 못했습니다.";
				// The raw failure content is appended only in dev mode.
				if(S_Log.isDevMode)
					msg += "\n오류 : " + content;
				
				CommonUtil.showMessage(BuyListActivity.this, msg);
				
				// A transport failure drops every loaded row, not just the failed page, so the
				// list returns to its empty state.
				nowPage = 1;
				totalCount = 0;
				arrayData.removeAll(arrayData);
				onListViewChanged();
			}
		});	
	}
	
	/**
	 * Holds the subviews of one inflated row, stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		LinearLayout llActive;
		LinearLayout llNonItem;
		SmartImageView ivIcon;
		TextView tvAffiliate;
		TextView tvName;
		TextView tvEnable;
		TextView tvDisable;		
		TextView tvDate;
	}
	
	private class DataAdapter extends BaseAdapter {
		Context context = null;
		LayoutInflater layoutInflater = null;
		ArrayList<BuyData> arrayList = null;
		/**
		 * Overwritten on every getView call; it only refers to the row being bound at that moment.
		 */
		ViewHolder viewHolder = null;
		int layout = 0;
		
		public DataAdapter(Context c, int resId, ArrayList<BuyData> objects) {
			context = c;
			layoutInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arrayList  = objects;
			layout = resId;
		}		
		
		public int getCount() {
			return arrayList.size();
		}

		public BuyData getItem(int position) {
			return arrayList.get(position);
		}

		public long getItemId(int position) {
			// Ids are list positions, so they change when rows are added or removed.
			return position;
		}
		
		public ArrayList<BuyData> getObjects() {
			return arrayList;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if(v == null) {
				v = layoutInflater.inflate(layout, parent, false);
				
				viewHolder = new ViewHolder();
				viewHolder.llActive = (LinearLayout)v.findViewById(R.id.llActive);
				viewHolder.llNonItem = (LinearLayout)v.findViewById(R.id.llNonItem);
				viewHolder.ivIcon = (SmartImageView)v.findViewById(R.id.ivIcon);
				viewHolder.tvAffiliate = (TextView)v.findViewById(R.id.tvAffiliate);
				viewHolder.tvName = (TextView)v.findViewById(R.id.tvName);
				viewHolder.tvEnable = (TextView)v.findViewById(R.id.tvEnable);
				viewHolder.tvDisable = (TextView)v.findViewById(R.id.tvDisable);
				viewHolder.tvDate = (TextView)v.findViewById(R.id.tvDate);
				
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			
			BuyData buyData = arrayList.get(position);
			
			// Both branches set both visibilities, because a recycled row may still carry the
			// other state from an earlier position.
			if(buyData.getDataTye() == -2) {
				viewHolder.llActive.setVisibility(View.GONE);
				viewHolder.llNonItem.setVisibility(View.VISIBLE);
			} else {
				viewHolder.llActive.setVisibility(View.VISIBLE);
				viewHolder.llNonItem.setVisibility(View.GONE);
								
				// An empty image address falls back to a bundled drawable instead of a network
				// load.
				if(buyData.getGoodsImg().isEmpty()) {
					viewHolder.ivIcon.setImageResource(R.drawable.upload_pic_active);
				} else {
					viewHolder.ivIcon.setImageUrl(buyData.getGoodsImg());
				}
				
				viewHolder.tvAffiliate.setText(buyData.getAffiliate());
				viewHolder.tvName.setText(buyData.getGoodsNm());
				
				// Exactly one of the usable and unusable labels is shown, again set both ways for
				// recycled rows.
				if(buyData.isUsable()) {
					viewHolder.tvEnable.setVisibility(View.VISIBLE);
					viewHolder.tvDisable.setVisibility(View.GONE);
				} else {
					viewHolder.tvEnable.setVisibility(View.GONE);
					viewHolder.tvDisable.setVisibility(View.VISIBLE);
				}
				
				viewHolder.tvDate.setText(buyData.getExpireDate() + " 까지");
			}
			
			return v;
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

	public void showProgressDlg(String message) {
		// Any previous dialog is dismissed first, so pDialog only ever refers to the newest one.
		hideProgressDlg();
		
		pDialog = new TransparentProgressDialog(this, message);
		pDialog.hide();
		pDialog.show();
	}
	
	public void reshowProgressDlg() {
		if(pDialog != null) {
			pDialog.hide();
			pDialog.show();
		}
	}
	
	public void hideProgressDlg() {
		// The dialog is dismissed only if it is showing, but the reference is cleared either way,
		// so later calls see no dialog.
		if(isShowingProgressDlg()) {
			pDialog.dismiss();
		}
		
		pDialog = null;
	}
	
	public boolean isShowingProgressDlg() {
		if(pDialog != null && pDialog.isShowing())
			return true;
		
		return false;				
	}
	
}
