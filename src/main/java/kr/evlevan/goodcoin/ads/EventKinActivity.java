/*
 * Shows one event's entry screen. It reads an event number from the launching intent, fetches that
 * event's reply sample and a list of keyword entries from the server, and shows the keywords in a
 * grid whose cells open each entry's site URL. The user copies the reply sample to the clipboard,
 * types an ID and a URL, and submits them; on success the screen sets RESULT_OK and closes. Both
 * network calls share the progress dialog helpers and the same handling of response codes 911 and
 * 912. arrayData is one list object shared by the adapter and the parser, so it is filled in place
 * rather than replaced.
 */
package kr.evlevan.goodcoin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.view.TransparentProgressDialog;
import com.mellebex.libs.view.WrapHeightGridView;

import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.EventKinData;
import kr.evlevan.goodcoin.data.EventViewData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class EventKinActivity extends FadeAniActivity {
    public static final String TAG = "EventKinActivity";

    TransparentProgressDialog pDialog;

    /**
     * Holds the event number taken from the intent and receives the reply sample when the view
     * response is parsed; the copy button and both requests read from it.
     */
    EventViewData eventViewData = new EventViewData();

    Button btApply, btCopy;
    TextView tvReplySample;

    EditText etName, etUrl;

    WrapHeightGridView gvGridView;
    /**
     * The same list object is given to the adapter and to the parser, so its contents must be
     * changed in place and followed by notifyDataSetChanged for the grid to update.
     */
    ArrayList<EventKinData> arrayData;

    DataAdapter dataAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event_kin);

        // Back 버튼
        ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // Extra Data 얻기
        Intent intent = getIntent();

        // A missing "eventNo" extra leaves the number at 0, and that value is sent to the server
        // by both requests.
        eventViewData.setNo(intent.getIntExtra("eventNo", 0));

        gvGridView = (WrapHeightGridView)findViewById(R.id.gvGridView);
        tvReplySample = (TextView)findViewById(R.id.tvReplySample);
        etName = (EditText)findViewById(R.id.etName);
        etUrl = (EditText)findViewById(R.id.etUrl);

        btApply = (Button)findViewById(R.id.btApply);
        btCopy = (Button)findViewById(R.id.btCopy);

        btCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Honeycomb only the text-based clipboard service exists; from Honeycomb
                // on, a plain-text ClipData is set as the primary clip. Both branches copy the
                // reply sample currently held in eventViewData.
                if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(eventViewData.getReplySample());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", eventViewData.getReplySample());
                    clipboard.setPrimaryClip(clip);
                }
            }
        });

        btApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestApply();
            }
        });

        arrayData = new ArrayList<EventKinData>();
        dataAdapter = new DataAdapter(this, R.layout.cell_text_list, arrayData);
        gvGridView.setAdapter(dataAdapter);

        gvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes arrayData directly, which matches the grid because the
                // adapter reads the same list.
                final EventKinData data = arrayData.get(position);
                S_Util.startActivityURL(getApplicationContext(), data.getSiteUrl());
            }
        });

        // The detail request runs once at creation, not in onResume, so coming back to this screen
        // does not reload the list.
        requestThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        S_Log.d(TAG, "onResume");

        // Checked on every resume, including the first one after onCreate; if login has not
        // completed or the member number is zero or less, the app is restarted, passing 100 to
        // restartApplication.
        if( !CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0 ) {
            CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
            S_Util.restartApplication(getApplicationContext(), 100);
        }
    }


    private void requestApply() {
        String name = etName.getText().toString();
        String url = etUrl.getText().toString();

        // Both fields are only checked for emptiness, so whitespace-only text passes. The ID is
        // checked first, so with both fields empty only the ID message appears.
        if( name.isEmpty() ) {
            CommonUtil.showMessage(getApplicationContext(), "아이디를 입력해주세요.");
            return;
        }

        if( url.isEmpty() ) {
            CommonUtil.showMessage(getApplicationContext(), "URL을 입력해주세요.");
            return;
        }

        showProgressDlg("등록 요청 중...");

        // Arguments are member number, event number, URL, then name, in that order; the two empty
        // strings fill the remaining parameters of eventApply.
        HttpManager.eventApply(CommonData.getLoginData().getMbNo(), eventViewData.getNo(), url, name, "", "", new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                // Dismisses the dialog shown before the request, so it closes whether the call
                // fails or succeeds.
                hideProgressDlg();

                String sms = "등록에 실패하였습니다.";
                // Raw error content from the response is appended only in dev mode.
                if(S_Log.isDevMode)
                    sms += "\n오류 : " + content;

                CommonUtil.showMessage(EventKinActivity.this, sms);
            }

            @Override
            public void onSuccess(String content) {
                hideProgressDlg();

                ResponseHeader responseHeader = new ResponseHeader();
                // When parsing reports failure, the else branch reads the code and message that
                // parseResult left in responseHeader.
                if( MyResponseParser.parseResult(content, responseHeader) ) {

                    CommonUtil.showMessage(EventKinActivity.this, "정상적으로 등록되었습니다.");

                    // 결과를 이전 창으로 전달하고, 이전 창으로 돌아가자.
                    setResult(Activity.RESULT_OK);
                    // setResult comes before onBackPressed so the caller receives RESULT_OK when
                    // this activity finishes.
                    onBackPressed();

                } else {
                    // Code 911 shows a dialog that terminates the app, 912 one that restarts it,
                    // and any other code only shows a message so the user can retry. Each case
                    // falls back to a built-in text when the server message is null or empty.
                    if(responseHeader.getCode() == 911) {
                        String msg = responseHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";

                        CommonUtil.showTerminatedDialog(EventKinActivity.this, msg);
                    }
                    else if(responseHeader.getCode() == 912) {
                        String msg = responseHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "앱을 재시작합니다.";

                        CommonUtil.showRestartAppDialog(EventKinActivity.this, msg);
                    }
                    else {
                        String msg = responseHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "등록에 실패하였습니다.\n잠시후 다시 시도하십시오.";

                        CommonUtil.showMessage(EventKinActivity.this, msg);
                    }
                }
            }
        });
    }

    /**
     * Requests the event's details for the logged-in member and this event number; on success the
     * parser writes into eventViewData and arrayData, after which the sample label and the grid
     * are refreshed.
     */
    public void requestThread() {
        HttpManager.eventView(CommonData.getLoginData().getMbNo(), eventViewData.getNo(), new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(Throwable error, String content) {
                // This request opens no dialog of its own, but hideProgressDlg copes with a null
                // dialog, so the call has no effect in that case.
                hideProgressDlg();

                String sms = "데이터를 가져오지 못했습니다.";
                if(S_Log.isDevMode)
                    sms += "\n오류 : " + content;

                CommonUtil.showMessage(EventKinActivity.this, sms);

                // Removing the list from itself empties it in place, keeping the adapter's
                // reference valid, and the grid is then redrawn empty.
                arrayData.removeAll(arrayData);
                dataAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String content) {
                hideProgressDlg();

                ResponseDatas responseDatas = new ResponseDatas();
                if( MyResponseParser.parseEventViewData(content, responseDatas, eventViewData, arrayData) ) {

                    tvReplySample.setText(eventViewData.getReplySample());
                    dataAdapter.notifyDataSetChanged();
                }
                else {

                    if(responseDatas.getHeader().getCode() == 911) {
                        String msg = responseDatas.getHeader().getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";

                        CommonUtil.showTerminatedDialog(EventKinActivity.this, msg);
                    }
                    else if(responseDatas.getHeader().getCode() == 912) {
                        String msg = responseDatas.getHeader().getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "앱을 재시작합니다.";

                        CommonUtil.showRestartAppDialog(EventKinActivity.this, msg);
                    }
                    else {

                        // The grid is refreshed with whatever the parser left in arrayData before
                        // the failure message is shown.
                        dataAdapter.notifyDataSetChanged();

                        String msg = responseDatas.getHeader().getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "데이터를 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";

                        CommonUtil.showMessage(EventKinActivity.this, msg);
                    }
                }
            }
        });
    }


    /**
     * Any earlier dialog is dismissed first, so only one dialog is held in pDialog at a time.
     */
    public void showProgressDlg(String msg) {
        hideProgressDlg();

        pDialog = new TransparentProgressDialog(this, msg);
        pDialog.hide();
        pDialog.show();
    }

    /**
     * Does nothing when no dialog has been created or the last one was already hidden through
     * hideProgressDlg.
     */
    public void reshowProgressDlg() {
        if( pDialog != null ) {
            pDialog.hide();
            pDialog.show();
        }
    }

    public void hideProgressDlg() {
        if( isShowingProgressDlg() )
            pDialog.dismiss();
        // The reference is cleared even when the dialog was not showing, so isShowingProgressDlg
        // returns false afterwards.
        pDialog = null;
    }

    public boolean isShowingProgressDlg() {
        return pDialog != null && pDialog.isShowing();
    }


    /**
     * Caches a cell's text view in the cell's tag so recycled cells skip findViewById.
     */
    public class ViewHolder {
        TextView tvText;
    }

    /**
     * Shows each EventKinData's keyword in one cell. It reads the list it was given rather than a
     * copy, so changes to arrayData appear after notifyDataSetChanged.
     */
    private class DataAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;
        ArrayList<EventKinData> arrayList;
        int layout;

        ViewHolder viewHolder;


        public DataAdapter(Context context, int layout, ArrayList<EventKinData> arrayList) {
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
        public EventKinData getItem(int position) {
            return arrayList.get(position);
        }

        public ArrayList<EventKinData> getObjects() {
            return arrayList;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, since entries carry no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New cells are inflated and given a fresh holder as their tag; recycled cells get
            // their holder back from the tag. The viewHolder field is overwritten on every call,
            // so it only refers to the cell being bound.
            if(convertView == null){
                convertView = layoutInflater.inflate(layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvText = (TextView)convertView.findViewById(R.id.tvText);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            final EventKinData data = arrayList.get(position);
            viewHolder.tvText.setText(data.getKeyword());
            return convertView;
        }


        @Override
        protected void finalize() throws Throwable {
            free();
            super.finalize();
        }

        private void free(){
            context = null;
            layoutInflater = null;
            arrayList = null;
            viewHolder=null;
        }
    }

}
