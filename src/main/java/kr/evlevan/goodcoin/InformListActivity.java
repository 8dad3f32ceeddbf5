/*
 * Shows the signed-in member's paged list of notifications and opens a notice page, guide page,
 * community post or recommender list when a row is tapped. onResume reloads from page one, and the
 * footer button asks for the next page; both go through requestThread, which calls
 * HttpManager.informList and passes arrayData to MyResponseParser.parseInformList together with
 * the response. arrayData is the same list the adapter renders. After each response,
 * onListViewChanged sets the empty-state panel and footer visibility from arrayData, totalCount
 * and the -2 placeholder type, then refreshes the adapter. A progress dialog covers each request
 * and is closed in both callbacks.
 */
package kr.evlevan.goodcoin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.util.ArrayList;

import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.InformCategoryCodes;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.community.CommunityDetailActivity;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.InformData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.myinfo.RcmndrSpnsrListActivity;

public class InformListActivity extends FadeAniActivity {
    public static final String TAG = "InformListActivity";

    /**
     * Caches one row's child views so getView looks them up only when a row is first inflated.
     */
    public class ViewHolder {
        LinearLayout llActive;
        LinearLayout llNonItem;
        ImageView ivNew;

        TextView tvComment;
        TextView tvCategory;
        TextView tvDate;
    }
    /**
     * Renders the activity's ArrayList by reference, so rows added to or removed from arrayData
     * appear only after notifyDataSetChanged.
     */
    private class DataAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;
        ArrayList<InformData> arrayList;
        int layout;

        public ArrayList<InformData> getObjects() {
            return arrayList;
        }

        public DataAdapter(Context context, int layout, ArrayList<InformData> arrayList) {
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
        public InformData getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position also serves as the id; clicks are resolved by position in
            // onClickItem.
            return position;
        }

        /**
         * Holds the holder for the row being bound and is reassigned on every getView call.
         */
        ViewHolder viewHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a row the ListView has not recycled is inflated and tagged; a recycled row
            // returns its holder from the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(layout, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.llActive = (LinearLayout) convertView.findViewById(R.id.llActive);
                viewHolder.llNonItem = (LinearLayout) convertView.findViewById(R.id.llNonItem);

