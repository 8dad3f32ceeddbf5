/*
 * Shows a paged grid of recommended apps inside a tab. Each resume reloads page one, and the
 * footer "more" button asks for the next page. The HTTP callbacks hand the shared arrayData list
 * to the parser, store the server's totalCount and nowPage, and call onListViewChanged to set the
 * footer's visibility and refresh the adapter. Tapping a cell opens that app's site URL and posts
 * a click record to the server. Response codes 911 and 912 lead to terminate and restart dialogs
 * instead of a list update.
 */
package kr.evlevan.goodcoin.recommendapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SquareImageView;
import com.mellebex.libs.view.HeaderFooterGridView;

import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.TabItemFragment;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.AppData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class RecommendAppFragment extends TabItemFragment {
	
	ArrayList<AppData> arrayData;
	DataAdapter dataAdapter;
	
	HeaderFooterGridView gvGridView;

	NumberFormat nf = NumberFormat.getNumberInstance();
	
	/**
	 * Total item count the server reports; it is compared with the loaded list size to decide
	 * whether more pages remain.
	 */
	int totalCount = 0;
	/**
	 * Page number starting at 1; it is raised before a "more" request and lowered again if that
	 * request is rejected.
	 */
	int nowPage = 1;
	
	static final int listCount = 10; // 한페이지에 보여질 항목 갯수
	
	View lvFotterView;
	Button btMore;
	
	public RecommendAppFragment() {
		init(R.layout.fragment_recommend_app, "RecommendAppFragment", "추천페이지", MainActivity.mTypeface, MainActivity.mTypeBoldface);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View lView = super.onCreateView(inflater, container, savedInstanceState);
		// Without a layout there are no child views to look up, so the base view is returned
		// unwired.
		if(layoutId<=0) return lView;
		
		gvGridView = (HeaderFooterGridView) lView.findViewById(R.id.gvGridView); //그리드뷰 객체 

		LayoutInflater inflater2 = (LayoutInflater)getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because addFooterView attaches the footer to the grid afterwards.
		lvFotterView = inflater2.inflate(R.layout.layout_list_more_footer, gvGridView, false); // 푸터뷰 객체 
		
		btMore = (Button) lvFotterView.findViewById(R.id.btMore);
		btMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// false keeps the loaded items and requests the next page.
				requestThread(false);
			}
		});
		
		arrayData = new ArrayList<AppData>(); //데이터 리스트 생성
		// The adapter holds the same list instance as arrayData, so any change to arrayData
		// appears after notifyDataSetChanged.
		dataAdapter = new DataAdapter(getLifecycleActivity(), R.layout.cell_app_list, arrayData); // 데이터 어뎁터 생성 xml파일을 바로 객체화
		
		//footer를 추가하고 그리드뷰 어뎁터 세팅
		gvGridView.addFooterView(lvFotterView);
		gvGridView.setAdapter(dataAdapter);

		//그리드뷰 클릭이벤트
		gvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppData oData = arrayData.get(position);
				showRecommendAppUrl(oData.getNo(), oData.getQty(), oData.getSiteUrl()); 
			}
		});
		
		return lView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page one, so pages loaded earlier are dropped when the tab
		// comes back.
		this.requestThread(true);
		
	}
	
	/**
	 * 리스트뷰 정보 갱신
	 */
	public void onListViewChanged() {
		// The footer is hidden when the list is empty or holds only one item whose data type is
		// -2.
		if(arrayData.size() == 0 || (arrayData.size() == 1 && arrayData.get(0).getDataTye() == -2)) {
			lvFotterView.setVisibility(View.GONE);
		}
		else {
			// With totalCount 25 and 20 items loaded the footer shows; at 25 loaded it hides.
			if(totalCount>arrayData.size()) lvFotterView.setVisibility(View.VISIBLE);
			else lvFotterView.setVisibility(View.GONE);
		}
		dataAdapter.notifyDataSetChanged(); // 데이터 변경을 어뎁터에 알려줌
	}
	
	/**
	 * 추천 앱 목록을 가져옵니다.
	 */
	public void requestThread(boolean bFirst){
		((MainActivity)getLifecycleActivity()).showProgressDlg("");
		// A first load resets paging and empties the grid before the request goes out.
		if(bFirst) {
			nowPage = 1;
			totalCount = 0;
			arrayData.removeAll(arrayData);
			dataAdapter.notifyDataSetChanged(); // 데이터 변경을 어뎁터에 알려줌
		}
		else nowPage++;
		//목록 가져오기
		HttpManager.appsList(CommonData.getLoginData().getMbNo(), listCount, nowPage, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String response) {
				// The response can arrive after the fragment is detached; it is then ignored so
				// that no null activity is used.
				if (getLifecycleActivity() == null) return;
				((MainActivity)getLifecycleActivity()).hideProgressDlg();
				String msg = S_Log.isDevMode ? "목록을 가져오지 못했습니다.\n오류 : " + response : "목록을 가져오지 못했습니다." ;
				CommonUtil.showMessage(getLifecycleActivity(), msg);
				// Any transport failure resets to an empty first page, even when a "more" request
				// failed.
				nowPage = 1;
				totalCount = 0;
				arrayData.removeAll(arrayData);
				onListViewChanged();
			}

			@Override
			public void onSuccess(String response) {
				if (getLifecycleActivity() == null) return;
				((MainActivity)getLifecycleActivity()).hideProgressDlg();
				
				ResponseDatas datas = new ResponseDatas();
				if(MyResponseParser.parseAppList(response, datas, arrayData)) {
					totalCount = datas.getBody().getTotalCount();
					// The server's page number replaces the local counter.
					nowPage = datas.getBody().getNowPage();
					onListViewChanged();
					return;
				}
				else if(datas.getHeader().getCode() == 911) {
					String msg = datas.getHeader().getMessage();
					if(msg==null || msg.isEmpty()) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
					CommonUtil.showTerminatedDialog(getLifecycleActivity(), msg);
					return;
				}
				else if(datas.getHeader().getCode() == 912) {
					String msg = datas.getHeader().getMessage();
					if(msg==null || msg.isEmpty()) msg = "앱을 재시작합니다.";
					CommonUtil.showRestartAppDialog(getLifecycleActivity(), msg);
					return;
				}
				// Undoing the increment makes the next "more" tap ask for the same page again; a
				// first load stays at page 1.
				if(!bFirst) nowPage--;
				onListViewChanged();
				String msg = datas.getHeader().getMessage();
				if(msg==null || msg.isEmpty()) msg = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
				CommonUtil.showMessage(getLifecycleActivity(), msg);
			}
		});
	}
	
	//어뎁터에 표시될 뷰 홀더 정의
	public class ViewHolder {
		 SquareImageView ivImage;//이미지
		 TextView tvTitle;// 타이틀
		 FrameLayout flCash;
		 TextView tvCash;// 포인트
	}
	
	/**
	 * 추천 앱 데이터 어뎁터
	 */
	private class DataAdapter extends BaseAdapter{
		
		Context context;
		LayoutInflater layoutInflater;
		ArrayList<AppData> arrayList;
		int layout;
		
		/**
		 * A single holder is reused by the adapter; each getView call reassigns it before use.
		 */
		ViewHolder viewHolder;
		
		public DataAdapter(Context context, int layout, ArrayList<AppData> arrayList){
			this.context = context;
			this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.arrayList = arrayList;
			this.layout = layout;
		}
		
		@Override
		public int getCount(){
			return arrayList.size();
		}
		
		public AppData getItem(int position){
			return arrayList.get(position);
		}
		
		public ArrayList<AppData> getObjects(){
			return arrayList;
		}
		
		public long getItemId(int position){
			return position;
		}
		
		/**
		 * A new cell is inflated only when there is no recycled convertView; otherwise the holder
		 * stored in its tag is reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent){
			if(convertView == null){
				convertView = layoutInflater.inflate(layout, parent, false);
				viewHolder = new ViewHolder();
				
				viewHolder.ivImage = (SquareImageView)convertView.findViewById(R.id.ivImage);
				viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
				viewHolder.flCash = (FrameLayout)convertView.findViewById(R.id.flCash);
				viewHolder.tvCash = (TextView)convertView.findViewById(R.id.tvCash);
				
				convertView.setTag(viewHolder);
			} else viewHolder = (ViewHolder)convertView.getTag();

			AppData oData = arrayList.get(position);
			viewHolder.ivImage.setImageUrl(oData.getImage());
			viewHolder.tvTitle.setText(oData.getTitle());
			// The cash badge is hidden when the quantity is 0 or below, but its text is still set.
			viewHolder.flCash.setVisibility(oData.getQty() <= 0 ? View.GONE : View.VISIBLE);
			// For example, a quantity of 1500 is written with the locale's digit grouping, as in
			// "1,500", followed by the quantity type.
			viewHolder.tvCash.setText(nf.format(oData.getQty()) + oData.getQtyType());
			
			
			return convertView;
		}
		
		/**
		 * Drops the adapter's references when it is garbage-collected.
		 */
		protected void finalize() throws Throwable{
			free();
			super.finalize();
		}
		
		private void free(){
			context = null;
			layoutInflater = null;
			arrayList = null;
			viewHolder = null;
		}
	}
	
	/**
	 * 앱 페이지를 열고 클릭 로그 추가
	 * @param no
	 * @param qty
	 * @param siteUrl
	 */
	private void showRecommendAppUrl(final int no, final int qty, final String siteUrl){
		
		S_Util.startActivityURL(getLifecycleActivity(), siteUrl);
		
		//클릭 이벤트 추가
		((MainActivity)getLifecycleActivity()).showProgressDlg("");
		HttpManager.appsSave(no, CommonData.getLoginData().getMbNo(), qty > 0, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String response) {
				if (getLifecycleActivity() == null) return;
				((MainActivity)getLifecycleActivity()).hideProgressDlg();
				
			}

			@Override
			public void onSuccess(String response) { 
				if (getLifecycleActivity() == null) return;
				((MainActivity)getLifecycleActivity()).hideProgressDlg();
				
				ResponseHeader datas = new ResponseHeader();
				// The StringBuilder result is not used; only the parse outcome and the header code
				// matter.
				if(MyResponseParser.parseResult(response, datas, new StringBuilder())) {
					return;
				}
				else if(datas.getCode() == 911) {
					String msg = datas.getMessage();
					if(msg==null || msg.isEmpty()) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
					CommonUtil.showTerminatedDialog(getLifecycleActivity(), msg);
					return;
				}
				else if(datas.getCode() == 912) {
					String msg = datas.getMessage();
					if(msg==null || msg.isEmpty()) msg = "앱을 재시작합니다.";
					CommonUtil.showRestartAppDialog(getLifecycleActivity(), msg);
					return;
				}
				else {
					String msg = datas.getMessage();
					if(msg!=null && !msg.isEmpty()) CommonUtil.showMessage(getLifecycleActivity(), msg);
				}
			}
		});
	}
	
}
