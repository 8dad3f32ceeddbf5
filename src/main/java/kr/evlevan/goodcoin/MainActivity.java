/*
 * Hosts the app's main screen and links platform services to the native layer. The native layer
 * receives results through the private native methods declared here, such as
 * loginKakaoTalkFinished, networkChanged, permissionRequestResult and videoAdsCompleted. onCreate
 * pads the content view for the system bars, registers a receiver for push broadcasts, starts
 * network and emulator checks, and parses the launch intent for a target page and a referrer code.
 * Ad SDKs are set up in two stages: initAds starts each SDK once, and readyAds later hands the
 * member's id, gender and birth date to them. The show methods then open an offerwall or play a
 * rewarded video, and most of them post that work to the main looper. The app's own Java screens
 * are opened by class name through screen and setTab.
 */
package kr.evlevan.goodcoin;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.READ_PHONE_STATE;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.dravedor.sdk.greenp.v2.AdbcReward;
import com.dravedor.sdk.greenp.v2.OfferwallBuilder;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHub;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubConfig;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.sdk.ZenvitecSdkLoginListener;
import com.zenvitec.sdk.ZenvitecSdkUser;
import com.fpang.lib.FpangSession;
import com.ralnezo.sdk.Gad;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.igaworks.adpopcorn.Adpopcorn;
import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.Profile;
import com.kakao.sdk.user.model.User;
import com.kyad.adlibrary.AppAllOfferwallSDK;
import com.mellebex.libs.view.TransparentProgressDialog;
import com.zalnomex.ohccharge.OhcChargeActivity;
import com.eltetec.offerwall.EltetecOfferwall;
import com.cyritra.os.DefaultActivity;
import com.cyritra.os.Utils;
import com.privinia.offerwall.Privinia;
import com.tnkfactory.ad.TnkOfferwall;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kr.evlevan.goodcoin.common.TabItemFragment;
import kr.evlevan.goodcoin.data.CommonData;
import kr.veltefen.naswallkit.NasWall;
import kr.alreto.offerwall.NewspicOfferwall;

import net.torleza.sdk.FlexOfferwall;

import ru.branoto.emulatordetector.DeviceState;
import ru.branoto.emulatordetector.EmulatorDetector;

/**
 * Receives network type changes through NetworkMonitor.Listener and AppAll result codes through
 * AppAllOfferwallSDKListener; both arrive as callbacks on this instance.
 */
public class MainActivity extends DefaultActivity implements NetworkMonitor.Listener, AppAllOfferwallSDK.AppAllOfferwallSDKListener {
    public final static String TAG = "MainActivity";

    /**
     * Request code passed to the Play services error dialog; onActivityResult does not branch on
     * it, so the dialog's outcome is not acted on here.
     */
    static final private int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    static final private  int PLAY_SERVICES_NOT_AVAILABLE = 9001;
    /**
     * Request code for the system screen that grants WRITE_SETTINGS, which
     * onRequestPermissionsResult starts when that is the only permission denied.
     */
    static final private  int REQUEST_CODE_PERMISSION_SPECIAL_WRITE_SETTINGS = 1234;
    /**
     * Request code for the runtime permission batch sent by requestPermissions and matched in
     * onRequestPermissionsResult.
     */
    static final private  int REQUEST_CODE_PERMISSION_DANGER = 1235;

    /**
     * Codes compared case-insensitively with userGender; only GENDER_MALE is tested, and any other
     * non-empty value is mapped to female by showIveOfferwall and readyZenvitec.
     */
    private static final String GENDER_MALE = "M";
    private static final String GENDER_FEMALE = "F";

    /**
     * Set to the current instance in onCreate, so it holds the most recently created activity.
     */
    private static MainActivity activity = null;
    private NetworkMonitor networkMonitor = null;

    /**
     * Cached FCM registration token; it stays empty until the asynchronous fetch in updateFCMToken
     * completes, so an early getFCMToken call can return an empty string.
     */
    String fcmToken = "";

    /**
     * Target page and link number from the latest launch or new intent; getPushMovePage and
     * getPushLinkNo each return the value once and reset it.
     */
    String lastMovePage = "";
    int lastLinkNo = 0;

    /**
     * Written by the checkEmulator callback; it reads false until the detector has reported.
     */
    private boolean isEmulator = false;

    /**
     * Implemented in native code; it is called with "adcolony", "applovin" or "vungle" when that
     * network grants a rewarded-video reward.
     */
    private native void videoAdsCompleted(final String type);

