/*
 * Shows the logged-in member's recommender list as a paged list with a "more" footer, and reports
 * the recommender and sponsor totals to the hosting RcmndrSpnsrListActivity. onCreateView builds
 * the list and footer and starts the first load with requestThread(true). requestThread calls
 * HttpManager.recommenderList and hands arrayData and sponsorCountData straight to the response
 * parser. onListViewChanged then pushes the counts to the activity, toggles the empty view and
 * footer, and refreshes DataAdapter. The paging fields nowPage and totalCount are shared by the
 * request and its callbacks, and the footer button asks for the next page.
 */
package kr.evlevan.goodcoin.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;

import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.TabItemFragment;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.community.ProfileActivity;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.RecommenderData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.SponsorCountData;

public class RecommenderListFragment extends TabItemFragment {
	
	/**
	 * Page size sent with every list request, so the server returns at most this many rows per
	 * call.
	 */
	static final int listCount = 10; //한번에 표출하는 목록의 수
	
	/**
	 * Caches a row's child views on the row itself via setTag, so a recycled row skips the
	 * findViewById lookups.
	 */
	public class ViewHolder {
		LinearLayout llActive;
		LinearLayout llNonItem; 
		TextView tvLevelNick; 
		TextView tvJoinDate;
		TextView tvVisitDate;
		TextView tvAdCount;
	}
	
	/**
	 * Binds rows of RecommenderData to row_recommender_list_2, reading straight from the
	 * fragment's arrayData list rather than a copy.
	 */
	private class DataAdapter extends BaseAdapter {
		
		Context context;
		LayoutInflater layoutInflater;
		int layout;
		ArrayList<RecommenderData> arrayList;
		/**
		 * Holds only the holder of the row bound most recently; getView reassigns it on every
		 * call.
		 */
		ViewHolder viewHolder;
		
		public DataAdapter(Context context, int alayout, ArrayList<RecommenderData> aArrayList) {
	        this.context = context;
	        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        this.arrayList = aArrayList;
	        layout= alayout;
		}
		
		@Override
		public long getItemId(int position) {
	        return position;
		}
		
		@Override
		public int getCount() {
	        return arrayList.size();
		}
		
