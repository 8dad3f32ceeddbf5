package kr.evlevan.goodcoin.recommendapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SquareImageView;
import com.mellebex.libs.view.HeaderFooterGridView;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.AppData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;

/**
 * Grid of recommended apps, paged 10 at a time, reloaded from page 1 every time the screen
 * resumes.
 */
public class RecommendAppActivity extends FadeAniActivity {
	public final static String TAG = "RecommendAppActivity";

	/*
	 * @{ 01. 멤버 변수 선언
	 * */
	HeaderFooterGridView	gvGridView;
	View					lvFotterView;
	LinearLayout			llNonItem;
	Button					btMore;
	
	DataAdapter				dataAdapter;
	ArrayList<AppData>		arrayData;

	static final int		listCount = 10;
	
	NumberFormat			nf = NumberFormat.getNumberInstance();
	
	/**
	 * At most one progress dialog is kept; showProgressDlg replaces it and hideProgressDlg clears
	 * it.
	 */
	TransparentProgressDialog pDialog;

	int						totalCount = 0;
	int						nowPage = 1;
	/** @} */					// 01. 멤버 변수 선언
	
	
	/**************************************************************************
	 * @{ 02. Activity 기본 함수 선언부
	 * - 처음 실행될 때 호출되는 onCreate(..) 함수
	 * - 화면에 나타날 때마다 목록을 다시 요청하는 onResume(..) 함수
	 * - 다른 Activity 의 결과를 받는 onActivityResult(..) 함수
	 ***/

	/**
	 * @brief 처음 실행될 때 호출되는 함수
	 * @param savedInstanceState	이전 상태 보관 변수(보통 처리 안함)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_app);
		
		// 상단 위젯들 초기화
		ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// 뒤로 가기
				onBackPressed();
			}
		});

		llNonItem = (LinearLayout)findViewById(R.id.llNonItem);
		llNonItem.setVisibility(View.GONE);
		
		gvGridView=(HeaderFooterGridView)findViewById(R.id.gvGridView);
		LayoutInflater	mInflater=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lvFotterView=mInflater.inflate(R.layout.layout_list_more_footer, gvGridView, false);
		btMore = (Button)lvFotterView.findViewById(R.id.btMore);
		btMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 더보기 버튼
				requestThread(false);
			}
		});
		
		arrayData = new ArrayList<AppData>();
		dataAdapter = new DataAdapter(this, R.layout.cell_app_list, arrayData);

		// 리스트에 푸터 붙이기
		gvGridView.addFooterView(lvFotterView);
		// 리스트에 어댑터 붙이기
		gvGridView.setAdapter(dataAdapter);
		
		// 리스트뷰 클릭 이벤트 처리
		gvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position is used directly as an index into arrayData.
			@Override
			public void onItemClick(	// 리스트뷰 클릭시 호출되는 함수
					final AdapterView<?> parent
					, final View view
					, final int position
					, final long id
					) {
				// 클릭된 뷰의 데이터를 가져옴
				AppData	data = arrayData.get(position);
				// 광고보기
				showRecommendAppUrl(data.getNo(), data.getQty(), data.getSiteUrl());
			}
		});
	}

	/**
	 * @brief 화면이 화면에 나타날 때마다 호출되는 함수
	 */
	@Override
	protected void onResume() {
		// Runs on every return to this screen, so pages loaded with "more" are discarded and page
		// 1 is fetched again.
		super.onResume();
		
		S_Log.d(TAG, "onResume");

		// 추천앱 가져오기 시작
		requestThread(true);
	}
	
	/**
	 * @brief 다른 Activity 로 부터 돌아왔을 때 결과(result)를 처리하는 함수
	 * @param requestCode	startActivityForResult(..) 함수 호출시 결과를 처리하는 Activity 확인을 위해 사용되는 종류
	 * @param resultCode	결과 코드(사용자 정의)
	 * @param data			결과값
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**************************************************************************
	 * @{ 03. 기타 함수 선언부
	 * - 추천앱 상세 화면으로 이동하는 함수
	 * - 목록 갱신 및 서버 요청 함수
	 * - 추천앱 url 열기 함수
	 ***/

	/**
	 * @brief 추천앱 상세 화면으로 이동하는 함수
	 * @param appNo 클릭된 추천앱 번호
	 * @param appQty 추천앱 획득 적립금
	 */
	public void startRecommendAppDetail(final int appNo, final int appQty) {
		// The detail screen reads extras "appNo" and "qty".
		Intent intent = new Intent(getApplicationContext(), RecommendAppDetailActivity.class);
		intent.putExtra("appNo", appNo);
		intent.putExtra("qty", appQty);
		startActivity(intent);
	}

