/*
 * Shows a full-screen list of the events for which the current user has received a reward.
 * onCreate reads the ids from the adInfo preferences and the JSON design settings from the design
 * preferences, builds the select2 query and hands it to resultMethod. resultMethod fetches the
 * response on an io thread, then parses its list on the main thread into EventData rows and binds
 * them through ResultAdapter. An empty list or a failed request shows a toast.
 */
package com.zalnomex.ohccharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResultDialog extends AppCompatActivity {
    /**
     * Holds the subscription of the pending request, so the result callback can dispose it once
     * the rows are bound.
     */
    Disposable backgroundTask;
    /**
     * Design settings decoded from the design preference: andIdUsed picks the user id, and
     * cardElevation decides whether dividers are drawn.
     */
    DesignData designData;
    RecyclerView resultrecyclerview;
    private ResultAdapter resultadapter;
    // UI객체
    ImageView backImg;
    String mId,andId,etc2;
    SharedPreferences pref;
    private Toolbar result_toolbar;
    private LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration dividerItemDecoration;
    /**
     * Set to the running instance in onCreate so other classes can reach this screen, and it keeps
     * that instance until a newer one replaces it.
     */
    public static ResultDialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set, so the screen opens full screen.
        getWindow().setFlags(
                /* int flags*/
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.result_dialog);
        resultDialog = this;

        pref = getSharedPreferences("adInfo", 0); // adInfo 이름의 Preference를 불러온다.
        mId = pref.getString("mId", ""); // mId 값을 mId에 저장한다. 값이 없다면, 빈값을 가져온다.
        andId = pref.getString("andId", ""); // andId 값을 andId에 저장한다. 값이 없다면, 빈값을 가져온다.
        etc2 = pref.getString("etc2", ""); // etc2 값을 etc2에 저장한다. 값이 없다면, 빈값을 가져온다.

        SharedPreferences sf = getSharedPreferences("design", Activity.MODE_PRIVATE);
        String design = sf.getString("design", "");
        Gson gson = new Gson();
        // Gson maps the stored JSON onto DesignData, and the lines below read its fields, so the
        // design preference must already hold JSON with andIdUsed and cardElevation.
        designData = gson.fromJson(design, DesignData.class);

        String apiURL = "https://w6.rewards.example/charge/api/select2.do?mId="+mId;
        // uId comes from andId only when andIdUsed is exactly the string true, and from etc2
        // otherwise; for example, mId A and andId B give select2.do?mId=A&uId=B.
        if(designData.andIdUsed.equals("true")){
            apiURL = apiURL+"&uId="+andId;
        }else{
            apiURL = apiURL+"&uId="+etc2;
        }
        resultMethod(apiURL);

    }
    private void resultMethod(String url) {
        HashMap<String, String> map = new HashMap<>();
        // The callable runs the blocking GET on an io thread and wraps the body in a one-entry map
        // under result, and the consumer then runs on the main thread, where views may be touched.
        backgroundTask = Observable.fromCallable(() -> {
            HttpConnection client = new HttpConnection();
            String result  = client.get(url, null);
            map.put("result", result);
            return map;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String, String>>() {
                    @Override
                    public void accept(HashMap<String, String> value) throws Exception {
                        Gson gson = new Gson();
                        String ts = value.get("result");
                        // The body is parsed untyped, so each list entry is a map and every JSON
                        // number becomes a Double.
                        Map map = gson.fromJson(""+ts, LinkedHashMap.class);
                        ArrayList list = (ArrayList) map.get("list");
                        Map mydataMap = new HashMap();
                        List<EventData> items = new ArrayList<>();
                        if(list.size()==0){
                            Toast.makeText(ResultDialog.this, "적립 받으신 이벤트가 없습니다.", Toast.LENGTH_SHORT).show();
                        }else{
                            for (int i = 0; i < list.size(); i++) {
                                mydataMap = gson.fromJson(gson.toJson(list.get(i)), LinkedHashMap.class);
                                Map m = (Map) list.get(i);
                                // String concatenation turns a missing key into the text null
                                // rather than a null reference.
                                String eId = "" + m.get("eId");
                                String title = "" + m.get("title");

                                String img1 = "" + m.get("img1");
                                String rewardPrice = ""+m.get("rewardPrice");
                                // Because Gson reads the price as a Double, its text has a
                                // fraction, and cutting at the first dot keeps the whole part, so
                                // 1500.0 becomes 1500.
                                int rPrice = rewardPrice.indexOf(".");
                                String rewardPrice2 =  rewardPrice.substring(0, rPrice);
                                String useDate = ""+m.get("usedate");
                                // The row index i is passed last, and the empty strings leave the
                                // other EventData fields blank.
                                EventData data = new EventData(title, "", img1, "", rewardPrice2, "", "", "", eId, "", "", "", useDate, i);
                                items.add(data);

                            }
                        }

                        // The adapter is set even when the list is empty, so an empty result still
                        // binds zero rows.
                        resultrecyclerview = (RecyclerView) findViewById(R.id.resultrecyclerview);
                        resultadapter = new ResultAdapter(items, designData, getApplication(), Glide.with(getApplicationContext()));
                        resultrecyclerview.setAdapter(resultadapter);
                        //디자인 적용하는 부분
                        linearLayoutManager = new LinearLayoutManager(resultrecyclerview.getContext()); ;
                        // Dividers stand in for card shadows: an elevation of 0 or 0.0 adds the
                        // gray line between rows, and any other value adds none.
                        if(Float.parseFloat(designData.cardElevation)==0){
                            dividerItemDecoration = new DividerItemDecoration(resultrecyclerview.getContext(), linearLayoutManager.getOrientation());
                            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.line_gray));
                            resultrecyclerview.addItemDecoration(dividerItemDecoration);
                        }

                        // A fresh vertical manager is set here, and the earlier
                        // linearLayoutManager only supplies the orientation for the divider.
                        resultrecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        // Ends the subscription once the single result has been bound.
                        backgroundTask.dispose();
                    }
                }, throwable -> Toast.makeText(ResultDialog.this, "결과를 불러오지 못했습니다.", Toast.LENGTH_SHORT).show());
    }
}
