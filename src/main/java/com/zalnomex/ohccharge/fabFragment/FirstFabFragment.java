/*
 * Shows the same rewarded-event list as ResultDialog, but inside a fragment, with an on-screen
 * text instead of a toast when nothing was rewarded. onCreateView inflates the result_dialog
 * layout, reads the ids and design settings from preferences, finds the list and empty-text views
 * and starts the request before returning the view. resultMethod fetches on an io thread and binds
 * rows on the main thread using the attached activity. onAttach stores that activity, and onDetach
 * disposes the request and clears it.
 */
package com.zalnomex.ohccharge.fabFragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalnomex.ohccharge.DesignData;
import com.zalnomex.ohccharge.EventData;
import com.zalnomex.ohccharge.HttpConnection;
import com.zalnomex.ohccharge.R;
import com.zalnomex.ohccharge.ResultAdapter;
import com.zalnomex.ohccharge.ResultDialog;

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

public class FirstFabFragment extends Fragment {
    /**
     * The host stored in onAttach and cleared in onDetach, and the result callback uses it as the
     * adapter context, for Glide and for the divider drawable.
     */
    Activity activity;
    Context context;
    /**
     * The pending request is disposed in onDetach, so no result is bound after the fragment leaves
     * its activity.
     */
    Disposable backgroundTask;
    DesignData designData;
    RecyclerView resultrecyclerview;
    TextView zeroText;
    private ResultAdapter resultadapter;
    // UI객체
    String mId,andId,etc2;
    SharedPreferences pref;
    private LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration dividerItemDecoration;
    public static ResultDialog resultDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        // Only an Activity context is kept, and otherwise activity keeps its previous value.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // The null check covers a detach that happens before onCreateView has started any request.
        if (backgroundTask != null) {
            backgroundTask.dispose();
        }
        activity = null;
        context = null;
        super.onDetach();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.result_dialog, container, false);

        // Preferences are read through the host activity from the same adInfo and design files the
        // activity version uses.
        pref = requireActivity().getSharedPreferences("adInfo", 0);
        mId = pref.getString("mId", "");
        andId = pref.getString("andId", "");
        etc2 = pref.getString("etc2", "");

        SharedPreferences sf = requireActivity().getSharedPreferences("design", Activity.MODE_PRIVATE);
        String design = sf.getString("design", "");
        Gson gson = new Gson();
        designData = gson.fromJson(design, DesignData.class);

        // Views are looked up from v before the request starts, because the callback writes to
        // them after onCreateView has returned.
        resultrecyclerview = (RecyclerView) v.findViewById(R.id.resultrecyclerview);
        zeroText = (TextView) v.findViewById(R.id.zero_text);
        String apiURL = "https://w6.rewards.example/charge/api/select2.do?mId="+mId;
        // uId is andId only when andIdUsed is exactly the string true, and etc2 otherwise; for
        // example, mId A and etc2 C give select2.do?mId=A&uId=C.
        if(designData.andIdUsed.equals("true")){
            apiURL = apiURL+"&uId="+andId;
        }else{
            apiURL = apiURL+"&uId="+etc2;
        }
        // The request starts each time the view is created, so a recreated view fetches the list
        // again.
        resultMethod(apiURL);
        return v;
    }
    private void resultMethod(String url) {
        HashMap<String, String> map = new HashMap<>();
        // The blocking GET runs on an io thread, and its body travels in a one-entry map under
        // result to the main-thread consumer.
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
                        // Parsed untyped, so entries are maps and every JSON number becomes a
                        // Double.
                        Map map = gson.fromJson(""+ts, LinkedHashMap.class);
                        ArrayList list = (ArrayList) map.get("list");
                        Map mydataMap = new HashMap();
                        List<EventData> items = new ArrayList<>();
                        // An empty list makes zero_text visible and still falls through to set an
                        // empty adapter below.
                        if(list.size()==0){
                            zeroText.setVisibility(View.VISIBLE);
                        }else{
                            for (int i = 0; i < list.size(); i++) {
                                mydataMap = gson.fromJson(gson.toJson(list.get(i)), LinkedHashMap.class);
                                Map m = (Map) list.get(i);
                                String eId = "" + m.get("eId");
                                String title = "" + m.get("title");

                                String img1 = "" + m.get("img1");
                                String rewardPrice = ""+m.get("rewardPrice");
                                int rPrice = rewardPrice.indexOf(".");
                                // The Double text is cut at its first dot to keep the whole
                                // amount, so 3000.0 becomes 3000.
                                String rewardPrice2 =  rewardPrice.substring(0, rPrice);
                                String useDate = ""+m.get("usedate");
                                // The row index i is passed last, and the empty strings leave the
                                // other EventData fields blank.
                                EventData data = new EventData(title, "", img1, "", rewardPrice2, "", "", "", eId, "", "", "", useDate, i);
                                items.add(data);

                            }
                        }

                        // The stored activity is used rather than the fragment, which relies on
                        // the dispose in onDetach to keep a late result from arriving here after
                        // detach.
                        resultadapter = new ResultAdapter(items, designData, activity, Glide.with(activity));
                        resultrecyclerview.setAdapter(resultadapter);

                        //디자인 적용하는 부분
                        linearLayoutManager = new LinearLayoutManager(resultrecyclerview.getContext()); ;
                        // An elevation of 0 or 0.0 adds the gray divider between rows, and any
                        // other value adds none.
                        if(Float.parseFloat(designData.cardElevation)==0){
                            dividerItemDecoration = new DividerItemDecoration(resultrecyclerview.getContext(), linearLayoutManager.getOrientation());
                            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.line_gray));
                            resultrecyclerview.addItemDecoration(dividerItemDecoration);
                        }

                        // A fresh vertical manager is set here, and the earlier
                        // linearLayoutManager only supplies the divider orientation.
                        resultrecyclerview.setLayoutManager(new LinearLayoutManager(activity));
                        // Ends the subscription once the single result has been bound.
                        backgroundTask.dispose();
                    }
                }, throwable -> { });
    }
}
