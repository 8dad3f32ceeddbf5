/*
 * Loads offer events for a user in two chained HTTP requests and shows them as pages of a tabbed
 * ViewPager. Lifecycle calls run first: onAttach keeps the Activity, onCreate blocks touches, and
 * onViewCreated hands the arguments to init, which saves ids, clears the stored event lists and
 * starts resultMethod. resultMethod fills resultList and only then calls listMethod, so listMethod
 * always finds resultList set. listMethod filters and groups the events, drops those already in
 * resultList, writes the per-tab lists and the design to SharedPreferences, and builds the tabs
 * and ContentsPagerAdapter. Each failure path shows a dialog and re-enables touches on the window.
 */
package com.zalnomex.ohccharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps ids, event groups and design as fields because the Rx callbacks in resultMethod and
 * listMethod read and write them after init has returned; those callbacks run on the main thread,
 * so the fields are only changed there.
 */
public class OhcChargeFragment extends Fragment {

    /**
     * Set by init; both go into the request URLs, and etc2 is sent as uId unless the saved design
     * asks for andId instead.
     */
    String mId, etc2;
    /**
     * Empty means no age filter in listMethod; a non-empty value must parse as an integer, or the
     * exception ends the callback and reaches onLoadError.
     */
    String age = "";
    /**
     * Empty means no gender filter; listMethod maps "M"/"male" and "F"/"female" to the server's
     * limit_sex codes.
     */
    String gender = "";
    Context context;
    Activity activity;
    /**
     * Assigned in onCreateView, so it refers to the instance whose view was created last.
     */
    public static OhcChargeFragment ohcChargeFragment;
    /**
     * pref opens "adInfo", eventPref "eventList" and designPref "design"; the last two are opened
     * in onCreate before any callback uses them.
     */
    SharedPreferences pref, eventPref, designPref;
    /**
     * JSON string from the server's tabinfo field with tabTypeN and tabNameN keys; the code takes
     * the tab count as half its key count, so four keys give two tabs.
     */
    String tabInfo = "";
    String view_type = "";
    /**
     * cpeList takes both CPI and CPE events, snsList takes every type not matched by another
     * branch, allList gets a copy of each event that passed the filters, and first to fourth are
     * the per-tab lists.
     */
    ArrayList<EventData> cpeList ,cpaList, snsList, cpsList, allList, resultList, first, second, third, fourth;
    /**
     * Read from "adInfo" with the default "null", so that literal text is sent in the URLs when
     * nothing was stored.
     */
    String adId, andId;

    /**
     * Design saved by an earlier load; null on the first run because the stored default is an
     * empty string and Gson returns null for empty input.
     */
    DesignData yetDesignData;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Stays null until listMethod's success path creates it, so refresh only works after that.
     */
    private ContentsPagerAdapter pagerAdapter;

    /**
     * Hidden on a successful load and in onLoadError.
     */
    LinearLayout progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        b.getString("mId");
        b.getString("etc2");
        b.getString("etc3");
        b.getString("age");
        b.getString("gender");

        // eventPref must be open before listMethod's callback writes the lists into it.
        eventPref = requireContext().getSharedPreferences("eventList", requireContext().MODE_PRIVATE);
        designPref = requireContext().getSharedPreferences("design", requireContext().MODE_PRIVATE);

