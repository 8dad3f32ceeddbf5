/*
 * Shows the signed-in member's recommenders as a paged list fetched from the server, with a total
 * count, an empty-state panel and a "more" footer button. onCreate builds the views and one shared
 * arrayData list that the DataAdapter renders, then starts the first load with
 * requestThread(true). Each server reply updates totalCount and nowPage, then calls
 * onListViewChanged, which sets empty-state and footer visibility and redraws the list. Tapping a
 * row's picture opens the profile screen, and its send button opens the message screen. Every
 * request shares one progress dialog held in pDialog, and header codes 911 and 912 close or
 * restart the app instead of changing the list.
 */
package kr.evlevan.goodcoin.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.mellebex.libs.image.SquareImageView;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.community.ProfileActivity;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.RecommenderData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;
import kr.evlevan.goodcoin.data.SponsorCountData;
import kr.evlevan.goodcoin.home.InviteActivity;
import kr.evlevan.goodcoin.message.MessageActivity;

public class RecommenderListActivity extends FadeAniActivity {
	public static final String 		TAG = "RecommenderListActivity";
	/**
	 * Page size sent with every recommenderList request.
	 */
	static final int				listCount = 10;

	DataAdapter 					dataAdapter;
	/**
	 * Filled by the list parser together with arrayData on each successful reply.
	 */
	SponsorCountData				sponsorCountData = new SponsorCountData();

	/**
	 * The same list object is handed to DataAdapter, so any change made here is shown once
	 * notifyDataSetChanged runs.
	 */
	ArrayList<RecommenderData>		arrayData;
	View 							lvFotterView;
	/**
	 * totalCount is the server's total number of recommenders; nowPage is the last page requested
	 * or confirmed by the server.
	 */
	int								totalCount = 0, nowPage = 1;
	/***************************************************
	 *  오브젝트 선언
	 ***************************************************/
	TextView		tvDescription;
	TextView		tvCount;

	LinearLayout	llNonItem;
	ListView		lvListView;

	Button 			btMore;
	Button			btTip;
	Button			btInvite;

	/**
	 * Caches one row's child views on the row via setTag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		LinearLayout	llActive;
		LinearLayout	llNonItem;
		SquareImageView ivProfile;
		TextView 		tvLevelNick;
		TextView 		tvRecommDate;
		TextView 		tvVisitDate;
		Button 			btSend;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommender_list);

		((ImageButton)findViewById(R.id.ibBack)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		/***************************************************
		 *  오브젝트 설정/이벤트 등
		 ***************************************************/
		tvDescription = (TextView)findViewById(R.id.tvDescription);
		// The bonus percentage is read from the shared initial info loaded elsewhere in the app.
		tvDescription.setText("추천인이 광고참여 후 획득한 캐시의 "+ CommonData.getInitialInfoData().getRecommendBonus() +"%가 자동적립 됩니다.");
		tvCount = (TextView)findViewById(R.id.tvCount);
		llNonItem = (LinearLayout) findViewById(R.id.llNonItem);
		// Stays hidden until onListViewChanged finds the list empty.
		llNonItem.setVisibility(View.GONE);

		lvListView = (ListView) findViewById(R.id.lvListView);

