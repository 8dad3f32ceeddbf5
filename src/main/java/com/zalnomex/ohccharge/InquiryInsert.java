/*
 * Shows an inquiry form for one event, checks the name, e-mail, phone and content fields, and
 * sends them as a GET query. The query is built from the form values, the values saved in the
 * "adInfo" preferences and the event ID from the launching intent. The toolbar and button colors
 * come from a JSON design record in the "design" preferences, which also decides whether the
 * Android ID or etc2 is sent as uId. The request runs on an IO thread through HttpConnection, and
 * its reply is read on the main thread, where a code in the text picks the dialog to show; on
 * success, the event is removed from the local inquiry_event table. All dialogs go through
 * showMessage, which closes the screen after the success or daily-limit message is acknowledged.
 */
package com.zalnomex.ohccharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.HashMap;

public class InquiryInsert extends AppCompatActivity {
    /**
     * Uptime in milliseconds of the last accepted submit; starting at 0 lets the first submit
     * through once the device has been up for more than ten seconds.
     */
    private long mLastClickTime = 0; // 마지막 클릭 시간 저장

    private Toolbar inquiry_toolbar;
    String eventName;
    TextView eventNameView;
    EditText userNameEdit, emailEdit, phoneEdit, contentEdit;
    /**
     * Filled from preferences in onCreate (mId, etc2, adId, andId), from the intent (eId), or from
     * the form on each submit (userName, email, phone, content).
     */
    String userName, email, phone, content, mId, eId, adId, etc2, andId;

    TextView sdkVersion;

    Button insertBtn, imgUploadBtn;

    SharedPreferences pref;

    DesignData designData;

    Disposable backgroundTask;

