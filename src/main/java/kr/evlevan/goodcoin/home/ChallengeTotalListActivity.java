/*
 * Shows, for one challenge round (an "xth" value), the participants fetched from the server as a
 * paged ListView, with a spinner for switching rounds and a footer button that loads the next
 * page. onCreate wires the views and makes the first request for the round passed in the intent.
 * requestThread sends the request, and MyResponseParser fills the shared challengeTotalDetailData
 * and arrayData. The success path then refreshes the count text, builds the round spinner once and
 * updates the list footer through onListViewChanged. Picking a spinner entry calls requestThread
 * again with a reset, while the footer button appends the next page of the current round.
 */
package kr.evlevan.goodcoin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.ChallengeTotalData;
import kr.evlevan.goodcoin.data.ChallengeTotalDetailData;
import kr.evlevan.goodcoin.data.ChallengeTurnData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseDatas;

public class ChallengeTotalListActivity extends FadeAniActivity {
	public static final String TAG = "ChallengeTotalListActivity";

	Spinner spTurn;

	TextView tvCountInfo;
	LinearLayout llNonItem;
	ListView lvListView;
	/**
	 * Backing list shared by reference with DataAdapter; the parser appends rows into it directly,
	 * so clearing it here also empties the adapter.
	 */
	ArrayList<ChallengeTotalData> arrayData;
	DataAdapter dataAdapter;
	View lvFotterView;

	Button btMore;

	TransparentProgressDialog pDialog;
	/**
	 * Paging state: totalCount comes from the response body and hides the footer once reached;
	 * nowPage is raised before a load-more request and restored if that request fails.
	 */
	int totalCount = 0, nowPage = 1;
	NumberFormat nf = NumberFormat.getNumberInstance();
	/**
	 * Holds the currently loaded round, its counts and its turn list; its xth is compared in
	 * requestThread to skip reloading the same round.
	 */
	ChallengeTotalDetailData challengeTotalDetailData = new ChallengeTotalDetailData();
	/**
	 * Page size sent with every list request.
	 */
	static final int listCount = 50;

	/**
	 * Spinner labels, built in the same order as challengeTotalDetailData.getTurnList(), so a
	 * spinner position also indexes that turn list.
	 */
	ArrayList<String> turnList;
	ArrayAdapter<String> turnListAdapter;

