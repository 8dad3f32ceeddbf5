/*
 * Shows the signed-in member's cash exchange requests as a paged list with a "more" footer,
 * fetched from the server through HttpManager.cashExchangeList. requestThread drives loading: a
 * refresh resets the page counters and clears arrayData, while "more" advances nowPage and sends
 * the first row's number, and each response ends in onListViewChanged, which recomputes the empty
 * view and footer from totalCount and the list size. A long press opens a menu that either hands
 * the chosen request's bank, account and amount back to the caller as a RESULT_OK intent, or,
 * after confirmation, asks the server to cancel it and reloads from page one. The adapter holds
 * the same arrayData list the activity and the parser fill, and one progress dialog lives in
 * pDialog, replaced per request and hidden at the start of every response callback.
 */
package kr.evlevan.goodcoin.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import kr.evlevan.goodcoin.common.BankCodes;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.ChallengeWinnerDetailData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ExchangeData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class ExchangeListActivity extends FadeAniActivity {
    public static final String TAG = "ExchangeListActivity";

    /**
     * Caches a row's child views; one instance is built per inflated row and stored as the row's
     * tag, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        LinearLayout llActive;
        LinearLayout llNonItem;
        TextView tvSignDate, tvBank, tvAccountNumber, tvAccountHolder, tvCash;
    }


    /**
     * Binds the activity's arrayData list to rows of the given layout; it keeps the list reference
     * rather than a copy of its contents, so rows added or cleared elsewhere appear once
     * notifyDataSetChanged is called.
     */
    private class DataAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;
        ArrayList<ExchangeData> arrayList;
        /**
         * Reassigned on every getView call and only meaningful inside that call.
         */
        ViewHolder viewHolder;
        int layout;

        public DataAdapter(Context context, int layout, ArrayList<ExchangeData> arrayList) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayList = arrayList;
            this.layout = layout;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public ExchangeData getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so ids are not stable across reloads.
            return position;
        }

        public ArrayList<ExchangeData> getObjects() {
            return arrayList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A null convertView means no row is available for reuse, so a new one is inflated and
            // its holder attached; otherwise the holder saved in the tag is reused.
            if (convertView == null) {
                convertView = layoutInflater.inflate(layout , parent, false);

                viewHolder = new ViewHolder();

                viewHolder.llActive = (LinearLayout) convertView.findViewById(R.id.llActive);
                viewHolder.llNonItem = (LinearLayout) convertView.findViewById(R.id.llNonItem);

                viewHolder.tvSignDate = (TextView) convertView.findViewById(R.id.tvSignDate);
                viewHolder.tvBank = (TextView) convertView.findViewById(R.id.tvBank);
                viewHolder.tvAccountNumber = (TextView) convertView.findViewById(R.id.tvAccountNumber);
                viewHolder.tvAccountHolder = (TextView) convertView.findViewById(R.id.tvAccountHolder);
                viewHolder.tvCash = (TextView) convertView.findViewById(R.id.tvCash);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ExchangeData data = arrayList.get(position);

            // data type -2 marks an empty placeholder row
            if (data.getDataTye() == -2) {
                // A reused row may have shown either state before, so both containers are set
                // explicitly in each branch.
                viewHolder.llActive.setVisibility(View.GONE);
                viewHolder.llNonItem.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.llActive.setVisibility(View.VISIBLE);
                viewHolder.llNonItem.setVisibility(View.GONE);

                viewHolder.tvSignDate.setText(data.getSignDate());
                viewHolder.tvBank.setText(BankCodes.codeToName(data.getBankCode()));
                viewHolder.tvAccountNumber.setText(data.getAccountNumber());
                viewHolder.tvAccountHolder.setText(data.getAccountHolder());
                // Uses the activity's default-locale number formatter plus the won suffix, e.g. a
                // cash value of 15000 becomes "15,000원" in a locale grouping by commas.
                viewHolder.tvCash.setText(nf.format(data.getCash()) + "원");
            }

            return convertView;
        }

        @Override
        protected void finalize() throws Throwable {
            // Drops the adapter's references before the superclass finalizer runs.
            free();

            super.finalize();
        }

        private void free() {
            this.context = null;
            this.layoutInflater = null;
            this.arrayList = null;
            this.viewHolder = null;
        }
    }

    LinearLayout llNonItem;
    ListView lvListView;
    DataAdapter dataAdapter;
    ArrayList<ExchangeData> arrayData;
    View lvFotterView;
    Button btMore;

    /**
     * Page size sent with every list request.
     */
    static final int listCount = 10 ;
    /**
     * totalCount and nowPage come from the server body after each successful load and drive
     * whether the "more" footer is shown.
     */
    int totalCount = 0;
    int nowPage = 1 ;

    TransparentProgressDialog pDialog;

    NumberFormat nf = NumberFormat.getNumberInstance();

    ChallengeWinnerDetailData challengeWinnerDetailData = new ChallengeWinnerDetailData();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_list);

        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        llNonItem = (LinearLayout) findViewById(R.id.llNonItem);
        // Hidden until the first response lets setDefaultItem decide.
        llNonItem.setVisibility(View.GONE);

        lvListView = (ListView) findViewById(R.id.lvListView);

        arrayData = new ArrayList<ExchangeData>();

        dataAdapter = new DataAdapter(this, R.layout.row_exchange_list, arrayData);

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated against the list but not attached yet, so the list's layout
        // params apply without adding it twice.
        lvFotterView = vi.inflate(R.layout.layout_list_more_footer, lvListView, false);
        btMore = (Button) lvFotterView.findViewById(R.id.btMore);
        btMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestThread(false);
            }
        });
        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        lvListView.addFooterView(lvFotterView);


        lvListView.setAdapter(dataAdapter);
        // Only a long press acts on a row; returning true consumes the event so no ordinary click
        // follows.
        lvListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onClickItem(position);
                return true;
            }
        });


        // The first load is a refresh, so page counters start at page one with an empty list.
        requestThread(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        S_Log.d(TAG, "onResume");

        // Any return to this screen without a completed login or with a non-positive member number
        // shows a notice and restarts the app.
        if (!CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0) {
            CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
            S_Util.restartApplication(getApplicationContext(), 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected void onClickItem(int position){
        // The footer's position equals arrayData.size(), so the bounds check rejects it, e.g. with
        // 10 rows the footer sits at 10 and is ignored.
        if (position >= 0 && position < arrayData.size()) {
            final ExchangeData data = arrayData.get(position);
            // Placeholder rows carry no request to reuse or cancel.
            if (data.getDataTye() == -2) {
                return;
            }

            showEditArticleDialog(data);
        }
    }

    /**
     * 선택한 환전 신청 내용을 다시 사용하거나 삭제
     */
    public void showEditArticleDialog(final ExchangeData data) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dlgView = inflater.inflate(R.layout.dialog_menu_exchange, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dlgView);



        Button btSubmit = (Button) dlgView.findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The extras let the caller fill in a new request from this one; the screen is
                // then left through onBackPressed, the same path as the back button.
                Intent intent = new Intent();
                intent.putExtra("bankCode", data.getBankCode());
                intent.putExtra("accountNumber", data.getAccountNumber());
                intent.putExtra("accountHolder", data.getAccountHolder());
                intent.putExtra("cash", data.getCash());

                setResult(Activity.RESULT_OK, intent);

                onBackPressed();
            }
        });



        Button btDelete = (Button) dlgView.findViewById(R.id.btDelete);
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Only the request's number is passed on; the server identifies the request to
                // cancel by it.
                showDeleteDialog(data.getNo());
            }
        });

        Button btCancel = (Button) dlgView.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog covers the whole window over a transparent background and enters with the
        // bottom-slide animation style.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;

        dialog.show();
    }

    public void showDeleteDialog(final int no) {
        final CustomUIDialog dialog = new CustomUIDialog(this);
        dialog.setTitle("환전 신청 삭제");
        dialog.setMessage("선택한 환전 신청 내용을 취소하시겠습니까?");
        dialog.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                dialog.dismiss();

                // Cancellation is sent only after this second confirmation.
                requestDelete(no);
            }
        });
        dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the screen-level empty view only when arrayData holds no entries; a placeholder row
     * counts as an entry, in which case the row's own empty layout is shown instead.
     */
    public void setDefaultItem() {
        int visblility = View.GONE;

        if (arrayData.size() <= 0) {
            visblility = View.VISIBLE;
        }
        llNonItem.setVisibility(visblility);
    }

    public void onListViewChanged() {
        setDefaultItem();

        // The footer is hidden when the list is empty, holds only a placeholder, or already has
        // every row the server counted, e.g. totalCount 25 with 20 rows shows it, and 25 rows
        // hides it.
        if (arrayData.size() == 0 || (arrayData.size() == 1 && arrayData.get(0).getDataTye() == -2)
                || totalCount <= arrayData.size())
        {
            lvFotterView.setVisibility(View.GONE);
        }
        else {
            lvFotterView.setVisibility(View.VISIBLE);
        }
        dataAdapter.notifyDataSetChanged();
    }

    public void requestThread(boolean isRefresh) {
        showProgressDlg("");

        // Zero is sent as the anchor on a refresh.
        int myNo = 0;

        if (isRefresh) {
            nowPage = 1;
            totalCount = 0;

            // Removing the list from itself empties it while keeping the same object the adapter
            // holds.
            arrayData.removeAll(arrayData);
            dataAdapter.notifyDataSetChanged();

        }
        else {
            // The page is advanced before the request; the generic error branch below steps it
            // back so the next tap retries the same page.
            nowPage ++;

            // the first item's number anchors the following pages
            myNo = arrayData.get(0).getNo();
        }

        // 환전 신청 목록 가져오기.
        HttpManager.cashExchangeList(CommonData.getLoginData().getMbNo(), myNo, listCount, nowPage, new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(Throwable error, String content) {
                hideProgressDlg();

                String msg;

                if (S_Log.isDevMode) {
                    msg = "목록을 가져오지 못했습니다.\n오류 : " + content;
                }
                else {
                    msg = "목록을 가져오지 못했습니다.";
                }
                CommonUtil.showMessage(ExchangeListActivity.this, msg);

                // A transport failure resets to an empty first page whether this was a refresh or
                // a "more" load, so loaded rows are discarded.
                nowPage = 1;
                totalCount = 0;

                arrayData.removeAll(arrayData);
                onListViewChanged();
            }

            @Override
            public void onSuccess(String content) {
                hideProgressDlg();

                ResponseDatas resData = new ResponseDatas();
                // The parser appends rows into arrayData and fills resData; on success the
                // server's totalCount and page number replace the local ones.
                if (MyResponseParser.parseExchangeList(content, resData, arrayData)) {
                    totalCount = resData.getBody().getTotalCount();
                    nowPage = resData.getBody().getNowPage();

                    onListViewChanged();
                }
                else {
                    // Code 911 closes the app through the terminate dialog and 912 restarts it,
                    // each using the server's message or a fallback; neither branch updates the
                    // list.
                    if (resData.getHeader().getCode() == 911) {
                        String msg = resData.getHeader().getMessage();

                        if (msg == null || msg.isEmpty()) {
                            msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        }
                        CommonUtil.showTerminatedDialog(ExchangeListActivity.this, msg);
                    }
                    else if (resData.getHeader().getCode() == 912) {
                        String msg = resData.getHeader().getMessage();

                        if (msg == null || msg.isEmpty()) {
                            msg = "앱을 재시작합니다.";
                        }
                        CommonUtil.showRestartAppDialog(ExchangeListActivity.this, msg);
                    }
                    else {
                        // Only a "more" load advanced nowPage, so only that case is rolled back; a
                        // refresh stays at page one.
                        if (!isRefresh) {
                            nowPage--;
                        }
                        // Footer and empty state are recomputed with whatever rows remain before
                        // the message is shown.
                        onListViewChanged();

                        String msg = resData.getHeader().getMessage();

                        if (msg == null || msg.isEmpty()) {
                            msg = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
                        }

                        CommonUtil.showMessage(ExchangeListActivity.this, msg);
                    }
                }
            }
        });

    }

    /**
     * 환전신청내용 삭제요청
     */
    public void requestDelete(int no) {
        showProgressDlg("취소 요청 중...");
        // Sends the member number with the request number to cancel.
        HttpManager.cashExchangeCancel(CommonData.getLoginData().getMbNo(), no, new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                hideProgressDlg();

                String msg;

                if (S_Log.isDevMode) {
                    msg = "취소를 실패하였습니다.\n오류 : " + content;
                }
                else {
                    msg = "취소를 실패하였습니다.";
                }
                CommonUtil.showMessage(getApplicationContext(), msg);
            }

            @Override
            public void onSuccess(String content) {
                hideProgressDlg();

                ResponseHeader resData = new ResponseHeader();
                // A successful cancel reloads from page one, so the cancelled row disappears and
                // totalCount is refreshed.
                if (MyResponseParser.parseResult(content, resData)) {
                    requestThread(true);
                }
                else {
                    // Same 911 and 912 handling as the list request; other codes only show a
                    // message and leave the list unchanged.
                    if (resData.getCode() == 911) {
                        String msg = resData.getMessage();
                        if (msg == null || msg.isEmpty()) {
                            msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        }
                        CommonUtil.showTerminatedDialog(ExchangeListActivity.this, msg);
                    }
                    else if (resData.getCode() == 912) {
                        String msg = resData.getMessage();

                        if (msg == null || msg.isEmpty()) {
                            msg = "앱을 재시작합니다.";
                        }
                        CommonUtil.showRestartAppDialog(ExchangeListActivity.this, msg);
                    }
                    else {
                        String msg = resData.getMessage();
                        if (msg == null || msg.isEmpty()) {
                            msg = "취소를 실패하였습니다.\n잠시후 다시 시도하십시오.";
                        }

                        CommonUtil.showMessage(getApplicationContext(), msg);
                    }
                }
            }
        });

    }

    /**
     * Any previous dialog is dismissed first, so pDialog never leaves an older dialog on screen
     * when it is replaced.
     */
    public void showProgressDlg(String msg) {
        hideProgressDlg();

        pDialog = new TransparentProgressDialog(this, msg);
        pDialog.hide();
        pDialog.show();
    }

    /**
     * Does nothing when no progress dialog exists.
     */
    public void reshowProgressDlg() {
        if (pDialog == null) {
            return;
        }
        pDialog.hide();
        pDialog.show();
    }

    /**
     * pDialog is cleared even when it was not showing, so isShowingProgressDlg reports false
     * afterwards and a later hide is harmless.
     */
    public void hideProgressDlg() {
        if (isShowingProgressDlg()) {
            pDialog.dismiss();
        }
        pDialog = null;
    }

    public boolean isShowingProgressDlg() {
        if (pDialog == null) {
            return false;
        }
        return pDialog.isShowing();
    }
}
