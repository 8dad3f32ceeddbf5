/*
 * Shows the signed-in member's received messages as a paged list: onCreateView builds the list
 * with a "more" footer and starts the first load, requestThread fetches a page through
 * HttpManager.messageList with true as the second argument, and the response handler updates
 * paging state and the view. The fragment and DataAdapter share one ArrayList, so anything added
 * or cleared there shows after onListViewChanged calls notifyDataSetChanged. A row whose data type
 * is -2 is the "no data" row: it is drawn differently, ignored on click and not counted as content
 * when deciding whether to show the footer.
 */
package kr.evlevan.goodcoin.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;

import java.util.ArrayList;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.TabItemFragment;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.MessageData;
import kr.evlevan.goodcoin.data.ResponseDatas;

public class MessageReceivedFragment extends TabItemFragment
{
	/**
	 * Shared with dataAdapter, so clearing or filling this list is what the ListView shows.
	 */
	ArrayList<MessageData> arrayData;
	DataAdapter dataAdapter;

	Button btMore;
	/**
	 * Footer holding btMore; onListViewChanged hides it once every item known to the server is
	 * loaded.
	 */
	View lvFotterView;
	ListView lvListView;
	LinearLayout llNonItem;

	/**
	 * Page size sent to the server; totalCount and nowPage are reset to 0 and 1 on refresh or
	 * failure and otherwise taken from the server reply.
	 */
	static final int listCount = 50;
	int totalCount = 0;
	int nowPage = 1;

