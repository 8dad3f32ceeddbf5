/*
 * Shows the signed-in member's home card (profile image, level, nickname, experience progress and
 * cash) and turns button taps into navigation calls on the hosting MainActivity. Every onResume
 * fetches home info from the server, parses the reply into the shared homeInfoData field, copies
 * level, cash and experience into the login data, and redraws the card through setCardData. Basic
 * members get a level image and an experience ring. Other member types get a sponsor label and
 * their transferable experience instead. The code casts the host activity to MainActivity
 * throughout, so the fragment must only be hosted by it.
 */
package kr.evlevan.goodcoin.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.image.SquareImageView;

import java.text.NumberFormat;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.TabItemFragment;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.HomeInfoData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class HomeFragment extends TabItemFragment implements View.OnClickListener {
    /**
     * Passed to init as this tab's title.
     */
    public static String TabTitle = "홈";
    LinearLayout llMemberInfo;
    TextView tvExpInfo, tvNick, tvCash, tvLevel;
    Button btProfile, btExchange, btStore, btCommunity, btAds, btChallenge;
    SquareImageView ivProfile;
    ImageView ivLevel;
    CircularProgressBar pwExp;
    /**
     * Uses the device's default locale, so in a locale with comma grouping 12345 is shown as
     * "12,345".
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    public HomeFragment(){
        super();
        // Registers the layout, tag, title and both typefaces with the base tab class before any
        // view is created.
        init(R.layout.fragment_home, HomeFragment.class.getSimpleName(), TabTitle, MainActivity.mTypeface, MainActivity.mTypeBoldface);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are looked up and listeners attached only when a layout id has been set. Otherwise
        // the base class's view is returned untouched.
        if(layoutId > 0){
            pwExp = (CircularProgressBar) view.findViewById(R.id.pwExp);
            llMemberInfo = (LinearLayout) view.findViewById(R.id.llMemberInfo);
            ivProfile = (SquareImageView) view.findViewById(R.id.ivProfile);
            ivLevel = (ImageView) view.findViewById(R.id.ivLevel);
            tvLevel = (TextView) view.findViewById(R.id.tvLevel);
            tvExpInfo = (TextView) view.findViewById(R.id.tvExpInfo);
            tvNick = (TextView) view.findViewById(R.id.tvNick);
            tvCash = (TextView) view.findViewById(R.id.tvCash);
            btProfile = (Button) view.findViewById(R.id.btProfile);
            btExchange = (Button) view.findViewById(R.id.btExchange);
            btStore = (Button) view.findViewById(R.id.btStore);
            btCommunity = (Button) view.findViewById(R.id.btCommunity);
            btChallenge = (Button) view.findViewById(R.id.btChallenge);
            btAds = (Button) view.findViewById(R.id.btAds);

            // set click listener
            tvExpInfo.setOnClickListener(this);
            btProfile.setOnClickListener(this);
            tvCash.setOnClickListener(this);
            btExchange.setOnClickListener(this);
            btStore.setOnClickListener(this);
            btCommunity.setOnClickListener(this);
            btChallenge.setOnClickListener(this);
            btAds.setOnClickListener(this);
            // Draws the card at once from whatever homeInfoData already holds. The field outlives
            // the view, so a recreated view shows the last reply until the new request in onResume
            // finishes.
            setCardData();
        }
        return view;
    }

    /**
     * One instance shared by the parser, which fills it in place, and by setCardData, which reads
     * it.
     */
    HomeInfoData homeInfoData = new HomeInfoData();

    @Override
    public void onResume() {
        // Re-requests on every resume, so returning from the screens opened by onClick refreshes
        // cash and experience.
        super.onResume();
        // request to server
        requestThread();

    }

    @Override
    public void onClick(View v) {
        // All views share this one listener, so the view id alone decides the action. Ids not
        // listed are ignored.
        int id = v.getId();
        switch (id){
            case R.id.tvExpInfo: ((MainActivity)getLifecycleActivity()).startExpList(); break;
            case R.id.btProfile: {
                // sponsor members have no profile
                if(!CommonData.getLoginData().getMbType().equals("sponsor")){
                    ((MainActivity)getLifecycleActivity()).startProfile(CommonData.getLoginData().getMbNo());
                }
            }; break;
            case R.id.tvCash: ((MainActivity)getLifecycleActivity()).startCashList(); break;
            case R.id.btExchange: {
                // Sponsor members see a message instead of the exchange screen.
                if(CommonData.getLoginData().getMbType().equals("sponsor")){
                    CommonUtil.showMessage(getLifecycleActivity(), "스폰서회원은 이용할 수 없는 메뉴 입니다.");
                }
                else{
                    ((MainActivity)getLifecycleActivity()).startExchange();
                }
            }; break;
            case R.id.btStore: ((MainActivity)getLifecycleActivity()).startStore(); break;
            case R.id.btCommunity: ((MainActivity)getLifecycleActivity()).setTab(MainActivity.MainTabType.Tab_Community); break;
            case R.id.btChallenge: ((MainActivity)getLifecycleActivity()).startChallenge(); break;
            case R.id.btAds: ((MainActivity)getLifecycleActivity()).setTab(MainActivity.MainTabType.Tab_Ads); break;
        }
    }

    /**
     * Does nothing until login has completed, because the member number comes from the login data.
     * A reply that comes after the fragment has left its activity is dropped. Otherwise both
     * callbacks hide the progress dialog opened here before showing any dialog or message.
     */
    public void requestThread(){
        // request to server
        if(CommonData.isLoginComplete()){
            ((MainActivity)getLifecycleActivity()).showProgressDlg("로딩중...");
            // The member number is read when the request is sent, so it is the one from the login
            // data at that moment.
            HttpManager.homeInfo(CommonData.getLoginData().getMbNo(), new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(String response) {
                    if(getLifecycleActivity() == null) return;
                    ((MainActivity)getLifecycleActivity()).hideProgressDlg();
                    ResponseHeader respHeader = new ResponseHeader();
                    // A true return means homeInfoData was filled. On false, the header's code
                    // picks between the terminate dialog, the restart dialog and a plain message.
                    if(MyResponseParser.parseHomeInfoData(response, respHeader, homeInfoData)){
                        // set home info data to login info data
                        CommonData.getLoginData().setMbLevel(homeInfoData.getMbLevel());
                        // Keeps the login data's level, cash and experience in step with this
                        // reply before the card is redrawn.
                        CommonData.getLoginData().setCurrentCash(homeInfoData.getCurrentCash());
                        CommonData.getLoginData().setCurrentExp(homeInfoData.getCurrentExp());
                        setCardData();
                    }
                    else if(respHeader.getCode() == 911 ){
                        String msg = respHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        CommonUtil.showTerminatedDialog(getLifecycleActivity(), msg);
                    }
                    else if(respHeader.getCode() == 912 ){
                        String msg = respHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "앱을 재시작합니다.";
                        CommonUtil.showRestartAppDialog(getLifecycleActivity(), msg);

                    }
                    else{
                        String msg = respHeader.getMessage();
                        if(msg == null || msg.isEmpty())
                            msg = "데이터를 가져오지 못했습니다.";
                        CommonUtil.showMessage(getLifecycleActivity(), msg);
                    }
                }
                @Override
                public void onFailure(Throwable error, String content) {
                    if(getLifecycleActivity() == null) return;
                    ((MainActivity)getLifecycleActivity()).hideProgressDlg();
                    String msg = "데이터를 가져오지 못했습니다.";
                    // In dev mode the failure content is appended to the message to help
                    // debugging.
                    if(S_Log.isDevMode)
                        msg += "\n오류 : "+content;
                    CommonUtil.showMessage(getLifecycleActivity(), msg);
                }
            });
        }
    }

    public void setCardData(){
        // Only the "basic" type gets the full card. Every other type, sponsor included, takes the
        // else branch.
        if(CommonData.getLoginData().getMbType().equals("basic")){
            ivProfile.setImageUrl(CommonUtil.getMemberImageURL(homeInfoData.getProfileImg()));
            // set Level image
            int lvIndex = homeInfoData.getMbLevel();
            // Only levels 0 to 15 have a level image. Any other value hides the image view.
            if(lvIndex < 0 || lvIndex > 15)
                lvIndex = -1;
            ivLevel.setVisibility(lvIndex >= 0 ? View.VISIBLE : View.GONE);
            if(lvIndex >= 0) {
                // Builds the drawable name with two digits, so level 7 looks up "lv07".
                String name = String.format("lv%02d", lvIndex);
                int resID = getResources().getIdentifier(name, "drawable", getLifecycleActivity().getPackageName());
                ivLevel.setImageResource(resID);
            }

            // Shows the raw level even when it is out of range, so level 20 reads "Lv.20" with no
            // image.
            tvLevel.setText("Lv."+homeInfoData.getMbLevel());
            tvNick.setText(homeInfoData.getNickname());

            // Experience left until the band's maximum. For example, a max of 500 and a current
            // 320 give 180, shown as "180P".
            int rangeExp = homeInfoData.getLevelExpMax()-homeInfoData.getCurrentExp();
            // Any fractional part of the rate is dropped by the cast before the ring animates to
            // it.
            pwExp.setProgressWithAnimation((int)homeInfoData.getCurrentRate());
            pwExp.setVisibility(View.VISIBLE);
            tvExpInfo.setText(String.format("다음 레벨업까지\n\t%sP 남음", nf.format(rangeExp)));
        }
        else{
            ivLevel.setVisibility(View.GONE);
            ivProfile.setImageDrawable(null);
            tvLevel.setText("스폰서");
            tvNick.setText(homeInfoData.getNickname());
            // For non-basic members the experience text shows the current experience as the amount
            // still transferable.
            int currentExp = homeInfoData.getCurrentExp();
            pwExp.setProgress(0);
            pwExp.setVisibility(View.GONE);
            tvExpInfo.setText(String.format("전송 가능 경험치\n%sP 남음", nf.format(currentExp)));
        }
        // Cash is shown in number-format grouping with a won suffix, for example 5000 becomes
        // "5,000원".
        tvCash.setText(nf.format(homeInfoData.getCurrentCash())+"원");
        // set Title
        ((MainActivity)getLifecycleActivity()).onTitleBarChanged();
    }
}
