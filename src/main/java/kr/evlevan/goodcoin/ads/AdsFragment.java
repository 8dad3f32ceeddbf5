/*
 * Shows the member's ad list with a header row that folds the list and a footer of offerwall
 * buttons, and sends each click to an offerwall SDK, a video ad or one of MainActivity's screens.
 * On each resume, initAds sets up the third-party SDKs once per member number. The fragment then
 * either loads the list from the server through requestThread or shows only the fixed rows from
 * setDefaultItem. arrayData is shared by the adapter, the HTTP callbacks and setDefaultItem, and
 * each change to it is followed by notifyDataSetChanged. Video ads are limited by
 * checkEnableVideo, which reads the watch time that requestAdCouponVideoComplete saves.
 */
package kr.evlevan.goodcoin.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.models.AutoplayType;
import com.zenvitec.buzzad.benefit.core.models.UserPreferences;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventListener;
import com.fpang.lib.FpangSession;
import com.ralnezo.sdk.Gad;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.kyad.adlibrary.AppAllOfferwallSDK;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nextapps.naswall.NASWall;
import com.eltetec.offerwall.EltetecOfferwall;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SmartImageView;
import com.tnkfactory.ad.TnkSession;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.privinia.offerwall.Privinia;
import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.TabItemFragment;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.AdsActionResultData;
import kr.evlevan.goodcoin.data.AdsData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;

import net.torleza.sdk.FlexTools;

/**
 * 광고 리스트를 보여주는 프레그먼트 클래스
 */
public class AdsFragment extends TabItemFragment implements View.OnClickListener {
    /**
     * Tab label passed to init in the constructor; it is static so it can be read without an
     * instance.
     */
    public static String TabTitle = "광고";

    ListView lvListView;
    /**
     * Backing list for the adapter, which keeps this same reference. The list is therefore emptied
     * and refilled in place and never reassigned.
     */
    ArrayList<AdsData> arrayData;
    DataAdapter dataAdapter;
    /**
     * Footer buttons for the offerwalls and for the two selection dialogs; btFlip sits in the
     * header instead.
     */
    Button btFlip, btFlex, btZenvitec, btNas, btGad, btTnk, btEltetec, btEtcAds, btVideo;

    static final int listCount = 10000;

    /**
     * Reset to 0 before each request and on failure, and set from the response body on success.
     */
    int totalCount = 0;					// 페이지수를 계산하기 위해필요
    int nowPage = 1;					// 현재 페이지
    /**
     * When true, the adapter reports zero rows, so only the header and footer remain; btFlip
     * toggles it.
     */
    boolean isHideListView = false;		// 화살표 상태