	public MessageReceivedFragment()
	{
		// Passes the layout, tag, title and typefaces to the base tab fragment, which supplies
		// layoutId to onCreateView.
		init(R.layout.fragment_message_received, "MessageReceivedFragment", "받은 쪽지함", MainActivity.mTypeface, MainActivity.mTypeBoldface);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// Views are looked up only when the base class set a layout, so the other methods assume
		// this block has run.
		if (layoutId > 0)
		{
			llNonItem = (LinearLayout) v.findViewById(R.id.llNonItem);
			llNonItem.setVisibility(View.GONE);

			lvListView = (ListView) v.findViewById(R.id.lvListView);
			LayoutInflater inflater1 = (LayoutInflater) getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with the list as parent but not attached, so its layout params fit the
			// list; addFooterView attaches it.
			lvFotterView = inflater1.inflate(R.layout.layout_list_more_footer, lvListView, false);
			btMore = (Button) lvFotterView.findViewById(R.id.btMore);
			btMore.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					requestThread(false);
				}
			});
			arrayData = new ArrayList<MessageData>();
			dataAdapter = new DataAdapter(getLifecycleActivity(), R.layout.row_message_list, arrayData);
			// The footer is added before setAdapter, so it sits at the position just after the
			// last item.
			lvListView.addFooterView(lvFotterView);
			lvListView.setAdapter(dataAdapter);
			lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> av, View v, int position, long id)
				{
					onClickItem(position);
				}
			});

			// First load clears the list and requests page 1.
			requestThread(true);
		}

		return (v);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	protected void onClickItem(int position)
	{
		// The footer's position equals arrayData.size(), so this check also ignores taps on the
		// "more" footer.
		if (position >= 0 && position < arrayData.size())
		{
			MessageData data = arrayData.get(position);
			// 데이터 없음 항목(-2)은 무시
			if (data.getDataTye() == -2)
				return;
			((MessageActivity) getLifecycleActivity()).setTab(3, data.getNo());
		}
	}

	/** 기본 아이템(데이터 없음 항목) 설정 함수 */
	public void setDefaultItem()
	{
		// Shows the empty-list panel only when the list holds no items at all, including no -2
		// row.
		llNonItem.setVisibility((arrayData.size() > 0) ? View.GONE : View.VISIBLE);
	}


	/** 목록이 변경된 이후 후처리 함수 */
	public void onListViewChanged()
	{
		/** 기본 아이템 셋팅 */
		setDefaultItem();

		// The footer shows only when real items exist and the server reports more, e.g. totalCount
		// 120 with 50 loaded shows it, while a list holding only the -2 row hides it.
		if (arrayData.size() != 0 && (arrayData.size() != 1 || arrayData.get(0).getDataTye() != -2) && totalCount > arrayData.size())
			lvFotterView.setVisibility(View.VISIBLE);
		else
			lvFotterView.setVisibility(View.GONE);

		dataAdapter.notifyDataSetChanged();
	}


	public void requestThread(boolean refresh)
	{
		((MessageActivity) getLifecycleActivity()).showProgressDlg("");

		int startNo = 0;
		// startNo stays 0 on refresh; on "more" it becomes the number of the first row, which
		// exists because the footer is visible only when the list has items.
		if (refresh)
		{
			// 새로고침일경우, 페이지 및 리스트 초기화
			nowPage = 1;
			totalCount = 0;
			this.arrayData.removeAll(this.arrayData);
			dataAdapter.notifyDataSetChanged();
		}
		else
		{
			// 더보기일 경우, 리스트의 최상위 번호를 시작 번호로 사용
			++nowPage;
			startNo = arrayData.get(0).getNo();
		}

		int mb = CommonData.getLoginData().getMbNo();
		// The login's member number, the true flag, startNo, page size and the incremented page
		// are sent; the handler below runs when the request finishes.
		HttpManager.messageList(mb, true, startNo, listCount, nowPage, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(Throwable error, String content)
			{
				// The fragment may be detached by the time the reply arrives; without an activity
				// the dialogs and casts below cannot run.
				if (getLifecycleActivity() == null) return;
				((MessageActivity) getLifecycleActivity()).hideProgressDlg();

				// 스트링 받기 실패
				String msg = S_Log.isDevMode ? "목록을 가져오지 못했습니다.\n오류 : " + content : "목록을 가져오지 못했습니다.";
				CommonUtil.showMessage(getLifecycleActivity(), msg);

				// 목록초기화
				nowPage = 1;
				totalCount = 0;
				// On network failure the list and paging are reset, so a later "more" cannot reuse
				// a stale page number.
				arrayData.removeAll(arrayData);
				onListViewChanged();
			}

			@Override
			public void onSuccess(String response)
			{
				if (getLifecycleActivity() == null) return;
				((MessageActivity) getLifecycleActivity()).hideProgressDlg();

				ResponseDatas res = new ResponseDatas();
				// The parser receives both res and arrayData; on true the server's total count and
				// page number replace the local ones before the view is refreshed.
				if (MyResponseParser.parseMessageList(response, res, arrayData))
				{
					// 데이타 총갯수 저장
					totalCount = res.getBody().getTotalCount();

					// 현재 페이지번호 저장
					nowPage = res.getBody().getNowPage();

					onListViewChanged();
				}
				else
				{
					// Code 911 shows a dialog that ends the app and code 912 one that restarts it,
					// each with the server's message or a default text when that is null or empty.
					if (res.getHeader().getCode() == 911)
					{
						String msg = res.getHeader().getMessage();
						CommonUtil.showTerminatedDialog(getLifecycleActivity(), (msg == null || msg.isEmpty()) ? "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다." : msg);
					}
					else if (res.getHeader().getCode() == 912)
					{
						String msg = res.getHeader().getMessage();
						CommonUtil.showRestartAppDialog(getLifecycleActivity(), (msg == null || msg.isEmpty()) ? "앱을 재시작합니다." : msg);
					}
					else
					{
						// A failed "more" request undoes the earlier ++nowPage, e.g. page 2 goes
						// back to 1 so the next tap asks for page 2 again.
						if (!refresh)
							--nowPage;
						onListViewChanged();

						String msg = res.getHeader().getMessage();
						CommonUtil.showMessage(getLifecycleActivity(), (msg == null || msg.isEmpty()) ? "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오." : msg);
					}
				}
			}
		});
	}



	/**
	 * Caches the row's child views in the row's tag so getView skips findViewById when a row is
	 * recycled.
	 */
	public class ViewHolder
	{
		LinearLayout llActive;
		LinearLayout llNonItem;
		TextView tvNickName;
		TextView tvComment;
		TextView tvSignDate;
		TextView tvChkDate;
	}

	/**
	 * Adapter over the fragment's arrayData that draws either a message row or the "no data" row.
	 */
	private class DataAdapter extends BaseAdapter
	{
		Context context;
		LayoutInflater layoutInflater;
		ArrayList<MessageData> arrayList;
		int layout;
		/**
		 * Holds whichever row's holder was used last; it is reassigned on every getView call.
		 */
		ViewHolder viewHolder;

		public DataAdapter(Context context, int alayout, ArrayList<MessageData> alist)
		{
			this.context = context;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arrayList = alist;
			layout = alayout;
		}

		@Override
		public int getCount()
		{
			return arrayList.size();
		}

		@Override
		public MessageData getItem(int position)
		{
			return arrayList.get(position);
		}

		public ArrayList<MessageData> getObjects()
		{
			return (arrayList);
		}

		@Override
		public long getItemId(int position)
		{
			// Uses the position as the id, so ids are not stable across refreshes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			// A null convertView means no recycled row is available, so a new row is inflated and
			// its holder stored in the tag.
			if (v == null)
			{
				v = layoutInflater.inflate(layout, parent, false);

				viewHolder = new ViewHolder();
				viewHolder.llActive = (LinearLayout) v.findViewById(R.id.llActive);
				viewHolder.llNonItem = (LinearLayout) v.findViewById(R.id.llNonItem);
				viewHolder.tvNickName = (TextView) v.findViewById(R.id.tvNickName);
				viewHolder.tvComment = (TextView) v.findViewById(R.id.tvComment);
				viewHolder.tvSignDate = (TextView) v.findViewById(R.id.tvSignDate);
				viewHolder.tvChkDate = (TextView) v.findViewById(R.id.tvChkDate);
				v.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) v.getTag();
			}

			MessageData data = arrayList.get(position);
			// The -2 row hides the message content and shows the row's own "no data" panel.
			if (data.getDataTye() == -2)
			{
				viewHolder.llActive.setVisibility(View.GONE);
				viewHolder.llNonItem.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.llActive.setVisibility(View.VISIBLE);
				viewHolder.llNonItem.setVisibility(View.GONE);
				viewHolder.tvNickName.setText(data.getNickname());
				viewHolder.tvComment.setText(data.getComment());
				viewHolder.tvSignDate.setText(data.getSignDate());
				// An empty check date is shown as "-".
				viewHolder.tvChkDate.setText(data.getChkDate().isEmpty() ? "-" : data.getChkDate());

				// Rows with an empty check date use the darker colour and the rest use light gray,
				// applied to all four texts so recycled rows never keep the wrong colour.
				int color = getResources().getColor(data.getChkDate().isEmpty() ? R.color.Color_Black_Light : R.color.Color_Gray_Light);
				viewHolder.tvNickName.setTextColor(color);
				viewHolder.tvComment.setTextColor(color);
				viewHolder.tvSignDate.setTextColor(color);
				viewHolder.tvChkDate.setTextColor(color);
			}

			return v;
		}

		@Override
		protected void finalize() throws Throwable
		{
			// Drops the adapter's references before the object's memory is reclaimed.
			free();
			super.finalize();
		}

		private void free()
		{
			context = null;
			layoutInflater = null;
			arrayList = null;
			viewHolder = null;
		}
	}
}