	public ChallengeTotalListActivity(){}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_total_list);
		((ImageButton)findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Defaults to 0 when the caller passes no round.
		final int lastXth = getIntent().getIntExtra("lastXth",0);

		turnList = new ArrayList<String>();
		turnListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, turnList);
		turnListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTurn = (Spinner) findViewById(R.id.spTurn);
		spTurn.setAdapter(turnListAdapter);
		spTurn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.Text_Black));
				((TextView) parent.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_m_Size));
				// Relies on turnList and the detail turn list being parallel; selecting the round
				// already loaded returns early in requestThread.
				requestThread(((ChallengeTurnData) challengeTotalDetailData.getTurnList().get(position)).getXth(), true);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		tvCountInfo = (TextView)findViewById(R.id.tvCountInfo);

		llNonItem = (LinearLayout)findViewById(R.id.llNonItem);
		llNonItem.setVisibility(View.GONE);

		lvListView = (ListView) findViewById(R.id.lvListView);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Footer holding the "more" button; its visibility is toggled in onListViewChanged rather
		// than adding or removing it.
		lvFotterView = inflater.inflate(R.layout.layout_list_more_footer, lvListView, false);
		btMore = (Button)lvFotterView.findViewById(R.id.btMore);
		btMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestThread(challengeTotalDetailData.getXth(), false);
			}
		});
		arrayData = new ArrayList<ChallengeTotalData>();
		dataAdapter = new DataAdapter(this, R.layout.row_challenge_total_list, arrayData);
		// The footer is added before setAdapter, which older ListView versions require.
		lvListView.addFooterView(lvFotterView);
		lvListView.setAdapter(dataAdapter);

		requestThread(lastXth, true);
	}
	@Override
	protected void onResume() {
		super.onResume();
		S_Log.d(TAG, "onResume");
		// Any screen resume without a completed login and a positive member number restarts the
		// app instead of showing the list.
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
	 * 도전리스트 데이터를 화면에 표시한다.
	 */
	private void setChallengeTotalDetailData(){

		// Total participants is the sum of the two counts, e.g. equality 3 and grade 5 give "총 8명
		// 참여, 평등 3건 차등 5건", with numbers in locale grouping.
		tvCountInfo.setText( "총 " + nf.format(
				challengeTotalDetailData.getEqualityCnt()+challengeTotalDetailData.getGradeCnt())
				+ "명 참여, 평등 "+ nf.format(challengeTotalDetailData.getEqualityCnt()) +"건 차등 "
				+ nf.format(challengeTotalDetailData.getGradeCnt()) +"건");

		// The spinner is filled only on the first successful load; later loads of other rounds
		// reuse the same labels.
		if(turnList.size() == 0) {
			// Falls back to the last turn when none matches the loaded xth.
			int selectIndex = challengeTotalDetailData.getTurnList().size() - 1;
			for (int i = 0; i < challengeTotalDetailData.getTurnList().size(); i++) {
				ChallengeTurnData temp = (ChallengeTurnData) challengeTotalDetailData.getTurnList().get(i);
				turnList.add(nf.format(temp.getXth()) + "회차, " + temp.getDate());
				if(temp.getXth() == challengeTotalDetailData.getXth()) {
					selectIndex = i;
				}
			}
			turnListAdapter.notifyDataSetChanged();
			// When this triggers onItemSelected, the xth matches the loaded round, so
			// requestThread returns without a second request.
			spTurn.setSelection(selectIndex);
		}
	}
	/**
	 * 도전리스트 액티비티 시작
	 */
	public void startChallengeTotalList() {
		Intent intent = new Intent(this, ChallengeTotalListActivity.class);
        startActivity(intent);
	}
	/**
	 * TIP 다이얼로그를 노출한다.
	 */
	protected void showTipDialog(){
    	CustomUIDialog msgDlg = new CustomUIDialog(this);
		msgDlg.setTitle("추천인 받는 TIP");
		msgDlg.setMessage("- 친구에게 문자, 카톡을 통해 홍보해 보세요.\n- 카페, 블로그, 지식인, SNS등을 이용하여 착한동전을 홍보해 보세요.");
    	msgDlg.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(CustomUIDialog dialog) {
				dialog.dismiss();
			}
		});
    	msgDlg.show();
    }
	public void setDefaultItem() {
		// Shows the empty-state layout only when no rows are held.
		llNonItem.setVisibility(arrayData.size() > 0 ? View.GONE : View.VISIBLE);
	}
	/**
	 * ListView 에 내용이 변경되었을 때 호출한다.
	 */
	public void onListViewChanged() {
		setDefaultItem();

		// Footer is hidden for an empty list, for a lone placeholder row (data type -2), or once
		// every row is loaded; e.g. totalCount 120 with 100 rows shows it, 120 rows hides it.
		if(arrayData.size() == 0 || (arrayData.size() == 1 && arrayData.get(0).getDataTye() == -2) || totalCount <= arrayData.size())
			lvFotterView.setVisibility(View.GONE);
		else {
			lvFotterView.setVisibility(View.VISIBLE);
		}
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * isTurnChanged true starts a round from page 1 with cleared rows; false fetches the next page
	 * of the round in challengeTotalDetailData.
	 */
	public void requestThread(final int xth, final boolean isTurnChanged){
		showProgressDlg("");
		int lastNo = 0;
		if(isTurnChanged){
			// Skipping a reload of the same round also stops the spinner selection made after a
			// load from fetching again.
			if(challengeTotalDetailData.getXth() == xth) {
				hideProgressDlg();
				return;
			}
			nowPage = 1;
			totalCount = 0;
			// Rows are cleared and the adapter notified before the request, so the old round's
			// rows disappear while loading.
			arrayData.removeAll(arrayData);
			dataAdapter.notifyDataSetChanged();
		}else{
			nowPage++;
			// The first row's number is sent as lastNo alongside the page; a load-more on an empty
			// list would fail here, but the footer is hidden in that case.
			lastNo = arrayData.get(0).getNo();
		}
		// Page size and page number travel together with the member number and round.
		HttpManager.challengeTotalList(CommonData.getLoginData().getMbNo(), xth, lastNo, listCount, nowPage, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				hideProgressDlg();
				String msg = "목록을 가져오지 못했습니다.";
				if(S_Log.isDevMode){
					msg += "\n오류 : "+content;
				}
				CommonUtil.showMessage(ChallengeTotalListActivity.this, msg);
				// A transport failure drops all paging state and rows, so the user starts over.
				nowPage = 1;
				totalCount = 0;
				arrayData.removeAll(arrayData);
				onListViewChanged();
			}
			@Override
			public void onSuccess(String content) {
				hideProgressDlg();
				ResponseDatas res = new ResponseDatas();
				// The parser fills the detail data and appends rows to arrayData; on success the
				// server's totalCount and nowPage replace the local ones.
				if(MyResponseParser.parseChallengeTotalList(content, res, challengeTotalDetailData, arrayData)){
					totalCount = res.getBody().getTotalCount();
					nowPage = res.getBody().getNowPage();
					setChallengeTotalDetailData();
					onListViewChanged();
				}else{
					// Code 911 shows the terminate dialog and 912 the restart dialog, each with
					// the server message or a default; any other code is a normal load failure.
					if(res.getHeader().getCode() == 911){
						String msg = res.getHeader().getMessage();
						if(msg == null || msg.isEmpty()) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						CommonUtil.showTerminatedDialog(ChallengeTotalListActivity.this, msg);
					}else if(res.getHeader().getCode() == 912){
						String msg = res.getHeader().getMessage();
						if(msg == null || msg.isEmpty()) msg = "앱을 재시작합니다.";
						CommonUtil.showRestartAppDialog(ChallengeTotalListActivity.this, msg);
					}else{
						// 실패
						if(!isTurnChanged) nowPage--;
						// For a failed load-more the page counter has just been moved back, so
						// pressing "more" again asks for the same page.
						onListViewChanged();
						String msg = res.getHeader().getMessage();
						if(msg == null || msg.isEmpty()) msg = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
						CommonUtil.showMessage(ChallengeTotalListActivity.this, msg);
					}
				}
			}
		});
	}

	/**
	 * Renders arrayData rows; a row whose data type is -2 is drawn as an in-list empty placeholder
	 * instead of participant details.
	 */
	private class DataAdapter extends BaseAdapter{
		Context context;
		LayoutInflater layoutInflater;
		ArrayList<ChallengeTotalData> arrayList;
		int layout;
		ViewHolder viewHolder;
		public DataAdapter(Context context, int layout, ArrayList<ChallengeTotalData> arrayList){
			this.context = context;
			this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.arrayList = arrayList;
			this.layout = layout;
		}
		/**
		 * Clears held references when the adapter is collected.
		 */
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
		@Override
		public int getCount() {
			return arrayList.size();
		}
		@Override
		public ChallengeTotalData getItem(int position) {
			return arrayList.get(position);
		}
		public ArrayList<ChallengeTotalData> getObjects(){
			return arrayList;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New row views get a ViewHolder stored as the view tag; recycled views reuse it so
			// lookups happen once per view.
			if(convertView == null){
				convertView = layoutInflater.inflate(layout, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.llActive = (LinearLayout)convertView.findViewById(R.id.llActive);
				viewHolder.llNonItem = (LinearLayout)convertView.findViewById(R.id.llNonItem);
				viewHolder.tvRewardType = (TextView)convertView.findViewById(R.id.tvRewardType);
				viewHolder.tvNickName = (TextView)convertView.findViewById(R.id.tvNickName);
				viewHolder.tvExp = (TextView)convertView.findViewById(R.id.tvExp);
				viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);

				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ChallengeTotalData temp = arrayList.get(position);
			if(temp.getDataTye() == -2){
				viewHolder.llActive.setVisibility(View.GONE);
				viewHolder.llNonItem.setVisibility(View.VISIBLE);
			}else{
				viewHolder.llActive.setVisibility(View.VISIBLE);
				viewHolder.llNonItem.setVisibility(View.GONE);

				// Only the exact value "equality" shows 평등배분; every other reward type shows 차등배분.
				viewHolder.tvRewardType.setText(temp.getRewardType().equals("equality") ? "평등배분" : "차등배분");
				viewHolder.tvNickName.setText(temp.getNickname());
				viewHolder.tvExp.setText(nf.format(temp.getExp())+"P");
				viewHolder.tvTime.setText(temp.getDate());
			}
			return convertView;
		}
	}
	public class ViewHolder {
		LinearLayout llActive;
		LinearLayout llNonItem;
		TextView tvRewardType;
		TextView tvNickName;
		TextView tvExp;
		TextView tvTime;
	}
	/**
	 * ProgressDialog 관련 메소드들
	 */
	public void showProgressDlg(String message){
		// Any existing dialog is dismissed first, so at most one progress dialog is held.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(this, message);
		// Hiding before showing brings the freshly created dialog up in a known state.
		pDialog.hide(); pDialog.show();
	}
	public void reshowProgressDlg(){
		if(pDialog != null){
			pDialog.hide();
			pDialog.show();
		}
	}
	public void hideProgressDlg(){
		if(isShowingProgressDlg()){
			pDialog.dismiss();
		}
		// The reference is cleared even when the dialog was not showing, so isShowingProgressDlg
		// then reports false.
		pDialog = null;
	}
	public boolean isShowingProgressDlg() {
		if(pDialog != null && pDialog.isShowing()) {
			return true;
		}
		return false;
	}
}
