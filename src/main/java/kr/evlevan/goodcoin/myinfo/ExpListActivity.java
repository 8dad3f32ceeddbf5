/*
 * Shows the signed-in member's experience history as a paged list, with a level progress bar and
 * an experience summary at the top. onResume checks the login and then calls requestThread(true)
 * for a fresh first page. The footer's more button calls requestThread(false) for the next page.
 * Each request covers the screen with a progress dialog and passes the shared arrayData to the
 * response parser. On success, onListViewChanged updates the empty view, decides whether the
 * footer shows, and refreshes the adapter. nowPage and totalCount are the paging state kept
 * between requests.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.view.TextProgressBar;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ExpData;
import kr.evlevan.goodcoin.data.ExpDetailData;
import kr.evlevan.goodcoin.data.ResponseDatas;

public class ExpListActivity extends FadeAniActivity {
	final static public String TAG = "ExpListActivity";
	
	//리스트 표시 갯수
	final static int listCount = 10;
	
	//화면 컨트롤 객체들
	ListView lvListView;
	LinearLayout llNonItem;
	TextProgressBar pbLevel;
	TextView tvLevel, tvExpInfo;
	

	
	DataAdapter dataAdapter;
	/**
	 * The adapter holds this same list object, so it is only ever cleared in place and never
	 * replaced. A new list would leave the adapter showing the old one.
	 */
	ArrayList<ExpData> arrayData;
	
	View lvFotterView;
	Button btMore;
	TransparentProgressDialog pDialog;
	
	//숫자 표시
	NumberFormat nf = NumberFormat.getNumberInstance();
	/**
	 * Both counters are overwritten with the server's values after each successful response;
	 * nowPage starts at 1.
	 */
	int totalCount = 0;
	int nowPage = 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exp_list);

        //백버튼
    	ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
    	ibBack.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

        //레벨, 경험치 표시
    	pbLevel = (TextProgressBar)findViewById(R.id.pbLevel);
    	tvExpInfo = (TextView)findViewById(R.id.tvExpInfo);

		llNonItem = (LinearLayout)findViewById(R.id.llNonItem);
		llNonItem.setVisibility(View.GONE);
		
    	lvListView = (ListView)findViewById(R.id.lvListView);
    	
    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated with the ListView as its parent for layout params but not
		// attached; addFooterView attaches it below.
		lvFotterView = inflater.inflate(R.layout.layout_list_more_footer, lvListView, false);
    	
    	btMore = (Button)lvFotterView.findViewById(R.id.btMore);
    	btMore.setOnClickListener(new View.OnClickListener() {				
    		@Override
    		public void onClick(View v) {
    			requestThread(false);
    		}
    	});

        arrayData = new ArrayList<ExpData>();
        dataAdapter = new DataAdapter(this, R.layout.row_exp_list, arrayData);

        // The footer is added before setAdapter, which older ListView versions require.
        lvListView.addFooterView(lvFotterView);
        lvListView.setAdapter(dataAdapter);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		S_Log.d(TAG, "onResume");

		// A member number of 0 or less is treated the same as not being logged in.
		if (CommonData.isLoginComplete() && CommonData.getLoginData().getMbNo() > 0) {
			requestThread(true);
		} else {
			//로그인을 하지 않은경우 종료
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);	//100ms 후에 재실행
		}
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
    
	//목록이 없음을 알림
	public void setDefaultItem() {
		// The empty notice shows only when the list has no rows.
		llNonItem.setVisibility(1 > arrayData.size() ? View.VISIBLE : View.GONE);		
	}
	
    //리스트뷰가 변경됐을때
    public void onListViewChanged() {
    	setDefaultItem();
    	
    	//더보기 버튼 설정
    	if (totalCount < (nowPage * listCount)) {
    		lvFotterView.setVisibility(View.GONE);
    	} else {
    		lvFotterView.setVisibility(View.VISIBLE);
    	}
    	
    	dataAdapter.notifyDataSetChanged();
    }
    
	//경험치 목록을 요청함. @param isNew true=새로 갱신, false=추가 목록 요청
	public void requestThread(boolean isNew) {
		// The dialog is hidden again in both the failure and the success callback.
		showProgressDlg("");
		
		int lastNo = 0;
		
		if (isNew) {
			//새로 요청하는 경우 목록 초기화
			nowPage = 1;
			totalCount = 0;

			//목록 초기화후 갱신
			arrayData.removeAll(arrayData);
			dataAdapter.notifyDataSetChanged();

		} else {
			//다음 페이지 선택
			nowPage ++;
			
			//첫 아이템 순번
			lastNo = arrayData.get(0).getNo();
		}
			
		//경험치 목록 받아옴
		HttpManager.expList(CommonData.getLoginData().getMbNo(), lastNo, listCount, nowPage, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				hideProgressDlg();
				
				//네트워크 오류
				String alter = "목록을 가져오지 못했습니다.";
				
				if(S_Log.isDevMode) alter += "\n오류 : " + content;
				CommonUtil.showMessage(ExpListActivity.this, alter);

				//오류인 경우 목록 초기화
				nowPage = 1;
				totalCount = 0;

				//목록 초기화후 갱신
				arrayData.removeAll(arrayData);
				onListViewChanged();
			}

			@Override
			public void onSuccess(String response) {
				//서버 처리 응답
				hideProgressDlg();
				
				ExpDetailData itemData = new ExpDetailData();
				ResponseDatas resDatas = new ResponseDatas();
				
				// The response header and body go into resDatas, and the level figures go into
				// itemData. isSuccess picks the branch below.
				boolean isSuccess = MyResponseParser.parseExpList(response, resDatas, itemData, arrayData);				
				
				if (isSuccess) {					
					totalCount = resDatas.getBody().getTotalCount();
					nowPage = resDatas.getBody().getNowPage();
					
					CommonData.getLoginData().setMbLevel(itemData.getMbLevel());
					CommonData.getLoginData().setCurrentExp(itemData.getCurrentExp());
					
					// The progress bar takes an int, so a rate of 45.78 shows as 45 while the text
					// below shows 45.78%.
					pbLevel.setProgress((int)itemData.getCurrentRate());
					pbLevel.setText("Lv." + itemData.getMbLevel());					
					tvExpInfo.setText(String.format("Exp. %s / %s (%.2f%%)", nf.format(itemData.getLevelExpMin()), nf.format(itemData.getLevelExpMax()), itemData.getCurrentRate()));
					
					onListViewChanged();

				} else {
					// Code 911 shows the terminate dialog and 912 the restart dialog. Each uses
					// the server's message, or a default one if the message is null or empty.
					if (911 == resDatas.getHeader().getCode()) {
						//서버 점검 중인 경우 앱을 종료함
						String msg = resDatas.getHeader().getMessage();
						if (null == msg || msg.isEmpty()) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						
						CommonUtil.showTerminatedDialog(ExpListActivity.this, msg);
					} else if (912 == resDatas.getHeader().getCode()) {
						//강제로 앱을 재시작 해야하는 경우
						String msg = resDatas.getHeader().getMessage();						
						if (null == msg || msg.isEmpty()) msg = "앱을 재시작합니다.";
						
						CommonUtil.showRestartAppDialog(ExpListActivity.this, msg);
						
					} else {
						// A failed more request rolls back the page increment, so the next click
						// asks for the same page again.
						if (!isNew) nowPage --;
						//성공시를 제외하고 아이템을 정리함
						onListViewChanged();
						
						String msg = resDatas.getHeader().getMessage();						
						if (null == msg || msg.isEmpty()) msg = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";

						CommonUtil.showMessage(ExpListActivity.this, msg);
					}
				}
			}
		});
	}

    //UI 컨트롤이 속한 객체
    public class ViewHolder {
    	LinearLayout llActive, llNonItem;
    	TextView tvDate, tvComment, tvExp, tvBasicExp, tvBonusExp;
    	
    	public ViewHolder() {
    		
    	}
    }
	//사용자 정의 리스트 Adapter
	private class DataAdapter extends BaseAdapter {
		Context context;
		LayoutInflater layoutInflater;
		ArrayList<ExpData> arrayList;
		int layout;
		/**
		 * One holder field is shared by all rows and is overwritten on each getView call, so it is
		 * only valid inside that call.
		 */
		ViewHolder viewHolder;
		
		public DataAdapter(Context context, int textViewResourceId, ArrayList<ExpData> objects) {
			super();
			
			this.context = context;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			arrayList = objects;
			layout = textViewResourceId;
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public ExpData getItem(int position) {
			return arrayList.get(position);
		}
		
		public ArrayList<ExpData> getObjects() {
			return arrayList;
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; the position is the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			
			
			// A recycled row reuses the holder stored in its tag. Only a newly inflated row looks
			// up its views.
			if (null == view) {
				view = layoutInflater.inflate(layout, parent, false);
				
				viewHolder = new ViewHolder();
				viewHolder.llActive = (LinearLayout) view.findViewById(R.id.llActive);
				viewHolder.llNonItem = (LinearLayout) view.findViewById(R.id.llNonItem);
				viewHolder.tvComment = (TextView) view.findViewById(R.id.tvComment);
				viewHolder.tvDate = (TextView) view.findViewById(R.id.tvDate);
				viewHolder.tvExp = (TextView) view.findViewById(R.id.tvExp);
				
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			ExpData itemData = arrayList.get(position);
			
			// A data type of -2 marks a placeholder row, which shows the no-data layout instead of
			// an entry.
			if (-2 == itemData.getDataTye()) {

				//목록 데이터가 없음을 알림
				viewHolder.llActive.setVisibility(View.GONE);
				viewHolder.llNonItem.setVisibility(View.VISIBLE);

				//목록 데이터가 있으므로 정상 표시
			} else {
				
				viewHolder.llActive.setVisibility(View.VISIBLE);
				viewHolder.llNonItem.setVisibility(View.GONE);
				
				viewHolder.tvDate.setText(itemData.getSignDate());
				viewHolder.tvComment.setText(itemData.getComment());
				// Points are formatted with the locale's digit grouping plus a P suffix, for
				// example 1500 becomes 1,500P in an English locale.
				viewHolder.tvExp.setText(nf.format(itemData.getExp()) + "P");							
			}
			
			return view;
		}

		/**
		 * The adapter's references are nulled before normal finalization.
		 */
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
	};

	//프로그래스 다이얼로그를 보여줌
	public void showProgressDlg(String msg)
	{
		// Any earlier dialog is dismissed first, so only one dialog is ever referenced.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(this, msg);
		pDialog.hide();
		pDialog.show();
	}
	
	//프로그래스 다이얼로그를 다시 보여줌
	public void reshowProgressDlg()
	{
		if (null != pDialog) {
			pDialog.hide();
			pDialog.show();
		}
	}

	//프로그래스 다이얼로그를 폐기함
	public void hideProgressDlg()
	{
		if (isShowingProgressDlg()) {
			pDialog.dismiss();
		}
		// The reference is cleared even when the dialog was not showing, so reshowProgressDlg does
		// nothing after this.
		pDialog = null;
	}
	
	//프로그래스 다이얼로그가 현재 보여지는지 체크
	public boolean isShowingProgressDlg()
	{
		return pDialog != null && pDialog.isShowing();
	}
}
