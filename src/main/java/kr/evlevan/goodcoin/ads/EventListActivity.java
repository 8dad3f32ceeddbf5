/*
 * Shows the logged-in member's event list and opens the matching event screen when a row is
 * tapped. Each onResume either reloads the list through HttpManager.eventList or, without a valid
 * login, restarts the app. A reload clears the shared arrayData and shows a progress dialog; the
 * response handler then refills that same list through MyResponseParser and refreshes the adapter
 * and the empty-state panel. Server codes 911 and 912 lead to a terminate or restart dialog
 * instead of a refreshed list.
 */
package kr.evlevan.goodcoin.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.WidthBaseImageView;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.EventData;
import kr.evlevan.goodcoin.data.ResponseDatas;

public class EventListActivity extends FadeAniActivity
{
	final static public String TAG = "EventListActivity";

	NumberFormat nf = NumberFormat.getNumberInstance();

	LinearLayout llNonItem;
	ListView lvListView;
	DataAdapter dataAdapter;
	/**
	 * Owned by the activity and handed to DataAdapter as the same instance, so the parser, the
	 * adapter and onClickItem all work on one list. Edits show on screen only after
	 * notifyDataSetChanged.
	 */
	ArrayList<EventData> arrayData;

	/**
	 * Holds the current progress dialog or null. showProgressDlg replaces it and hideProgressDlg
	 * always resets it to null.
	 */
	TransparentProgressDialog pDialog;

