/*
 * Loads an offer list from the network and shows it in a tabbed pager. onCreate reads the intent
 * extras and, unless the connectivity check returns 3, calls init. init saves the user
 * identifiers, clears the saved event lists and starts resultMethod. resultMethod fetches the
 * user's participation history into resultList and only then calls listMethod, so already joined
 * events can be removed. listMethod fetches the offers, filters them by OS, gender and age, and
 * splits them into per-type and per-tab lists. It saves those lists and the design as JSON in
 * preferences, then builds the tabs and pager adapter. The window ignores touches while loading,
 * and every dialog from showMessage closes the activity when confirmed.
 */
package com.zalnomex.ohccharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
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
 * Shared state: the intent values kept by init, the event lists filled by listMethod, resultList
 * filled by resultMethod, and the design read from and written to the design preferences.
 */
public class OhcChargeActivity extends AppCompatActivity {
    /**
     * Application context, taken in onCreate and reassigned in init; it is used for preferences,
     * toasts, DbHelper and the pager adapter.
     */
    private Context context;
    /**
     * Static handle to the latest created instance, set in onCreate; listMethod shows its error
     * dialogs through it.
     */
    public static OhcChargeActivity ohcChargeActivity;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Built only at the end of a successful listMethod with the tab count and blackCnt, so it
     * stays null until then.
     */
    private ContentsPagerAdapter pagerAdapter;
    private TextView toolbar_txt;
    private Toolbar charge_toolbar;
    /**
     * Holds whichever request is running: resultMethod assigns it first and listMethod overwrites
     * it when the second request starts.
     */
    Disposable backgroundTask;
    LinearLayout progress;

    /**
     * The fields mId, andId, adId and etc2 are set by init, never by onCreate, whose same-named
     * variables are locals; resultMethod builds the offer-list URL from these fields.
     */
    String mId;
    String andId;
    String adId;
    String etc2;

    /**
     * Raw JSON tab description from the server design, with keys tabType1..N and tabName1..N; an
     * empty value means a single untabbed page.
     */
    String tabInfo = "";
    String view_type = "";
    String age = "";
    String gender = "";

    /**
     * Events for the pager tabs in order, rebuilt in listMethod from the per-type lists according
     * to tabTypeN and saved as firstList..fourthList.
     */
    ArrayList<EventData> first;
    ArrayList<EventData> second;
    ArrayList<EventData> third;
    ArrayList<EventData> fourth;

    ImageView backImg;

    /**
     * Per-type buckets from listMethod: CPI and CPE events go to cpeList, CPA to cpaList, CPS to
     * cpsList, and any other type to snsList. allList holds every event that passed the filters.
     */
    ArrayList<EventData> allList ;
    ArrayList<EventData> cpaList ;
    ArrayList<EventData> cpeList ;
    ArrayList<EventData> snsList ;
    ArrayList<EventData> cpsList ;
    /**
     * Filled by resultMethod before listMethod runs; listMethod creates an empty list if it is
     * still null and drops offers whose eId appears here.
     */
    ArrayList<EventData> resultList ; //오퍼월 참여내역 리스트

    /**
     * eventPref is the eventList preferences file, cleared in init and refilled with the JSON
     * lists at the end of listMethod; designPref holds the saved design JSON under the key design.
     */
    SharedPreferences eventPref; //offerlist
    SharedPreferences designPref; //디자인 정보
    SharedPreferences pref;
    /**
     * designData is the design built from the current response. yetDesignData is the design saved
     * by an earlier run, read in init before the new one overwrites it. It is null when nothing
     * was saved.
     */
    DesignData designData;
    DesignData yetDesignData;