		btTip = (Button) findViewById(R.id.btTip);
		btTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTipDialog();
			}
		});

		btInvite = (Button) findViewById(R.id.btInvite);
		btInvite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startInvite();
			}
		});

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false because addFooterView attaches it to the list below.
		lvFotterView = inflater.inflate(R.layout.layout_list_more_footer, lvListView, false);
		btMore = (Button)lvFotterView.findViewById(R.id.btMore);
		btMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// false asks for the next page rather than a reload from page 1.
				requestThread(false);
			}
		});

		arrayData = new ArrayList<RecommenderData>();
		dataAdapter = new DataAdapter(this, R.layout.row_recommender_list, arrayData);

		// The footer is added before setAdapter because older Android versions reject
		// addFooterView once an adapter is set.
		lvListView.addFooterView(lvFotterView);
		lvListView.setAdapter(dataAdapter);

		// Shows "0명" until the first reply sets totalCount.
		setRecommenderData();
		requestThread(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		S_Log.d(TAG, "onResume");

		// A missing login or a member number of zero or less means this screen has no account to
		// query, so the app restarts.
		if(CommonData.isLoginComplete() == false || CommonData.getLoginData().getMbNo() <= 0) {
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 추천인 수 셋팅*/
	private void setRecommenderData() {
		// Uses the locale's digit grouping; for example, 1234 becomes "1,234명".
		tvCount.setText(NumberFormat.getNumberInstance().format(totalCount) +"명");
	}

	public void startInvite() {
		Intent intent = new Intent(this, InviteActivity.class);
		startActivity(intent);
	}

	public void startProfile(int mbNo) {//프로필화면하면서
		Intent intent = new Intent(this, ProfileActivity.class);
		intent.putExtra("mbNo", mbNo);
		startActivity(intent);
	}

	protected void showTipDialog() {
		CustomUIDialog dialog = new CustomUIDialog(this);
		dialog.setTitle("추천인 받는 TIP");
		dialog.setMessage("- 친구에게 문자, 카톡을 통해 홍보해 보세요.\n- 카페, 블로그, 지식인, SNS등을 이용하여 착한동전을 홍보해 보세요.");
		dialog.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(CustomUIDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void startMessage(String nickname) {
		Intent intent = new Intent(getApplicationContext(), MessageActivity.class);
		intent.putExtra("nickname", nickname);
		startActivity(intent);
	}

	/********************************************************************
	 * 메시지 화면으로 이동
	 ********************************************************************/
	private void showSendPushDialog(int position) {
		// The position comes from a row listener and may be out of range if the list was cleared
		// after the row was drawn.
		if( position < 0 || position >= arrayData.size() )
			return;

		RecommenderData recommdata = arrayData.get(position);

		// A recommender with an empty nickname gets no message screen.
		if(recommdata.getNickname().isEmpty() == false) {//닉네임 있을때만 보냄.
			startMessage(recommdata.getNickname());
		}
	}

	public void setDefaultItem() {
		llNonItem.setVisibility( (arrayData.size() > 0) ?  View.GONE : View.VISIBLE );
	}

	public void onListViewChanged() {
		setDefaultItem();

		// The footer is hidden when the list is empty, when it holds only the -2 placeholder row,
		// or when everything is loaded. For example, with totalCount 25 and 20 rows it shows; with
		// 25 rows it hides.
		if(arrayData.size() == 0 || (arrayData.size() == 1 && arrayData.get(0).getDataTye() == -2) || totalCount <= arrayData.size()) {
			lvFotterView.setVisibility(View.GONE);
		} else {
			lvFotterView.setVisibility(View.VISIBLE);
		}
		dataAdapter.notifyDataSetChanged();
	}

	public void requestThread(boolean isRefresh) {
		// showProgressDlg first dismisses any dialog already open, so only one is ever on screen.
		showProgressDlg("");
		int startno = 0;
		if(isRefresh) {
			nowPage = 1;
			totalCount = 0;
			// Passing the list to its own removeAll empties it.
			arrayData.removeAll(arrayData);
			dataAdapter.notifyDataSetChanged();
		} else {//다음페이지 요청시 첫 항목의 번호를 입력.
			// The page is advanced before the request is sent. A successful reply replaces it with
			// the server's nowPage, an error reply steps it back, and onFailure resets it to 1.
			nowPage++;
			// Needs at least one row; the more button can only be reached then, because the footer
			// is hidden while the list is empty.
			startno = arrayData.get(0).getRecommNo();
		}

		// The request carries the member number, the first row's number (0 on refresh), the page
		// size and the page number.
		HttpManager.recommenderList(CommonData.getLoginData().getMbNo(), startno, listCount, nowPage, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				hideProgressDlg();

				// In dev mode the network error text is added to the message.
				String errMsg = (S_Log.isDevMode) ? ("목록을 가져오지 못했습니다.\n오류 : " + arg1) : "목록을 가져오지 못했습니다.";

				CommonUtil.showMessage(RecommenderListActivity.this, errMsg);

				// A network failure clears the list and paging state even during a "more" request,
				// so the user starts again from an empty list.
				nowPage = 1;
				totalCount = 0;
				arrayData.removeAll(arrayData);

				onListViewChanged();
			}

			@Override
			public void onSuccess(String responseString) {
				hideProgressDlg();
				ResponseDatas datas = new ResponseDatas();
				// The parser is given arrayData and sponsorCountData to fill, and returns true
				// only when the header reports success.
				if(MyResponseParser.parseRecommenderList(responseString, datas, sponsorCountData, arrayData)) {//결과에 성공
					totalCount = datas.getBody().getTotalCount();
					// The page number from the server replaces the one advanced locally.
					nowPage = datas.getBody().getNowPage();
					setRecommenderData();

					onListViewChanged();
					return;
				}

				// 911 and 912 return before the list or footer is touched, because the dialogs
				// they open end or restart the app.
				if(datas.getHeader().getCode() == 911) {//강제 종료 필요
					String message = datas.getHeader().getMessage();
					if(message == null || message.isEmpty()) {
						message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
					}
					CommonUtil.showTerminatedDialog(RecommenderListActivity.this, message);
					return;
				} else if(datas.getHeader().getCode() == 912) {//앱 재실행 필요
					String message = datas.getHeader().getMessage();
					if(message == null || message.isEmpty()) {
						message = "앱을 재시작합니다.";
					}
					CommonUtil.showRestartAppDialog(RecommenderListActivity.this, message);
					return;
				}

				// Only a "more" request advanced nowPage, so only that case steps it back; a
				// refresh stays on page 1.
				if(!isRefresh)
					nowPage--;

				onListViewChanged();

				String message = datas.getHeader().getMessage();
				if(message == null || message.isEmpty()) {
					message = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
				}

				CommonUtil.showMessage(RecommenderListActivity.this, message);
			}

		});
	}

	/**
	 * Sends a message to recommender no. On success the list reloads from page 1 so the rows
	 * reflect the server's state.
	 */
	private void requestSendPush(int no, String msg) {
		showProgressDlg("메시지 전송 중...");

		HttpManager.recommenderSendMsg(CommonData.getLoginData().getMbNo(), no, msg, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				hideProgressDlg();

				String errMsg = (S_Log.isDevMode) ? ("메시지 전송 요청에 실패하였습니다.\n오류 : " + arg1) : "메시지 전송 요청에 실패하였습니다.";
				CommonUtil.showMessage(RecommenderListActivity.this, errMsg);
			}

			@Override
			public void onSuccess(String responseString) {
				hideProgressDlg();

				ResponseHeader header = new ResponseHeader();
				if(MyResponseParser.parseResult(responseString, header)) {
					CommonUtil.showMessage(RecommenderListActivity.this, "메시지가 전송되었습니다.");

					// The reload replaces the progress dialog closed just above with a new one.
					requestThread(true);
					return;
				}

				if(header.getCode() == 911) {//강제 종료 필요
					String message = header.getMessage();
					if(message == null || message.isEmpty()) {
						message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
					}
					CommonUtil.showTerminatedDialog(RecommenderListActivity.this, message);
					return;
				} else if(header.getCode() == 912) {//앱 재실행 필요
					String message = header.getMessage();
					if(message == null || message.isEmpty()) {
						message = "앱을 재시작합니다.";
					}
					CommonUtil.showRestartAppDialog(RecommenderListActivity.this, message);
					return;
				}

				String message = header.getMessage();
				if(message == null || message.isEmpty()) {
					message = "메시지 전송 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
				}

				CommonUtil.showMessage(RecommenderListActivity.this, message);
			}

		});
	}


	/*********************************************************************
	 * 프로그레스 다이얼로그 관련 함수들
	 *********************************************************************/
	TransparentProgressDialog pDialog;					//프로그래스 박스
	/**
	 * hide then show on the new dialog redisplays it at once; the earlier hideProgressDlg call
	 * drops any previous dialog.
	 */
	public void showProgressDlg(String msg) {			
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(this, msg);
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
		if(isShowingProgressDlg() == true) {
			pDialog.dismiss();
		}
		// Cleared even if the dialog was not showing, so isShowingProgressDlg is false afterwards.
		pDialog = null;
	}
	public boolean isShowingProgressDlg() {
		return pDialog != null && pDialog.isShowing();
	}

	/**************************************************
	 * 리스트 아답터
	 **************************************************/
	private class DataAdapter extends BaseAdapter
	{
		Context context;
		int layout;
		LayoutInflater layoutInflater;
		ArrayList<RecommenderData> arrayList;

		/**
		 * Reassigned on every getView call to the holder of the row being bound.
		 */
		ViewHolder viewHolder;

		public DataAdapter(Context context, int layout, ArrayList<RecommenderData> obj) {
			this.context = context;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arrayList = obj;
			this.layout = layout;
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}
		@Override
		public RecommenderData getItem(int position) {
			return arrayList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		public ArrayList<RecommenderData> getObjects() {
			return arrayList;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null)
			{
				convertView = layoutInflater.inflate(layout, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.llActive = (LinearLayout) convertView.findViewById(R.id.llActive);
				viewHolder.llNonItem = (LinearLayout) convertView.findViewById(R.id.llNonItem);

				viewHolder.ivProfile = (SquareImageView) convertView.findViewById(R.id.ivProfile);
				viewHolder.tvLevelNick = (TextView) convertView.findViewById(R.id.tvLevelNick);
				viewHolder.tvRecommDate = (TextView) convertView.findViewById(R.id.tvRecommDate);
				viewHolder.tvVisitDate = (TextView) convertView.findViewById(R.id.tvVisitDate);
				viewHolder.btSend = (Button) convertView.findViewById(R.id.btSend);
				// Not focusable so the row itself can still receive list touches. The
				// setOnClickListener call in getView makes the button clickable again when it is
				// shown.
				viewHolder.btSend.setFocusable(false);
				viewHolder.btSend.setClickable(false);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			/************************************
			 * 데이터가 없음
			 ***********************************/
			final RecommenderData recommender = arrayList.get(position);
			// Data type -2 marks a placeholder row: the "no data" panel shows in place of the
			// recommender details.
			if(recommender.getDataTye() == -2) {
				viewHolder.llActive.setVisibility(View.GONE);
				viewHolder.llNonItem.setVisibility(View.VISIBLE);
			}
			/************************************
			 * 정상 데이터
			 ***********************************/
			else {
				viewHolder.llActive.setVisibility(View.VISIBLE);
				viewHolder.llNonItem.setVisibility(View.GONE);

				// Clears the image left over from a recycled row before the new one loads, or when
				// there is no image.
				viewHolder.ivProfile.setImageBitmap(null);
				if(recommender.getProfileImg().isEmpty() == false) {//이미지 정보가 있어야만 로딩
					viewHolder.ivProfile.setImageUrl(CommonUtil.getMemberImageURL(recommender.getProfileImg()));
				}

				// The recommender's number is opened as the member number on the profile screen.
				final int mbNo = recommender.getRecommNo();
				viewHolder.ivProfile.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startProfile(mbNo);
					}
				});

				viewHolder.tvLevelNick.setText(recommender.getNickname());
				viewHolder.tvRecommDate.setText(recommender.getRecommDate());
				viewHolder.tvVisitDate.setText(recommender.getVisitDate());

				if(recommender.isPush()) {
					viewHolder.btSend.setVisibility(View.VISIBLE);
					viewHolder.btSend.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The position is captured at bind time; showSendPushDialog checks it
							// again against the current list.
							showSendPushDialog(position);
						}
					});
				} else {
					viewHolder.btSend.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		@Override
		protected void finalize() throws Throwable {
			free();
			super.finalize();
		}
		private void free() {
			// Drops the adapter's references to the context, the inflater, the list and the
			// holder.
			context = null;
			layoutInflater = null;
			arrayList = null;

			viewHolder = null;
		}
	}
}