    /**
     * Read from a string resource in onCreateView and used both to preload the video and to play
     * it.
     */
    String vunglePlacementId = "";  // 동영상 광고 ID
    /**
     * Starts empty, so the first initAds call with a logged-in member always runs the SDK setup;
     * later calls skip it while the member number is unchanged.
     */
    String userId = "";             // 사용자 ID
    String userGender = "";         // 사용자 성별
    String userBirthDay = "";       // 사용자 생년월일
    /**
     * -1 means not yet set. startNasOfferwall sends a negative age as 0, and initGad sends the age
     * only when it is above 0.
     */
    int userBirthYear = -1;         // 사용자 태어난 년도
    int userAge = -1;               // 사용자 나이
    /**
     * One formatter both writes the watch time in requestAdCouponVideoComplete and parses it in
     * checkEnableVideo. If the two sides used different patterns, parsing would fail and the
     * 30-minute wait would be skipped.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Registers the layout, tag name, tab title and fonts with TabItemFragment before any view is
     * created.
     */
    public AdsFragment() {
        init(R.layout.fragment_ads, "AdsFragment", TabTitle, MainActivity.mTypeface, MainActivity.mTypeBoldface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a layout id, the base view is returned as it is, and none of the list, buttons
        // or video preload below are set up.
        View ltView = (View) super.onCreateView(inflater, container, savedInstanceState);
        if(layoutId <= 0)
            return ltView;

        lvListView = (ListView)ltView.findViewById(R.id.lvListView);

        LayoutInflater viewInflater = (LayoutInflater)getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with the list as parent but not attached, so the view gets the list's layout
        // params; addHeaderView attaches it later.
        View headView = viewInflater.inflate(R.layout.layout_ads_list_header, lvListView, false);  // 첫줄(화살표 버튼)
        btFlip = (Button) headView.findViewById(R.id.btFlip);

        View footView = viewInflater.inflate(R.layout.layout_ads_list_footer, lvListView, false);
        // Only the footer gets the app fonts here; the header holds just the flip button.
        S_Util.setGlobalFont((ViewGroup)footView, MainActivity.mTypeface, MainActivity.mTypeBoldface);
        btNas = (Button) footView.findViewById(R.id.btNas);
        btFlex = (Button) footView.findViewById(R.id.btFlex);
        btZenvitec = (Button) footView.findViewById(R.id.btZenvitec);
        btGad = (Button) footView.findViewById(R.id.btGad);
        btEltetec = (Button) footView.findViewById(R.id.btEltetec);
        btTnk = (Button) footView.findViewById(R.id.btTnk);
        btEtcAds = (Button) footView.findViewById(R.id.btEtcAds);
        btVideo = (Button) footView.findViewById(R.id.btVideo);

        btFlip.setOnClickListener(this);
        btNas.setOnClickListener(this);
        btFlex.setOnClickListener(this);
        btZenvitec.setOnClickListener(this);
        btGad.setOnClickListener(this);
        btEltetec.setOnClickListener(this);
        btTnk.setOnClickListener(this);
        btEtcAds.setOnClickListener(this);
        btVideo.setOnClickListener(this);

        arrayData = new ArrayList<AdsData>();
        dataAdapter = new DataAdapter(getLifecycleActivity(), R.layout.row_ads_list, arrayData);

        // Header and footer are added before setAdapter, so positions run: header at 0, then the
        // arrayData rows, then the footer.
        lvListView.addHeaderView(headView);
        lvListView.addFooterView(footView);
        lvListView.setAdapter(dataAdapter);
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Results outside arrayData, such as the header's -1, are dropped by the bounds
                // check in onClickItem.
                onClickItem(position - 1);  // header가 포함된 position 이므로 1을 뺌

            }
        });

        // The placement is only preloaded when the video SDK is already initialized; otherwise no
        // load starts here.
        vunglePlacementId = getString(R.string.VUNGLE_REPLACEMENT_ID);
        if (Vungle.isInitialized()) {
            Vungle.loadAd(vunglePlacementId, vungleLoadAdCallback);
        }

        return ltView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // initAds runs first so the SDK user ids are set before the list or any button is used; it
        // returns early when nothing changed.
        initAds();

        // With the flag set, requestThread empties the list and reloads it from the server.
        // Otherwise the list is cleared and only the fixed rows are rebuilt; without the clear,
        // each resume would append another copy of those rows.
        if(CommonData.getLoginData().isAdGoodcoin()) {
            //GOODCOIN 광고 정보 설정 시
            requestThread();
        } else {
            //기타광고
            arrayData.clear();
            setDefaultItem();
            dataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 광고 설정 정보 초기
     */
    private void initAds() {
        // Without a completed login there is no member number, so every SDK stays unconfigured
        // until a later resume.
        if(!CommonData.isLoginComplete()) {
            return;
        }
        String uid = String.valueOf(CommonData.getLoginData().getMbNo());
        // Same member as last time: the SDKs are already set up, so repeat resumes skip the work.
        // A different member number reruns the whole block.
        if(userId.equals(uid)) {
            return;
        }

        // The profile fields are cached here because the offerwall start methods read them later
        // instead of the login data.
        userId = String.valueOf(CommonData.getLoginData().getMbNo());
        userGender = CommonData.getLoginData().getGender();
        userBirthDay = CommonData.getLoginData().getBirthDay();
        userBirthYear = CommonData.getLoginData().getBirthYear();
        userAge = CommonData.getLoginData().getCurrentAge();

        S_Log.d(TAG, "userId " + userId + ", age " + userAge);

        //IGAWORKS 초기화
        IgawAdpopcorn.setUserId(getLifecycleActivity(), userId);

        //TNK 초기화
        TnkSession.setUserName(getLifecycleActivity(), userId);

        //ADCOLONY 초기화
        ((MainActivity)getLifecycleActivity()).initAdColony();

        //APPLOVIN 초기화
        ((MainActivity)getLifecycleActivity()).initAppLovin();

        //APPALL 초기화
        ((MainActivity)getLifecycleActivity()).readyAppAll();

        //ZENVITEC 초기화
        initZenvitec();

        //ELTETEC 오퍼월 초기화
        initEltetec();

        //GAD 초기화
        initGad();
    }

    @Override
    public void onClick(View view) {
        // Handles the footer buttons and also the buttons inside the two selection dialogs, which
        // register this fragment as their listener.
        switch(view.getId()) {
            case R.id.btFlip:
            {
                // Only the flag changes; notifying the adapter makes getCount switch between 0 and
                // the full size.
                isHideListView = !isHideListView;
                dataAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.btNas:
            {
                // Each offerwall button checks its own flag in the login data and shows the
                // server-provided block message when that flag is off.
                if(CommonData.getLoginData().isNas())
                    startNasOfferwall();
                else
                    CommonUtil.showDialogMessage(getLifecycleActivity(), CommonData.getLoginData().getAdBlockMsg());
                break;
            }

            case R.id.btFlex:
            {
                if(CommonData.getLoginData().isFlex())
                    startFlexOfferwall();
                else
                    CommonUtil.showDialogMessage(getLifecycleActivity(), CommonData.getLoginData().getAdBlockMsg());
                break;
            }

            case R.id.btZenvitec:
            {
                if(CommonData.getLoginData().isZenvitec())
                    startZenvitecOfferwall();
                else
                    CommonUtil.showDialogMessage(getLifecycleActivity(), CommonData.getLoginData().getAdBlockMsg());
                break;
            }

            case R.id.btGad:
            {
                if(CommonData.getLoginData().isGpa())
                    startGadOfferwall();
                else
                    CommonUtil.showDialogMessage(getLifecycleActivity(), CommonData.getLoginData().getAdBlockMsg());
                break;
            }
            case R.id.btEltetec:
            {
                if(CommonData.getLoginData().isEltetec())
                    startEltetecOfferwal();
                else
                    CommonUtil.showDialogMessage(getLifecycleActivity(), CommonData.getLoginData().getAdBlockMsg());
                break;
            }

            case R.id.btTnk:
            {
                if(CommonData.getLoginData().isTnk())
                    startTnkOfferwall();
                else
                    CommonUtil.showDialogMessage(getLifecycleActivity(), CommonData.getLoginData().getAdBlockMsg());
                break;
            }

            case R.id.btEtcAds:
            {
                // The other offerwalls and the video ads have no footer buttons of their own; they
                // open a dialog whose buttons come back into this method.
                showSeletEtcAdsDialog();
                break;
            }

            case R.id.btVideo:
            {
                showSeletVideoDialog();
                break;
            }

            // These three cases come from the video selection dialog, which stays open after a
            // choice is made.
            case R.id.btVungle:
            {
                startVungleVideo();
                break;
            }

            case R.id.btAppLovin:
            {
                startAppLovinVideo();
                break;
            }

            case R.id.btAdcolony: {
                startAdcolonyVideo();
                break;
            }

            // Buttons from the other-ads dialog, each gated by a login flag like the footer
            // buttons.
            case R.id.btIga: {      //IGAWORKS 오퍼월, 배너, 동영상
                if (CommonData.getLoginData().isIga())
                    startIgawOfferwall();
                else
                    CommonUtil.showDialogMessage(getLifecycleActivity(), CommonData.getLoginData().getAdBlockMsg());
                break;
            }

            case R.id.btIve: {      //IVE 오퍼월
                if (CommonData.getLoginData().isIve())
                    startIveOfferwall();
                else
                    CommonUtil.showDialogMessage(getLifecycleActivity(), CommonData.getLoginData().getAdBlockMsg());
                break;
            }

            case R.id.btAppall: {   //Appall 오퍼월
                if (CommonData.getLoginData().isAppall())
                    startAppAllOfferwal();
                else
                    CommonUtil.showDialogMessage(getLifecycleActivity(), CommonData.getLoginData().getAdBlockMsg());
                break;
            }

            case R.id.btAdsync: {  // AdSync 오퍼월
                if (CommonData.getLoginData().isAdsync())
                    startAdSyncOfferwall();
                else
                    CommonUtil.showDialogMessage(getLifecycleActivity(), CommonData.getLoginData().getAdBlockMsg());
                break;
            }
        }
    }

    /**
     * 광고 리스트 아이템 클릭시
     * @param position
     */
    protected void onClickItem(int position) {
        if(position < 0 || position >= arrayData.size()) // header, footer 클릭은 무시
            return;

        AdsData adsData = arrayData.get(position);
        // A data type of -2 marks the empty placeholder row, which has nothing to open.
        if(adsData.getDataTye() == -2)
            return;

        // Negative category types open fixed MainActivity screens: -1 invite, -2 events, -3 the
        // news offerwall.
        if(adsData.getCategoryType() == -1) {
            ((MainActivity)getLifecycleActivity()).startInvite();

        }
        else if(adsData.getCategoryType() == -2) {
            ((MainActivity)getLifecycleActivity()).startEvent();

        }
        else if(adsData.getCategoryType() == -3) {
            ((MainActivity)getLifecycleActivity()).showNewspicOfferwall();

        }
        else {
            // Blinded ads are still drawn, with the inactive panel shown in getView, but they
            // cannot be opened.
            if(adsData.isBlind())
                return;

            // For categories 0 and 1 with client state 0, an already installed package means the
            // member cannot join the ad. The click is reported as fail and the detail screen is
            // not opened. Every other ad, including install ads whose package is absent, goes to
            // the detail screen by its number.
            if(adsData.getCategoryType() == 0 || adsData.getCategoryType() == 1) {
                //어플 설치광고인 겨우
                if(adsData.getClientState() == 0) {
                    if(CommonUtil.findPackage(getLifecycleActivity(), adsData.getPackageName())) {
                        CommonUtil.showMessage(getLifecycleActivity(), "설치 기록이 확인되어, 광고에 참여할 수 없습니다");    //광고를 진행하면 안됨
                        requestAdsActionInput(adsData.getNo(), "fail");    //무효클릭으로 등록
                        return;
                    }
                }
            }

            ((MainActivity)getLifecycleActivity()).startAdsDetail(adsData.getNo());

        }
    }

    /**
     * 광고 리스트 아이템 뷰 홀더
     */
    public class ViewHolder {
        LinearLayout llActive, llInactive, llNonItem;
        SmartImageView ivIcon;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvPrice;
    }

    /**
     * 광고 리스트 어댑터 클래스
     */
    private class DataAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;
        ArrayList<AdsData> arrayList;
        int layout;
        /**
         * Holds whichever holder the latest getView call used; it is reset on every call and
         * carries no state between rows.
         */
        ViewHolder viewHolder;

        public DataAdapter(Context context, int layout, ArrayList<AdsData> objects) {
            this.context = context;
            this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayList = objects;
            this.layout = layout;
        }

        public int getCount() {
            // Returning 0 hides every row while the header and footer stay, which is what the flip
            // button relies on.
            return isHideListView ? 0 : arrayList.size();
        }
        public AdsData getItem(int position) {
            return arrayList.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public ArrayList<AdsData> getObjects() {
            return arrayList;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates the layout and stores a holder in its tag, while a recycled row
            // reuses that holder. Every view below must therefore be reset, because it may still
            // show a previous ad.
            if (convertView == null) {
                convertView = layoutInflater.inflate(layout, parent, false);

                viewHolder = new ViewHolder();

                viewHolder.llActive = (LinearLayout) convertView.findViewById(R.id.llActive);
                viewHolder.llInactive = (LinearLayout) convertView.findViewById(R.id.llInactive);
                viewHolder.llNonItem = (LinearLayout) convertView.findViewById(R.id.llNonItem);
                viewHolder.ivIcon = (SmartImageView) convertView.findViewById(R.id.ivIcon);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.tvSubTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
                viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);

                convertView.setTag(viewHolder);
            }
            else
                viewHolder = (ViewHolder) convertView.getTag();

            AdsData adsData = arrayList.get(position);

            // Only the placeholder panel becomes visible; title, icon and price are left untouched
            // since their panels are hidden.
            if(adsData.getDataTye() == -2) {       //아이템없음일 경우
                viewHolder.llActive.setVisibility(LinearLayout.GONE);
                viewHolder.llInactive.setVisibility(LinearLayout.GONE);
                viewHolder.llNonItem.setVisibility(LinearLayout.VISIBLE);
            }
            else {
                // A blinded ad keeps the active panel visible and also shows the inactive panel.
                if(adsData.isBlind() == false) {
                    viewHolder.llActive.setVisibility(LinearLayout.VISIBLE);
                    viewHolder.llInactive.setVisibility(LinearLayout.GONE);
                    viewHolder.llNonItem.setVisibility(LinearLayout.GONE);
                }
                else {
                    viewHolder.llActive.setVisibility(LinearLayout.VISIBLE);
                    viewHolder.llInactive.setVisibility(LinearLayout.VISIBLE);
                    viewHolder.llNonItem.setVisibility(LinearLayout.GONE);
                }

                viewHolder.tvTitle.setText(adsData.getTitle());
                viewHolder.tvSubTitle.setText(adsData.getSubTitle());

                // Clears a recycled row's old bitmap before a resource or URL sets the new one, so
                // the previous ad's icon does not stay on screen while a URL image loads.
                viewHolder.ivIcon.setImageBitmap(null);

                // Negative category types get a fixed subtitle and icon and hide the price. Other
                // ads show the server icon, or a default, plus the amount.
                if(adsData.getCategoryType() == -1) {
                    viewHolder.tvSubTitle.setText("초대하기");
                    viewHolder.ivIcon.setImageResource(R.drawable.ad_invite_logo);
                    viewHolder.tvPrice.setVisibility(LinearLayout.GONE);
                }
                else if(adsData.getCategoryType() == -2) {
                    viewHolder.tvSubTitle.setText("이벤트");
                    viewHolder.ivIcon.setImageResource(R.drawable.ad_logo3);
                    viewHolder.tvPrice.setVisibility(LinearLayout.GONE);
                }
                else if(adsData.getCategoryType() == -3) {
                    viewHolder.tvSubTitle.setText("착한뉴스");
                    viewHolder.ivIcon.setImageResource(R.drawable.ad_logo9);
                    viewHolder.tvPrice.setVisibility(LinearLayout.GONE);
                }
                else {
                    // An empty icon name falls back to the bundled app icon; otherwise CommonUtil
                    // turns the name into a full URL.
                    if(adsData.getIconImg().isEmpty())
                        viewHolder.ivIcon.setImageResource(R.drawable.ad_app_icon);
                    else {
                        String url = CommonUtil.getAdsImageURL(adsData.getIconImg());
                        viewHolder.ivIcon.setImageUrl(url);
                    }

                    // The amount is the quantity followed by the won sign; a quantity of 100 shows
                    // as 100원.
                    viewHolder.tvPrice.setText(adsData.getQty() + "원");
                    viewHolder.tvPrice.setVisibility(LinearLayout.VISIBLE);
                }
            }

            return convertView;
        }

        protected void finalize() throws Throwable {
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

    /**
     * 동영상 광고 선택 다이얼로그 보여주는 루틴
     */
    private void showSeletVideoDialog() {
        // Builds a dialog with three video buttons whose clicks reach this fragment's onClick
        // cases btVungle, btAppLovin and btAdcolony.
        final CustomUIDialog dialog = new CustomUIDialog(getLifecycleActivity());

        LayoutInflater layoutInflater = (LayoutInflater)getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.layout_dialog_ads_video, null);
        Button btVungle = (Button) contentView.findViewById(R.id.btVungle);
        Button btAppLovin = (Button) contentView.findViewById(R.id.btAppLovin);
        Button btAdcolony = (Button) contentView.findViewById(R.id.btAdcolony);

        btVungle.setOnClickListener(this);
        btAppLovin.setOnClickListener(this);
        btAdcolony.setOnClickListener(this);

        dialog.setTitle("동영상 광고");
        dialog.setContentsLayout(contentView);
        // The close button only dismisses the dialog; choosing a video does not close it.
        dialog.setPositiveButton("닫기", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 기타 광고 선택 다이얼로그 보여주는 루틴
     */
    private void showSeletEtcAdsDialog() {
        // Builds a dialog with four offerwall buttons routed to the btIga, btIve, btAdsync and
        // btAppall cases of onClick.
        final CustomUIDialog dialog = new CustomUIDialog(getLifecycleActivity());

        LayoutInflater layoutInflater = (LayoutInflater)getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.layout_dialog_ads_etc, null);
        Button btIga = (Button) contentView.findViewById(R.id.btIga);   //IGAWORKS 오퍼월, 베너, 동영상
        Button btIve = (Button) contentView.findViewById(R.id.btIve);   // IVE 오퍼월
        Button btAdsync = (Button) contentView.findViewById(R.id.btAdsync); // AdSync 오퍼월
        Button btAppall = (Button) contentView.findViewById(R.id.btAppall); //Appall 오퍼월

        btIga.setOnClickListener(this);
        btIve.setOnClickListener(this);
        btAdsync.setOnClickListener(this);
        btAppall.setOnClickListener(this);

        dialog.setTitle("기타 광고");
        dialog.setContentsLayout(contentView);
        dialog.setPositiveButton("닫기", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * AdSync 광고를 진행하는 루틴
     */
    private void startAdSyncOfferwall() {
        // The session is initialized again on each click, then given the debug flag, market and
        // member id before the list opens.
        FpangSession.init(getLifecycleActivity());              //AdSync 초기화
        FpangSession.setDebug(S_Log.isDevMode);                 // 로그 출력 여부
        FpangSession.setMarket("google");
        FpangSession.setUserId(userId);
        FpangSession.showAdsyncList(getLifecycleActivity(), "AdSync 광고");
    }

    /**
     * Nas 광고를 진행하는 루틴
     */
    private void startNasOfferwall() {
        // The offerwall user name joins the member id and the device id; member 123 on device id
        // abc becomes 123_abc.
        String userName = userId + "_" + CommonUtil.getDeviceId(getLifecycleActivity());
        // A negative age means unset and is sent as 0.
        int age = userAge < 0 ? 0 : userAge;
        NASWall.SEX nasSex = NASWall.SEX.SEX_UNKNOWN;
        // An empty gender stays unknown; M in any letter case is male, and any other non-empty
        // value is female.
        if(!userGender.isEmpty()) {
            if(userGender.compareToIgnoreCase("M") == 0)
                nasSex = NASWall.SEX.SEX_MALE;
            else  nasSex = NASWall.SEX.SEX_FEMALE;
        }

        NASWall.open(getLifecycleActivity(), userName, age, nasSex);
    }

    /**
     * TNK 광고를 진행하는 루틴
     */
    private void startTnkOfferwall() {
        // The user name is set again here as well as in initAds, so the list opens with the
        // current member id.
        TnkSession.setUserName(getLifecycleActivity(), userId);
        TnkSession.showAdList(getLifecycleActivity(), "TNK 광고");
    }

    /**
     * GAD 설정 루틴
     */
    private void initGad() {
        // Uses the member id cached by initAds, which calls this method after filling the fields.
        Gad.init(getLifecycleActivity(), getString(R.string.GAD_MEDIA_KEY), userId);

        // Gender and age are sent together, and only when the gender is known and the age is
        // positive.
        if(!userGender.isEmpty()) {
            // 사용자의 성별과 나이 설정
            if(userAge > 0)
                Gad.setUserInfo(userGender, userAge);
        }
    }

    /**
     * GAD 광고를 진행하는 루틴
     */
    private void startGadOfferwall() {
        Gad.showAdList(getLifecycleActivity());
    }

    /**
     * IgawWorks 광고를 진행하는 루틴
     */
    private void startIgawOfferwall() {
        IgawAdpopcorn.openOfferWall(getLifecycleActivity());
    }

    /**
     * Flex 광고를 진행하는 루틴
     */
    private void startFlexOfferwall() {
        // Opens the list in portrait, with an empty second argument and the member id.
        FlexTools.FlexAdList(getLifecycleActivity(), "", userId, "PORTRAIT");
    }

    /**
     * Eltetec 광고 설정 루틴
     */
    private void initEltetec() {
        // Reads the member number from the login data again; initAds has just set the field to the
        // same value.
        String userId = String.valueOf(CommonData.getLoginData().getMbNo());
        EltetecOfferwall.getInstance().init(getLifecycleActivity(), getString(R.string.ELTETEC_PUBKEY), userId);
    }

    /**
     * Eltetec 광고를 진행하는 루틴
     */
    private void startEltetecOfferwal() {
        // Each start sets the same display options before launching the offerwall activity.
        EltetecOfferwall.getInstance().setShowPermissionPopup(true);
        EltetecOfferwall.getInstance().setTabType(true);
        EltetecOfferwall.getInstance().setShowMoveTopButton(true);
        EltetecOfferwall.getInstance().startEltetecOfferwallActivity(getLifecycleActivity());
    }

    /**
     * IVE 광고를 진행하는 루틴
     */
    private void startIveOfferwall() {
        int age = userAge > 0 ? 20 : 0; //사용자의 나이 ,하지 않을 경우 굳이 안해도 된다
        // Gender defaults to NONE; a known gender maps M in any letter case to MALE and anything
        // else to FEMALE.
        Privinia.Gender sex = Privinia.Gender.NONE;
        if(!userGender.isEmpty()) {
            //사용자의 성별, 하지 않을 경우 굳이 안해도 된다
            sex = Privinia.Gender.FEMALE;
            if(userGender.compareToIgnoreCase("M") == 0)
                sex = Privinia.Gender.MALE;
        }
        // The user data is set on every open, so it follows the currently cached member id.
        Privinia.setUser(new Privinia.UserData(userId, age, sex));
        Privinia.open(getLifecycleActivity());
    }

    /**
     * Appall 광고를 진행하는 루틴
     */
    private void startAppAllOfferwal() {
        // A false result from the show call is reported as an SDK setup error; initAds calls
        // MainActivity.readyAppAll beforehand.
        if(!AppAllOfferwallSDK.getInstance().showAppAllOfferwall(getLifecycleActivity())) {
            CommonUtil.showMessage(getLifecycleActivity(), "SDK 초기화 오류");
        }
    }

    /**
     * Zenvitec 설정 루틴
     */
    private void initZenvitec() {
        // Starts from the SDK's current profile and overrides only id, gender and birth year. An
        // empty gender becomes null, M in any letter case is male, and other values are female.
        BuzzAdBenefit.setUserProfile(
                new UserProfile.Builder(BuzzAdBenefit.getUserProfile())
                        .userId(userId)
                        .gender(userGender.isEmpty() ? null : userGender.compareToIgnoreCase("M") == 0 ? UserProfile.Gender.MALE : UserProfile.Gender.FEMALE)
                        .birthYear(userBirthYear)
                        .build()
        );

        // Keeps the existing preferences and only turns autoplay on.
        BuzzAdBenefit.setUserPreferences(
                new UserPreferences.Builder(BuzzAdBenefit.getUserPreferences())
                        .autoplayType(AutoplayType.ENABLED)
                        .build()
        );
    }

    /**
     * Zenvitec 광고를 진행하는 루틴
     */
    private void startZenvitecOfferwall() {
        // Without consent, the consent UI is shown and this method returns. If the member agrees,
        // the listener calls this method again, which then passes this check; a refusal ends the
        // flow with no message.
        if (!BuzzAdBenefit.getPrivacyPolicyManager().isConsentGranted()) {
            BuzzAdBenefit.getPrivacyPolicyManager().showConsentUI(getLifecycleActivity(),
                    new PrivacyPolicyEventListener() {
                        @Override
                        public void onUpdated(boolean consented) {
                            if (consented) {
                                startZenvitecOfferwall();
                            }
                        }
                    });
            return;
        }

        ((MainActivity)getLifecycleActivity()).showProgressDlg("");

        // The progress dialog shown just above stays until either preload callback hides it.
        FeedConfig feedConfig = new FeedConfig
                .Builder(getLifecycleActivity(), getString(R.string.ZENVITEC_FEED_UNIT_ID))
                .tabUiEnabled(true)         // 피드 최상단 탭 노출
                .filterUiEnabled(true)      // 필터 버튼 노출
                .build();

        final FeedHandler feedHandler = new FeedHandler(feedConfig);
        feedHandler.preload(new FeedHandler.FeedPreloadListener() {
            @Override
            public void onPreloaded() {
                // The fragment may be detached by the time preload finishes; the null check keeps
                // it from using a missing activity.
                if (getLifecycleActivity() == null) return;
                feedHandler.getSize();                // 보여줄 광고 아이템의 갯수를 확인합니다.
                feedHandler.getTotalReward();      // 전체 아이템에 대한 보상 합계를 확인합니다.
                feedHandler.startFeedActivity(getLifecycleActivity());        // 피드 액티비티를 실행합니다.
                ((MainActivity)getLifecycleActivity()).hideProgressDlg();
            }

            @Override
            public void onError(AdError adError) {
                if (getLifecycleActivity() == null) return;
                ((MainActivity)getLifecycleActivity()).hideProgressDlg();
                CommonUtil.showMessage(getLifecycleActivity(), "잠시 후 다시 방문하여 주세요");
            }
        });
    }

    /**
     * 동영상이 보기가 가능한가를 설정시간(30분)을 기준으로 판단하여 Return 하는 루틴
     * @param adsName
     * @return
     */
    private boolean checkEnableVideo(String adsName) {
        // Reads the last watch time saved under the ad name plus _VideoWatchTime. An empty value
        // means no saved watch, so playback is allowed.
        String dt = CommonUtil.getRegValue(getLifecycleActivity(), adsName + "_VideoWatchTime", "");
        if(dt.isEmpty() == false) {
            long diff = 0;

            GregorianCalendar calendar = new GregorianCalendar();
            try {
                calendar.setTime(dateFormat.parse(dt));
                // Playback is blocked until 30 minutes after the saved time. For example, a time
                // saved 10 minutes ago gives a diff of 20 minutes, or 1,200,000 ms, shown as 20분
                // 00초.
                calendar.add(Calendar.MINUTE, 30);    // 분 더하기
                long endTime = calendar.getTimeInMillis();

                diff = endTime - System.currentTimeMillis();
            } catch (ParseException e) {
                // An unparsable value counts as expired, so a bad stored time never blocks
                // playback.
                e.printStackTrace();
                diff = 0;
            }

            if(diff > 0) {
                // Seconds and minutes are taken modulo 60 for the message; within the 30-minute
                // window the minute stays below 30.
                int secondTime = (int) (diff / 1000) % 60; // in second
                int minuteTime = (int) ((diff / (1000 * 60)) % 60);
                long hourTime = (diff / (1000 * 60 * 60)) % 24;

                S_Util.showMessage(getLifecycleActivity(), String.format("%02d분 %02d초", minuteTime, secondTime) + " 후에 재생이 가능합니다." , true);
                return false;
            }
        }

        return true;
    }

    /**
     * AdCOLONY 광고를 진행하는 루틴
     */
    private void startAdcolonyVideo() {
        // Each video start checks the 30-minute wait for its own ad name, so waiting on one
        // network does not block the others.
        if(checkEnableVideo("adcolony") == false)
            return;

        // MainActivity reports whether it could show a video; false means nothing played.
        if(!((MainActivity)getLifecycleActivity()).showAdcolonyAdVideo()) {
            S_Util.showMessage(getLifecycleActivity(), "동영상 재생을 할 수 없습니다", true);
        }
    }

    /**
     * APPLOVIN 광고를 진행하는 루틴
     */
    private void startAppLovinVideo() {
        if(checkEnableVideo("applovin") == false)
            return;

        if(!((MainActivity)getLifecycleActivity()).showAppLovinVideo()) {
            S_Util.showMessage(getLifecycleActivity(), "동영상 재생을 할 수 없습니다", true);
        }
    }

    /**
     * VUNGLE 광고를 진행하는 루틴
     */
    private void startVungleVideo() {

        if(checkEnableVideo("vungle") == false)
            return;

        // A fresh default config is passed to playAd unchanged.
        final AdConfig overrideConfig = new AdConfig();

        // Sets the member id and the texts of the confirmation shown when the member tries to
        // close the video early.
        Vungle.setIncentivizedFields(
                userId,
                "취소 확인",
                "동영상 재생이 완료되지 않으면 리워드를 받을 수 없습니다! 정말 동영상 시청을 종료하시겠습니까?",
                "계속 보기",
                "닫기");


        // Plays only when the placement is ready; the play callbacks below then record the watch
        // time.
        if (Vungle.canPlayAd(vunglePlacementId)) {
            Vungle.playAd(vunglePlacementId, overrideConfig, vunglePlayAdCallback);
        } else {
            S_Util.showMessage(getLifecycleActivity(), "동영상 재생을 할 수 없습니다", true);
        }
    }

    /**
     * 광고 리스트를 가져오는 루틴
     */
    public void requestThread() {

        ((MainActivity)getLifecycleActivity()).showProgressDlg("");

        // Paging and the list are reset before the request, so the progress dialog shows over an
        // empty list.
        nowPage = 1;
        totalCount = 0;

        // removeAll with the list itself empties it in place, keeping the adapter's reference
        // valid.
        arrayData.removeAll(arrayData);
        dataAdapter.notifyDataSetChanged();

        // Both callbacks return early when the fragment has no activity, leaving the list empty as
        // reset above.
        HttpManager.adsList(CommonData.getLoginData().getMbNo(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (getLifecycleActivity() == null) return;
                        ((MainActivity)getLifecycleActivity()).hideProgressDlg();

                        // Developer builds append the raw response content to the message.
                        String errorMsg = S_Log.isDevMode ? "목록을 가져오지 못했습니다.\n오류 : " + content : "목록을 가져오지 못했습니다.";
                        CommonUtil.showMessage(getLifecycleActivity(), errorMsg);

                        // On failure, the list is rebuilt with only the fixed rows.
                        nowPage = 1;
                        totalCount = 0;

                        arrayData.removeAll(arrayData);
                        setDefaultItem();
                        dataAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(String content) {
                        if (getLifecycleActivity() == null) return;

                        ((MainActivity)getLifecycleActivity()).hideProgressDlg();

                        ResponseDatas pd = new ResponseDatas();

                        // The parser appends server ads into arrayData and fills pd's header and
                        // body; false means the call failed or the server returned an error code.
                        boolean ret = MyResponseParser.parseAdsList(content, pd, arrayData);
                        if(ret == false) {
                            // Code 911 ends the app through a dialog and 912 restarts it. In both
                            // cases the fixed rows are not added because the app is leaving.
                            if(pd.getHeader().getCode() == 911) {
                                String errMsg = pd.getHeader().getMessage();
                                if(errMsg == null || errMsg.isEmpty())
                                    errMsg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";

                                CommonUtil.showTerminatedDialog(getLifecycleActivity(), errMsg);
                                return;
                            }
                            else if(pd.getHeader().getCode() == 912) {
                                String errMsg = pd.getHeader().getMessage();
                                if(errMsg == null || errMsg.isEmpty())
                                    errMsg = "앱을 재시작합니다.";
                                CommonUtil.showRestartAppDialog(getLifecycleActivity(), errMsg);
                                return;
                            }

                            // Other errors still show the fixed rows plus a message, using the
                            // server's text when it has one.
                            setDefaultItem();
                            dataAdapter.notifyDataSetChanged();

                            String errMsg = pd.getHeader().getMessage();
                            if(errMsg == null || errMsg.isEmpty())
                                errMsg = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
                            CommonUtil.showMessage(getLifecycleActivity(), errMsg);
                            return;
                        }

                        // On success, the paging values come from the body and the fixed rows are
                        // appended after the server ads.
                        totalCount = pd.getBody().getTotalCount();
                        nowPage = pd.getBody().getNowPage();

                        setDefaultItem();
                        dataAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 광고 리스트에 고정적으로 보여지는 아이템을 설정하는 루틴
     */
    protected void setDefaultItem() {
        // Appends and never clears, so every caller empties arrayData first. Each fixed row has
        // number 0 and an empty icon name, so no image URL load starts for it.
        AdsData ads = new AdsData();
        ads.setNo(0);
        ads.setTitle("각종 이벤트에 참여해 보세요.");
        ads.setCategory("EVENT");
        ads.setIconImg("");
        arrayData.add(ads);

        ads = new AdsData();
        ads.setNo(0);
        ads.setTitle("착한동전에 친구를 초대해보세요.");
        ads.setCategory("INVITE");
        ads.setIconImg("");
        arrayData.add(ads);

        // On older systems only two fixed rows are added.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   //착한뉴스는 KITKAT 이상 OS부터 지원
            ads = new AdsData();
            ads.setNo(0);
            ads.setTitle("읽는 만큼 돈이 된다.");
            ads.setCategory("NEWSPIC");
            ads.setIconImg("");
            arrayData.add(ads);
        }
    }

    /**
     * 사용자가 광고에 액션했을 경우, 액션 정보를 서버에 보고 하는 루틴
     * @param No 광고 고유번호
     * @param result 결과값 success, fail
     */
    public void requestAdsActionInput(int No, final String result) {

        ((MainActivity)getLifecycleActivity()).showProgressDlg("");

        // A successful report reloads the whole list through requestThread, so the server's
        // updated state appears at once.
        HttpManager.adsActionInput(CommonData.getLoginData().getMbNo(), No, result, "", "",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (getLifecycleActivity() == null) return;
                        // The failure path only hides the progress dialog; the member sees no
                        // message.
                        super.onFailure(error, content);

                        ((MainActivity)getLifecycleActivity()).hideProgressDlg();

                    }

                    @Override
                    public void onSuccess(String content) {
                        if (getLifecycleActivity() == null) return;

                        ((MainActivity)getLifecycleActivity()).hideProgressDlg();

                        ResponseHeader header = new ResponseHeader();
                        AdsActionResultData resultData = new AdsActionResultData();

                        // Codes 911 and 912 end or restart the app; any other parse failure
                        // returns with no message and no reload.
                        boolean ret = MyResponseParser.parseAdsActionResultData(content, header, resultData);
                        if(ret == false) {
                            if(header.getCode() == 911) {
                                String errMsg = header.getMessage();
                                if(errMsg == null || errMsg.isEmpty())
                                    errMsg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";

                                CommonUtil.showTerminatedDialog(getLifecycleActivity(), errMsg);
                                return;
                            }
                            else if(header.getCode() == 912) {
                                String errMsg = header.getMessage();
                                if(errMsg == null || errMsg.isEmpty())
                                    errMsg = "앱을 재시작합니다.";
                                CommonUtil.showRestartAppDialog(getLifecycleActivity(), errMsg);
                                return;
                            }

                            return;
                        }

                        requestThread();
                    }
                });
    }

    /**
     * 웹뷰를 보여주는 루틴
     * @param title
     * @param accessType
     * @param url
     */
    public void lauchWeb(String title, int accessType, String url) {
        // Builds a full-screen dialog with no title and a transparent background around a WebView,
        // with back and forward buttons, a loading bar and a close button.
        LayoutInflater layoutInflater = (LayoutInflater)getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popup_web_search_dialog, null);

        final Dialog dialog = new Dialog(getLifecycleActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(contentView);

        TextView tvTitle = (TextView)contentView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        final ProgressBar pbLoading = (ProgressBar) contentView.findViewById(R.id.pbLoading);
        // The bar starts hidden. onPageStarted shows it, onProgressChanged sets its value, and
        // onPageFinished hides it again.
        pbLoading.setVisibility(View.INVISIBLE);

        final WebView wvWebview = (WebView) contentView.findViewById(R.id.wvWebview);

        final LinearLayout llWebNav = (LinearLayout) contentView.findViewById(R.id.llWebNav);

        final Button ibWebPrev = (Button) contentView.findViewById(R.id.ibWebPrev);
        ibWebPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(wvWebview.canGoBack())
                    wvWebview.goBack();
            }
        });

        final Button ibWebNext = (Button) contentView.findViewById(R.id.ibWebNext);
        ibWebNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(wvWebview.canGoForward())
                    wvWebview.goForward();
            }
        });

        // A new WebView has no history, so the navigation row starts hidden; onPageFinished
        // recomputes it after each load.
        if(wvWebview.canGoBack() || wvWebview.canGoForward())
            llWebNav.setVisibility(View.VISIBLE);
        else
            llWebNav.setVisibility(View.GONE);

        // JavaScript runs, but pages cannot open new windows by script or as multiple windows;
        // zoom with built-in controls is on.
        wvWebview.getSettings().setJavaScriptEnabled(true);
        wvWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        wvWebview.getSettings().setSupportMultipleWindows(false);
        wvWebview.getSettings().setSupportZoom(true);
        wvWebview.getSettings().setBuiltInZoomControls(true);
        wvWebview.getSettings().setLoadsImagesAutomatically(true);

        wvWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every link inside this
                // dialog instead of handing it to another app.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                pbLoading.setVisibility(View.INVISIBLE);

                // The previous and next buttons are enabled to match the history after each load.
                ibWebPrev.setEnabled(view.canGoBack());
                ibWebNext.setEnabled(view.canGoForward());

                if(wvWebview.canGoBack() || wvWebview.canGoForward())
                    llWebNav.setVisibility(View.VISIBLE);
                else
                    llWebNav.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error description is appended right after the 로딩오류 prefix.
                CommonUtil.showMessage(getLifecycleActivity(), "로딩오류" + description);
            }
        });

        wvWebview.setVerticalScrollBarEnabled(true);
        wvWebview.setHorizontalScrollBarEnabled(true);

        wvWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbLoading.setProgress(newProgress);
            }
        });

        // Loading starts after both clients are set, so the first page already drives the progress
        // bar and navigation updates.
        wvWebview.loadUrl(url);

        ImageButton ibBack = (ImageButton) contentView.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

        // Set after setContentView and before show, so the dialog fills the screen; FILL_PARENT is
        // the same value as MATCH_PARENT.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        dialog.show();
    }

    /**
     * 동영상 광고를 시청하여, 정상적으로 끝까지 시청하였을 경우에 실행하는 루틴
     * @param adsName
     */
    public void requestAdCouponVideoComplete(final String adsName) {
        // Saving goes through videoCompleteHandler, so it runs on that handler's looper whichever
        // thread the ad callback uses.
        videoCompleteHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty name is ignored. Otherwise the current time is stored in dateFormat's
                // pattern under the key checkEnableVideo reads, which starts the 30-minute wait.
                if (!adsName.isEmpty()) {
                    GregorianCalendar calendar = new GregorianCalendar();
                    CommonUtil.setRegValue(getLifecycleActivity(), adsName + "_VideoWatchTime", dateFormat.format(calendar.getTime()));
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    Handler videoCompleteHandler = new Handler();

    /**
     * 동영상 시청 광고에 대한 콜백등록
     */
    private final LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
        // Load results are only logged; readiness is checked later through canPlayAd in
        // startVungleVideo.
        @Override
        public void onAdLoad(String id) {
            S_Log.d(TAG, "LoadAdCallback - onAdLoad" + "\n\tPlacement Reference ID = " + id);
        }

        @Override
        public void onError(String id, VungleException exception) {
            S_Log.d(TAG, "LoadAdCallback - onError" + "\n\tPlacement Reference ID = " + id + "\n\tError = " + exception.getLocalizedMessage());
        }
    };

    private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            // This overload records the watch time only when the video completed.
            S_Log.e(TAG, "Vungle onAdEnd reward " + (completed ? "success" : "failed"));

            if(completed) requestAdCouponVideoComplete("vungle");
        }

        // This overload has no completion flag and records the watch time on every end.
        @Override
        public void onAdEnd(final String placementId) {
            S_Log.e(TAG, "Vungle onAdEnd reward " );
            requestAdCouponVideoComplete("vungle");
        }

        @Override
        public void onAdStart(String id) {

        }

        @Override
        public void onAdViewed(final String placementId) {
            S_Log.e(TAG, "Ad Viewed");
        }

        @Override
        public void onAdClick(final String placementId) {
            S_Log.e(TAG, "Ad Clicked");
        }

        // The reward callback only logs; the watch time is stored by the end callbacks.
        @Override
        public void onAdRewarded(final String placementId) {
            S_Log.e(TAG, "User Rewarded");

        }

        @Override
        public void onAdLeftApplication(final String placementId) {
            S_Log.e(TAG, "User Left Application");
        }

        @Override
        public void onError(final String placementId, final VungleException exception) {
            S_Log.e(TAG, "Vungle is Error : " + exception.toString());

            // The message is posted to the main looper, so it is shown on the UI thread whatever
            // thread reports the error.
            final String errorMessage = "동영상 재생을 할 수 없습니다 : " + exception.toString();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    S_Util.showMessage(getLifecycleActivity(), errorMessage, true);
                }
            });
        }
    };
}