	private boolean showInterstitial = false;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_list);

		((ImageButton)findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		llNonItem = (LinearLayout)findViewById(R.id.llNonItem);
		// Hidden until a response arrives, so the "no items" panel does not flash before loading;
		// setDefaultItem decides its state afterwards.
		llNonItem.setVisibility(View.GONE);

		lvListView = (ListView)findViewById(R.id.lvListView);
		arrayData = new ArrayList<EventData>();
		dataAdapter = new DataAdapter(this, R.layout.row_event_list, arrayData);
		lvListView.setAdapter(dataAdapter);

		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClickItem(position);
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		S_Log.d(TAG, "onResume");

		// onResume runs on first display and again on every return, for example after coming back
		// from an event screen, so the list is fetched fresh each time. A member number of 0 or
		// less counts as not logged in.
		if(CommonData.isLoginComplete() && CommonData.getLoginData().getMbNo() > 0)
		{
			requestThread();
		}
		else
		{
			CommonUtil.showMessage(this.getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");

			// Restarts the app through S_Util instead of loading the list.
			S_Util.restartApplication(this.getApplicationContext(), 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onClickItem(int position)
	{
		// Ignores positions outside the list, for example a tap that arrives while requestThread
		// has just cleared it.
		if(position >= 0 && position < arrayData.size())
		{
			EventData item = arrayData.get(position);
			// Rows of type -2 are drawn as placeholder rows by getView, so taps on them do
			// nothing.
			if(item.getDataTye() == -2)
			{
				//do nothing.
				return;
			}

			//if the number of users is full, this item cannot start the next activity.
			//in that case, instead of running next activity, it shows a message to notify that this
			//item is full.
			if(item.getTotalCnt() <= item.getUsedCnt())
			{
				CommonUtil.showMessage(this, "이벤트에 참여할 수 없습니다.");
				return;
			}

			// The event number picks the screen: 1 opens the review screen, which also gets the
			// keyword and appPosition; 2 and 3 open the promotion screen; 4 opens
			// EventKinActivity. Any other number opens nothing. A full event such as totalCnt 50
			// with usedCnt 50 never gets this far.
			if(item.getNo() == 1)
			{
				Intent intent = new Intent(this, EventAppReviewActivity.class);
				intent.putExtra("eventNo", item.getNo());
				intent.putExtra("keyword", item.getKeyword());
				intent.putExtra("appPosition", item.getAppPosition());
				startActivity(intent);
			}
			else if(item.getNo() == 2 || item.getNo() == 3)
			{
				Intent intent = new Intent(this, EventAppPromotionActivity.class);
				intent.putExtra("eventNo", item.getNo());
				startActivity(intent);
			}
			else if(item.getNo() == 4)
			{
				Intent intent = new Intent(this, EventKinActivity.class);
				intent.putExtra("eventNo", item.getNo());
				startActivity(intent);
			}
		}
	}

	//set non-item when it's empty status.
	public void setDefaultItem()
	{
		// Placeholder rows count as items, so the panel shows only when the list is truly empty.
		llNonItem.setVisibility(arrayData.size() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sets the empty panel first, then redraws the rows from arrayData.
	 */
	public void onListViewChanged() {
		setDefaultItem();
		dataAdapter.notifyDataSetChanged();
	}

	public void requestThread() {
		showProgressDlg("");

		// Removing the list's own contents from itself empties it. Notifying at once stops the
		// ListView from showing stale rows, or reading removed positions, while the request runs.
		arrayData.removeAll(arrayData);
		dataAdapter.notifyDataSetChanged();

		HttpManager.eventList(CommonData.getLoginData().getMbNo(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				hideProgressDlg();

				String msg;
				// In dev mode the raw failure text is added to the message.
				if(S_Log.isDevMode)
				{
					msg = "목록을 가져오지 못했습니다.\n오류 : " + content;
				}
				else
				{
					msg = "목록을 가져오지 못했습니다.";
				}
				CommonUtil.showMessage(EventListActivity.this, msg);

				// Clears again so the empty panel shows after a failed load.
				arrayData.removeAll(arrayData);
				onListViewChanged();
			}

			@Override
			public void onSuccess(String content) {
				hideProgressDlg();

				ResponseDatas response = new ResponseDatas();
				// The parser fills both the response header and arrayData, and returns true only
				// when the list can be shown.
				if(MyResponseParser.parseEventList(content, response, arrayData))
				{
					onListViewChanged();
				}
				else
				{
					// Codes 911 and 912 end or restart the app through a dialog. The list is not
					// refreshed, and a server message takes priority over the built-in text.
					if(response.getHeader().getCode() == 911)
					{
						String msg = response.getHeader().getMessage();
						if(msg == null || msg.isEmpty())
						{
							msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						}
						CommonUtil.showTerminatedDialog(EventListActivity.this, msg);
					}
					else if(response.getHeader().getCode() == 912)
					{
						String msg = response.getHeader().getMessage();
						if(msg == null || msg.isEmpty())
						{
							msg = "앱을 재시작합니다.";
						}
						CommonUtil.showRestartAppDialog(EventListActivity.this, msg);
					}
					else
					{
						// For any other error the list is redrawn with whatever the parser left in
						// it, and the server message is shown, or a default when the message is
						// null or empty.
						onListViewChanged();

						String msg = response.getHeader().getMessage();
						if(msg == null || msg.isEmpty())
						{
							msg = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
						}
						CommonUtil.showMessage(EventListActivity.this, msg);
					}
				}
			}
		});
	}

	//---------------------------------------------------------//
	//ViewHolder
	public class ViewHolder
	{
		LinearLayout llActive;
		LinearLayout llNonItem;

		WidthBaseImageView ivIcon;

		TextView tvTitle;
		TextView tvDate;
		TextView tvState;
	}
	//---------------------------------------------------------//


	//---------------------------------------------------------//
	//DataAdapter
	private class DataAdapter extends BaseAdapter
	{
		Context context;
		LayoutInflater inflater;
		ArrayList<EventData> arrayList;
		int layout;
		/**
		 * Reassigned on every getView call, so it is valid only for the row being bound.
		 */
		ViewHolder viewHolder;

		public DataAdapter(Context context, int layout, ArrayList<EventData> arrayList)
		{
			this.context = context;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.arrayList = arrayList;
			this.layout = layout;
		}

		@Override
		public int getCount()
		{
			return arrayList.size();
		}

		@Override
		public EventData getItem(int position)
		{
			return arrayList.get(position);
		}

		public ArrayList<EventData> getObjects()
		{
			return arrayList;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// New views are inflated once and keep their looked-up children in a tag. Recycled
			// views reuse that tag, which avoids repeated findViewById calls.
			if(convertView == null) //View is not exist.
			{
				convertView = inflater.inflate(layout, parent, false);

				viewHolder = new ViewHolder();
				viewHolder.llActive = (LinearLayout)convertView.findViewById(R.id.llActive);
				viewHolder.llNonItem = (LinearLayout)convertView.findViewById(R.id.llNonItem);

				viewHolder.ivIcon = (WidthBaseImageView)convertView.findViewById(R.id.ivIcon);
				viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
				viewHolder.tvDate = (TextView)convertView.findViewById(R.id.tvDate);
				viewHolder.tvState = (TextView)convertView.findViewById(R.id.tvState);

				convertView.setTag(viewHolder);
			}
			else //View is recycled.
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			EventData item = arrayList.get(position);
			// Because views are recycled, both branches set the visibility of both panels.
			// Otherwise a reused row could keep the previous row's layout.
			if(item.getDataTye() == -2)
			{
				viewHolder.llActive.setVisibility(View.GONE);
				viewHolder.llNonItem.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.llActive.setVisibility(View.VISIBLE);
				viewHolder.llNonItem.setVisibility(View.GONE);

				// An empty image name hides the icon. Otherwise the name is turned into a URL by
				// CommonUtil.getEventImageURL.
				if(item.getImage().isEmpty())
				{
					viewHolder.ivIcon.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.ivIcon.setVisibility(View.VISIBLE);

					viewHolder.ivIcon.setImageUrl(CommonUtil.getEventImageURL(item.getImage()));
				}

				viewHolder.tvDate.setText(item.getOpenDate() + " ~ " + item.getCloseDate());
				viewHolder.tvTitle.setText(item.getTitle());

				// Maps the state to a label and color: 0 is waiting (orange), 1 is in progress
				// (red), 2 is closed (dark gray).
				if(item.getStateType() == 0)
				{
					viewHolder.tvState.setTextColor(getResources().getColor(R.color.Color_Orange));
					viewHolder.tvState.setText("대기");
				}
				else if(item.getStateType() == 1)
				{
					viewHolder.tvState.setTextColor(getResources().getColor(R.color.Fill_Red));
					viewHolder.tvState.setText("진행중");
				}
				else if(item.getStateType() == 2)
				{
					viewHolder.tvState.setTextColor(getResources().getColor(R.color.Fill_Gray_Dark));
					viewHolder.tvState.setText("마감");
				}
			}

			return convertView;
		}

		@Override
		protected void finalize() throws Throwable
		{
			// Drops the adapter's references before the normal finalize step.
			free();
			super.finalize();
		}

		private void free()
		{
			context = null;
			inflater = null;
			arrayList = null;
			viewHolder = null;
		}
	}
	//---------------------------------------------------------//

	/**
	 * check progress dialog
	 */
	public void showProgressDlg(String msg) {
		// Dismisses any earlier dialog first, so only one progress dialog exists at a time.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(this, msg);
		pDialog.hide();
		pDialog.show();
	}
	public void reshowProgressDlg()
	{
		if(pDialog != null)
		{
			pDialog.hide();
			pDialog.show();
		}
	}
	public void hideProgressDlg() {
		if (isShowingProgressDlg())
			pDialog.dismiss();
		// Reset even when the dialog was not showing, so a later reshowProgressDlg does nothing
		// until a new dialog is made.
		pDialog = null;
	}
	public boolean isShowingProgressDlg()
	{
		// Returns true only when a dialog exists and is currently on screen.
		if(pDialog != null)
		{
			if(pDialog.isShowing())
			{
				return true;
			}
		}
		return false;
	}
}