                viewHolder.ivNew = (ImageView) convertView.findViewById(R.id.ivNew);
                viewHolder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
                viewHolder.tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            InformData data = arrayList.get(position);
            // -2 marks the placeholder row shown for an empty list
            if (data.getDataTye() == -2) {
                viewHolder.llActive.setVisibility(View.GONE);
                viewHolder.llNonItem.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llActive.setVisibility(View.VISIBLE);
                viewHolder.llNonItem.setVisibility(View.GONE);

                // The new badge is reset on every bind, so a recycled row never keeps the badge of
                // an earlier item.
                viewHolder.ivNew.setVisibility(data.isNew()?View.VISIBLE:View.GONE);
                viewHolder.tvDate.setText(data.getSignDate());
                viewHolder.tvComment.setText(data.getComment());
                // The raw category code is turned into a display name, while onClickItem compares
                // the raw code.
                viewHolder.tvCategory.setText(InformCategoryCodes.codeToName(data.getCategory()));
            }
            return convertView;
        }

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
    }

    /**
     * Page size sent as the row count on every list request.
     */
    static final int listCount = 10;

    ListView lvListView;
    Button btMore;

    TransparentProgressDialog pDialog;

    LinearLayout llNonItem;

    ArrayList<InformData> arrayData;
    DataAdapter dataAdapter;

    /**
     * Total row count reported by the server, compared with arrayData's size to decide whether
     * more pages remain.
     */
    int totalCount = 0;
    /**
     * 1-based page number, raised before a "more" request and replaced by the server's value on
     * success.
     */
    int nowPage = 1;

    /**
     * Footer row that holds the "more" button; its visibility is set in onListViewChanged.
     */
    View lvFotterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform_list);

        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llNonItem = (LinearLayout) findViewById(R.id.llNonItem);
        llNonItem.setVisibility(View.GONE);

        lvListView = (ListView)findViewById(R.id.lvListView);

        LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lvFotterView = mInflater.inflate(R.layout.layout_list_more_footer, lvListView, false);
        btMore = (Button)lvFotterView.findViewById(R.id.btMore);
        btMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestThread(false);
            }
        });

        arrayData = new ArrayList<InformData>();

        dataAdapter = new DataAdapter(InformListActivity.this, R.layout.row_inform_list, arrayData);

        // The footer is added before setAdapter, which older platform versions require for footer
        // views.
        lvListView.addFooterView(lvFotterView);
        lvListView.setAdapter(dataAdapter);

        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The footer also reports clicks, at position arrayData.size(), which onClickItem's
            // range check rejects.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickItem(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        S_Log.d(TAG, "onResume");

        // Every resume, including the first one after onCreate, reloads the list from page one.
        requestThread(true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens WebViewActivity with the page URL and the screen title as extras.
     */
    public void startWebviewActivity(String requestUrl, String title) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("request_url", requestUrl);
        startActivity(intent);
    }

    public void startGuide() {
        // The logged-in member number is appended as a query parameter.
        String requestUrl = "http://app.example/api/guide_list.php?mb_no=" + CommonData.getLoginData().getMbNo();

        startWebviewActivity(requestUrl, "이용가이드");
    }

    public void startNotice() {
        String requestUrl = "http://app.example/api/notice_list.php?mb_no=" + CommonData.getLoginData().getMbNo();

        startWebviewActivity(requestUrl, "공지사항");
    }

    public void startCommunityDetail(int cmtyNo) {
        Intent intent = new Intent(getApplicationContext(), CommunityDetailActivity.class);
        intent.putExtra("cmtyNo", cmtyNo);
        startActivity(intent);
    }

    public void startRecommends() {
        Intent intent = new Intent(getApplicationContext(), RcmndrSpnsrListActivity.class);
        startActivity(intent);
    }

    protected void onClickItem(int position) {
        // Rejects footer clicks and any position past the loaded rows.
        if (position < 0 || position >= arrayData.size())
            return;

        InformData data = arrayData.get(position);
        if (data.getDataTye() == -2)
            return;

        // Dispatches on the raw category string; a category not listed here does nothing.
        if (data.getCategory().equals("notice"))
            startNotice();
        else if (data.getCategory().equals("guide"))
            startGuide();
        else if (data.getCategory().equals("community_review"))
            startCommunityDetail(data.getLinkNo());
        else if (data.getCategory().equals("recommender"))
            startRecommends();
    }

    public void setDefaultItem() {
        // The separate empty-state panel shows only when arrayData has no rows at all.
        llNonItem.setVisibility(arrayData.size() > 0 ? View.GONE : View.VISIBLE);
    }
    public void onListViewChanged() {
        setDefaultItem();

        // The footer shows only when there are real rows, rather than just the single -2
        // placeholder, and the server total exceeds the rows loaded. For example, totalCount 25
        // with 20 rows shows it, and 25 rows hides it.
        if (arrayData.size() != 0 && !(arrayData.size() == 1 && arrayData.get(0).getDataTye() == -2) && totalCount > arrayData.size() )
            lvFotterView.setVisibility(View.VISIBLE);
        else
            lvFotterView.setVisibility(View.GONE);

        dataAdapter.notifyDataSetChanged();
    }

    public void requestThread(boolean isFirst) {
        // The dialog is shown before the list is cleared, so the request is covered even when the
        // reset empties the screen.
        showProgressDlg("");

        int lastNo = 0;
        // A first load resets paging and empties the list, and notifies the adapter at once so
        // stale rows are not drawn while waiting.
        if (isFirst) {
            nowPage = 1;
            totalCount = 0;
            arrayData.removeAll(arrayData);
            dataAdapter.notifyDataSetChanged();
        } else {
            nowPage++;
            // A "more" request sends the first row's number as lastNo; a first load sends 0.
            lastNo = arrayData.get(0).getNo();
        }
        HttpManager.informList(CommonData.getLoginData().getMbNo(), lastNo, listCount, nowPage, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {

                hideProgressDlg();
                String message = "목록을 가져오지 못했습니다.";
                if (S_Log.isDevMode)
                    message += "\n오류 : " + content;
                CommonUtil.showMessage(InformListActivity.this, message);

                // On a network failure the list, total and page are reset to the empty state.
                nowPage = 1;
                totalCount = 0;
                arrayData.removeAll(arrayData);
                onListViewChanged();
            }

            @Override
            public void onSuccess(String content) {
                hideProgressDlg();

                ResponseDatas responseDatas = new ResponseDatas();

                if (MyResponseParser.parseInformList(content, responseDatas, arrayData)) {
                    // The server's total and page replace the local values, and the login data's
                    // unread count is cleared.
                    totalCount = responseDatas.getBody().getTotalCount();
                    nowPage = responseDatas.getBody().getNowPage();
                    CommonData.getLoginData().setUnreadCnt(0);

                    onListViewChanged();
                } else {
                    // Header code 911 leads to the termination dialog and 912 to the restart
                    // dialog. Each uses the server message or a default text and leaves the list
                    // as it is.
                    if (responseDatas.getHeader().getCode() == 911) {
                        String message = responseDatas.getHeader().getMessage();
                        if (message == null || message.isEmpty())
                            message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        CommonUtil.showTerminatedDialog(InformListActivity.this, message);
                    } else if (responseDatas.getHeader().getCode() == 912) {
                        String message = responseDatas.getHeader().getMessage();
                        if (message == null || message.isEmpty())
                            message = "앱을 재시작합니다.";
                        CommonUtil.showRestartAppDialog(InformListActivity.this, message);
                    } else {
                        // Undoes the increment made for a "more" request so the next tap asks for
                        // the same page again. For example, 2 becomes 3 for the request and goes
                        // back to 2.
                        if (!isFirst)
                            nowPage--;
                        onListViewChanged();

                        String message = responseDatas.getHeader().getMessage();
                        if (message == null || message.isEmpty())
                            message = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
                        CommonUtil.showMessage(InformListActivity.this, message);
                    }
                }
            }
        });
    }

    /**
     * Closes any existing dialog before creating a new one, so only one progress dialog is
     * referenced at a time.
     */
    public void showProgressDlg(String msg) {
        hideProgressDlg();
        pDialog = new TransparentProgressDialog(InformListActivity.this, msg);
        pDialog.hide();
        pDialog.show();
    }
    /**
     * Hides and re-shows the current dialog if one exists; does nothing otherwise.
     */
    public void reshowProgressDlg() {
        if (pDialog != null) {
            pDialog.hide();
            pDialog.show();
        }
    }
    public void hideProgressDlg() {
        if (isShowingProgressDlg())
            pDialog.dismiss();
        // Clears the reference even when the dialog was not showing, so isShowingProgressDlg
        // reports false afterward.
        pDialog = null;
    }
    public boolean isShowingProgressDlg() {
        return pDialog != null && pDialog.isShowing();
    }
}