    /**
     * Set to the current instance in onCreate so other code can reach the live screen; it keeps
     * pointing at the most recently created one.
     */
    public static InquiryInsert inquiryInsert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        setContentView(R.layout.inquiry_insert);
        // 시스템 바 영역만큼 패딩 적용
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Returned unconsumed so child views still receive the same insets.
            return insets;
        });

        inquiryInsert = this;

        pref = getSharedPreferences("adInfo", MODE_PRIVATE);
        mId = pref.getString("mId", "");
        etc2 = pref.getString("etc2", "");
        adId = pref.getString("ADID", "");
        andId = pref.getString("andId", "");

        SharedPreferences designYnSP = getApplicationContext().getSharedPreferences("design", Context.MODE_PRIVATE);
        String designYn = designYnSP.getString("design","");

        Gson gson = new Gson();
        // designData is parsed from the JSON text in the "design" preferences; its fields drive
        // every color below and the uId choice on submit.
        designData = gson.fromJson(designYn, DesignData.class);

        Intent intent = getIntent(); /*데이터 수신*/
        eventName = intent.getStringExtra("eventName");
        eId = intent.getStringExtra("eId");

        inquiry_toolbar = (Toolbar) findViewById(R.id.inquiry_toolbar);
        inquiry_toolbar.setBackgroundColor(Color.parseColor(designData.titleBarColor));

        insertBtn = (Button) findViewById(R.id.insertBtn);
        imgUploadBtn = (Button) findViewById(R.id.imgUploadBtn);

        if (eventNameView != null) {
            eventNameView.setText(eventName);
        }
        userNameEdit = (EditText) findViewById(R.id.userNameEdit);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        // Formats digits as they are typed, which can insert dashes; the submit handler strips
        // them again.
        phoneEdit.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        insertBtn.setTextColor(Color.parseColor(designData.btnTextColor));

        // The button backgrounds are cast to GradientDrawable so only the fill color changes and
        // the shape from the layout is kept.
        GradientDrawable insertGd = (GradientDrawable) insertBtn.getBackground();
        insertGd.setColor(Color.parseColor(designData.btnColor));

        imgUploadBtn.setTextColor(Color.parseColor(designData.btnTextColor));

        GradientDrawable imgUploadGd = (GradientDrawable) imgUploadBtn.getBackground();
        imgUploadGd.setColor(Color.parseColor(designData.btnColor));
        // 문의하기 버튼
        insertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    userName = userNameEdit.getText().toString();
                    email = emailEdit.getText().toString();
                    phone = phoneEdit.getText().toString();
                    content = contentEdit.getText().toString();

                    // Dashes are removed before the length check, so "010-1234-5678" becomes
                    // "01012345678", which has 11 digits and passes; an empty field has length 0
                    // and is rejected with the phone message.
                    if(!phone.equals("")){
                        phone = phone.replaceAll("-", "");
                    }

                    if(phone.length() != 11){
                        showMessage("휴대폰번호는 11자리입니다.");
                        return;
                    }

                    if(userName.equals("")) {
                        showMessage("이름을 입력해 주세요.");
                        return;
                    }

                    if(content.equals("")) {
                        showMessage("문의내용을 입력해 주세요.");
                        return;
                    }

                    // Only the presence of "@" is checked, so "a@" passes.
                    if(!email.contains("@")){
                        showMessage("이메일 주소를 올바르게 입력해 주세요.");
                        return;
                    }

                    // Only the name, e-mail and content are URL-encoded; the IDs and the
                    // digit-only phone are appended as they are.
                    String QnaUrl = "https://w6.inquiry-service.example/charge/api/qnaInsert.do";
                    QnaUrl += "?eId=" + eId;
                    QnaUrl += "&mId=" + mId;
                    // andIdUsed is compared as the text "true", so uId is the Android ID only in
                    // that case and etc2 otherwise.
                    if(designData.andIdUsed.equals("true")) {
                        QnaUrl += "&uId=" + andId;
                    }else{
                        QnaUrl += "&uId=" + etc2;
                    }

                    QnaUrl += "&userName=" + URLEncoder.encode(userName,"UTF-8");
                    QnaUrl += "&adId=" + adId;
                    QnaUrl += "&email=" + URLEncoder.encode(email,"UTF-8");
                    QnaUrl += "&content=" + URLEncoder.encode(content,"UTF-8");
                    QnaUrl += "&mdn=" + phone;

                    //중복클릭 방지
                    if(SystemClock.elapsedRealtime() - mLastClickTime > 10000) {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        inquiryMethod(QnaUrl);
                    }

                } catch (Exception e) {}
            }
        });
    }
    /**
     * Returns the app's versionName, or null when the package lookup fails.
     */
    public String getVersionInfo(Context context) {
        String version = null;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    /* Http 접속 및 받은 Data 처리하는 부분 */
    private void inquiryMethod(String QnaUrl) {

        // The callable puts the response under "result" in this map and emits the map as its
        // single item.
        HashMap<String, String> resultData = new HashMap<String, String>();

        backgroundTask = Observable.fromCallable(() ->
                {
                    String result = new HttpConnection().get(QnaUrl, null);
                    resultData.put("result", result);

                    return resultData;
                })
                .subscribeOn(Schedulers.io())		//요기가 백그라운드에서 실행할 부분
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String, String>>() {
                    @Override
                    public void accept(HashMap<String, String> data) throws Exception {
                        Gson gson = new Gson();

                        // Prefixing "" turns the value into a String for the checks below; an
                        // empty reply leads to the network error message.
                        String inquiryResult = "" + data.get("result");

                        DbHelper helper = new DbHelper(getApplicationContext());

                        if(inquiryResult.equals("")){
                            showMessage("네트워크 오류가 발생하였습니다. 네트워크 상태 확인 후 다시 확인버튼을 눌러주세요.");
                        }else{

                            // The reply is searched for code substrings in order: E00 means the
                            // inquiry was stored, E05 means the per-event daily limit was reached,
                            // and anything else gives the generic error.
                            if(inquiryResult.indexOf("E00") != -1) {
                                showMessage("문의가 완료 되었습니다.");
                                // 문의가 완료된 이벤트를 삭제한다.
                                helper.deleteEid("inquiry_event", eId);

                            }else if(inquiryResult.indexOf("E05") != -1) {
                                showMessage("동일 이벤트는 1일 3회로 문의하기가 제한됩니다.");

                            }else{
                                showMessage("오류가 발생했습니다. 잠시 후 다시 시도해 주세요.");
                            }

                            // The subscription is released once a reply with content has been
                            // handled.
                            backgroundTask.dispose();
                        }


                    }
                });
    }

    public void showMessage(final String message){

        // No dialog is built when the activity is finishing or destroyed, since the reply can
        // arrive after the user has left the screen.
        if(!isFinishing() && !isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton("확인",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing depends on the exact message text, so these strings must
                            // match the ones passed for the success and E05 cases; every other
                            // dialog only dismisses.
                            if(message.equals("동일 이벤트는 1일 3회로 문의하기가 제한됩니다.") || message.equals("문의가 완료 되었습니다.")){
                                finish();
                            }
                        }
                    });
            builder.create().show();
        }
    }
}