		@Override
		public RecommenderData getItem(int position) {
	        return arrayList.get(position);
		}
		public ArrayList<RecommenderData> getObjects() {
	        return arrayList;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = convertView;
			if ( view == null ) {
				view = layoutInflater.inflate(layout, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.llActive = (LinearLayout) view.findViewById(R.id.llActive);
				viewHolder.llNonItem = (LinearLayout) view.findViewById(R.id.llNonItem);
				viewHolder.tvLevelNick = (TextView) view.findViewById(R.id.tvLevelNick);
				viewHolder.tvJoinDate = (TextView) view.findViewById(R.id.tvJoinDate);
				viewHolder.tvVisitDate = (TextView) view.findViewById(R.id.tvVisitDate);
				viewHolder.tvAdCount = (TextView) view.findViewById(R.id.tvAdCount);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)view.getTag();
			}
			
			RecommenderData data = arrayList.get(position);
			if ( data.getDataTye() == -2 ) {
				viewHolder.llActive.setVisibility(View.GONE);
				viewHolder.llNonItem.setVisibility(View.VISIBLE);
			} else {
				viewHolder.llActive.setVisibility(View.VISIBLE);
				viewHolder.llNonItem.setVisibility(View.GONE);
				viewHolder.tvLevelNick.setText(data.getNickname());
				viewHolder.tvJoinDate.setText(data.getJoinDate());
				viewHolder.tvVisitDate.setText(data.getVisitDate());
				viewHolder.tvAdCount.setText(nf.format(data.getAdCount()) + "건");
				final int recommNo = data.getRecommNo();
				// The click listener is set again on every bind so that a recycled row opens the
				// profile of the member now shown, not the one it held before.
				viewHolder.tvLevelNick.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startProfile(recommNo);
					}
				});
			}
			
			return view;
		}
		
		@Override
		protected void finalize() throws Throwable {
		    free();
		    super.finalize();
		}
		
		/**
		 * Drops the adapter's references when the adapter is finalized.
		 */
		private void free() {
			context = null;
			layoutInflater = null;
			arrayList = null;
			viewHolder = null;
		}
	}
	
	
	DataAdapter dataAdapter;
	LinearLayout llNonItem;
	ArrayList<RecommenderData> arrayData;
	View lvFotterView;
	Button btMore;
	ListView lvListView;
	SponsorCountData sponsorCountData = new SponsorCountData(); 
	/**
	 * Total row count the server last reported; it decides whether the "more" footer stays
	 * visible.
	 */
	int totalCount = 0;
	/**
	 * 1-based page index; a refresh resets it to 1, a "more" request advances it, and a successful
	 * reply replaces it with the server's value.
	 */
	int nowPage = 1;
	NumberFormat nf = NumberFormat.getNumberInstance();
	
	public RecommenderListFragment() {
		init(R.layout.fragment_recommender
				, "RecommenderListFragment"
				, "추천인 현황"
				, MainActivity.mTypeface
				, MainActivity.mTypeBoldface);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		// Views are wired only when a layout was supplied through init.
		if ( layoutId > 0 ) {
			
			llNonItem = (LinearLayout) rootView.findViewById(R.id.llNonItem);
			llNonItem.setVisibility(View.GONE);
			
			lvListView = (ListView) rootView.findViewById(R.id.lvListView);
			
			LayoutInflater inflaterEx = (LayoutInflater)getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			lvFotterView = inflaterEx.inflate(R.layout.layout_list_more_footer, lvListView, false);
			btMore = (Button)lvFotterView.findViewById(R.id.btMore);
			btMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					requestThread( false );
				}
			});
			
			arrayData = new ArrayList<RecommenderData>();
			dataAdapter = new DataAdapter(getLifecycleActivity(), R.layout.row_recommender_list_2,arrayData);
			
			// The footer is added before setAdapter, which older Android versions require for a
			// ListView footer.
			lvListView.addFooterView(lvFotterView);
	        lvListView.setAdapter(dataAdapter);
	        this.requestThread( true );
		}
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void startProfile ( int mbNo ) {

		Intent intent = new Intent(getLifecycleActivity(), ProfileActivity.class);
		intent.putExtra("mbNo", mbNo);
		startActivity(intent);
	}
	
	public void setDefaultItem() {
		// Shows the fragment-level empty view only when the list holds no rows at all.
		llNonItem.setVisibility( arrayData.size() > 0 ? View.GONE : View.VISIBLE	);
	}
	
	/**
	 * Run after every load attempt. It needs a RcmndrSpnsrListActivity host because it casts the
	 * activity to push both counts to it.
	 */
	public void onListViewChanged () {
		
		((RcmndrSpnsrListActivity)getLifecycleActivity()).setRecommenderCount(totalCount);
		((RcmndrSpnsrListActivity)getLifecycleActivity()).setSponsorCount(sponsorCountData.sponsorCnt);
		
		setDefaultItem();
 		
		// The footer is hidden when there is nothing more to fetch. With totalCount 25, it stays
		// visible at 10 or 20 rows and is hidden once 25 rows are held. It is also hidden for an
		// empty list or a single -2 placeholder row.
		if ( arrayData.size() == 0 
				|| (arrayData.size() == 1 && arrayData.get(0).getDataTye() == -2) 
				|| totalCount <= arrayData.size() ) {
			lvFotterView.setVisibility(View.GONE);
		} else {
			lvFotterView.setVisibility(View.VISIBLE);
		}
		
		dataAdapter.notifyDataSetChanged();
	}
	
	/**
	 * A refresh clears the rows and requests page 1 with lastNo 0. A "more" request increments
	 * nowPage and sends the first row's recommNo as lastNo.
	 */
	public void requestThread( boolean isRefresh ) {
		
		((RcmndrSpnsrListActivity)getLifecycleActivity()).showProgressDlg("");
		
		int lastNo = 0;
	
		if ( isRefresh ) {
			nowPage = 1;
			totalCount = 0;
			// The list is cleared and the adapter notified before the request goes out, so stale
			// rows disappear while the progress dialog is shown.
			arrayData.removeAll(arrayData);
			dataAdapter.notifyDataSetChanged();
		} else {
			nowPage = nowPage + 1;
			lastNo = arrayData.get(0).getRecommNo();
		}
		
		HttpManager.recommenderList(CommonData.getLoginData().getMbNo(), lastNo, listCount, nowPage, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				// The fragment may be detached by the time the reply arrives; with no activity the
				// callback does nothing.
				if (getLifecycleActivity() == null) return;
				
				((RcmndrSpnsrListActivity)getLifecycleActivity()).hideProgressDlg();
				
				String resultMsg = "목록을 가져오지 못했습니다." + (S_Log.isDevMode ? "\n오류 : " + content : ""); 
				CommonUtil.showMessage(getLifecycleActivity(), resultMsg);
				
				// A network failure resets paging and empties the list, so the view falls back to
				// its empty state.
				nowPage = 1;
				totalCount = 0;
				arrayData.removeAll(arrayData);
				
				onListViewChanged();
			}

			@Override
			public void onSuccess(String response) {
				if (getLifecycleActivity() == null) return;
				((RcmndrSpnsrListActivity)getLifecycleActivity()).hideProgressDlg();
				
				ResponseDatas datas = new ResponseDatas();
				// On success the parser has been given arrayData, and totalCount and nowPage are
				// then taken from the response body.
				if (MyResponseParser.parseRecommenderList(response, datas, sponsorCountData, arrayData)) {
					
					//적용
					totalCount = datas.getBody().getTotalCount();
					nowPage = datas.getBody().getNowPage();
					
					onListViewChanged();
					
				} else {
					
					// Code 911 ends the app and 912 restarts it; each uses the server's message or
					// a built-in default.
					if ( datas.getHeader().getCode() == 911 ) {
						String msg = datas.getHeader().getMessage();
						if (msg == null || msg.isEmpty()) {
							msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						}
						CommonUtil.showTerminatedDialog(getLifecycleActivity(), msg);
					} else if ( datas.getHeader().getCode() == 912 ) {
						String msg = datas.getHeader().getMessage();
						if (msg == null || msg.isEmpty()) {
							msg = "앱을 재시작합니다.";
						}
						CommonUtil.showRestartAppDialog(getLifecycleActivity(), msg);
					} else {
						// For any other error on a "more" request, the page increment made before
						// the call is undone, so the next tap asks for the same page again.
						if ( !isRefresh )
							nowPage = nowPage - 1;
						onListViewChanged();
						String msg = datas.getHeader().getMessage();
						if (msg == null || msg.isEmpty()) {
							msg = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
						}
						CommonUtil.showMessage(getLifecycleActivity(), msg);
					}
				}
			}
		});
		
	}
}