    @Override
    protected void onResume() {

        super.onResume();
    }
    /**
     * Makes the pager rebuild its pages. It needs pagerAdapter, which exists only after listMethod
     * has finished successfully.
     */
    public void refresh(){

        pagerAdapter.notifyDataSetChanged();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view gets padding equal to the system bar insets, so the toolbar and pager are
        // not drawn under the status or navigation bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        setContentView(R.layout.ohc_activity);

        final View root = findViewById(R.id.root_view);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });

        context = getApplicationContext();
        ohcChargeActivity = this;

        Intent intent = getIntent();
        // A missing extra becomes an empty string, so init can test mId with equals("") without a
        // null check.
        String mId = intent.getStringExtra("mId") == null ? "" : intent.getStringExtra("mId");
        String etc2 = intent.getStringExtra("etc2") == null ? "" : intent.getStringExtra("etc2");
        String etc3 = intent.getStringExtra("etc3") == null ? "" : intent.getStringExtra("etc3");
        String age = intent.getStringExtra("age") == null ? "" : intent.getStringExtra("age");
        String gender = intent.getStringExtra("gender") == null ? "" : intent.getStringExtra("gender"); //나이 성별 파라미터 gender 0 전체, 1 남자 2 여자

        eventPref = context.getSharedPreferences("eventList",MODE_PRIVATE);
        designPref = context.getSharedPreferences("design",MODE_PRIVATE);
        // When the connectivity check returns 3, only the toast is shown: init is not called, no
        // request starts, the progress bar is hidden, and the window keeps taking touches so the
        // user can leave.
        int status = NetworkStatus.getConnectivityStatus(context);
        if(status == 3) {

            Toast.makeText(context, "인터넷 상태가 원활하지 않습니다. 확인 후 다시 접속해 주세요.", Toast.LENGTH_SHORT).show();
        } else {

            init(context,mId,etc2,etc3,age,gender,"Activity");
        }

        // These views are looked up after init has started the requests; that is fine because the
        // callbacks are delivered on the main thread only after onCreate returns.
        progress = findViewById(R.id.base_progressBar);
        if(status == 3) {
            progress.setVisibility(View.GONE);
        }

        try{
            // Blocks all touches on the window while the requests run. listMethod and onLoadError
            // clear the flag again when loading ends on their paths.
            if (getWindow() != null && status != 3) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } catch(Exception ignored) {


        }

        mTabLayout = (TabLayout) findViewById(R.id.layout_tab);
        toolbar_txt= (TextView) findViewById(R.id.toolbar_txt);
        charge_toolbar = findViewById(R.id.charge_toolbar);
        charge_toolbar.setVisibility(View.VISIBLE);

        mViewPager = (ViewPager) findViewById(R.id.pager_content);

        backImg = findViewById(R.id.backImg);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The two listeners keep pager and tabs in sync both ways: swiping selects the tab, and
        // choosing a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    /**
     * Entry point of the loading chain, called from onCreate with view_type "Activity". It stores
     * the parameters, persists the identifiers, clears old event lists, prunes local tables and
     * then starts resultMethod. Being public, it can also be called on an existing instance with a
     * different context.
     */
    public void init(Context context,String mId,String etc2,String etc3,String age,String gender,String view_type){

        this.context = context;
        this.view_type = view_type;
        this.age = age;
        this.gender = gender;
        this.mId = mId;
        this.etc2 = etc2;

        UserPhoneInfo info = new UserPhoneInfo(this.context);
        pref = this.context.getSharedPreferences("adInfo",MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // An empty mId shows the required-parameter dialog, and confirming it closes the activity.
        // Loading still continues below, but nothing is written to adInfo in that case.
        if(mId.equals("")) {

            showMessage("ohc_mId 또는 ohc_uId값은 필수로 전달주셔야 합니다.");
        } else {

            editor.putString("mId",mId);
            editor.putString("etc2",etc2);
            editor.putString("etc3",etc3);
            editor.putString("viewType",view_type);
            // commit writes synchronously, so the values are in adInfo before the code below reads
            // from the same file.
            editor.commit();
        }

        info.getAdid(this.context);
        info.getAndId();

        //이벤트가져오기 전  초기화 한번 + 이벤트 내역 초기화
        SharedPreferences.Editor editor2 = this.context.getSharedPreferences("eventList",MODE_PRIVATE).edit();
        editor2.clear();
        editor2.commit();


        designPref = this.context.getSharedPreferences("design", MODE_PRIVATE);
        String design = designPref.getString("design","");
        Gson gson = new Gson();
        // Gson returns null for the empty default string, so yetDesignData is null on a first run;
        // listMethod and resultMethod both check for that.
        yetDesignData = gson.fromJson(design, DesignData.class);

        // Before loading, DbHelper.deleteDate is called on four local tables, each with its own
        // number argument.
        DbHelper db = new DbHelper(this.context);
        db.deleteDate("cpi_event", 3);
        db.deleteDate("error_event", 1);
        db.deleteDate("cpi_result", 1);
        db.deleteDate("inquiry_event", 30);


        SharedPreferences adList = context.getSharedPreferences("adInfo", MODE_PRIVATE);
        // ADID and andId are read after the UserPhoneInfo calls above. A missing key gives the
        // literal string "null", which then goes into the URL as-is.
        String adid = adList.getString("ADID", "null");
        String andId = adList.getString("andId", "null");
        adId = adid;
        this.andId = andId;

        // The history request sends mId, the etc2 value as uId, andId and adId as plain query
        // parameters without URL encoding.
        String resultListURL = "https://w6.offerwall.example/charge/api/selectAdidJoininfo.do?mId="+mId+"&uId="+etc2+"&andId="+andId+"&adId="+adid;

        resultMethod(resultListURL);
    }

    /**
     * Second request of the chain, started only from resultMethod's success callback. It downloads
     * the offer list on an I/O thread, then on the main thread parses it, filters and groups the
     * events, saves the results to preferences and builds the tabs and pager.
     */
    private void listMethod(String offerList_url) {
        HashMap<String, String> result = new HashMap<>();
        backgroundTask = Observable.fromCallable(() -> {

            String res = new HttpConnection().get(offerList_url, null);
            result.put("result", res);

            return result;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String, String>>() {
                    @Override
                    public void accept(HashMap<String, String> result) throws Exception {

                        // resultList can still be null here only if listMethod was reached some
                        // other way, so the removal step below always has a list to read.
                        if(resultList == null){
                            resultList = new ArrayList<>();
                        }

                        if(result == null) {
                            ohcChargeActivity.showMessage("네트워크 오류가 발생하여 이벤트를 불러오지 못했습니다.");
                        } else {

                            Gson gson = new Gson();
                            // Concatenating with "" turns a null response into the string "null",
                            // which is caught just below.
                            String jsonResult = ""+result.get("result");

                            if(jsonResult.equals("null") || jsonResult == null || jsonResult.equals("")) {
                                ohcChargeActivity.showMessage("네트워크 오류가 발생하여 이벤트를 불러오지 못했습니다.");

                                try{
                                    if (getWindow() != null) {
                                        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                } catch(Exception ignored) {

                                }

                                return;
                            }

                            if(!jsonResult.equals("")){
                                // Gson reads JSON numbers in an untyped map as Double, so
                                // blackCount is parsed from its string form; for example "3.0"
                                // becomes 3.
                                Map<String,Object> getData = gson.fromJson(jsonResult, LinkedHashMap.class);
                                int blackCnt = (int) Double.parseDouble(""+getData.get("blackCount"));

                                if(getData.get("list") == null) {
                                    ohcChargeActivity.showMessage("네트워크 오류가 발생하여 이벤트를 불러오지 못했습니다.");
                                    try{
                                        if (getWindow() != null) {
                                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    } catch(Exception ignored) {

                                    }
                                    return;
                                } else {

                                    // An empty list is reported as having no events available and
                                    // ends loading here. Nothing is saved, and the tab layout and
                                    // pager get no tabs.
                                    ArrayList<Map<String,Object>> eventList = (ArrayList<Map<String,Object>>)getData.get("list");
                                    if(eventList.size() == 0) {

                                        ohcChargeActivity.showMessage("진행 가능한 이벤트가 없습니다.");
                                        try{
                                            if (getWindow() != null) {
                                                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            }
                                        } catch(Exception ignored) {

                                        }
                                        return;

                                    } else {
                                        // Every design value is read with ""+, so a key missing
                                        // from sdkDesign becomes the string "null" rather than
                                        // null.
                                        Map<String,Object> designInfo = (Map<String,Object>)getData.get("sdkDesign");

                                        String btncolor = ""+designInfo.get("btncolor");
                                        String btntextcolor = ""+designInfo.get("btntextcolor");
                                        String tabcolor = ""+designInfo.get("tabcolor");
                                        String pricecolor = ""+designInfo.get("pricecolor");
                                        String bannertype = ""+designInfo.get("bannertype");

                                        String CustomBannertype = "";

                                        // The custom banner type is only used when the server says
                                        // "user": it defaults to "basic", or takes the saved type
                                        // from the previous design if that is non-empty. Any other
                                        // banner type leaves it empty.
                                        if(bannertype.equals("user")) {
                                            CustomBannertype = "basic";

                                            if(yetDesignData != null && !yetDesignData.customBannerType.equals("")) {

                                                CustomBannertype = yetDesignData.customBannerType;
                                            }
                                        }

                                        String cardviewradius = ""+designInfo.get("cardviewradius");
                                        String cardviewcolor = ""+designInfo.get("cardviewcolor");
                                        String cardelevation = ""+designInfo.get("cardelevation");
                                        String recyclerviewcolor = ""+designInfo.get("recyclerviewcolor");
                                        String eventnamecolor = ""+designInfo.get("eventnamecolor");

                                        String titlebarcolor = ""+designInfo.get("titlebarcolor");
                                        String titlebartextcolor = ""+designInfo.get("titlebartextcolor");
                                        String titlebartext = ""+designInfo.get("titlebartext");
                                        String pointword = ""+designInfo.get("pointword");

                                        // A point word longer than two characters moves to its own
                                        // line when it is appended to each price. For example,
                                        // "points" becomes "\npoints", while a two-character word
                                        // stays right after the number.
                                        if(pointword.length() > 2) {
                                            pointword = "\n"+designInfo.get("pointword");
                                        }


                                        // Stored in the tabInfo field as well as in DesignData,
                                        // because the tab-building step below reads the field.
                                        tabInfo = ""+designInfo.get("tabinfo");

                                        String andIdUsed = ""+designInfo.get("andid_used");
                                        String resultbtn_used = ""+designInfo.get("resultbtn_used");
                                        String topBannertxt = ""+designInfo.get("topbannertxt");
                                        String pointView = ""+designInfo.get("point_view");
                                        String totalPoint = ""+designInfo.get("totalPoint");
                                        String floatingBtnColor = ""+designInfo.get("floating_btncolor");

                                        HashMap<String, String> eventInfo = new HashMap<>();

                                        cpaList = new ArrayList<>();
                                        cpeList = new ArrayList<>();
                                        snsList = new ArrayList<>();
                                        cpsList = new ArrayList<>();
                                        allList = new ArrayList<>();

                                        // The arguments follow DesignData's constructor order;
                                        // that constructor is defined elsewhere, so the order must
                                        // match it.
                                        designData = new DesignData(btncolor,btntextcolor,tabcolor,pricecolor,bannertype,CustomBannertype,cardviewcolor,cardviewradius,recyclerviewcolor,eventnamecolor,titlebarcolor,titlebartextcolor,titlebartext,cardelevation,tabInfo,andIdUsed,pointword,resultbtn_used,topBannertxt,pointView,totalPoint,floatingBtnColor);

                                        for (int i = 0; i < eventList.size(); i++) {

                                            // Each item is turned back into JSON and parsed again
                                            // as a LinkedHashMap, giving a plain String-keyed map
                                            // to read fields from.
                                            Map<String, Object> eventData = gson.fromJson(gson.toJson(eventList.get(i)), LinkedHashMap.class);
                                            String os_type = ""+eventData.get("os_type");

                                            // Events whose os_type is "i" are skipped entirely, so
                                            // they reach no list.
                                            if(!os_type.equals("i")) {

                                                String eId = "" + eventData.get("eId");
                                                String title = "" + eventData.get("title");
                                                String explain = "" + eventData.get("explain");
                                                    // A missing or null explain is shown as empty text
                                                    // instead of the word "null".
                                                    if(explain.equals("null")){
                                                        explain = "";
                                                    }
                                                String imgUrl = "" + eventData.get("img");
                                                String iconImgUrl = "" + eventData.get("img2");
                                                String adsType = "" + eventData.get("ads_type");
                                                String adsType2 = "" + eventData.get("ads_type_name");
                                                String price = "" + eventData.get("price");
                                                price += pointword;
                                                String linkUrl = "" + eventData.get("advr_link_url");
                                                String participation = "" + eventData.get("participation");
                                                String duplication = "" + eventData.get("ads_package");
                                                String gendercode = "" + eventData.get("limit_sex");
                                                // start_age and end_age must be present as JSON
                                                // numbers. Gson gives them as Double, and a missing
                                                // key cannot be unboxed to double.
                                                double starta = (double) eventData.get("start_age");
                                                double enda = (double) eventData.get("end_age");

                                                boolean genderCheck = true;
                                                boolean ageCheck = true;

                                                // Gender filter. "M" or "male" maps to "1", and "F"
                                                // or "female" maps to "2". An event passes when
                                                // limit_sex is "0" or equals that code. Any other
                                                // non-empty value gives an empty code, so only
                                                // limit_sex "0" events pass. For example, gender "F"
                                                // with limit_sex "1" drops the event.
                                                if(!OhcChargeActivity.this.gender.equals(""))  {

                                                    String genderUserinput = "";
                                                    if( OhcChargeActivity.this.gender.equals("M") || OhcChargeActivity.this.gender.equals("male") ) { //남
                                                        genderUserinput = "1";
                                                    } else if( OhcChargeActivity.this.gender.equals("F") || OhcChargeActivity.this.gender.equals("female") ) { //여
                                                        genderUserinput = "2";
                                                    }

                                                    if(gendercode.equals("0") || genderUserinput.equals(gendercode)) {

                                                    } else {

                                                        genderCheck = false;
                                                    }
                                                }

                                                // Age filter. The age extra must be a whole number
                                                // string, or parseInt throws. An event with
                                                // start_age or end_age of 0 has no age limit.
                                                // Otherwise the bounds are inclusive: age 25 passes
                                                // 20–29, and age 30 fails it.
                                                if(!OhcChargeActivity.this.age.equals("")){

                                                    int ageUserinput = Integer.parseInt(OhcChargeActivity.this.age);

                                                    if(starta != 0 && enda != 0) {

                                                        if(ageUserinput >= starta && ageUserinput <= enda) {

                                                        } else {

                                                            ageCheck = false;
                                                        }
                                                    }
                                                }

                                                // Each kept event gets its index i in the server
                                                // list as its last argument, so positions can be
                                                // traced back to the response even after filtering.
                                                if(genderCheck && ageCheck) {

                                                    if (adsType.equals("CPI")) {
                                                        cpeList.add(new EventData(title, explain, imgUrl, iconImgUrl, price, "적립하기", adsType, adsType2, eId, linkUrl, participation, duplication, "", i));
                                                    } else if (adsType.equals("CPE")) {
                                                        cpeList.add(new EventData(title, explain, imgUrl, iconImgUrl, price, "적립하기", adsType, adsType2, eId, linkUrl, participation, duplication, "", i));
                                                    } else if (adsType.equals("CPA")) {
                                                        cpaList.add(new EventData(title, explain, imgUrl, iconImgUrl, price, "적립하기", adsType, adsType2, eId, linkUrl, participation, duplication, "", i));
                                                    } else if (adsType.equals("CPA")) {
                                                        cpaList.add(new EventData(title, explain, imgUrl, iconImgUrl, price, "적립하기", adsType, adsType2, eId, linkUrl, participation, duplication, "", i));
                                                    } else if (adsType.equals("CPS")) {
                                                        cpsList.add(new EventData(title, explain, imgUrl, iconImgUrl, price, "적립하기", adsType, adsType2, eId, linkUrl, participation, duplication, "", i));
                                                    } else {
                                                        snsList.add(new EventData(title, explain, imgUrl, iconImgUrl, price, "적립하기", adsType, adsType2, eId, linkUrl, participation, duplication, "", i));
                                                    }

                                                    allList.add(new EventData(title, explain, imgUrl, iconImgUrl, price, "적립하기", adsType, adsType2, eId, linkUrl, participation, duplication, "", i));
                                                }

                                            }

                                        }

                                        // For each participation record, matching eIds are dropped
                                        // from every bucket and from allList. Tabs built after
                                        // this step never contain events the user already joined.
                                        if(resultList.size() >= 1) {
                                            //이미 참여한 이벤트는 목록에서 제거
                                            for (int i = 0; i < resultList.size(); i++) {
                                                for (int j = 0; j < cpeList.size(); j++) {
                                                    if (cpeList.get(j).eId.equals(resultList.get(i).eId)) {
                                                        cpeList.remove(j);
                                                    }
                                                }

                                                for (int j = 0; j < cpaList.size(); j++) {
                                                    if (cpaList.get(j).eId.equals(resultList.get(i).eId)) {
                                                        cpaList.remove(j);
                                                    }
                                                }

                                                for (int j = 0; j < snsList.size(); j++) {
                                                    if (snsList.get(j).eId.equals(resultList.get(i).eId)) {
                                                        snsList.remove(j);
                                                    }
                                                }

                                                for (int j = 0; j < cpsList.size(); j++) {
                                                    if (cpsList.get(j).eId.equals(resultList.get(i).eId)) {
                                                        cpsList.remove(j);
                                                    }
                                                }

                                                for (int j = 0; j < allList.size(); j++) {
                                                    if (allList.get(j).eId.equals(resultList.get(i).eId)) {
                                                        allList.remove(j);
                                                    }
                                                }
                                            }
                                        }

                                        // The list type token makes Gson write each list as an
                                        // EventData array.
                                        Gson g = new Gson();
                                        Type type = new TypeToken<ArrayList<EventData>>() {}.getType();

                                        first = new ArrayList<>();
                                        second = new ArrayList<>();
                                        third = new ArrayList<>();
                                        fourth = new ArrayList<>();

                                        // Without tabInfo, first through fourth stay empty and
                                        // only allList carries events; the UI below then uses a
                                        // single page.
                                        if(!tabInfo.equals("")) {
                                            Map<String, Object> tabMap = gson.fromJson(tabInfo, LinkedHashMap.class);

                                            String tab1 = "", tab2 = "", tab3 = "", tab4 = "";

                                            // tabInfo holds a tabType and a tabName for each tab,
                                            // so half its key count is the tab count. For example,
                                            // 6 keys give tabs 1–3, and fourth stays empty. Only
                                            // the first four tabs are ever read.
                                            for (int i = 1; i <= tabMap.size() / 2; i++) {

                                                if (i == 1) {
                                                    tab1 = "" + tabMap.get("tabType" + i);
                                                } else if (i == 2) {
                                                    tab2 = "" + tabMap.get("tabType" + i);
                                                } else if (i == 3) {
                                                    tab3 = "" + tabMap.get("tabType" + i);
                                                } else if (i == 4) {
                                                    tab4 = "" + tabMap.get("tabType" + i);
                                                }
                                            }

                                            String[] ts1, ts2, ts3, ts4;

                                            // Each tab type is a comma-separated list of type
                                            // names. An unused tab keeps "", which splits to one
                                            // empty token that matches nothing, so its list stays
                                            // empty.
                                            ts1 = tab1.split(",");
                                            ts2 = tab2.split(",");
                                            ts3 = tab3.split(",");
                                            ts4 = tab4.split(",");

                                            // A token adds its whole bucket in token order. For
                                            // example, "SNS,CPA" gives the SNS events followed by
                                            // the CPA events.
                                            for (int i = 0; i < ts1.length; i++) {

                                                // CPI and CPE both add cpeList, because CPI events
                                                // are stored in cpeList. A tab typed "CPI,CPE"
                                                // receives it once, for its CPI.
                                                if (ts1[i].equals("CPI")) {
                                                    first.addAll(cpeList);
                                                } else if (ts1[i].equals("CPE") && !java.util.Arrays.asList(ts1).contains("CPI")) {
                                                    first.addAll(cpeList);
                                                } else if (ts1[i].equals("SNS")) {
                                                    first.addAll(snsList);
                                                } else if (ts1[i].equals("CPA")) {
                                                    first.addAll(cpaList);
                                                } else if (ts1[i].equals("CPS")) {
                                                    first.addAll(cpsList);
                                                } else if (ts1[i].equals("ALL")) {
                                                    first.addAll(allList);
                                                }

                                            }

                                            // Same matching as the first tab, applied to the
                                            // second tab's type tokens.
                                            for (int i = 0; i < ts2.length; i++) {

                                                if (ts2[i].equals("CPI")) {
                                                    second.addAll(cpeList);
                                                } else if (ts2[i].equals("CPE") && !java.util.Arrays.asList(ts2).contains("CPI")) {
                                                    second.addAll(cpeList);
                                                } else if (ts2[i].equals("SNS")) {
                                                    second.addAll(snsList);
                                                } else if (ts2[i].equals("CPA")) {
                                                    second.addAll(cpaList);
                                                } else if (ts2[i].equals("CPS")) {
                                                    second.addAll(cpsList);
                                                } else if (ts2[i].equals("ALL")) {
                                                    second.addAll(allList);
                                                }

                                            }

                                            // Same matching as the first tab, applied to the third
                                            // tab's type tokens.
                                            for (int i = 0; i < ts3.length; i++) {

                                                if (ts3[i].equals("CPI")) {
                                                    third.addAll(cpeList);
                                                } else if (ts3[i].equals("CPE") && !java.util.Arrays.asList(ts3).contains("CPI")) {
                                                    third.addAll(cpeList);
                                                } else if (ts3[i].equals("SNS")) {
                                                    third.addAll(snsList);
                                                } else if (ts3[i].equals("CPA")) {
                                                    third.addAll(cpaList);
                                                } else if (ts3[i].equals("CPS")) {
                                                    third.addAll(cpsList);
                                                } else if (ts3[i].equals("ALL")) {
                                                    third.addAll(allList);
                                                }

                                            }

                                            // Same matching as the first tab, applied to the
                                            // fourth tab's type tokens.
                                            for (int i = 0; i < ts4.length; i++) {
                                                if (ts4[i].equals("CPI")) {
                                                    fourth.addAll(cpeList);
                                                } else if (ts4[i].equals("CPE") && !java.util.Arrays.asList(ts4).contains("CPI")) {
                                                    fourth.addAll(cpeList);
                                                } else if (ts4[i].equals("SNS")) {
                                                    fourth.addAll(snsList);
                                                } else if (ts4[i].equals("CPA")) {
                                                    fourth.addAll(cpaList);
                                                } else if (ts4[i].equals("CPS")) {
                                                    fourth.addAll(cpsList);
                                                }else if (ts4[i].equals("ALL")) {
                                                    fourth.addAll(allList);
                                                }
                                            }
                                        }

                                        // The filtered lists and the new design are saved as JSON.
                                        // They replace the entries cleared in init, and the design
                                        // becomes yetDesignData on the next launch.
                                        String data1 = g.toJson(allList, type);
                                        String data2 = g.toJson(first, type);
                                        String data3 = g.toJson(second, type);
                                        String data4 = g.toJson(third, type);
                                        String data5 = g.toJson(fourth, type);
                                        String designData2 = g.toJson(designData, DesignData.class);

                                        SharedPreferences.Editor editor = eventPref.edit();
                                        editor.putString("allList", data1);
                                        editor.putString("firstList", data2);
                                        editor.putString("secondList", data3);
                                        editor.putString("thirdList", data4);
                                        editor.putString("fourthList", data5);

                                        SharedPreferences.Editor designeditor = designPref.edit();
                                        designeditor.putString("design", designData2);


                                        // apply updates the in-memory preferences at once and
                                        // writes to disk later, so later reads in this process see
                                        // the new lists before the adapter is built.
                                        editor.apply();
                                        designeditor.apply();

                                        // Loading ends here on success: the spinner is hidden and
                                        // touches are accepted again before the views are styled.
                                        progress.setVisibility(View.GONE);

                                        try{
                                            if (getWindow() != null) {
                                                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            }
                                        } catch(Exception ignored) {

                                        }

                                        if(allList.equals("") && data2.equals("") && data3.equals("") && data4.equals("") && data5.equals("")) {

                                            ohcChargeActivity.showMessage("이벤트내역을 불러오는데 실패하였습니다. 다시 참여 부탁드립니다.");
                                        } else {

                                            if(designData2.equals("") || designData2 == null){

                                                ohcChargeActivity.showMessage("데이터를 불러오는데 실패하였습니다. 다시 참여 부탁드립니다.");

                                            } else {

                                                // The design is read back from its JSON into d, and
                                                // the views are styled from it. Each color must
                                                // parse with Color.parseColor (for example
                                                // "#1a2b3c"), or the call throws.
                                                DesignData d = gson.fromJson(designData2, DesignData.class);

                                                // Unselected tabs use a fixed grey-blue, and the
                                                // selected tab text and the indicator use the
                                                // design's tab color.
                                                mTabLayout.setTabTextColors(Color.parseColor("#94a7b6"), Color.parseColor(d.tabColor));
                                                mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(d.tabColor));

                                                toolbar_txt.setText(d.titleBarText);

                                                toolbar_txt.setTextColor(Color.parseColor(d.titleBarTextColor));
                                                charge_toolbar.setBackgroundColor(Color.parseColor(d.titleBarColor));
                                                String tabInfo = d.tabInfo;

                                                int cnt = 0;
                                                backImg.setColorFilter(Color.parseColor(d.titleBarTextColor));

                                                if(!tabInfo.equals("")) {

                                                    Map<String, Object> tabMap = gson.fromJson(tabInfo, LinkedHashMap.class);

                                                    // One tab is added per tabNameN, and cnt ends at the
                                                    // last index, which becomes the adapter's page
                                                    // count. With a single tab the tab strip is hidden.
                                                    for (int i = 1; i <= tabMap.size() / 2; i++) {
                                                        String tabName = "tabName" + i;
                                                        if(!tabName.equals("")) {

                                                            mTabLayout.addTab(mTabLayout.newTab().setText("" + tabMap.get(tabName)));
                                                            cnt = i;

                                                        }
                                                    }

                                                    pagerAdapter = new ContentsPagerAdapter(getSupportFragmentManager(), cnt, context,blackCnt);

                                                    if(cnt == 1) {

                                                        mTabLayout.setVisibility(View.GONE);

                                                    }

                                                } else {

                                                    // No tab description means one page without a tab
                                                    // strip.
                                                    cnt = 1;
                                                    pagerAdapter = new ContentsPagerAdapter(getSupportFragmentManager(), cnt, context,blackCnt);
                                                    mTabLayout.setVisibility(View.GONE);

                                                }

                                                // Any positive blackCnt hides the tab strip whatever
                                                // the tab count. The value is also passed to the
                                                // adapter.
                                                if(blackCnt > 0) {

                                                    mTabLayout.setVisibility(View.GONE);

                                                }

                                                // Attaching the adapter is the last step; the pager
                                                // shows nothing until this point.
                                                mViewPager.setAdapter(pagerAdapter);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Disposes the finished offer-list request. It is reached after success
                        // and after the empty-response branches, but not after the early returns
                        // above.
                        backgroundTask.dispose();
                    }
                }, throwable -> onLoadError());

    }

    /**
     * First request of the chain, started from init. It downloads the user's participation history
     * on an I/O thread and rebuilds resultList from it. Only then does it build the offer-list URL
     * and call listMethod, so the removal step there sees this history. A failed or empty response
     * stops the chain in onLoadError.
     */
    private void resultMethod(String resultUrl) {
        HashMap<String, String> result = new HashMap<>();
        backgroundTask = Observable.fromCallable(() -> {

            String res = new HttpConnection().get(resultUrl, null);
            result.put("result", res);

            return result;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String, String>>() {
                    @Override
                    public void accept(HashMap<String, String> result) throws Exception {

                        Gson gson = new Gson();
                        String jsonResult = ""+result.get("result");

                        // An empty body, or the "null" string from a null response, goes to
                        // onLoadError, and no offer list is requested.
                        if(!jsonResult.equals("") && !jsonResult.equals("null")){
                            Map<String,Object> getData = gson.fromJson(jsonResult, LinkedHashMap.class);
                            // The response must contain a list key; a missing one would be null
                            // and fail at size().
                            ArrayList<Map<String,Object>> eventList = (ArrayList<Map<String,Object>>)getData.get("list");

                            HashMap<String,String> eventInfo = new HashMap<>();

                            resultList = new ArrayList<>();

                            for (int i = 0; i < eventList.size(); i++) {

                                Map<String, Object> eventData = gson.fromJson(gson.toJson(eventList.get(i)), LinkedHashMap.class);
                                Map<String, Object> eventData2 = (Map<String, Object>) eventList.get(i);

                                String eId = "" + eventData2.get("eId");
                                String title = "" + eventData2.get("title");
                                String explain = "" + eventData2.get("explain");
                                String imgUrl = "" + eventData2.get("img");
                                String adsType = "" + eventData2.get("ads_type");
                                String price = "" + eventData2.get("price");
                                String linkUrl = "" + eventData2.get("advr_link_url");
                                String participation = "" + eventData2.get("participation");
                                String adsPackage = ""+eventData2.get("ads_package");

                                // Only some fields are kept, with blanks for the rest. In the
                                // shown code, resultList is read only through eId, in listMethod.
                                resultList.add(new EventData(title,explain,imgUrl,"",price,"",adsType,"",eId,linkUrl,participation,adsPackage,"",i));
                            }

                            // uId comes from the design saved by an earlier run. When that
                            // design's andIdUsed is "true", the device andId is sent; otherwise,
                            // and on a first run with no saved design, etc2 is sent. A change from
                            // the server takes effect on the next launch.
                            String listUrl = "https://w6.offerwall.example/charge/banner/offerList.do?mId="+mId+"&adId="+adId;

                            if(yetDesignData != null ){

                                if(yetDesignData.andIdUsed.equals("true")) {

                                    listUrl +="&uId="+andId;

                                } else {

                                    listUrl += "&uId=" + etc2;

                                }

                            } else {
                                listUrl += "&uId=" + etc2;

                            }


                            listMethod(listUrl);

                        } else {
                            onLoadError();
                        }

                    }
                }, throwable -> onLoadError());
    }

    /**
     * Common error path: shows the network-error dialog and re-enables touches, so its OK button
     * can close the activity.
     */
    private void onLoadError() {
        showMessage("네트워크 오류가 발생하여 이벤트를 불러오지 못했습니다.");
        try{
            if (getWindow() != null) {
                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } catch(Exception ignored) {

        }
    }

    /**
     * The dialog is shown only while the activity is neither finishing nor destroyed, since a
     * dialog cannot be attached to a dead window. Pressing OK always calls onBackPressed and
     * finish, so every message ends this screen.
     */
    public void showMessage(String message){

        if(!isFinishing()) {

            if (!isDestroyed()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        onBackPressed();
                        finish();
                    }
                });
                builder.create().show();
            }
        }
    }
}