        // Status 3 only shows a toast. For any other status, touches on the host window are
        // blocked until the load finishes or fails and clears the flag. activity is set in onAttach, which runs before
        // onCreate, and any failure here is swallowed.
        if(NetworkStatus.getConnectivityStatus(getContext()) == 3){
            Toast.makeText(getContext(), "인터넷 상태가 원활하지 않습니다. 확인 후 다시 접속해 주세요.", Toast.LENGTH_SHORT).show();
        }else {
            try {
                if (activity.getWindow() == null) {
                } else {
                    // Passing the same value as flag and mask sets only FLAG_NOT_TOUCHABLE and
                    // leaves the other window flags unchanged.
                    activity.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * activity is only set when the context is an Activity; otherwise it stays null and every
     * window call below throws inside its try and is ignored.
     */
    @Override
    public void onAttach(Context context) {
        if (context instanceof Activity){
            activity = (Activity) context;
        }
        super.onAttach(context);
    }

    /**
     * Clearing these means callbacks that finish after detach fail their window calls inside the
     * try blocks, and showMessage returns early because isAdded is false.
     */
    @Override
    public void onDetach() {
        activity = null;
        context = null;
        super.onDetach();
    }

    /**
     * Depends on pagerAdapter, which listMethod only creates after a successful load.
     */
    public void refresh(){
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Captures the views the Rx callbacks use later; context is set here and overwritten by init
     * with the same requireContext value.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.ohc_activity, container, false);

        context = getContext();

        mTabLayout = v.findViewById(R.id.layout_tab);
        mViewPager = v.findViewById(R.id.pager_content);
        progress = v.findViewById(R.id.base_progressBar);

        ohcChargeFragment = this;

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs after onCreateView, so the tab layout, pager and progress bar exist before init starts
     * any request. With no arguments nothing is loaded; each missing key becomes "", and an empty
     * mId makes init show its required-value dialog.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        if(b != null){
            String mId = b.getString("mId","");
            String etc2 = b.getString("etc2","");
            String etc3 = b.getString("etc3","");
            String age = b.getString("age","");
            String gender = b.getString("gender","");
            String viewType = b.getString("viewType","");

            init(requireContext(),mId,etc2,etc3,age,gender,viewType);
        }
    }

    /**
     * Stores the caller's values, persists ids, resets saved events, prunes the local database and
     * starts the request chain through resultMethod.
     */
    public void init(final Context context, String mId, String etc2, String etc3, String age, String gender, String viewType) {
        this.context = context;
        this.view_type = viewType;
        this.age = age;
        this.gender = gender;
        this.mId = mId;
        this.etc2 = etc2;
        UserPhoneInfo userPhoneInfo = new UserPhoneInfo(this.context);
        // The "adInfo" file written here is the same one ADID and andId are read from further
        // down.
        pref = this.context.getSharedPreferences("adInfo", this.context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // An empty mId only shows a dialog; the method carries on and still sends the requests
        // with an empty mId.
        if (mId.equals("")) {
            showMessage("ohc_mId 또는 ohc_uId값은 필수로 전달주셔야 합니다.");
        } else {
            editor.putString("mId", mId);
            editor.putString("etc2", etc2);
            editor.putString("etc3", etc3);
            editor.putString("viewType", viewType );
            // commit writes synchronously, so the ids are on disk before the requests start,
            // unlike the apply calls in listMethod.
            editor.commit();
        }
        //etc2값은 uId값으로 사용하게 됩니다.

        userPhoneInfo.getAdid(this.context);
        // Both calls run before ADID and andId are read back from "adInfo" below.
        userPhoneInfo.getAndId();

        // 저장된 이벤트 내역 초기화
        SharedPreferences eventListPref = context.getSharedPreferences("eventList", 0);
        // Lists are only written back on a successful load, so after this clear a failed load
        // leaves the file empty rather than holding an earlier session's lists.
        SharedPreferences.Editor edit = eventListPref.edit();
        edit.clear();
        edit.commit();

        Gson gson = new Gson();
        designPref = this.context.getSharedPreferences("design", Context.MODE_PRIVATE);
        // The empty default leads to a null yetDesignData, which resultMethod and listMethod both
        // check before use.
        String json = designPref.getString("design","");
        yetDesignData = gson.fromJson(json, DesignData.class);

        // These database calls run synchronously on the main thread before the first request is
        // sent.
        DbHelper db = new DbHelper(this.context);
        db.deleteDate("cpi_event",3); // 3일 보관
        db.deleteDate("error_event",1); // 1일 보관
        db.deleteDate("cpi_result",1); // 1일 보관
        db.deleteDate("inquiry_event",30); // 30일 보관

        SharedPreferences adInfoPref = this.context.getSharedPreferences("adInfo", Context.MODE_PRIVATE);
        adId = adInfoPref.getString("ADID", "null");
        andId = adInfoPref.getString("andId", "null");

        // Starts the chain: this request returns the results list, and its callback then requests
        // the event list through listMethod.
        resultMethod("https://w6.offerwall.example/charge/api/selectAdidJoininfo.do?mId="+mId+"&uId="+etc2+"&andId="+andId+"&adId="+adId);
    }

    /**
     * Holds the current subscription; resultMethod sets it, listMethod replaces it, and
     * listMethod's callback disposes it at the end of its main path.
     */
    Disposable backgroundTask;
    /**
     * Built from the response's sdkDesign block, then saved to the "design" file and read back to
     * style the tabs.
     */
    DesignData designData;

    /**
     * Fetches the event list on an io thread and, on the main thread, filters, groups, stores and
     * shows it; any exception in the fetch or in accept reaches onLoadError.
     */
    private void listMethod(final String url) {
        // Filled inside the callable on the io thread and read in accept on the main thread; a new
        // map is made per call.
        HashMap<String, String> result = new HashMap<>();

        backgroundTask = Observable.fromCallable(() -> {
            // HTTP 통신
            HttpConnection httpConnection = new HttpConnection();
            // A null response is still stored, and accept then sees the text "null" once it is
            // concatenated with "".
            String json = httpConnection.get(url, null);
            result.put("result", json);

            return result;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String, String>>() {
                    @Override
                    public void accept(HashMap<String, String> r) throws Exception {

                        if (r == null) {
                            // HTTP 통신 오류
                            showMessage("네트워크 오류가 발생하여 이벤트를 불러오지 못했습니다.");
                        } else {
                            // 통신 결과값 JSON 형태로 변환
                            Gson gson = new Gson();

                            // Concatenating with "" turns a null value into the four-letter text
                            // "null", which is why the next check compares against "null".
                            String json = r.get("result") + "";
                            if(json.equals("null")|| json == null || json.equals("")) {
                                showMessage("네트워크 오류가 발생하여 이벤트를 불러오지 못했습니다.");
                                try {
                                    if (activity.getWindow() == null) {
                                    } else {
                                        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                }catch (Exception e){}
                                return;
                            }


                            if(!json.equals("")) {
                                // Gson parses numbers into Double, nested objects into maps and
                                // arrays into ArrayList. blackCount therefore arrives as, say,
                                // 2.0, prints as "2.0", and becomes 2 after the parse and cast; a
                                // missing key gives "null", parseDouble throws and onLoadError
                                // runs.
                                LinkedHashMap resultMap = gson.fromJson(json, LinkedHashMap.class);

                                // 차단 카운트
                                int blackCount = (int) Double.parseDouble(resultMap.get("blackCount")+"");

                                //전체 이벤트 리스트
                                if(resultMap.get("list")==null) {
                                    // A missing list re-enables touches before returning, because
                                    // the normal path that does so is skipped.
                                    showMessage("네트워크 오류가 발생하여 이벤트를 불러오지 못했습니다.");
                                    try {
                                        if (activity.getWindow() == null) {
                                        } else {
                                            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }catch (Exception e){}
                                    return;
                                }
                                // The cast holds because Gson turns JSON arrays into ArrayList.
                                ArrayList list = (ArrayList) resultMap.get("list");

                                // An empty list ends the load with a "no events" dialog and leaves
                                // the tabs and pager unset.
                                if(list.size()==0){
                                    showMessage("진행 가능한 이벤트가 없습니다.");
                                    try {
                                        if (activity.getWindow() == null) {
                                        } else {
                                            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }catch (Exception e){}
                                    return;
                                }
                                // A missing sdkDesign makes map null, and the next get throws,
                                // which sends the load to onLoadError.
                                Map map = (Map) resultMap.get("sdkDesign");
                                // Missing keys become the text "null"; as tabColor that later
                                // fails Color.parseColor and ends in onLoadError.
                                String btnColor = map.get("btncolor")+"";
                                String btnTextColor = map.get("btntextcolor")+"";
                                String tabColor = map.get("tabcolor")+"";
                                String priceColor = map.get("pricecolor")+"";
                                String bannerTypeCheck = map.get("bannertype")+"";
                                String bannerType="";

                                // bannerType is only set for "user": it takes the earlier saved
                                // customBannerType if there is one, otherwise "basic"; any other
                                // bannertype leaves it "".
                                if(bannerTypeCheck.equals("user")){
                                    if (yetDesignData != null && !yetDesignData.customBannerType.equals("")) {
                                        bannerType = yetDesignData.customBannerType;
                                    } else {
                                        bannerType = "basic";
                                    }
                                }

                                String cardRadius = map.get("cardviewradius")+"";
                                String cardColor = map.get("cardviewcolor")+"";
                                String cardElevation = map.get("cardelevation")+"";
                                String recyclerColor = map.get("recyclerviewcolor")+"";
                                String eventColor = map.get("eventnamecolor")+"";
                                String titlaBarColor = map.get("titlebarcolor")+"";
                                String titleBarTextColor = map.get("titlebartextcolor")+"";
                                String titleBarText = map.get("titlebartext")+"";
                                String pointWord = map.get("pointword")+"";

                                // Words longer than two characters move to a new line under the
                                // price: "coins" becomes "\ncoins" while "P" stays inline. A
                                // missing key gives "null", which is four characters and is
                                // prefixed too.
                                if(pointWord.length()>2){
                                    pointWord = "\n"+map.get("pointword");
                                }

                                // Kept in a field because the tab split below reads it, and it is
                                // also passed into DesignData for the tab-name loop.
                                tabInfo = map.get("tabinfo")+""; //TAB_Type
                                String uId = map.get("andid_used")+"";
                                String resultBtn =  map.get("resultbtn_used")+"";
                                String topBannerTxt = map.get("topbannertxt")+"";
                                String pointViewType = map.get("point_view")+"";
                                // A numeric JSON value appears here as a Double string such as
                                // "1500.0", because of Gson's number parsing.
                                String totalPoint = map.get("totalPoint")+"";
                                String floatingBtnColor = map.get("floating_btncolor")+"";

                                Map map2 = new HashMap<>();
                                // New lists on every call, so events from an earlier load never
                                // remain in the groups.
                                cpaList = new ArrayList<>();
                                cpeList = new ArrayList<>();
                                snsList = new ArrayList<>();
                                cpsList = new ArrayList<>();
                                allList = new ArrayList<>();

                                designData = new DesignData(btnColor,btnTextColor,tabColor,priceColor,bannerTypeCheck, bannerType,cardColor,cardRadius,recyclerColor, eventColor, titlaBarColor, titleBarTextColor, titleBarText, cardElevation,
                                        tabInfo, uId, pointWord, resultBtn, topBannerTxt,pointViewType,totalPoint,floatingBtnColor);

                                String os_type = "";
                                // a is the index in the server list and is passed to every
                                // EventData, so positions keep gaps where entries were skipped or
                                // filtered out.
                                for( int a=0; a<list.size(); a++){
                                    // Round-tripping through JSON turns each element into a
                                    // LinkedHashMap that can be read by key.
                                    map2 = gson.fromJson(gson.toJson(list.get(a)), LinkedHashMap.class);
                                    os_type = map2.get("os_type")+"";
                                    // Entries with os_type "i" are skipped before any other field
                                    // is read.
                                    if(os_type.equals("i")){
                                        continue;
                                    }else {
                                        String eId = map2.get("eId") + "";
                                        String title = map2.get("title") + "";
                                        String explain = map2.get("explain") + "";
                                        // A missing explain would otherwise show as "null".
                                        if (explain.equals("null")) {
                                            explain = "";
                                        }
                                        String img = map2.get("img") + "";
                                        String subImg = map2.get("img2") + "";
                                        String adsType = map2.get("ads_type") + "";
                                        String ads_type_name = map2.get("ads_type_name") + "";
                                        String price = map2.get("price") + "";
                                        String urlLink = map2.get("advr_link_url") + "";
                                        String participation = map2.get("participation") + "";
                                        String topCar = map2.get("ads_package") + "";

                                        String limitSex = map2.get("limit_sex") + "";
                                        // Unboxing the Double throws when start_age or end_age is
                                        // missing, which ends the load in onLoadError.
                                        double startAge = (double) map2.get("start_age");
                                        double endAge = (double) map2.get("end_age");

                                        boolean gen1 = false;
                                        // A non-empty gender is mapped to "1" or "2"; any other
                                        // value maps to "", which only passes events whose
                                        // limit_sex is "0". For example, "female" gives "2" and
                                        // passes limits "0" and "2" but not "1".
                                        if (!OhcChargeFragment.this.gender.equals("")) {
                                            String gender = "";
                                            if (OhcChargeFragment.this.gender.equals("M") || OhcChargeFragment.this.gender.equals("male")) {
                                                gender = "1";
                                            } else if (OhcChargeFragment.this.gender.equals("F") || OhcChargeFragment.this.gender.equals("female")) {
                                                gender = "2";
                                            }
                                            if (limitSex.equals("0") || gender.equals(limitSex)) {
                                                gen1 = true;
                                            }
                                        } else {
                                            gen1 = true;
                                        }

                                        boolean age1 = false;
                                        // Both bounds are inclusive, and a 0 in either bound means
                                        // no age limit. With age "30" the range 20 to 29 fails,
                                        // the range 20 to 30 passes, and 0 to 29 passes.
                                        if (!OhcChargeFragment.this.age.equals("")) {
                                            int tempAge = Integer.parseInt(OhcChargeFragment.this.age);
                                            if (startAge == 0 || endAge == 0) {
                                                age1 = true;
                                            } else if (tempAge < startAge || tempAge > endAge) {
                                                age1 = false;
                                            } else {
                                                age1 = true;
                                            }
                                        } else {
                                            age1 = true;
                                        }
                                        // Each passing event is added to one type group and, as a
                                        // separate EventData, to allList; the label appended to
                                        // price is pointWord.
                                        if (gen1 && age1) {
                                            if (adsType.equals("CPI")) {
                                                cpeList.add(new EventData(title, explain, img, subImg, price + pointWord, "적립하기", adsType, ads_type_name, eId, urlLink, participation, topCar, "", a));
                                            } else if (adsType.equals("CPE")) {
                                                cpeList.add(new EventData(title, explain, img, subImg, price + pointWord, "적립하기", adsType, ads_type_name, eId, urlLink, participation, topCar, "", a));
                                            } else if (adsType.equals("CPA")) {
                                                cpaList.add(new EventData(title, explain, img, subImg, price + pointWord, "적립하기", adsType, ads_type_name, eId, urlLink, participation, topCar, "", a));
                                            } else if (adsType.equals("CPA")) {
                                                cpaList.add(new EventData(title, explain, img, subImg, price + pointWord, "적립하기", adsType, ads_type_name, eId, urlLink, participation, topCar, "", a));
                                            } else if (adsType.equals("CPS")) {
                                                cpsList.add(new EventData(title, explain, img, subImg, price + pointWord, "적립하기", adsType, ads_type_name, eId, urlLink, participation, topCar, "", a));
                                            } else {
                                                snsList.add(new EventData(title, explain, img, subImg, price + pointWord, "적립하기", adsType, ads_type_name, eId, urlLink, participation, topCar, "", a));
                                            }
                                            allList.add(new EventData(title, explain, img, subImg, price + pointWord, "적립하기", adsType, ads_type_name, eId, urlLink, participation, topCar, "", a));
                                        }
                                    }
                                }
                                // resultList is always set here, because listMethod only runs from
                                // resultMethod's callback after that list is built. Entries whose
                                // eId matches an eId in resultList are removed from the groups.
                                if(resultList.size()>=1) {
                                    for (int i = 0; i < resultList.size(); i++) {
                                        for (int a = 0; a < cpeList.size(); a++) {
                                            if (cpeList.get(a).eId.equals(resultList.get(i).eId)) {
                                                cpeList.remove(a);
                                            }
                                        }
                                        for (int a = 0; a < cpaList.size(); a++) {
                                            if (cpaList.get(a).eId.equals(resultList.get(i).eId)) {
                                                cpaList.remove(a);
                                            }
                                        }
                                        for (int a = 0; a < snsList.size(); a++) {
                                            if (snsList.get(a).eId.equals(resultList.get(i).eId)) {
                                                snsList.remove(a);
                                            }
                                        }
                                        for (int a = 0; a < cpsList.size(); a++) {
                                            if (cpsList.get(a).eId.equals(resultList.get(i).eId)) {
                                                cpsList.remove(a);
                                            }
                                        }
                                        for (int a = 0; a < allList.size(); a++) {
                                            if (allList.get(a).eId.equals(resultList.get(i).eId)) {
                                                allList.remove(a);
                                            }
                                        }
                                    }
                                }

                                Gson gson2 = new Gson();
                                // The TypeToken keeps the generic ArrayList<EventData> type for
                                // the toJson calls below.
                                Type listType = new TypeToken<ArrayList<EventData>>() {}.getType();

                                first = new ArrayList<>();
                                second = new ArrayList<>();
                                third = new ArrayList<>();
                                fourth = new ArrayList<>();

                                // With no tabinfo the four tab lists stay empty; only allList
                                // carries data in that case.
                                if(!tabInfo.equals("")){
                                    // map3 holds tabTypeN and tabNameN pairs; the tab count is
                                    // half its size.
                                    Map<String, Object> map3 = gson.fromJson(tabInfo, LinkedHashMap.class);
                                    String[] firstTemp, secondTemp, thirdTemp, fourthTemp;
                                    String first1="", second2="", third3="", fourth4="";
                                    // Only tabType1 to tabType4 are read. For {tabType1:"CPE,CPI",
                                    // tabName1:…, tabType2:"ALL", tabName2:…} the size is 4, so a
                                    // runs 1 to 2, and third3 and fourth4 stay "".
                                    for(int a=1;a<=map3.size()/2;a++) {
                                        if(a==1) {
                                            first1 = map3.get("tabType" + a)+"";
                                        }else if(a==2) {
                                            second2 = map3.get("tabType" + a)+"";
                                        } else if(a==3) {
                                            third3 = map3.get("tabType" + a)+"";
                                        } else if(a==4){
                                            fourth4 = map3.get("tabType" + a)+"";
                                        }
                                    }
                                    // Tokens are not trimmed, so "CPE, SNS" yields " SNS", which
                                    // matches no group; an unset tab yields a single "" token that
                                    // adds nothing.
                                    firstTemp = first1.split(",");
                                    secondTemp = second2.split(",");
                                    thirdTemp = third3.split(",");
                                    fourthTemp = fourth4.split(",");

                                    // Each token appends a whole group in token order; CPI and CPE
                                    // both add cpeList, and ALL adds allList.
                                    for( int a=0; a<firstTemp.length; a++) {
                                        if (firstTemp[a].equals("CPI")) {
                                            first.addAll(cpeList);
                                        } else if (firstTemp[a].equals("CPE")) {
                                            first.addAll(cpeList);
                                        } else if (firstTemp[a].equals("SNS")) {
                                            first.addAll(snsList);
                                        } else if (firstTemp[a].equals("CPA")) {
                                            first.addAll(cpaList);
                                        } else if (firstTemp[a].equals("CPS")) {
                                            first.addAll(cpsList);
                                        } else if (firstTemp[a].equals("ALL")) {
                                            first.addAll(allList);
                                        }
                                    }

                                    // Same token matching as the first tab, filling second.
                                    for( int a=0; a<secondTemp.length; a++) {
                                        if (secondTemp[a].equals("CPI")) {
                                            second.addAll(cpeList);
                                        } else if (secondTemp[a].equals("CPE")) {
                                            second.addAll(cpeList);
                                        } else if (secondTemp[a].equals("SNS")) {
                                            second.addAll(snsList);
                                        } else if (secondTemp[a].equals("CPA")) {
                                            second.addAll(cpaList);
                                        } else if (secondTemp[a].equals("CPS")) {
                                            second.addAll(cpsList);
                                        } else if (secondTemp[a].equals("ALL")) {
                                            second.addAll(allList);
                                        }
                                    }

                                    // Same token matching, filling third.
                                    for( int a=0; a<thirdTemp.length; a++) {
                                        if (thirdTemp[a].equals("CPI")) {
                                            third.addAll(cpeList);
                                        } else if (thirdTemp[a].equals("CPE")) {
                                            third.addAll(cpeList);
                                        } else if (thirdTemp[a].equals("SNS")) {
                                            third.addAll(snsList);
                                        } else if (thirdTemp[a].equals("CPA")) {
                                            third.addAll(cpaList);
                                        } else if (thirdTemp[a].equals("CPS")) {
                                            third.addAll(cpsList);
                                        } else if (thirdTemp[a].equals("ALL")) {
                                            third.addAll(allList);
                                        }
                                    }

                                    // Same token matching, filling fourth.
                                    for( int a=0; a<fourthTemp.length; a++) {
                                        if (fourthTemp[a].equals("CPI")) {
                                            fourth.addAll(cpeList);
                                        } else if (fourthTemp[a].equals("CPE")) {
                                            fourth.addAll(cpeList);
                                        } else if (fourthTemp[a].equals("SNS")) {
                                            fourth.addAll(snsList);
                                        } else if (fourthTemp[a].equals("CPA")) {
                                            fourth.addAll(cpaList);
                                        } else if (fourthTemp[a].equals("CPS")) {
                                            fourth.addAll(cpsList);
                                        } else if (fourthTemp[a].equals("ALL")) {
                                            fourth.addAll(allList);
                                        }
                                    }
                                }

                                // These JSON strings are what the "eventList" file stores for each
                                // tab.
                                String allCheck = gson2.toJson(allList, listType);
                                String firstCheck = gson2.toJson(first, listType);
                                String secondCheck = gson2.toJson(second, listType);
                                String thirdCheck = gson2.toJson(third, listType);
                                String fourthCheck = gson2.toJson(fourth, listType);

                                String dasignDataJson = gson2.toJson(designData, DesignData.class);

                                // apply updates the in-memory preferences at once and writes to
                                // disk later, so pages built by the adapter in this process read
                                // the new lists straight away.
                                SharedPreferences.Editor edit = eventPref.edit();
                                edit.putString("allList", allCheck);
                                edit.putString("firstList", firstCheck);
                                edit.putString("secondList", secondCheck);
                                edit.putString("thirdList", thirdCheck);
                                edit.putString("fourthList", fourthCheck);

                                SharedPreferences.Editor designEdit = designPref.edit();
                                designEdit.putString("design", dasignDataJson);

                                edit.apply();
                                designEdit.apply();

                                // 프로그래스바 숨김
                                progress.setVisibility(View.GONE);
                                // Touches are re-enabled once the data is stored, before the tabs
                                // and pager are built.
                                try {
                                    if (activity.getWindow() == null) {
                                    } else {
                                        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                }catch (Exception e) {}

                                if(allList.equals("") && firstCheck.equals("") && secondCheck.equals("") && thirdCheck.equals("") && fourthCheck.equals("")) {
                                    showMessage("이벤트내역을 불러오는데 실패하였습니다. 다시 참여 부탁드립니다.");
                                }else{
                                    if (!dasignDataJson.equals("") && !(dasignDataJson == null)) {
                                        // Reads the design back from its JSON form, so data
                                        // carries the same values as designData.
                                        DesignData data = gson2.fromJson(dasignDataJson, DesignData.class);

                                        // Unselected tabs are gray and the selected tab uses
                                        // tabColor; a tabColor that is not a valid color string
                                        // throws, and the load ends in onLoadError.
                                        mTabLayout.setTabTextColors(Color.parseColor("#94a7b6"), Color.parseColor(data.tabColor));
                                        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(data.tabColor));

                                        int tabCount = 0;
                                        String tabTextInfo = data.tabInfo;

                                        if (!tabTextInfo.equals("")) {

                                            Gson gson3 = new Gson();

                                            Map<String, Object> tabTextMap = gson3.fromJson(tabTextInfo, LinkedHashMap.class);

                                            // Adds one tab per tabNameN key and leaves tabCount at
                                            // size/2; a missing name shows as "null".
                                            for (int a = 1; a <= tabTextMap.size() / 2; a++) {
                                                String tabName = "tabName" + a;
                                                if (!tabName.equals("")) {
                                                    mTabLayout.addTab(mTabLayout.newTab().setText(tabTextMap.get(tabName) + ""));
                                                    tabCount = a;
                                                }
                                            }

                                            // The adapter is only built while the fragment has an
                                            // activity and uses that activity's support
                                            // FragmentManager, with blackCount passed through.
                                            if (getActivity() != null) {
                                                pagerAdapter = new ContentsPagerAdapter(getActivity().getSupportFragmentManager(), tabCount, getContext(), blackCount);
                                            }

                                            // One tab has no need for a tab strip, so the pager is
                                            // shown alone.
                                            if (tabCount == 1) {
                                                mTabLayout.setVisibility(View.GONE);
                                            }

                                        } else {
                                            // Without tabinfo the pager gets a single page and the
                                            // strip is hidden.
                                            if (getActivity() != null) {
                                                pagerAdapter = new ContentsPagerAdapter(getActivity().getSupportFragmentManager(), 1, getContext(), blackCount);
                                            }
                                            mTabLayout.setVisibility(View.GONE);
                                        }

                                        // 차단 카운트가 있으면 탭을 숨긴다
                                        if (blackCount > 0) {
                                            // The pager keeps every page; only the strip is
                                            // hidden, so page changes then come from swipes alone.
                                            mTabLayout.setVisibility(View.GONE);
                                        }

                                        // If the fragment was not attached, pagerAdapter may still
                                        // be null here, and the pager then has no adapter.
                                        mViewPager.setAdapter(pagerAdapter);
                                    } else {
                                        showMessage("데이터를 불러오는데 실패하였습니다. 다시 참여 부탁드립니다.");
                                    }
                                }

                                // 탭과 페이저 연동
                                mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
                                // The page-change listener moves the tab indicator on swipes, and
                                // this listener moves the pager when a tab is tapped; both are
                                // added each time this path runs.
                                mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        mViewPager.setCurrentItem(tab.getPosition());
                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {

                                    }
                                });
                            }
                        }

                        // The field holds this subscription by now, because subscribe returned and
                        // assigned it before the main-thread callback ran; the early-return error
                        // branches do not reach this call.
                        backgroundTask.dispose();

                    }
                }, throwable -> onLoadError());

    }

    /**
     * Fetches the user's result list, turns each entry into an EventData holding the eId that
     * listMethod filters on, and then starts listMethod. Any exception, including a malformed
     * response, ends in onLoadError.
     */
    private void resultMethod(final String url) {
        HashMap<String, String> result = new HashMap<>();

        backgroundTask = Observable.fromCallable(() -> {
            // HTTP 통신
            HttpConnection httpConnection = new HttpConnection();
            String json = httpConnection.get(url, null);
            result.put("result", json);

            return result;
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<HashMap<String, String>>() {
                @Override
                public void accept(HashMap<String, String> r) throws Exception {
                    // 통신 결과값 JSON 형태로 변환
                    Gson gson = new Gson();

                    // A null response becomes the text "null" here, which the following check
                    // rejects.
                    String json = r.get("result") + "";

                    // The list request only starts when this response is neither empty nor "null".
                    if(!json.equals("") && !json.equals("null")){
                        // A response without "list" leaves list null, and size() throws into
                        // onLoadError; an empty list leaves resultList empty, and listMethod still
                        // runs.
                        LinkedHashMap map = gson.fromJson(json, LinkedHashMap.class);

                        ArrayList list = (ArrayList) map.get("list");
                        Map map2 = new HashMap<>();
                        resultList = new ArrayList<>();

                        for(int a=0; a<list.size(); a++){
                            LinkedHashMap resultMap = gson.fromJson(gson.toJson(list.get(a)), LinkedHashMap.class);

                            // Gson's nested objects implement Map, so the element can be read
                            // directly without a further round-trip.
                            map2 = (Map) list.get(a);

                            String eId = map2.get("eId")+"";
                            String title = map2.get("title")+"";
                            String explain = map2.get("explain")+"";
                            String img = map2.get("img")+"";
                            String adsType = map2.get("ads_type")+"";
                            String price = map2.get("price")+"";
                            String url = map2.get("advr_link_url")+"";
                            String participation = map2.get("participation")+"";
                            String topCar = map2.get("ads_package")+"";

                            // Only eId is compared by listMethod; the empty strings fill fields
                            // this list does not need.
                            resultList.add(new EventData(title, explain, img, "", price, "", adsType, "", eId, url, participation, topCar, "", a));
                        }
                        // uId is andId only when the design saved by an earlier load has andIdUsed
                        // "true"; on a first run, or otherwise, etc2 is sent. This response's
                        // design is not used yet.
                        String url = "https://w6.offerwall.example/charge/banner/offerList.do?mId="+mId+"&adId="+adId;
                        if(yetDesignData != null){
                            if(yetDesignData.andIdUsed.equals("true")){
                                url = url+"&uId="+andId;
                            }else{
                                url = url+"&uId="+etc2;
                            }
                        }else{
                            url = url+"&uId="+etc2;
                        }

                        // Called from the main-thread callback; listMethod replaces backgroundTask
                        // with its own subscription.
                        listMethod(url);
                    } else {
                        // An empty or "null" response skips listMethod and ends the load here.
                        onLoadError();
                    }
                }
            }, throwable -> onLoadError());
    }

    /**
     * Shared failure path: shows the network error, hides the progress bar and lifts the touch
     * block that onCreate set. Failures here, such as a detached activity, are ignored.
     */
    private void onLoadError() {
        showMessage("네트워크 오류가 발생하여 이벤트를 불러오지 못했습니다.");
        try {
            progress.setVisibility(View.GONE);
            if (activity.getWindow() == null) {
            } else {
                activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }catch (Exception e){}
    }

    /**
     * Builds an alert with one confirm button; it returns without showing anything when the
     * fragment is not attached, because the dialog needs a live context.
     */
    public void showMessage(final String text) {

        if (!isAdded()) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(text);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);

        // The listener does nothing; AlertDialog closes itself when one of its buttons is pressed.
        dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });


        AlertDialog alertDialog = dialog.create();
        alertDialog.show();

    }
}