    /**
     * The fonts of the app's own Java screens: the device's default face and its bold.
     */
    public static Typeface mTypeface = Typeface.DEFAULT;
    public static Typeface mTypeBoldface = Typeface.DEFAULT_BOLD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: the static activity and the network monitor are set before any
        // callback can use them, Kakao and Firebase are initialised before the token fetch, and
        // the push receiver registered here is the one onDestroy unregisters.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        View rootView = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @Override
            @NonNull
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {

                // The IME inset is measured from the window bottom and includes the navigation
                // bar, so the bar height is subtracted below to leave only the keyboard's own
                // height.
                Insets keyboard = insets.getInsets(WindowInsetsCompat.Type.ime());
                Insets bar = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Only top and bottom are padded so the content sits between the status and
                // navigation bars; the keyboard's height is not added to the padding.
                v.setPadding(0, bar.top, 0, bar.bottom);

                // The keyboard height reaches native code only on API 36 and above; on older
                // versions no call is made.
                if (Build.VERSION.SDK_INT >= 36) {
                    try {
                        int keyboardBottomHeight = 0;
                        // Example: keyboard.bottom 900 and bar.bottom 120 give 780; with the
                        // keyboard hidden keyboard.bottom is 0, and max clamps -120 to 0.
                        keyboardBottomHeight = Math.max(0, keyboard.bottom - bar.bottom);
                        Log.w(TAG, "Native method keyboard bottom height : " + keyboardBottomHeight);
                        keyboardHeightChanged(keyboardBottomHeight);
                    } catch (UnsatisfiedLinkError e) {
                        Log.w(TAG, "Native method keyboardChanged not implemented.");
                    }
                }
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });

        activity = this;
        // The monitor reports back through onNetworkChanged and is stopped in onDestroy; events
        // reach native code only after startNetworkMonitor.
        networkMonitor = new NetworkMonitor(this, this);

        KakaoSdk.init(this, getString(R.string.kakao_app_key));

        FirebaseApp.initializeApp(this);
        updateFCMToken();

        // Register for broadcasts on BroadcastReceiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered through the helper with
            // RECEIVER_NOT_EXPORTED, so other apps' broadcasts cannot reach it; older versions use
            // the two-argument form.
            MainActivityApiHelper.registerReceiverCompat(
                    this,
                    mHandleMessageReceiver,
                    new IntentFilter("kr.evlevan.goodcoin.fcm.DISPLAY_MESSAGE"),
                    RECEIVER_NOT_EXPORTED
            );
        } else {
            registerReceiver(
                    mHandleMessageReceiver,
                    new IntentFilter("kr.evlevan.goodcoin.fcm.DISPLAY_MESSAGE")
            );
        }

        // Detection finishes asynchronously, and isEmulator stays false until its callback runs.
        this.checkEmulator();

        // 외부에서 넘어온 정보 확인
        parseExtrasAndUrlScheme(getIntent());
    }

    /**
     * Calling this method via [intent], externally.
     *
     * @param intent This intent informs you that the extras and data is provided.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Extras of an intent delivered to the running instance are parsed here, because onCreate
        // does not run again for it.
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        parseExtrasAndUrlScheme(intent);
    }

    public void parseExtrasAndUrlScheme(Intent intent) {
        // Reads MOVE_PAGE and LINK_NO into the pending fields, and stores the fcode query
        // parameter of the data URI as the referrer code. A missing key leaves the earlier value,
        // so a later intent without extras does not clear a page that has not been read yet.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("MOVE_PAGE")) {
                // Bundle.getString returns null when the key holds a value that is not a String,
                // and that null is then stored as the pending page.
                lastMovePage = extras.getString("MOVE_PAGE");
            }
            if (extras.containsKey("LINK_NO")) {
                // Bundle.getInt returns 0 when the value is not an int, which getPushLinkNo treats
                // the same as no link.
                lastLinkNo = extras.getInt("LINK_NO");
            }
            Log.e(TAG, "parseExtrasAndUrlScheme, MOVE_PAGE:" + lastMovePage + ", LINK_NO:" + lastLinkNo);
        } else {
            Log.e(TAG, "parseExtrasAndUrlScheme extras null");
        }

        // 추천인 코드 받아오기
        Uri uri = intent.getData();
        if (uri != null) {
            Log.d(TAG, uri.toString());
            // Example: a data URI whose query is fcode=ABC12 stores "ABC12"; a URI without fcode
            // leaves the stored code unchanged.
            String referrer_code = uri.getQueryParameter("fcode");
            if (referrer_code != null) {
                Log.d(TAG, "fcode : " + referrer_code);
                // Uses the same preferences file and key as getReferrerCode and setReferrerCode;
                // commit writes synchronously, so the code is saved before this method returns.
                SharedPreferences prefs = getSharedPreferences("goodcoin", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("referrer_code", referrer_code);
                editor.commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the monitor and unregisters the receiver registered in onCreate; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        networkMonitor.stop();
        unregisterReceiver(mHandleMessageReceiver);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes this activity through this method.
        Log.d(TAG, "onBackPressed");
    }


    @Override
    public void onNetworkChanged(String type) {
        // Forwards to native code only while the monitor is started; events before
        // startNetworkMonitor or after stopNetworkMonitor are only logged.
        Log.d(TAG, "onNetworkChanged: " + type);
        if (networkMonitor.isStarted())
            networkChanged(type);
    }

    private void startNetworkMonitor() {
        // Starting the monitor is what lets onNetworkChanged pass events on; stopping it again
        // silences them.
        networkMonitor.start();
    }
    private void stopNetworkMonitor(){
        networkMonitor.stop();
    }
    private boolean getIsGpsEnabled() {
        return networkMonitor.isGpsEnabled();
    }

    private void updateFCMToken() {
        // Requests a token only when none is cached and Play services are usable. The result
        // arrives later on the task listener, so the field is still empty when this method
        // returns.
        if (checkPlayServices()) {
            if (this.fcmToken == null || this.fcmToken.isEmpty() == true) {
                Log.e(TAG, "updateFCMToken token is empty.");
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                // On failure the cached token stays empty, so the next getFCMToken
                                // call starts another fetch.
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                    return;
                                }
                                // Get new FCM registration token
                                fcmToken = task.getResult();
                                Log.e(TAG, "updateFCMToken onComplete : " + fcmToken);
                            }
                        });
            }
            else {
                Log.e(TAG, "updateFCMToken token : " + this.fcmToken);
            }
        }
        else {
            Log.e(TAG, "No valid Google Play Services APK found.");
        }
    }

    private String getFCMToken() {
        // A fetch is started when the cache is empty, but the current value is returned at once;
        // the new token only appears on a later call.
        if (this.fcmToken == null || this.fcmToken.isEmpty() == true) {
            updateFCMToken();
        }

        Log.e(TAG, "getFCMToken : " + this.fcmToken);

        return this.fcmToken;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // A recoverable status shows the Play services dialog and an unrecoverable one finishes
        // the activity; both return false, so no token is requested.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.e(TAG, "This device is not supported gcm.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Cached advertising id; it stays empty or null after a failed lookup, so each call retries.
     */
    private String mAdvertisingId = "";

    private String getAdvertisingId() {
        // The lookup runs on an AsyncTask because AdvertisingIdClient refuses to run on the main
        // thread. get() then waits for it, so the caller blocks until the lookup completes.
        if (mAdvertisingId == null || mAdvertisingId.isEmpty())
        {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String idAdvertisingSync = null;
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    } catch (GooglePlayServicesNotAvailableException e) {
                        // Google Play services is not available entirely.
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Get the advertising id
                    try {
                        idAdvertisingSync = adInfo.getId();
                    } catch (NullPointerException e) {
                        // adInfo is null when the lookup above failed
                        e.printStackTrace();
                    }
                    // Any failure above leads to null here; get() stores that null in
                    // mAdvertisingId, and the null check at the top makes the next call retry.
                    return idAdvertisingSync;
                }
                @Override
                protected void onPostExecute(String s) {
                }
            };
            try {
                // If get() throws, mAdvertisingId keeps its previous value.
                mAdvertisingId = task.execute().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mAdvertisingId;
    }

    public boolean checkPermissions() {
        // Returns true only if all seven permissions are granted. A permission that does not exist
        // on the running version counts as granted: READ_PHONE_NUMBERS below API 30,
        // READ_MEDIA_VIDEO and POST_NOTIFICATIONS below 33. Storage is READ_EXTERNAL_STORAGE below
        // 33 and READ_MEDIA_IMAGES from 33.
        int permissionLocation = checkSelfPermission(ACCESS_FINE_LOCATION);
        int permissionGoogle = checkSelfPermission(GET_ACCOUNTS);
        int permissionPhone = checkSelfPermission(READ_PHONE_STATE);
        int permissionNumber = (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) ? PackageManager.PERMISSION_GRANTED : checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS);
        int permissionStorage = checkSelfPermission((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ? READ_EXTERNAL_STORAGE : READ_MEDIA_IMAGES);
        int permissionMediaVideo = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ? PackageManager.PERMISSION_GRANTED : checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO);
        int permissionPostNotifications = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ? PackageManager.PERMISSION_GRANTED : checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS);

        if (permissionLocation == PackageManager.PERMISSION_GRANTED &&
                permissionGoogle == PackageManager.PERMISSION_GRANTED &&
                permissionPhone == PackageManager.PERMISSION_GRANTED &&
                permissionNumber == PackageManager.PERMISSION_GRANTED &&
                permissionStorage == PackageManager.PERMISSION_GRANTED &&
                permissionMediaVideo == PackageManager.PERMISSION_GRANTED &&
                permissionPostNotifications == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    public void requestPermissions() {
        // Requests the same set that checkPermissions checks, chosen by API level; the answer
        // returns to onRequestPermissionsResult under REQUEST_CODE_PERMISSION_DANGER.
        ArrayList<String> permisstionList = new ArrayList<String>();
        permisstionList.add(GET_ACCOUNTS);
        permisstionList.add(READ_PHONE_STATE);
        permisstionList.add(ACCESS_FINE_LOCATION);

        // 전화번호 권한 안드로이드 11에서 사용함
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permisstionList.add(Manifest.permission.READ_PHONE_NUMBERS);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permisstionList.add(READ_EXTERNAL_STORAGE);
        }
        else {
            // 안드로이드 13 부터 변경된 미디어 접근 권한
            permisstionList.add(READ_MEDIA_IMAGES);
            permisstionList.add(READ_MEDIA_VIDEO);
            permisstionList.add(POST_NOTIFICATIONS);
        }

        // The array is sized to the list, so toArray fills it in place rather than allocating
        // another.
        String[] permissions = new String[permisstionList.size()];
        super.requestPermissions(permisstionList.toArray(permissions), REQUEST_CODE_PERMISSION_DANGER);
    }

    /**
     * Receives the path of the cropped image that UCrop wrote to the destination chosen in
     * editImage.
     */
    private native void imageEdited(String path);
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        // Only a successful crop is forwarded; cancelled crops and other request codes go straight
        // to super.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                // getOutput reads the destination URI from the result; because editImage sets a
                // file URI, getPath gives the destination file path.
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    Log.d(TAG, "onActivityResult imageEdited : " + resultUri.getPath());
                    imageEdited(resultUri.getPath());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denial of any permission other than WRITE_SETTINGS reports false at once. A denial
        // limited to WRITE_SETTINGS opens the system settings screen unless the app can already
        // write settings. An empty result array, which Android delivers when the request is
        // interrupted, counts as denial.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_DANGER: {
                // allow becomes false on a blocking denial, and allowExcept becomes false when
                // WRITE_SETTINGS itself was denied.
                boolean allow = true;
                boolean allowExcept = true;
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Log.e(TAG, "onRequestPermissionsResult " + permissions[i] + " NOT OPERMISSION_GRANTED");
                            if (permissions[i].compareTo(Manifest.permission.WRITE_SETTINGS) != 0) {
                                allow = false;
                                // The loop stops at the first blocking denial, so later entries
                                // are neither logged nor checked.
                                break;
                            }
                            // only WRITE_SETTINGS was denied; it is requested through the settings screen
                            allowExcept = false;
                        } else {
                            Log.e(TAG, "onRequestPermissionsResult " + permissions[i] + " OPERMISSION_GRANTED");
                        }
                    }
                } else {
                    allow = false;
                }

                if (!allow) {
                    Log.e(TAG, "onRequestPermissionsResult NO PERMISSION_GRANTED");
                    this.permissionRequestResult(false);
                }
                else if (allowExcept || Settings.System.canWrite(this)) {
                    Log.e(TAG, "onRequestPermissionsResult PERMISSION_GRANTED");
                    this.permissionRequestResult(true);
                }
                else {
                    Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package: URI opens the settings page for this app rather than the full
                    // list.
                    i.setData(Uri.parse("package:" + this.getPackageName()));
                    this.startActivityForResult(i, REQUEST_CODE_PERMISSION_SPECIAL_WRITE_SETTINGS);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Called from the inset listener on API 36 and above with the keyboard height in pixels, never
     * negative.
     */
    private native void keyboardHeightChanged(int height);

    /**
     * Empty strings stand for missing fields; on failure all four strings are empty and isSuccess
     * is false.
     */
    private native void loginKakaoTalkFinished(boolean isSuccess, String id, String nickname, String image, String email);
    private native void logoutKakaoTalkFinished(boolean isSuccess);
    private native void showToastMessage(final String message);

    /**
     * Receives the type string from the network monitor, forwarded only while the monitor is
     * started.
     */
    private native void networkChanged(String type);

    /**
     * Receives the message extra of each DISPLAY_MESSAGE broadcast picked up by
     * mHandleMessageReceiver.
     */
    private native void receivedNotification(String notification);
    private native void clickedNotification(String movePage, int linkNo);

    /**
     * Called once per outcome of the dangerous-permission request, with true only when nothing but
     * WRITE_SETTINGS was denied and that is already allowed.
     */
    private native void permissionRequestResult(boolean isPermissionGranted);

    public void exitApp(long delayMillis) {
        // Posting to the main looper lets this be called from any thread; killProcess then ends
        // every component of this process, not only the activity.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, delayMillis);
    }

    public void restartApp(final String movePage, final int linkNo) {
        // Starts a new root task for the launcher activity carrying the target page, then ends
        // this process through exitApp(0); the new process reads the extras in onCreate. Example:
        // ("notice", 5) sends MOVE_PAGE and LINK_NO 5, ("notice", 0) sends only MOVE_PAGE, and
        // ("", 5) sends neither. movePage must not be null.
        Log.d(TAG, "restartApp, movePage:" + movePage + ", linkNo:" + linkNo);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // makeRestartActivityTask clears the existing task, so the restarted activity
                // becomes its root.
                Intent restartIntent = Intent.makeRestartActivityTask(
                        getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent()
                );
                if (movePage.isEmpty() == false) {
                    restartIntent.putExtra("MOVE_PAGE", movePage);
                    if (linkNo > 0) {
                        restartIntent.putExtra("LINK_NO", linkNo);
                    }
                }
                startActivity(restartIntent);
                exitApp(0);
            }
        });
    }

    public  String getReferrerCode() {
        // Returns the stored code, or an empty string when none was saved.
        SharedPreferences prefs = getSharedPreferences("goodcoin", 0);
        return prefs.getString("referrer_code", "");

    }
    public void setReferrerCode(String referrerCode) {
        // Overwrites the code that parseExtrasAndUrlScheme may have saved; commit is synchronous.
        SharedPreferences prefs = getSharedPreferences("goodcoin", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("referrer_code", referrerCode);
        editor.commit();
    }

    public String getPushMovePage() {
        // Read-once: the pending page is cleared, so a second call returns an empty string until a
        // new intent arrives.
        String ret = lastMovePage;
        lastMovePage = "";
        return ret;
    }
    public int getPushLinkNo() {
        // Same read-once rule; it returns 0 when no LINK_NO arrived.
        int ret = lastLinkNo;
        lastLinkNo = 0;
        return ret;
    }

    /**
     * Intent Broadcast Receiver that handles messages from push notifications
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in onCreate for the DISPLAY_MESSAGE action; the message extra, possibly
            // null, is handed unchanged to native code.
            String newMessage = intent.getExtras().getString("message");
            receivedNotification(newMessage);
        }
    };

    private void editImage(String srcFile, String dstFile, int width, int height){
        // Creates the destination's missing parent directories before UCrop writes its result to
        // saveUri; the result comes back to onActivityResult under UCrop.REQUEST_CROP. width and
        // height cap the output size without fixing its aspect ratio.
        Log.d(TAG, "editImage src : " + srcFile + ", dst : " + dstFile);
        final Uri inputUri = Utils.uriFromFilePath(this,srcFile);
        final Uri saveUri = Uri.fromFile(new File(dstFile));
        File file = new File(dstFile);
        if(file.getParentFile()!=null&&!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        UCrop.of(inputUri, saveUri).withMaxResultSize(width, height).start(this);

    }

    public void loginKakaoTalk() {
        // 카카오톡으로 로그인
        if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(getApplicationContext())) {
            // Prefers the KakaoTalk app when it can log in. Any failure other than a user cancel
            // falls back to account login. A success on either path continues with
            // requestMeKakaoTalk, which reports the final result.
            UserApiClient.getInstance().loginWithKakaoTalk(getApplicationContext(), (oAuthToken, error) -> {
                if (error != null) {
                    Log.e(TAG, "카카오톡으로 로그인 실패 : " + error.toString());
                    // 사용자가 클릭해서 로그인을 취소한 경우
                    if (error instanceof ClientError && ((ClientError) error).getReason() == ClientErrorCause.Cancelled) {
                        loginKakaoTalkFinished(false, "", "", "", "");
                        // A user cancel ends the flow with a failure report and no fallback to
                        // account login.
                        return null;
                    }

                    // 이 외의 에러인 경우 계속 카카오계정으로 로그인
                    loginKakaoTalkAccount();
                } else if (oAuthToken != null) {
                    Log.d(TAG, "카카오톡으로 로그인 성공 ${token.accessToken}");
                    requestMeKakaoTalk();
                }

                // The Kotlin callback must return Unit; from Java, returning null is accepted.
                return null;
            });
        } else {
            loginKakaoTalkAccount();
        }
    }
    private void loginKakaoTalkAccount() {
        // 카카오 계정으로 로그인
        UserApiClient.getInstance().loginWithKakaoAccount(getApplicationContext(), (oAuthToken, error) -> {
            if (error != null) loginKakaoTalkFinished(false, "", "", "", "");
            else {
                requestMeKakaoTalk();
            }
            return null;
        });
    }

    private void requestMeKakaoTalk() {
        // Loads the user record and reports through loginKakaoTalkFinished exactly once per call.
        // Success needs both the Kakao account and its profile; a missing nickname, image or email
        // becomes an empty string. Every failure also shows a toast through native code.
        UserApiClient.getInstance().me(new Function2<User, Throwable, Unit>() {
            @Override
            public Unit invoke(User user, Throwable error) {
                if (error != null) {
                    Log.e(TAG, "사용자 정보 요청 실패 " + error.toString());
                    showToastMessage("카카오톡 회원 정보 요청에 실패했습니다.\n" + error.toString());
                    loginKakaoTalkFinished(false, "", "", "", "");
                } else {
                    Account kakaoAccount = user.getKakaoAccount();
                    if (kakaoAccount != null) {
                        Profile profile = kakaoAccount.getProfile();
                        if (profile != null) {
                            // The success report is posted to the main looper, while failure
                            // reports are sent directly from the callback thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "loginKakaoTalkFinished");
                                    // The numeric user id is passed as its decimal string, for
                                    // example id 12345 becomes "12345".
                                    String userKey = String.valueOf(user.getId());
                                    String userImage = "";
                                    String userName = "";
                                    String userEmail = "";
                                    if (profile.getProfileImageUrl() != null)
                                        userImage = profile.getProfileImageUrl();
                                    if (profile.getNickname() != null)
                                        userName = profile.getNickname();
                                    if (kakaoAccount.getEmail() != null)
                                        userEmail = kakaoAccount.getEmail();

                                    loginKakaoTalkFinished(true, userKey, userName, userImage, userEmail);
                                }
                            });
                        } else {
                            Log.e(TAG, "사용자 정보 요청 실패, profile is null");
                            showToastMessage("카카오톡 회원 정보 요청에 실패했습니다.");
                            loginKakaoTalkFinished(false, "", "", "", "");
                        }
                    } else {
                        Log.e(TAG, "사용자 정보 요청 실패, account is null");
                        showToastMessage("카카오톡 회원 정보 요청에 실패했습니다.");
                        loginKakaoTalkFinished(false, "", "", "", "");
                    }
                }
                return null;
            }
        });
    }

    public void logoutKakaoTalk() {
        // Posts the SDK call to the main looper and, when the callback runs, reports completion
        // through logoutKakaoTalkFinished(true).
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserApiClient.getInstance().logout(_error -> {
                    Log.d(TAG, "requestLogout onCompleteLogout");
                    logoutKakaoTalkFinished(true);
                    return null;
                });
            }
        });
    }

    public void unlinkKakaoTalk() {
        // Unlinking reports through the same logout callback, so native code handles it like a
        // logout.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserApiClient.getInstance().unlink(_error -> {
                    Log.d(TAG, "requestUnlink success");
                    logoutKakaoTalkFinished(true);
                    return null;
                });
            }
        });
    }

    private void checkEmulator() {
        // Detect the given features.
        EmulatorDetector.Builder detector = new EmulatorDetector.Builder(this);
        // Runs the detector's property checks as a suspend call, driven from Java by a
        // hand-written Continuation. resumeWith gets the DeviceState itself on success or a
        // failure wrapper on error, and only a DeviceState.Emulator value sets isEmulator to true.
        detector.checkProperties()
                .build().getState(new Continuation<DeviceState>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        // No dispatcher is supplied, so resumeWith runs on whichever thread the
                        // detector resumes on.
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NonNull Object o) {
                        // get new state
                        isEmulator = (o instanceof DeviceState.Emulator);
                        Log.e(TAG, "EmulatorDetector state : " + o.toString());
                    }
                });
    }

    private boolean getIsEmulator() {
        // Returns the last detector result, which is false before detection finishes.
        return this.isEmulator;
    }

    ///////////////////////////////////////////////////////
    //
    // Offerwall & video ads
    //
    ///////////////////////////////////////////////////////


    private void initAds() {
        // 초기화 코드를 main 스레드로 전달
        Handler handler = new Handler(Looper.getMainLooper());
        // Starts the SDKs on the main looper in this fixed order. readyAds must come after this,
        // because readyTnk uses the tnkOfferwall created by initTnk. AdColony is not started here;
        // initAdColony does that on its own.
        handler.post(new Runnable() {
            @Override
            public void run() {
                initTnk();
                initZenvitec();
                initAdSync();
                initIve();
                initVungle();
                initAppLovin();
            }
        });
    }

    /**
     * Member data set by readyAds and read by every ready and show method; -1 in userBirthYear or
     * userAge means unknown.
     */
    String userId = "";
    String userGender = "";
    String userBirthDate = "";
    int userBirthYear = -1;
    int userAge = -1;

    public void readyAds(String userId, String gender, String birthDate) {
        // Returns without work when the same id, gender and birth date arrive again, so SDKs are
        // not set up twice for one member. The arguments must not be null, as compareTo and
        // isEmpty are called on them.
        if (this.userId.compareTo(userId) == 0 && this.userGender.compareTo(gender) == 0 && this.userBirthDate.compareTo(birthDate) == 0)
            return;

        // 인자값 저장
        this.userId = userId;
        this.userGender = gender;
        this.userBirthDate = birthDate;
        // Reset before parsing, so an empty or unparsable birth date leaves both values at -1.
        this.userBirthYear = -1;
        this.userAge = -1;
        if (birthDate.isEmpty() == false) {
            try {
                // Expects yyyy-MM-dd; a parse failure is dropped by the empty catch, leaving the
                // age unknown.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                GregorianCalendar today = new GregorianCalendar();
                GregorianCalendar bday = new GregorianCalendar();

                bday.setTime(format.parse(birthDate));
                this.userBirthYear = bday.get(Calendar.YEAR);

                int age;

                //not birth yet if today < bday == true
                if (today.get(Calendar.DAY_OF_YEAR) < bday.get(Calendar.DAY_OF_YEAR)) {
                    age = -1;
                }
                else {
                    age = 0;
                }
                this.userAge = today.get(Calendar.YEAR) - bday.get(Calendar.YEAR) + age;
            }
            catch (Exception e){
            }
        }

        // 초기화 코드를 main 스레드로 전달
        Handler handler = new Handler(Looper.getMainLooper());
        // Each ready call runs on the main looper and reads the fields only when it runs, so a
        // second readyAds before then gives both runs the newer values.
        handler.post(new Runnable() {
            @Override
            public void run() {
                readyTnk();
                readyIgaw();
                readyNas();
                readyZenvitec();
                readyAppAll();
                readyEltetec();
                readyGad();
                readyAdSync();
                readyGreenP();
                readyVungle();
                readyAppLovin();
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // Tab Ads
    //
    /////////////////////////////////////////////////
    TnkOfferwall tnkOfferwall;

    public void initTnk() {
        Log.d(TAG, "initTnk");
        // Creates the single offerwall instance used by readyTnk and showTnkOfferwall;
        // setCOPPA(false) marks the audience as not under the children's privacy rule.
        tnkOfferwall = new TnkOfferwall(this);
        tnkOfferwall.setCOPPA(false);
    }
    private void readyTnk() {
        // Sets the member id as the offerwall's user name; this throws if initTnk has not run.
        tnkOfferwall.setUserName(userId);
    }
    public void showTnkOfferwall() {
        // Like most show methods, the open is posted to the main looper, so the method may be
        // called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                tnkOfferwall.startOfferwallActivity(MainActivity.this);
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // NAS Ads
    //
    /////////////////////////////////////////////////
    private void readyNas() {
        // The user key joins the member id and the device id with an underscore; for example,
        // member "u7" on device "abc" gives "u7_abc". The callback receives null on success and an
        // error object otherwise.
        NasWall.initializeDeveloperServer(
                this,
                getString(R.string.NAS_WALL_APP_KEY),
                userId + "_" + Utils.getDeviceId(),
                false,
                false,
                e -> {
                    if (e == null) {
                        Log.e(TAG, "NAS SDK, initializeDeveloperServer success");
                    }
                    else {
                        Log.e(TAG, "NAS SDK, initializeDeveloperServer error : " + e.getCode() + ", msg: " + e.getMessage());
                    }
                    return Unit.INSTANCE;
                }
        );
    }
    // Veltefen Nas Offerwall
    public void showNasOfferwall() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Errors opening the popup are only logged; the second lambda does nothing but
                // return Unit.
                NasWall.openPopupOfferWall(
                        MainActivity.this,
                        e -> {
                            if (e == null) {
                                Log.e(TAG, "NAS SDK, openPopupOfferWall success");
                            }
                            else {
                                Log.e(TAG, "NAS SDK, openPopupOfferWall error : " + e.getCode() + ", msg: " + e.getMessage());
                            }
                            return Unit.INSTANCE;
                        },
                        () -> Unit.INSTANCE
                );
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // iGaw Ads
    //
    /////////////////////////////////////////////////
    private void readyIgaw() {
        // iGaw
        Adpopcorn.setUserId(this, userId);
    }

    // iGaw
    public void showIgawOfferwall() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Adpopcorn.openOfferwall(MainActivity.this);
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // Eltetec Ads
    //
    /////////////////////////////////////////////////
    private void readyEltetec() {
        // Runs again on each readyAds with the current userId; showEltetecOfferwall relies on this
        // having run.
        EltetecOfferwall.getInstance().init(MainActivity.this, getString(R.string.ELTETEC_PUBKEY), userId);
    }
    // Eltetec
    public void showEltetecOfferwall(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                EltetecOfferwall.getInstance().startEltetecOfferwallActivity(MainActivity.this);
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // Flex Ads
    //
    /////////////////////////////////////////////////
    private void showFlexOfferwall() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Configured entirely through extras: full-screen mode, 50 padding at top and
                // bottom, an empty flexcode and the member id as userkey. All values, including
                // the padding, are sent as strings.
                Intent flexIntent = new Intent(MainActivity.this, FlexOfferwall.class);
                flexIntent.putExtra("offercode", getString(R.string.FLEX_OFFER_CODE)); // 발급받은 OFFER CODE
                flexIntent.putExtra("userkey", userId); // 유저 ID
                flexIntent.putExtra("flexcode", "");
                flexIntent.putExtra("screenMode", "full");
                flexIntent.putExtra("paddingTOP", "50");
                flexIntent.putExtra("paddingLEFT", "0");
                flexIntent.putExtra("paddingRIGHT", "0");
                flexIntent.putExtra("paddingBOTTOM", "50");
                startActivity(flexIntent);
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // Ive Ads
    //
    /////////////////////////////////////////////////
    private void initIve() {
        // 리워드랩 설정
        Privinia.init(getString(R.string.IVE_APP_CODE));
    }
    // Ive
    private void showIveOfferwall() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Built at show time, so it reflects the latest readyAds values. Gender maps empty
                // to NONE, "M" in any case to MALE and any other value to FEMALE.
                Privinia.Gender gender = Privinia.Gender.NONE;
                if (userGender.isEmpty() == false) {
                    if (userGender.compareToIgnoreCase(GENDER_MALE) == 0) {
                        gender = Privinia.Gender.MALE;
                    }
                    else {
                        gender = Privinia.Gender.FEMALE;
                    }
                }
                // An unknown age of -1 is sent as 0; for example, 29 stays 29.
                Privinia.setUser(new Privinia.UserData(userId, userAge >= 0 ? userAge : 0, gender));
                // 리워드랩 오퍼월을 Present합니다
                Privinia.open(MainActivity.this);
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // Gad Ads
    //
    /////////////////////////////////////////////////
    public void readyGad() {
        // Re-initialised with the current userId on each readyAds. User info is sent only when the
        // gender is known and the age is positive, so an age of 0 or -1 skips it.
        Gad.init(this, getString(R.string.GAD_MEDIA_KEY), userId);
        if (userGender.isEmpty() == false && userAge > 0) {
            Gad.setUserInfo(userGender, userAge);
        }
    }

    // Gad Ads
    public void showGadOfferwall() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Gad.showAdList(MainActivity.this);
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // Zenvitec Ads & Reward
    //
    /////////////////////////////////////////////////
    ZenvitecSdkUser zenvitecSdkUser = null;

    public void initZenvitec() {
        Log.d(TAG, "initZenvitec");
        // Initialised with the application rather than the activity; a successful start is only
        // logged.
        BuzzBenefitConfig.Builder builder = new BuzzBenefitConfig.Builder(getString(R.string.ZENVITEC_APP_ID));

        ZenvitecSdk.initialize(getApplication(), builder.build(), () -> {
            Log.e(TAG, "Zenvitec SDK, initialize success");
            return Unit.INSTANCE;
        });
    }
    private void readyZenvitec() {
        // Zenvitec
        if (zenvitecSdkUser != null) {
            // A previous user is logged out before the new login, so a member change in readyAds
            // replaces the SDK session.
            ZenvitecSdk.logout();
        }
        // Gender maps empty to UNKNOWN, "M" to MALE and anything else to FEMALE; the birth year is
        // -1 when unknown.
        zenvitecSdkUser = new ZenvitecSdkUser(userId,
                userGender.isEmpty() ?
                ZenvitecSdkUser.Gender.UNKNOWN :
                (userGender.compareToIgnoreCase(GENDER_MALE) == 0) ?
                        ZenvitecSdkUser.Gender.MALE :
                        ZenvitecSdkUser.Gender.FEMALE
                , userBirthYear
                , true, null);
        ZenvitecSdk.login(zenvitecSdkUser, new ZenvitecSdkLoginListener() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "Zenvitec SDK, login success");
            }

            @Override
            public void onFailure(ErrorType errorType) {
                Log.e(TAG, "Zenvitec SDK, login failure : " + errorType.toString());
            }
        });

    }

    /**
     * Open Zenvitec offerwall
     */
    public void showZenvitecOfferwall() {
        // launch with the default config
        BuzzBenefitHubConfig config = new BuzzBenefitHubConfig.Builder()
                .build();
        // Unlike most show methods, this is not posted to the main looper, so it runs on the
        // caller's thread.
        BuzzBenefitHub.INSTANCE.show(this, config);
    }


    /////////////////////////////////////////////////
    //
    // AdSync Ads
    //
    /////////////////////////////////////////////////
    public void initAdSync(){
        Log.d(TAG, "initAdSync");
        // Runs once from initAds; the user id is set later in readyAdSync.
        FpangSession.init(this);
    }
    public void readyAdSync() {
        // Debug mode is off and the market is fixed before the user id is set, on each readyAds.
        FpangSession.setDebug(false);
        FpangSession.setMarket("google");
        FpangSession.setUserId(userId);
    }
    public void showAdSyncOfferwall() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                FpangSession.showAdsyncList(MainActivity.this, "AdSync 광고");
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // AppAll(kyS) Ads
    //
    /////////////////////////////////////////////////
    public void readyAppAll() {
        // Passes this activity, which also implements the AppAll listener, along with the member
        // id.
        AppAllOfferwallSDK.getInstance().initOfferWall(this, getString(R.string.APPALL_APP_KEY), userId);
    }

    @Override
    public void AppAllOfferwallSDKCallback(int resultCode) {
        // Each known code shows its message through native showToastMessage; any code other than
        // -1, -2 or -3 falls through without a message.
        switch (resultCode) {
            case -1 :		// 잘못된 uid 입니다. 해당 부분을 체크해봐주시기 바랍니다.
                showToastMessage("잘못 된 유저아이디입니다.");
                break;
            case -3 :			// 고객님의 폰으로는 무료충전소를 이용하실 수 없습니다. 고객센터에 문의해주시기 바랍니다.
                showToastMessage("고객님의 폰으로는 무료충전소를 이용하실 수 없습니다. 고객센터에 문의해주세요.");
                break;
            case -2 :		// 오퍼월 키를 확인해주시기 바랍니다.
                showToastMessage("오퍼월 KEY를 확인해주세요.");
                break;
        }
    }
    public void showAppAllOfferwall() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppAllOfferwallSDK.getInstance().showAppAllOfferwall(MainActivity.this);
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // Newspic Ads
    //
    /////////////////////////////////////////////////
    public void showNewspicOfferwall() {
        // The parameters are set just before opening, so each open uses the current userId.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Set UserId.
                Map<String, String> parameters = new HashMap();
                parameters.put("userId", userId);

                // Pass the parameters and show.
                NewspicOfferwall.setParameters(parameters);

                // Open an Offerwall.
                NewspicOfferwall.openOfferwall(MainActivity.this);
            }
        });
    }


    /////////////////////////////////////////////////
    //
    // GreenP Ads
    //
    /////////////////////////////////////////////////
    private OfferwallBuilder greenpBuilder = null;

    /**
     * Initialisation is asynchronous; the builder that showGreenPOfferwall needs exists only after
     * adGreenPListener reports success.
     */
    public void readyGreenP() {
        // GreenP SDK를 초기화합니다.
        AdbcReward.init(this, getString(R.string.GREENP_CODE), userId, adGreenPListener);
    }

    // GreenP SDK 반환값
    AdbcReward.OnAdbcRewardListener adGreenPListener = new AdbcReward.OnAdbcRewardListener() {
        @Override
        public void onResult(boolean status, String result, OfferwallBuilder builder) {
            if (status) {
                // Keeps the builder for later opens; a failed init only logs and keeps any builder
                // from an earlier success.
                MainActivity.this.greenpBuilder = builder;
            } else {
                Log.e(TAG, "GreenP onFailure : " + result);
            }
        }
    };

    public void showGreenPOfferwall() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Before a successful init the user gets a toast instead of the offerwall.
                if (greenpBuilder == null) {
                    showToastMessage("GreenP SDK가 초기화 되지 않았습니다.");
                    return;
                }
                // 오퍼월의 타이틀을 설정합니다.
                greenpBuilder.setTitle("GreenP 광고");

                // 사용자 레퍼러를 설정합니다.
                greenpBuilder.setReferrer(userId);

                // GreenP 오퍼월을 실행합니다.
                greenpBuilder.showOfferwall(MainActivity.this);
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // OhC충전소 Ads
    //
    /////////////////////////////////////////////////
    public void showOhcOfferwall() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Age is sent as a string only when positive, otherwise empty; gender is sent as
                // stored, whether "M", "F" or empty. mId is fixed, and etc3 is always empty.
                Intent ohcIntent = new Intent(getApplicationContext(), OhcChargeActivity.class);
                ohcIntent.putExtra("mId", "goodcoin");
                ohcIntent.putExtra("etc2", userId);
                ohcIntent.putExtra("etc3", "");
                ohcIntent.putExtra("age", userAge > 0 ? String.valueOf(userAge) : "");
                ohcIntent.putExtra("gender", userGender);
                startActivity(ohcIntent);
            }
        });
    }

    /////////////////////////////////////////////////
    //
    // AdColony Ads
    //
    /////////////////////////////////////////////////
    /**
     * Null until a requested ad is filled, and again once it is shown. A reward reaches native code
     * the same way as the other videos.
     */
    private AdColonyInterstitial adColonyAd = null;
    public void initAdColony() {
        Log.d(TAG, "initAdColony");
        // Not part of initAds: this configures one zone, registers the reward listener and
        // requests the first ad, and it must run before showAdcolonyAdVideo can find an ad.
        AdColony.configure(this, getString(R.string.ADCOLONY_APP_ID), getString(R.string.ADCOLONY_ZONE_ID));
        AdColony.setRewardListener(reward -> {
            // Only a successful reward reaches native code; failed rewards are dropped.
            if (reward.success()) {
                videoAdsCompleted("adcolony");
            }
        });
        requestAdColony();
    }
    private void requestAdColony() {
        AdColony.requestInterstitial(getString(R.string.ADCOLONY_ZONE_ID), new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Holds the filled ad until showAdcolonyAdVideo uses it; a newer fill replaces one
                // still unused.
                adColonyAd = ad;
            }
            // Requests the next ad as soon as one closes, as AppLovin preloads.
            @Override
            public void onClosed(AdColonyInterstitial ad) {
                requestAdColony();
            }
        });
    }

    /**
     * Like showAppLovinVideo: true when the ad was shown; with none ready it requests one and
     * returns false.
     */
    public boolean showAdcolonyAdVideo() {
        // Evaluation order matters: an expired ad is never shown, and only a show that returns
        // true clears the field. In every other case a new request is made and false is returned.
        if (adColonyAd != null && !adColonyAd.isExpired() && adColonyAd.show()) {
            adColonyAd = null;
            return true;
        }
        requestAdColony();
        return false;
    }

    /////////////////////////////////////////////////
    //
    // AppLovin Ads
    //
    /////////////////////////////////////////////////
    public void initAppLovin() {
        Log.d(TAG, "initAppLovin");
        AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder(getString(R.string.APPLOVIN_SDK_KEY));
        // Initialize the AppLovin SDK
        AppLovinSdk.getInstance( this ).initialize(builder.build(), config -> {
            Log.d(TAG, "AppLovin, initialize success");
        });
    }
    AppLovinIncentivizedInterstitial appLovinInstance = null;
    public void readyAppLovin() {
        Log.d(TAG, "readyAppLovin");
        // Creates a new incentivized instance on each readyAds, so a member change preloads an ad
        // tagged with the new user id; showAppLovinVideo assumes this has run.
        AppLovinSdk.getInstance( this ).getSettings().setUserIdentifier(userId);
        appLovinInstance = AppLovinIncentivizedInterstitial.create(this);
        appLovinInstance.setExtraInfo(userId, null);
        appLovinInstance.preload(null);
    }

    /**
     * Only userRewardVerified pays out to native code; the over-quota, rejected and
     * failed-validation callbacks do nothing.
     */
    private AppLovinAdRewardListener appLovinAdRewardListener = new AppLovinAdRewardListener() {
        public void userRewardVerified(final AppLovinAd ad, final Map response) {
            Log.d(TAG, "AppLovin, userRewardVerified");
            // AppLovin servers validated the reward.
            videoAdsCompleted("applovin");
        }

        public void userOverQuota(final AppLovinAd ad, final Map response) {
        }

        public void userRewardRejected(final AppLovinAd ad, final Map response) {
        }

        public void validationRequestFailed(final AppLovinAd ad, final int errorCode) {
        }
    };
    /**
     * The playback and click listeners are not passed to show; only the reward and display
     * listeners are.
     */
    private AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        public void videoPlaybackBegan(final AppLovinAd ad) { }
        public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched) { }
    };
    private AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
        public void adDisplayed(final AppLovinAd ad) { }
        public void adHidden(final AppLovinAd ad) {
            Log.d(TAG, "AppLovin, adHidden, preload");
            // Preloads the next ad as soon as one closes, so a later showAppLovinVideo can find
            // one ready.
            appLovinInstance.preload(null);
        }
    };
    private AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
        public void adClicked(final AppLovinAd ad) { }
    };

    public boolean showAppLovinVideo(){
        // Readiness is checked on the calling thread and the show is posted. The method returns
        // true when an ad was ready, not when it finished or paid; with none ready it starts a
        // preload and returns false.
        if ( appLovinInstance.isAdReadyToDisplay() ) {
            Log.d(TAG, "AppLovin, showAppLovinVideo, isAdReadyToDisplay, true");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    appLovinInstance.show(MainActivity.this,
                            MainActivity.this.appLovinAdRewardListener,
                            null,
                            MainActivity.this.appLovinAdDisplayListener,
                            null);
                }
            });
            return true;
        } else {
            Log.d(TAG, "AppLovin, showAppLovinVideo, isAdReadyToDisplay false, preload");
            appLovinInstance.preload(null);
        }
        return false;
    }

    /////////////////////////////////////////////////
    //
    // Vungle Ads
    //
    /////////////////////////////////////////////////
    boolean isInitVungle = false;
    public void initVungle() {
        Log.d(TAG, "initVungle");
        VungleAds.init(getApplicationContext(), getString(R.string.VUNGLE_APP_ID), new InitializationListener() {
            @Override
            public void onSuccess() {
                // The rewarded ad object is created only after this success callback, and
                // isInitVungle guards every later use of it.
                isInitVungle = true;
                Log.d(TAG, "Vungle SDK init onSuccess()");

                vungleRewardedAd = new RewardedAd(getApplicationContext(), getString(R.string.VUNGLE_REPLACEMENT_ID), new AdConfig());
                vungleRewardedAd.setAdListener(vungleRewardedAdListener);

                // If readyAds already supplied a member, loading starts here, because readyVungle
                // did nothing before init succeeded.
                if (userId.isEmpty() == false)
                    readyVungle();
            }
            @Override
            public void onError(VungleError vungleError) {
                Log.d(TAG, "Vungle SDK init onError():" + vungleError.getErrorMessage());
            }
        });
    }

    public void readyVungle(){
        // Before init succeeds this does nothing; initVungle calls it again once the SDK is ready.
        if (isInitVungle) {
            Log.d(TAG, "readyVungle, RewardedAd.load");
            vungleRewardedAd.setUserId(userId);
            vungleRewardedAd.load("");
        }
    }

    private RewardedAd vungleRewardedAd;

    public boolean showVungleVideo() {
        // Returns true only when an ad was loaded and play started; otherwise it starts a new load
        // and returns false. Playback uses the application context.
        if (isInitVungle) {
            if (vungleRewardedAd.canPlayAd()) {
                vungleRewardedAd.play(getApplicationContext());
                return true;
            }
            else {
                readyVungle();
            }
        }
        return false;
    }

    /**
     * Only onAdRewarded pays out to native code; a play failure shows a toast, and the other
     * events are only logged.
     */
    private final RewardedAdListener vungleRewardedAdListener = new RewardedAdListener() {
        @Override
        public void onAdRewarded(BaseAd ad) {
            Log.d(TAG, "Vungle SDK RewardedAdListener - onAdRewarded");
            videoAdsCompleted("vungle");
        }

        @Override
        public void onAdStart(BaseAd ad) {
            Log.d(TAG, "Vungle SDK RewardedAdListener - onAdStart");
        }

        @Override
        public void onAdLoaded(BaseAd ad) {
            Log.d(TAG, "Vungle SDK RewardedAdListener - onAdLoaded : " + ad.getPlacementId());
        }

        @Override
        public void onAdLeftApplication(BaseAd ad) {
            Log.d(TAG, "Vungle SDK RewardedAdListener - onAdLeftApplication");
        }

        @Override
        public void onAdImpression(BaseAd ad) {
            Log.d(TAG, "Vungle SDK RewardedAdListener - onAdImpression");
        }

        @Override
        public void onAdFailedToPlay(BaseAd ad, VungleError error) {
            Log.e(TAG, "Vungle SDK RewardedAdListener - onAdFailedToPlay - code: " + error.getCode() + ", msg: " + error.getErrorMessage());
            showToastMessage("동영상 재생을 할 수 없습니다 : " + error.getErrorMessage());
        }

        @Override
        public void onAdFailedToLoad(BaseAd ad, VungleError error) {
            Log.e(TAG, "Vungle SDK RewardedAdListener - onAdFailedToLoad - code: " + error.getCode() + ", msg: " + error.getErrorMessage());
        }

        @Override
        public void onAdEnd(BaseAd ad) {
            Log.d(TAG, "Vungle SDK RewardedAdListener - onAdEnd");
        }

        @Override
        public void onAdClicked(BaseAd ad) {
            Log.d(TAG, "Vungle SDK RewardedAdListener - onAdClicked");
        }
    };

    /////////////////////////////////////////////////
    //
    // The app's own Java screens, which call these through their host
    //
    /////////////////////////////////////////////////
    public enum MainTabType {
        /**
         * Selects which fragment setTab shows.
         */
        Tab_Community, Tab_Ads
    }

    /**
     * Shows the tab's fragment over the Qt surface, in place of the tab shown before. The screens
     * are named rather than linked, so that this launcher builds even without a screen that is left
     * out of the build.
     */
    public void setTab(MainTabType tab) {
        // Example: Tab_Community selects kr.evlevan.goodcoin.community.CommunityFragment, and any
        // other value selects kr.evlevan.goodcoin.ads.AdsFragment.
        String name = (tab == MainTabType.Tab_Community) ? "community.CommunityFragment" : "ads.AdsFragment";
        // instantiate needs a public no-argument constructor and throws
        // Fragment.InstantiationException if the class cannot be loaded.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), "kr.evlevan.goodcoin." + name);
        // replace removes whichever fragment was in android.R.id.content; commit is asynchronous,
        // so findFragmentById sees the new fragment only after the transaction has run.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /**
     * Titles the window with the tab that is shown.
     */
    public void onTitleBarChanged() {
        // Does nothing when no fragment is shown or the shown one is not a TabItemFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof TabItemFragment) {
            setTitle(((TabItemFragment) fragment).tabName);
        }
    }

    /**
     * The community search word. The Qt UI has no search field for it, so it stays empty and the
     * list shows every post.
     */
    private String communitySearchWord = "";
    public String getCommunitySearchWord() {
        return communitySearchWord;
    }

    private TransparentProgressDialog pDialog = null;
    public void showProgressDlg(String msg) {
        // Any dialog already shown is dismissed first, so at most one dialog is held at a time.
        hideProgressDlg();
        pDialog = new TransparentProgressDialog(this, msg);
        pDialog.show();
    }
    public void hideProgressDlg() {
        // Can be called with no dialog; the reference is cleared either way.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        pDialog = null;
    }

    /** Opens the app's own screen of that name, under kr.evlevan.goodcoin (see setTab). */
    private Intent screen(String name) {
        // Builds an explicit intent by class name; for example, "store.StoreActivity" becomes
        // kr.evlevan.goodcoin.store.StoreActivity. Starting it throws ActivityNotFoundException if
        // that activity is not declared.
        return new Intent().setClassName(this, "kr.evlevan.goodcoin." + name);
    }
    private void startWebview(String requestUrl, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("request_url", requestUrl);
        startActivity(intent);
    }

    /**
     * Each of these opens one screen by name with no extras, except the last three, which pass an
     * id.
     */
    public void startLogin() { startActivity(screen("intro.LoginActivity")); }
    public void startExpList() { startActivity(screen("myinfo.ExpListActivity")); }
    public void startCashList() { startActivity(screen("myinfo.CashListActivity")); }
    public void startExchange() { startActivity(screen("myinfo.ExchangeActivity")); }
    public void startStore() { startActivity(screen("store.StoreActivity")); }
    public void startBuyList() { startActivity(screen("store.BuyListActivity")); }
    public void startChallenge() { startActivity(screen("home.ChallengeActivity")); }
    public void startMyprofile() { startActivity(screen("myinfo.MyprofileActivity")); }
    public void startRecommends() { startActivity(screen("myinfo.RcmndrSpnsrListActivity")); }
    public void startSendReward() { startActivity(screen("myinfo.SendRewardActivity")); }
    public void startInquire() { startActivity(screen("cs.InquireActivity")); }
    public void startCommunityWrite() { startActivity(screen("community.CommunityWriteActivity")); }
    public void startInvite() { startActivity(screen("home.InviteActivity")); }
    public void startEvent() { startActivity(screen("ads.EventListActivity")); }
    /**
     * The id arrives as an int extra named mbNo, cmtyNo or adsNo respectively.
     */
    public void startProfile(int mbNo) { startActivity(screen("community.ProfileActivity").putExtra("mbNo", mbNo)); }
    public void startCommunityDetail(int cmtyNo) { startActivity(screen("community.CommunityDetailActivity").putExtra("cmtyNo", cmtyNo)); }
    public void startAdsDetail(int adsNo) { startActivity(screen("ads.AdsDetailActivity").putExtra("adsNo", adsNo)); }

    // mb_no is passed as a query parameter, so the notice and guide pages are per member.
    public void startNotice() {
        // CommonData.getLoginData() must hold a logged-in member when this is called.
        startWebview("http://app.example/api/notice_list.php?mb_no=" + CommonData.getLoginData().getMbNo(), "공지사항");
    }
    public void startGuide() {
        startWebview("http://app.example/api/guide_list.php?mb_no=" + CommonData.getLoginData().getMbNo(), "이용가이드");
    }
    public void startTerm() {
        // The terms and privacy pages carry no member parameter, so they are the same for every
        // member.
        startWebview("http://service.example/_goodcoin/api/terms.html", "서비스 이용약관");
    }
    public void startPrivacy() {
        startWebview("http://service.example/_goodcoin/api/privacy.html", "개인정보 취급방침");
    }

    /**
     * Opens this app's page in the app store, for an update.
     */
    public void goToMarket() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    /**
     * Opens the mail app to write to the app's operator; the address is left for the member.
     */
    public void showEmail() {
        // The chooser lists the apps that accept ACTION_SENDTO for a mailto URI and is titled with
        // the app name.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), getString(R.string.app_name)));
    }
}
