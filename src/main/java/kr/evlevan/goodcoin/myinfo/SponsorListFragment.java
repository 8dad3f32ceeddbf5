/*
 * Shows the logged-in member's sponsors as a paged list inside a tab of RcmndrSpnsrListActivity,
 * fetching 50 rows per request. onCreateView builds the list, its "more" footer and the adapter,
 * then calls requestThread(true). requestThread either resets paging or advances a page. Its async
 * handler fills arrayData through MyResponseParser, takes totalCount and nowPage from the
 * response, and ends in onListViewChanged. That method reports the count to the host activity and
 * decides whether the empty panel and footer are shown. The fragment and DataAdapter share the one
 * arrayData list, so every change to it is followed by notifyDataSetChanged.
 */
package kr.evlevan.goodcoin.myinfo;

import android.content.Context;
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
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.SponsorData;

/**
 * @file 나의추천인-스폰서 현황 화면
 */
public class SponsorListFragment extends TabItemFragment {
	/*
	 * @{ 01. 멤버 변수 선언
	 * */
	static final int		listCount = 50;
	ListView				lvListView;
	View					lvFotterView;
	LinearLayout			llNonItem;
	Button					btMore;
	
	/**
	 * Holds the same ArrayList object as arrayData, so the adapter sees rows as soon as they are
	 * added to or removed from arrayData.
	 */
	DataAdapter				dataAdapter;
	ArrayList<SponsorData>	arrayData;
	
	NumberFormat			nf = NumberFormat.getNumberInstance();
	
	/**
	 * Total row count reported by the server; compared with arrayData.size() to decide whether
	 * more pages remain.
	 */
	int						totalCount = 0;
	/**
	 * One-based page number; it is reset to 1 on a fresh load and replaced by the server's value
	 * after each successful response.
	 */
	int						nowPage = 1;
	/** @} */					// 01. 멤버 변수 선언
	
	/**
	 * @brief 스폰서 현황 화면 생성자 함수
	 */
	public SponsorListFragment() {
		super();
		init(
				R.layout.fragment_sponsor
				, "SponsorListFragment"
				, "스폰서 현황"
				, MainActivity.mTypeface
				, MainActivity.mTypeBoldface
				);
	}
	
