/*
 * Shows the logged-in member's current cash balance and a paged history of cash entries, with a
 * "more" button in the list footer. Each time the screen resumes, onResume checks the login, draws
 * the balance from the shared login data and calls requestThread(true) to reload the first page;
 * the footer button calls requestThread(false) for the next page. On success MyResponseParser
 * fills arrayData, the same list DataAdapter renders, and updates the totals and stored balance;
 * onListViewChanged then toggles the empty view and footer. A progress dialog is shown before each
 * request and dismissed in both callbacks.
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
import com.mellebex.libs.view.TransparentProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CashData;
import kr.evlevan.goodcoin.data.CashDetailData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseDatas;

public class CashListActivity extends FadeAniActivity{
    public static final String TAG = "CashListActivity";

    /**
     * Page size sent to the server with every list request.
     */
    final static int listCount = 10;

    TextView tvCash;

    LinearLayout llNonItem;

    ListView lvListView;
    /**
     * The adapter holds this same list instance, and the parser appends rows into it, so any
     * change must be followed by notifyDataSetChanged before the ListView draws again.
     */
    ArrayList<CashData> arrayData;
    View lvFotterView;
    DataAdapter dataAdapter;
    Button btMore;

    NumberFormat nf = NumberFormat.getNumberInstance();

    TransparentProgressDialog pDialog;

    /**
     * Total row count reported by the server; compared with the loaded row count to decide whether
     * more pages remain.
     */
    int totalCount = 0;
    /**
     * 1-based page index; it is incremented before a "more" request and reset or restored on the
     * error paths.
     */
    int nowPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_list);

        ((ImageButton)findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvCash = (TextView)findViewById(R.id.tvCash);

        llNonItem = (LinearLayout)findViewById(R.id.llNonItem);
        llNonItem.setVisibility(View.GONE);

        lvListView = (ListView)findViewById(R.id.lvListView);

        LayoutInflater inflater =
            (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lvFotterView =
            inflater.inflate(R.layout.layout_list_more_footer, lvListView, false);
        btMore = (Button)lvFotterView.findViewById(R.id.btMore);
        btMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestThread(false);
            }
        });

        arrayData = new ArrayList<CashData>();

        dataAdapter = new DataAdapter(this, R.layout.row_cash_list, arrayData);

        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views to be wrapped into the adapter.
        lvListView.addFooterView(lvFotterView);
        lvListView.setAdapter(dataAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        S_Log.d(TAG, "onResume");

        // Returns early so no request is sent with a missing or non-positive member number; the
        // app is restarted instead.
        if(CommonData.isLoginComplete() == false || CommonData.getLoginData().getMbNo() <= 0){
            CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
            S_Util.restartApplication(getApplicationContext(), 100);
            return;
        }

        // Runs on every resume, so coming back to this screen always resets the list to the first
        // page.
        setCashData();
        requestThread(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setCashData(){
        tvCash.setText(nf.format(CommonData.getLoginData().getCurrentCash()) + "원");
    }

    public void setDefaultItem(){
        // The placeholder row of type -2 counts as a row, so in that case this view stays hidden
        // and the row itself shows the empty layout.
        llNonItem.setVisibility((arrayData.size() > 0 ? View.GONE : View.VISIBLE));
    }

    public void onListViewChanged(){
        setDefaultItem();
        // The footer is hidden when the list is empty, holds only the placeholder, or already has
        // every row. Example: totalCount 25 with 20 rows keeps it visible; with 25 rows it is
        // hidden.
        if(arrayData.size() == 0 || (arrayData.size() == 1 && arrayData.get(0).getDataTye() == -2)
            || totalCount <= arrayData.size())
            lvFotterView.setVisibility(View.GONE);
        else lvFotterView.setVisibility(View.VISIBLE);

        dataAdapter.notifyDataSetChanged();
    }

    public void requestThread(boolean isRefresh){
        showProgressDlg("");

        int lastNo = 0;
        if(isRefresh) {
            nowPage = 1;
            totalCount = 0;

            // The list is cleared and the adapter notified at once, so the ListView never keeps a
            // stale row count while the request is running.
            arrayData.removeAll(arrayData);
            dataAdapter.notifyDataSetChanged();
        } else {
            nowPage++;
            // Reads index 0 without a size check; this relies on the footer button only being
            // visible when the list holds real rows.
            lastNo = arrayData.get(0).getNo();
        }

        HttpManager.cashList(CommonData.getLoginData().getMbNo(), lastNo, listCount, nowPage, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                hideProgressDlg();
                String errorMessage = "목록을 가져오지 못했습니다.";
                if(S_Log.isDevMode)
                    errorMessage = "목록을 가져오지 못했습니다.\n오류 : " + content;
                CommonUtil.showMessage(CashListActivity.this, errorMessage);

                // A network failure resets paging and clears the list, so the screen falls back to
                // its empty state and the next load starts from page 1.
                nowPage = 1;
                totalCount = 0;
                arrayData.removeAll(arrayData);
                onListViewChanged();
            }

            @Override
            public void onSuccess(String str) {
                hideProgressDlg();

                // The parser writes the current balance into cashDetailData and appends the parsed
                // rows directly into arrayData.
                CashDetailData cashDetailData = new CashDetailData();

                ResponseDatas resDatas= new ResponseDatas();
                boolean result = MyResponseParser.parseCashList(str, resDatas, cashDetailData, arrayData);
                if(result){
                    totalCount = resDatas.getBody().getTotalCount();
                    // The server's page number overwrites the local increment, so the two stay in
                    // step.
                    nowPage = resDatas.getBody().getNowPage();

                    // The shared login data is updated so the header and later screens show the
                    // balance from this response.
                    CommonData.getLoginData().setCurrentCash(cashDetailData.currentCash);
                    setCashData();

                    onListViewChanged();
                } else {
                    // 911: server maintenance, 912: app restart required
                    if(resDatas.getHeader().getCode() == 911){
                        String errorMessage = resDatas.getHeader().getMessage();
                        if(errorMessage == null || errorMessage.isEmpty())
                            errorMessage = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        CommonUtil.showTerminatedDialog(CashListActivity.this, errorMessage);
                    } else if(resDatas.getHeader().getCode() == 912){
                        String errorMessage = resDatas.getHeader().getMessage();
                        if(errorMessage == null || errorMessage.isEmpty())
                            errorMessage = "앱을 재시작합니다.";
                        CommonUtil.showRestartAppDialog(CashListActivity.this, errorMessage);
                    } else {
                        // Undoes the increment made for a "more" request so the next tap asks for
                        // the same page again; e.g. page 2 becomes 3 for the request and drops
                        // back to 2.
                        if(!isRefresh)
                            nowPage--;
                        onListViewChanged();

                        String errorMessage = resDatas.getHeader().getMessage();
                        if (errorMessage == null || errorMessage.isEmpty())
                            errorMessage = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
                        CommonUtil.showMessage(CashListActivity.this, errorMessage);
                    }
                }
            }
        });
    }

    public void showProgressDlg(String message){
        // Any earlier dialog is dismissed first, so at most one dialog is held at a time.
        hideProgressDlg();

        pDialog = new TransparentProgressDialog(this, message);
        pDialog.hide();
        pDialog.show();
    }

    /**
     * Redisplays the current dialog without creating a new one; does nothing when no dialog
     * exists.
     */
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

        // Cleared even when the dialog was not showing, so isShowingProgressDlg returns false
        // afterwards.
        pDialog = null;
    }

    public boolean isShowingProgressDlg(){
        if(pDialog != null && pDialog.isShowing()){
            return true;
        }

        return false;
    }

    /**
     * Renders arrayData by reference and uses the row position as the item id; the caller must
     * call notifyDataSetChanged after changing the list.
     */
    private class DataAdapter extends BaseAdapter{
        Context context;
        LayoutInflater layoutInflater;
        int layout;
        ArrayList<CashData> arrayList;
        ViewHolder viewHolder;

        public DataAdapter(Context context, int resources, ArrayList<CashData> objectList){
            super();
            this.context = context;
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            arrayList = objectList;
            this.layout = resources;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public CashData getItem(int position) {
            return arrayList.get(position);
        }

        public ArrayList<CashData> getObjects(){
            return arrayList;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View viewConvert, ViewGroup parent) {
            View view = viewConvert;
            // New rows are inflated once and keep their subviews in a ViewHolder stored as the
            // view tag; recycled rows reuse that holder instead of looking the views up again.
            if (view == null) {
                view = layoutInflater.inflate(layout, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.llActive = (LinearLayout) view.findViewById(R.id.llActive);
                viewHolder.llNonItem = (LinearLayout) view.findViewById(R.id.llNonItem);
                viewHolder.tvComment = (TextView) view.findViewById(R.id.tvComment);
                viewHolder.tvBasicCash = (TextView) view.findViewById(R.id.tvBasicCash);
                viewHolder.tvBonusCash = (TextView) view.findViewById(R.id.tvBonusCash);
                viewHolder.tvDate = (TextView) view.findViewById(R.id.tvDate);
                viewHolder.tvCash = (TextView) view.findViewById(R.id.tvCash);

                view.setTag(viewHolder);
            } else{
                viewHolder = (ViewHolder)view.getTag();
            }

            CashData item = arrayList.get(position);
            // data type -2 marks the "no items" placeholder row
            if(item.getDataTye() == -2){
                viewHolder.llActive.setVisibility(View.GONE);
                viewHolder.llNonItem.setVisibility(View.VISIBLE);
            } else {
                // Both layouts are set on every bind because recycled views may still carry the
                // visibility of the placeholder row.
                viewHolder.llActive.setVisibility(View.VISIBLE);
                viewHolder.llNonItem.setVisibility(View.GONE);

                viewHolder.tvDate.setText(item.getSignDate());
                viewHolder.tvComment.setText(item.getComment());
                // Amounts use the activity's NumberFormat and the same suffix as the balance
                // header, so list and header read alike.
                viewHolder.tvBasicCash.setText(nf.format(item.getBasicCash()) + "원");
                viewHolder.tvBonusCash.setText(nf.format(item.getBonusCash()) + "원");
                viewHolder.tvCash.setText(nf.format(item.getCash()) + "원");
            }

            return view;
        }

        @Override
        protected void finalize() throws Throwable {
            free();
            super.finalize();
        }

        /**
         * Drops the adapter's references to the context, inflater, list and holder when the
         * adapter is finalized.
         */
        private void free(){
            context = null;
            layoutInflater = null;
            arrayList = null;
            viewHolder = null;
        }
    }

    /**
     * Caches one row's subviews; one instance is made per inflated row and stored in its tag.
     */
    public class ViewHolder{
        LinearLayout llActive;
        LinearLayout llNonItem;
        TextView tvComment;
        TextView tvBasicCash;
        TextView tvBonusCash;
        TextView tvDate;
        TextView tvCash;
    }
}