	/**
	 * @brief 리스트뷰가 갱신될 때 처리
	 */
	public void onListViewChanged() {
		// 목록이 없을때 처리
		if(arrayData.size() > 0) {
			llNonItem.setVisibility(View.GONE);
		} else {
			llNonItem.setVisibility(View.VISIBLE);
		}
		
		// Same footer rule as the list screen: shown only while the server total exceeds loaded
		// rows, and hidden for a lone data type -2 row.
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
		showProgressDlg("");
		
		// Pages are fetched by page number only; unlike the sponsor list, no row number is sent.
		if(bStart) {
			nowPage = 1;
			totalCount = 0;
			arrayData.removeAll(arrayData);
			dataAdapter.notifyDataSetChanged();
		} else {
			// 다음 페이지
			nowPage++;
		}

		HttpManager.appsList(
				CommonData.getLoginData().getMbNo()
				, listCount
				, nowPage
				, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(final Throwable error, final String content) {
						// 화면 진행 다이얼로그 종료
						hideProgressDlg();
						// 오류시 처리
						String	msg = (S_Log.isDevMode ? "목록을 가져오지 못했습니다.\n오류 : "+content : "목록을 가져오지 못했습니다.");
						CommonUtil.showMessage(RecommendAppActivity.this, msg);
						// A network failure drops all loaded pages and shows the empty state.
						nowPage = 1;
						totalCount = 0;
						arrayData.removeAll(arrayData);
						onListViewChanged();
					}

					@Override
					public void onSuccess(final String content) {
						// 화면 진행 다이얼로그 종료
						hideProgressDlg();
						ResponseDatas	response = new ResponseDatas();
						boolean bRet = MyResponseParser.parseAppList(content, response, arrayData);
						if(bRet) {
							// 응답 처리 성공
							totalCount = response.getBody().getTotalCount();
							// The page number the server reports overrides the locally incremented
							// one.
							nowPage = response.getBody().getNowPage();
						} else {
							// 응답 처리 실패
							if(response.getHeader().getCode() == 911) {
								// 911 ends the app and 912 restarts it; both return before the
								// grid is refreshed.
								String msg = response.getHeader().getMessage();
								if( null == msg || msg.isEmpty() ) {
									msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								}
								CommonUtil.showTerminatedDialog(RecommendAppActivity.this, msg);
								return;
							} else if(response.getHeader().getCode() == 912) {
								String msg = response.getHeader().getMessage();
								if( null == msg || msg.isEmpty() ) {
									msg = "앱을 재시작합니다.";
								}
								CommonUtil.showRestartAppDialog(RecommendAppActivity.this, msg);
								return;
							} else {
								if(!bStart)
									nowPage--;
								// 데이터 갱신
								onListViewChanged();
								// Other failures refresh the grid first, then show the server
								// message or a default.
								String	msg = response.getHeader().getMessage();
								if(msg==null||msg.isEmpty()) {
									msg = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
								}
								CommonUtil.showMessage(RecommendAppActivity.this, msg);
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
	 * 추천앱 url 열기
	 * @param appNo	추천앱 index
	 * @param mp	추천앱 획득 적립금
	 * @param strUrl 추천앱 접속 url
	 */
	private void showRecommendAppUrl(int appNo, int mp, String strUrl) {
		// 추천앱 링크 열기
		S_Util.startActivityURL(getApplicationContext(), strUrl);
		
		// 화면 진행 다이얼로그 시작
		showProgressDlg("");
		
		// 추천앱 적립금 획득 요청
		HttpManager.appsSave(
				appNo
				, CommonData.getLoginData().getMbNo()
				, (mp>0)?(true):(false)
				, new AsyncHttpResponseHandler() {
					// A failed save request only closes the dialog; the user sees no message.
					@Override
					public void onFailure(Throwable error, String content) {
						hideProgressDlg();
					}

					@Override
					public void onSuccess(String content) {
						hideProgressDlg();
						// parseResult fills header and denyText; on success nothing further is
						// shown.
						ResponseHeader	header = new ResponseHeader();
						StringBuilder	denyText = new StringBuilder();
						// 데이터 파싱
						boolean bRet = MyResponseParser.parseResult(
								content
								, header
								, denyText
								);
						if(!bRet) {// true:성공, false:실패
							// 응답 처리 실패
							if(header.getCode() == 911) {
								String msg = header.getMessage();
								if( null == msg || msg.isEmpty() ) {
									msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								}
								CommonUtil.showTerminatedDialog(RecommendAppActivity.this, msg);
								return;
							} else if(header.getCode() == 912) {
								String msg = header.getMessage();
								if( null == msg || msg.isEmpty() ) {
									msg = "앱을 재시작합니다.";
								}
								CommonUtil.showRestartAppDialog(RecommendAppActivity.this, msg);
							} else {
								// For other failure codes a message appears only if the server
								// sent one.
								String	msg = header.getMessage();
								if(null!=msg&&!msg.isEmpty()) {
									CommonUtil.showMessage(RecommendAppActivity.this, msg);
								}
								return;
							}
						}
					}
				}
				);
	}
	
	/**************************************************************************
	 * @{ 04. 진행 다이얼로그 관련
	 * - 진행 다이얼로그를 띄우는 함수
	 * - 진행 다이얼로그를 다시 띄우는 함수
	 * - 진행 다이얼로그를 숨기는 함수
	 * - 진행 다이얼로그 확인 함수
	 ***/

	/**
	 * @brief		프로그래스 다이얼로드 띄워주는 함수
	 * @param strMsg	다이얼로그에 보여질 메세지
 	 */
	public void showProgressDlg(final String strMsg) {
		// Any earlier dialog is dismissed first so repeated requests never stack dialogs.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(RecommendAppActivity.this, strMsg);
		pDialog.hide();
		pDialog.show();
	}
	
	/**
	 * @brief 프로그래스 다이얼로드 재보임 함수
	 */
	public void reshowProgressDlg() {
		if(null!=pDialog) {
			pDialog.hide();
			pDialog.show();
		}
	}
	
	/**
	 * @brief 프로그래스 다이얼로드를 숨기는 함수
	 */
	public void hideProgressDlg() {
		 // Can be called when no dialog exists; pDialog is always null afterwards.
		 if( isShowingProgressDlg() ) {
			 pDialog.dismiss();
		 }
		 pDialog = null;
	}
	
	/**
	 * @brief 프로그래스 다이얼로그의 표시 여부를 뱉어주는 함수
	 * @return	프로그래스 다이얼로그가 현재 보이고 있으면 true, 아니면 false
	 */
	public boolean isShowingProgressDlg() {
		if(null!=pDialog && pDialog.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * @file RecommendAppActivity 리스트 항목 뷰 보관 클래스
	 */
	public class ViewHolder {
		SquareImageView	ivImage;  
		TextView		tvTitle;
		FrameLayout		flCash;
		TextView		tvCash;
	}
	
	/**
	 * @file RecommendAppActivity 커스텀 아답터 클래스
	 */
	private class DataAdapter extends BaseAdapter {
		Context						context;
		LayoutInflater				layoutInflater;
		int							layout;
		ArrayList<AppData>		arrayList;
		ViewHolder					viewHolder;
		
		// 생성자 함수
		public DataAdapter(Context context, int layout, ArrayList<AppData> arrayList) {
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
		public AppData getItem(final int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		public ArrayList<AppData> getObjects() {
			return arrayList;
		}
		
		// 리스트에 보여질 뷰를 생성하는 함수
		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View view = convertView;
			if(null==view) {
				view = layoutInflater.inflate(layout, parent, false);
		        
				viewHolder = new ViewHolder();

				// 지정된 위젯들을 찾아냄
				viewHolder.ivImage = (SquareImageView)view.findViewById(R.id.ivImage);
				viewHolder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
				viewHolder.flCash = (FrameLayout)view.findViewById(R.id.flCash);
				viewHolder.tvCash = (TextView)view.findViewById(R.id.tvCash);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)view.getTag();
			}
			
			// data를 가져옴
			AppData	data = arrayList.get(position);

			// 데이터 설정
			viewHolder.ivImage.setImageUrl(data.getImage());
			viewHolder.tvTitle.setText(data.getTitle());
			// The reward badge is shown only for a positive amount, but its text is set either
			// way, e.g. 1500 becomes "1,500" followed by getQtyType().
			if(data.getQty() > 0) {
				viewHolder.flCash.setVisibility(View.VISIBLE);
			} else {
				viewHolder.flCash.setVisibility(View.GONE);
			}
			viewHolder.tvCash.setText(nf.format(data.getQty()) + data.getQtyType());

			return view;
		}
		
		/**
		 * @brief Destructor
		 */
		@Override
		protected void finalize() throws Throwable {
			// Drops references to the context, inflater and shared list when the adapter is
			// collected.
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