	/**
	 * @brief 화면이 만들어질 때 호출되는 함수
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View	view = super.onCreateView(inflater, container, savedInstanceState);
		// The list, adapter and first request are created only in this branch, and the other
		// methods use these fields assuming it ran.
		if( layoutId > 0 ) {
			llNonItem = (LinearLayout)view.findViewById(R.id.llNonItem);
			llNonItem.setVisibility(View.GONE);
			
			lvListView=(ListView)view.findViewById(R.id.lvListView);
			LayoutInflater	mInflater=(LayoutInflater)this.getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the list as parent with attachToRoot false gives the footer proper layout
			// params without attaching it; addFooterView attaches it below.
			lvFotterView=mInflater.inflate(R.layout.layout_list_more_footer, lvListView, false);
			btMore = (Button)lvFotterView.findViewById(R.id.btMore);
			btMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 더보기 버튼
					requestThread(false);
				}
			});
			
			arrayData = new ArrayList<SponsorData>();
			dataAdapter = new DataAdapter(this.getLifecycleActivity(), R.layout.row_sponsor_list, arrayData);

			// 리스트에 푸터 붙이기
			lvListView.addFooterView(lvFotterView);
			// 리스트에 어댑터 붙이기
			lvListView.setAdapter(dataAdapter);
			
			// true resets paging and clears the list before asking for page 1.
			this.requestThread(true);
		}
		return view;
	}

	/**
	 * @brief 화면이 재 호출될 때 호출되는 함수
	 */
	@Override
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * @brief 목록이 없을때 처리
	 */
	public void setDefaultItem() {
		if(arrayData.size() > 0) {
			llNonItem.setVisibility(View.GONE);
		} else {
			llNonItem.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * @brief 리스트뷰가 갱신될 때 처리
	 */
	public void onListViewChanged() {
		((RcmndrSpnsrListActivity)getLifecycleActivity()).setSponsorCount(totalCount);

		setDefaultItem();
		
		// The footer is hidden when the list is empty, when its only row is the type -2
		// placeholder drawn as "no items", or when everything is loaded. With totalCount 120 and
		// 100 rows it shows; with 120 rows it hides.
		if( 0 == arrayData.size() ) {
			lvFotterView.setVisibility(View.GONE);
		} else if( (1 == arrayData.size())
				&& (arrayData.get(0).getDataTye() == -2) ) {
			lvFotterView.setVisibility(View.GONE);
		} else if(totalCount > arrayData.size()) {
			lvFotterView.setVisibility(View.VISIBLE);
		} else {
			lvFotterView.setVisibility(View.GONE);
		}
		
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * 데이터 서버 요청 함수
	 * @param bStart 처음 요청 여부
	 */
	public void requestThread(final boolean bStart) {
		// 화면 진행 다이얼로그 시작
		((RcmndrSpnsrListActivity)getLifecycleActivity()).showProgressDlg("");
		
		int		lastNo = 0;
		if(bStart) {
			nowPage = 1;
			totalCount = 0;
			// Clears the list in place so the adapter keeps pointing at the same object.
			arrayData.removeAll(arrayData);
			dataAdapter.notifyDataSetChanged();
		} else {
			// 다음 페이지
			nowPage++;
			// 한번씩 끊어지고 추가되는 리스트일 경우만 사용한다.
			lastNo = arrayData.get(0).getSponsorNo();
		}

		// A "more" request reads arrayData.get(0), which is safe only because the footer button is
		// visible only when the list has rows.
		HttpManager.sponsorList(
				CommonData.getLoginData().getMbNo()
				, lastNo
				, listCount
				, nowPage
				, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(final Throwable error, final String content) {
						// The response can arrive after the fragment is detached, so nothing
						// touches the activity when it is gone.
						if (getLifecycleActivity() == null) return;
						// 화면 진행 다이얼로그 종료
						((RcmndrSpnsrListActivity)getLifecycleActivity()).hideProgressDlg();
						// 오류시 처리
						String	msg = (S_Log.isDevMode ? "목록을 가져오지 못했습니다.\n오류 : "+content : "목록을 가져오지 못했습니다.");
						CommonUtil.showMessage(getLifecycleActivity(), msg);
						// Any network failure, even on a "more" request, drops every loaded row
						// and resets paging to the first page.
						nowPage = 1;
						totalCount = 0;
						arrayData.removeAll(arrayData);
						onListViewChanged();
					}

					@Override
					public void onSuccess(final String content) {
						if (getLifecycleActivity() == null) return;
						// 화면 진행 다이얼로그 종료
						((RcmndrSpnsrListActivity)getLifecycleActivity()).hideProgressDlg();
						ResponseDatas	response = new ResponseDatas();
						// arrayData is handed to the parser to fill, so the rows reach the adapter
						// through the shared list.
						boolean bRet = MyResponseParser.parseSponsorList(content, response, arrayData);
						if(bRet) {
							// 응답 처리 성공
							totalCount = response.getBody().getTotalCount();
							nowPage = response.getBody().getNowPage();
						} else {
							// 응답 처리 실패
							if(response.getHeader().getCode() == 911) {
							    // Code 911 ends the app through a dialog and returns before
							    // onListViewChanged, so the list is left as it was.
							    String msg = response.getHeader().getMessage();
								if( null == msg || msg.isEmpty() ) {
									msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								}
								CommonUtil.showTerminatedDialog(getLifecycleActivity(), msg);
								return;
							} else if(response.getHeader().getCode() == 912) {
							    String msg = response.getHeader().getMessage();
								if( null == msg || msg.isEmpty() ) {
									msg = "앱을 재시작합니다.";
								}
								// Code 912 offers an app restart instead of refreshing the list.
								CommonUtil.showRestartAppDialog(getLifecycleActivity(), msg);
								return;
							} else {
								// Undoes the nowPage++ of a failed "more" request, so the next tap
								// asks for the same page again. For example, if page 2 fails,
								// nowPage returns to 1 and the next tap requests 2.
								if(!bStart)
									nowPage--;
								// 데이터 갱신
								onListViewChanged();
								String	msg = response.getHeader().getMessage();
								if(msg==null||msg.isEmpty()) {
									msg = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
								}
								CommonUtil.showMessage(getLifecycleActivity(), msg);
								return;
							}
						}
						// 데이터 갱신
						onListViewChanged();
					}
				}
				);
	}
	
	/**
	 * @file SponsorListFragment 리스트 항목 뷰 보관 클래스
	 */
	public class ViewHolder {
		/**
		 * Widgets looked up once per inflated row and kept in the row's tag, so recycled rows skip
		 * findViewById.
		 */
		LinearLayout	llActive;
		LinearLayout	llNonItem;	// 리스트가 없을 때 처리를 위해 추가
		TextView		tvLevelNick;
		TextView		tvJoinDate;
		TextView		tvVisitDate;
		TextView		tvCurReward;
	}
	
	/**
	 * @file SponsorListFragment 커스텀 아답터 클래스
	 */
	private class DataAdapter extends BaseAdapter {
		Context					context;
		LayoutInflater			layoutInflater;
		int						layout;
		ArrayList<SponsorData>	arrayList;

		/**
		 * A single field overwritten on every getView call, so it holds only the holder of the row
		 * being bound at the moment.
		 */
		ViewHolder				viewHolder;
		
		// 생성자 함수
		public DataAdapter(Context context, int layout, ArrayList<SponsorData> arrayList) {
			super();
			this.context = context;
			this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.arrayList = arrayList;
			this.layout = layout;
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public SponsorData getItem(final int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		public ArrayList<SponsorData> getObjects() {
			return arrayList;
		}
		
		// 리스트에 보여질 뷰를 생성하는 함수
		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View view = convertView;
			// New rows are inflated and their widgets looked up; recycled rows take the holder
			// stored in their tag.
			if(null==view) {
				view = layoutInflater.inflate(layout, parent, false);
		        
				viewHolder = new ViewHolder();

				// 지정된 위젯들을 찾아냄
				viewHolder.llActive = (LinearLayout)view.findViewById(R.id.llActive);
				viewHolder.llNonItem = (LinearLayout)view.findViewById(R.id.llNonItem);
				viewHolder.tvLevelNick = (TextView)view.findViewById(R.id.tvLevelNick);
				viewHolder.tvJoinDate = (TextView)view.findViewById(R.id.tvJoinDate);
				viewHolder.tvVisitDate = (TextView)view.findViewById(R.id.tvVisitDate);
				viewHolder.tvCurReward = (TextView)view.findViewById(R.id.tvCurReward);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)view.getTag();
			}
			
			// data를 가져옴
			SponsorData data = arrayList.get(position);

			// 데이터 설정
			int nDataType = data.getDataTye();
			// A type -2 entry is a placeholder; it shows the row's no-item panel and hides the
			// data panel.
			if(nDataType == -2) {
				viewHolder.llActive.setVisibility(View.GONE);
				viewHolder.llNonItem.setVisibility(View.VISIBLE);
			} else {
				viewHolder.llActive.setVisibility(View.VISIBLE);
				viewHolder.llNonItem.setVisibility(View.GONE);
				viewHolder.tvLevelNick.setText(data.getNickname());
				viewHolder.tvJoinDate.setText(data.getJoinDate());
				viewHolder.tvVisitDate.setText(data.getVisitDate());
				// Rewards of type "cash" (any letter case) get the won suffix and all others get
				// P. With grouping from the default locale, 12345 becomes "12,345원" or "12,345P".
				if(data.getRewardType().compareToIgnoreCase("cash") == 0) {
					 viewHolder.tvCurReward.setText(nf.format(data.getCurrentReward())+"원");
				} else {
					viewHolder.tvCurReward.setText(nf.format(data.getCurrentReward())+"P");
				}
			}
			
			return view;
		}
		
		/**
		 * @brief Destructor
		 */
		@Override
		protected void finalize() throws Throwable {
			// Runs when the garbage collector finalizes the adapter; free only nulls the adapter's
			// references.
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
