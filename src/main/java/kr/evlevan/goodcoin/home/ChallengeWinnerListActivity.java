/*
 * Shows the winners of one challenge turn, loaded from the server, in a list, with a spinner to
 * switch turns. onCreate wires the views and requests the turn passed in the "lastXth" extra.
 * requestThread clears the list, then fills challengeWinnerDetailData and arrayData from the
 * parsed response. The first successful reply also fills the spinner, and each later spinner
 * choice requests that turn. A shared progress dialog field is replaced on each request and
 * dismissed when the request finishes or is skipped.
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
import kr.evlevan.goodcoin.data.ChallengeTurnData;
import kr.evlevan.goodcoin.data.ChallengeWinnerData;
import kr.evlevan.goodcoin.data.ChallengeWinnerDetailData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseDatas;

public class ChallengeWinnerListActivity extends FadeAniActivity {

	public static final String TAG = "ChallengeWinnerListActivity";

	/**
	 * Number formatter used for turn numbers, experience, cash and ranking; with comma grouping,
	 * 12345 becomes "12,345".
	 */
	NumberFormat nf = NumberFormat.getNumberInstance();
	/**
	 * Holds the details of the turn loaded last; its xth is what requestThread compares against to
	 * skip repeat requests, and its turn list parallels the spinner entries.
	 */
	ChallengeWinnerDetailData challengeWinnerDetailData = new ChallengeWinnerDetailData();

	Spinner spTurn;
	ArrayList<String> turnList;
	ArrayAdapter<String> turnListAdapter;

	TextView tvRewardType;
	TextView tvDistribution;

	ListView lvListView;
	Button btShowTotal;
	ArrayList<ChallengeWinnerData> arrayData;
	DataAdapter dataAdapter;
	TransparentProgressDialog pDialog;
	LinearLayout llNonItem;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_challenge_winner_list );

		((ImageButton) findViewById( R.id.ibBack )).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				onBackPressed();
			}
		} );

		// Missing extra falls back to 0, which is passed unchanged to the first request.
		int lastXth = getIntent().getIntExtra( "lastXth", 0 );

		turnList = new ArrayList<String>();
		turnListAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, turnList );
		turnListAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		spTurn = (Spinner) findViewById( R.id.spTurn );
		spTurn.setAdapter( turnListAdapter );
		spTurn.setOnItemSelectedListener( new android.widget.AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected( android.widget.AdapterView<?> parent, View view, int position, long id ) {
				((TextView) parent.getChildAt( 0 )).setTextColor( getResources().getColor( R.color.Text_Black ) );
				((TextView) parent.getChildAt( 0 )).setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize( R.dimen.text_m_Size ) );

				// Position indexes the detail turn list directly, which works because turnList
				// strings are added in that list's order.
				requestThread( ((ChallengeTurnData)challengeWinnerDetailData.getTurnList().get( position )).getXth() );
			}

			@Override
			public void onNothingSelected( android.widget.AdapterView<?> arg0 ) {
			}
		} );
		tvRewardType = (TextView) findViewById( R.id.tvRewardType );
		tvDistribution = (TextView) findViewById( R.id.tvDistribution );


		llNonItem = (LinearLayout) findViewById( R.id.llNonItem );
		llNonItem.setVisibility( View.GONE );
		lvListView = (ListView) findViewById( R.id.lvListView );
		btShowTotal = (Button) findViewById( R.id.btShowTotal );
		btShowTotal.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				startChallengeTotalList();
			}
		} );

		arrayData = new ArrayList<ChallengeWinnerData>();
		dataAdapter = new DataAdapter( this, R.layout.row_challenge_winner_list, arrayData );
		lvListView.setAdapter( dataAdapter );


		// request
		requestThread( lastXth );
	}

	@Override
	protected void onResume() {
		super.onResume();
		S_Log.d( TAG, "onResume" );

		// 로그인 여부 확인
		if( !CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0 ) {
			CommonUtil.showMessage( getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다." );
			S_Util.restartApplication( getApplicationContext(), 100 );
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
	}

	private void setChallengeWinnerDetailData() {
		// 보상유형 설정
		String s;
		// For equality 1000 and grade 500 this yields "(평등 1,000 : 차등 500)".
		s = "(평등 " + nf.format( challengeWinnerDetailData.getEqualityExp() );
		s += " : 차등 " + nf.format( challengeWinnerDetailData.getGradeExp() ) + ")";
		// Only the exact string "equality" shows equal distribution; any other value shows graded
		// distribution.
		tvRewardType.setText( challengeWinnerDetailData.getRewardType().equals( "equality" ) ? "평등배분" : "차등배분" );
		tvDistribution.setText( s );

		int initPosition = 0;
		// The spinner is filled only once, from the first successful reply; later replies leave
		// its entries alone.
		if( turnList.size() == 0 ) {
			// Defaults to the last turn when no entry matches the loaded xth.
			initPosition = challengeWinnerDetailData.getTurnList().size() - 1;
			ChallengeTurnData challengeTurnData;
			for( int i=0; i<challengeWinnerDetailData.getTurnList().size(); ++i ) {
				challengeTurnData = (ChallengeTurnData) challengeWinnerDetailData.getTurnList().get( i );
				turnList.add( nf.format( challengeTurnData.getXth() ) + "회차, " + challengeTurnData.getDate() );
				// For turns 1, 2, 3 with loaded xth 2, initPosition becomes 1.
				if( challengeTurnData.getXth() == challengeWinnerDetailData.getXth() ) { // 현재 회차 선택
					initPosition = i;
				}
			}
			turnListAdapter.notifyDataSetChanged();
			// When the spinner reports this selection, requestThread receives the turn that is
			// already loaded and returns at its guard without a second request.
			spTurn.setSelection( initPosition );
		}
	}

	public void startChallengeTotalList() {
		Intent intent = new Intent( this, ChallengeTotalListActivity.class );
		// Passes the turn loaded last, under the same extra key this screen reads.
		intent.putExtra( "lastXth", challengeWinnerDetailData.getXth() );
		startActivity( intent );
	}

	protected void showTipDialog() {
		// Builds a dialog whose single button only dismisses it.
		CustomUIDialog d = new CustomUIDialog(this);
		d.setTitle("추천인 받는 TIP");
		d.setMessage("- 친구에게 문자, 카톡을 통해 홍보해 보세요.\n- 카페, 블로그, 지식인, SNS등을 이용하여 착한동전을 홍보해 보세요.");
		d.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick( CustomUIDialog dialog ) {
				dialog.dismiss();
			}
		});
		d.show();
	}

	public void setDefaultItem() {
		// The empty-list notice is shown only when no rows are loaded.
		llNonItem.setVisibility( arrayData.size() > 0 ? View.GONE : View.VISIBLE );
	}

	public void onListViewChanged() {
		setDefaultItem();
		dataAdapter.notifyDataSetChanged();
	}

	public void requestThread( int xth ) {

		// 이미 데이터가 있는 경우 재호출 방지
		if( challengeWinnerDetailData.getXth() == xth ) {
			hideProgressDlg();
			return;
		}

		showProgressDlg( "" );
		// Clears the old rows and notifies the adapter before the request, so the list is empty
		// while loading.
		arrayData.removeAll( arrayData );
		dataAdapter.notifyDataSetChanged();

		// request
		HttpManager.challengeWinnerList( CommonData.getLoginData().getMbNo(), xth, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure( Throwable error, String content ) {
				hideProgressDlg();
				String detail = "목록을 가져오지 못했습니다.";
				if( S_Log.isDevMode ) {
					detail += "\n오류 : " + content;
				}
				CommonUtil.showMessage( ChallengeWinnerListActivity.this, detail );
				// On network failure the list stays empty and the empty-list notice becomes
				// visible.
				arrayData.removeAll( arrayData );
				onListViewChanged();
			}

			@Override
			public void onSuccess( String content ) {
				hideProgressDlg();
				ResponseDatas responseData = new ResponseDatas();
				// The parser writes into the shared detail object and row list; on success both
				// the header views and the list refresh.
				if( MyResponseParser.parseChallengeWinnerList( content, responseData, challengeWinnerDetailData, arrayData ) ) {
					setChallengeWinnerDetailData();
					onListViewChanged();
				} else {
					// Code 911 ends the app through a dialog, using the server message or a
					// maintenance default.
					if( responseData.getHeader().getCode() == 911 ) {
						String message = responseData.getHeader().getMessage();
						if( message == null || message.isEmpty() ) {
							message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						}
						CommonUtil.showTerminatedDialog( ChallengeWinnerListActivity.this, message );
					} else if( responseData.getHeader().getCode() == 912 ) {
						String message = responseData.getHeader().getMessage();
						if( message == null || message.isEmpty() ) {
							message = "앱을 재시작합니다.";
						}
						CommonUtil.showRestartAppDialog( ChallengeWinnerListActivity.this, message );
					} else {
						// For other failures the list is refreshed before the message is shown, so
						// the empty-list notice appears.
						onListViewChanged();
						String message = responseData.getHeader().getMessage();
						if( message == null || message.isEmpty() ) {
							message = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
						}
						CommonUtil.showMessage( ChallengeWinnerListActivity.this, message );
					}
				}
			}
		} );
	}

	/**
	 * Adapter over the same list instance as arrayData, so changes to arrayData show once
	 * notifyDataSetChanged runs.
	 */
	private class DataAdapter extends BaseAdapter {
		Context context;
		LayoutInflater layoutInflater;
		ArrayList<ChallengeWinnerData> arrayList;
		int layout;
		/**
		 * Holds only the holder of the row bound last; each getView reassigns it.
		 */
		ViewHolder viewHolder;

		public DataAdapter( Context context, int layout, ArrayList<ChallengeWinnerData> arrayList ) {
			this.context = context;
			layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			this.arrayList = arrayList;
			this.layout = layout;
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public ChallengeWinnerData getItem( int position ) {
			return arrayList.get( position );
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		public ArrayList<ChallengeWinnerData> getObjects(){
			return arrayList;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {

			// New rows are inflated and their child views cached in a ViewHolder tag; recycled
			// rows reuse the tag instead of looking the views up again.
			if( convertView == null ){
				convertView = layoutInflater.inflate( layout, parent, false );
				viewHolder = new ViewHolder();
				viewHolder.llActive = (LinearLayout)convertView.findViewById( R.id.llActive );
				viewHolder.llNonItem = (LinearLayout)convertView.findViewById( R.id.llNonItem );
				viewHolder.tvRanking = (TextView) convertView.findViewById( R.id.tvRanking );
				viewHolder.tvNickName = (TextView)convertView.findViewById( R.id.tvNickName );
				viewHolder.tvExp = (TextView)convertView.findViewById( R.id.tvExp );
				viewHolder.tvCash = (TextView)convertView.findViewById( R.id.tvCash );
				convertView.setTag( viewHolder );
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			ChallengeWinnerData data = arrayList.get( position );
			// A row with type -2 shows only its placeholder layout and leaves its text fields
			// unset.
			if( data.getDataTye() == -2 ) {
				viewHolder.llActive.setVisibility( View.GONE );
				viewHolder.llNonItem.setVisibility( View.VISIBLE );
			} else {
				viewHolder.llActive.setVisibility( View.VISIBLE );
				viewHolder.llNonItem.setVisibility( View.GONE );

				viewHolder.tvRanking.setText( nf.format( data.getRanking() ) );
				viewHolder.tvNickName.setText( data.getNickname() );
				// Experience takes a "P" suffix and cash a "원" suffix after grouping, e.g. 1500
				// becomes "1,500원".
				viewHolder.tvExp.setText( nf.format( data.getExp() ) + "P" );
				viewHolder.tvCash.setText( nf.format( data.getWinCash() ) + "원" );
			}

			return convertView;
		}

		@Override
		protected void finalize() throws Throwable {
			free();
			super.finalize();
		}

		/**
		 * Drops the adapter's references to the context, inflater, list and holder.
		 */
		private void free(){
			context = null;
			layoutInflater = null;
			arrayList = null;
			viewHolder = null;
		}
	}

	/**
	 * Caches one row's child views so getView avoids repeated findViewById calls.
	 */
	public class ViewHolder {
		LinearLayout llActive;
		LinearLayout llNonItem;
		TextView tvRanking;
		TextView tvNickName;
		TextView tvExp;
		TextView tvCash;
	}

	public void showProgressDlg( String message ) {
		// Closes any existing dialog first, so only one progress dialog is held at a time.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog( this, message );
		pDialog.hide();
		pDialog.show();
	}

	public void reshowProgressDlg() {
		if( pDialog != null ) {
			pDialog.hide();
			pDialog.show();
		}
	}

	public void hideProgressDlg() {
		if( isShowingProgressDlg() ) {
			pDialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so a later showProgressDlg
		// always creates a new dialog.
		pDialog = null;
	}

	public boolean isShowingProgressDlg() {
		// Reports false when no dialog exists or the dialog has been hidden.
		return pDialog != null && pDialog.isShowing();
	}
}
