/*
 * Shows a dialog-sized activity that asks for the GET_ACCOUNTS and READ_PHONE_STATE permissions
 * and, on Android 8.0 and later, for a Google account. It also offers a static entry point that
 * starts FlexOfferwall with site, secret and optional integer extras. The '설정하기' button calls
 * checkPermissionsAndChooseAccount, which requests the permissions, opens the account chooser or
 * closes the activity. Permission results return through onRequestPermissionsResult and chooser
 * results through onActivityResult. The chosen account name is AES-encoded and stored under
 * "google_id_enc" in the private preferences file named by StringTable.get(25). launchOfferwall
 * reads only static fields and its parameters, so it does not need this activity to be shown.
 */
package net.torleza.flex;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Torleza 용 Util Class
 */
public class FlexTools_ug extends Activity {
    /**
     * Filled lazily by initKey; launchOfferwall checks it for null, so the lookup runs on the
     * first launch and is skipped while the value stays non-null.
     */
    protected static String sharedKey = null;
    /**
     * Passed as the key to AES256Cipher.AES_Encode in onActivityResult, so it decides what is
     * stored under "google_id_enc".
     */
    protected static String encryptionKey = "REPLACE_WITH_32_CHAR_AES_KEY_000";         // 암호화 키

    /**
     * Created fresh from prefs in onActivityResult just before the write.
     */
    SharedPreferences.Editor prefsEditor;                   // 설정 저장
    /**
     * Fetched again in checkPermissionsAndChooseAccount, onActivityResult and
     * onRequestPermissionsResult before use, so none of them relies on another having set it
     * first.
     */
    SharedPreferences prefs;

    /**
     * Must stay a constant variable, final and set from a literal, because
     * onRequestPermissionsResult uses it as a switch case label; it is the request code passed to
     * requestPermissions.
     */
    private final int initialRequestCode = 100;
    /**
     * Request code for the account chooser; it starts at the same value, 100, which does not clash
     * because permission results and activity results arrive through separate callbacks.
     */
    private int accountRequestCode = initialRequestCode;

    /**
     * Called by launchOfferwall only while sharedKey is null; callers may also call it directly to
     * load the key ahead of time.
     */
    public static void initKey() {
        sharedKey = StringTable.getSharedKey();
    }

    /**
     * Returns the static cachedGoogleId field, which starts as null.
     */
    private static String getCachedGoogleId() {
        return cachedGoogleId;
    }

    /* Intent Extra */
    public static int getFirstIntExtra() { return firstIntExtra; }
    /**
     * Like getFirstIntExtra, these read static fields that start at 0, and launchOfferwall treats
     * 0 as unset and omits that extra.
     */
    public static int getSecondIntExtra() { return secondIntExtra; }
    public static int getThirdIntExtra() { return thirdIntExtra; }
    public static int getFourthIntExtra() { return fourthIntExtra; }


    /** Flextools Variable */
    private static String cachedGoogleId = null;

    /**
     * The four option values start at 0, which launchOfferwall reads as absent; only a non-zero
     * value is forwarded as an int extra.
     */
    private static int firstIntExtra = 0;
    private static int secondIntExtra = 0;
    private static int thirdIntExtra = 0;
    private static int fourthIntExtra = 0;


    /** 안드로이드 구글 계정 선택화면 로딩 관련 로직 */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView or Android throws; dropping the
        // title leaves the whole window to the three-row layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 그리기 메인 레이아웃
        LinearLayout mainLayout = new LinearLayout(this);

        LinearLayout.LayoutParams mainLayoutLp;
        // Weight 1 with MATCH_PARENT lets the root column fill the window.
        mainLayoutLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mainLayoutLp.weight = 1;

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainLayoutLp);


        // 첫번째 레이아웃
        LinearLayout layoutOne = new LinearLayout(this);

        LinearLayout.LayoutParams layoutOneParam;
        // Height 0 with weight 0.25 gives this row a share of the height by weight; with 0.45 and
        // 0.3 for the other rows the weights sum to 1.0, splitting the height 25/45/30.
        layoutOneParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                0.25f);

        layoutOne.setLayoutParams(layoutOneParam);
        layoutOne.setOrientation(LinearLayout.HORIZONTAL); // 1 * Horizontal
        layoutOne.setGravity(Gravity.CENTER);

        layoutOne.setBackgroundColor(Color.parseColor("#F6F6F6"));


        //** layoutOne
        // 안내사항 전달을 위한 메시지
        int oneMarginIntPx = (int) (20 / getResources().getDisplayMetrics().density);
        // oneMarginIntPx divides by density, so at density 2.0 the value 20 becomes 10 pixels; it
        // is used on all four sides of the title and again as right margin of the second row and
        // the cancel button.
        LinearLayout.LayoutParams permissionMessageMsgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        permissionMessageMsgLp.setMargins(oneMarginIntPx,oneMarginIntPx,oneMarginIntPx,oneMarginIntPx);

        TextView  permissionMessageMsg = new TextView(this);
        permissionMessageMsg.setLayoutParams(permissionMessageMsgLp);

        // setTextSize takes scaled pixels, so at scaledDensity 3.0 this passes about 16.7 sp,
        // which Android multiplies back by 3.0 to about 50 pixels; the title therefore stays near
        // 50 physical pixels on any screen.
        float textSizePx = 50 / getResources().getDisplayMetrics().scaledDensity;
        permissionMessageMsg.setTextSize(textSizePx );
        permissionMessageMsg.setGravity(Gravity.CENTER);
        permissionMessageMsg.setTextColor(Color.parseColor("#000000"));
        // A null typeface with BOLD makes Android use the default font in bold.
        permissionMessageMsg.setTypeface(null, Typeface.BOLD);
        permissionMessageMsg.setText("필수 권한 설정 안내");

        layoutOne.addView(permissionMessageMsg);

        //// ---> add layoutOne


        // 두번째 레이아웃
        LinearLayout layoutTwo = new LinearLayout(this);

        LinearLayout.LayoutParams layoutTwoLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                0.45f);


        // At density 2.0 this is 17 pixels (35 / 2.0 = 17.5, truncated by the int cast); only the
        // left side uses it.
        int twoMarginIntPx = (int) (35 / getResources().getDisplayMetrics().density);
        layoutTwoLP.setMargins(twoMarginIntPx, 0, oneMarginIntPx, 0);
        layoutTwo.setLayoutParams(layoutTwoLP);
        layoutTwo.setOrientation(LinearLayout.HORIZONTAL);
        layoutTwo.setGravity(Gravity.CENTER_VERTICAL);

        //** layoutTwo
        // 안내사항 전달을 위한 메시지
        LinearLayout.LayoutParams flexMsgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView  introMessage = new TextView(this);
        introMessage.setLayoutParams(flexMsgLp);
        // Same conversion as the title, so the body text stays near 40 physical pixels.
        textSizePx = 40 / getResources().getDisplayMetrics().scaledDensity;
        introMessage.setTextSize(textSizePx);
        introMessage.setGravity(Gravity.CENTER_VERTICAL);
        introMessage.setTextColor(Color.parseColor("#000000"));

        // SDK_INT above 25 means Android 8.0 or later, the same split the permission code uses to
        // decide whether a Google account must be chosen, so only there does the message mention
        // the account.
        if(Build.VERSION.SDK_INT > 25) {
            introMessage.setText("TorleZa 오퍼월을 사용하기 위해 필요한 권한 및 구글계정이 설정되어 있지 않습니다.\n '설정하기'를 통해 권한을 승인해주세요.");
        } else {
            introMessage.setText("TorleZa 오퍼월을 사용하기 위해 필요한 권한이 설정되어 있지 않습니다.\n '설정하기'를 통해 권한을 승인해주세요.");
        }


        layoutTwo.addView(introMessage);

        //// ----> add layoutTwo


        // 세번째 레이아웃(하단)
        LinearLayout layoutMenu = new LinearLayout(this);

        LinearLayout.LayoutParams layoutMenuLp = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 0.3f);
        // A plain 10 pixels with no density conversion, unlike the margins above.
        int menuMarginIntPx = (int) (10);
        layoutMenuLp.setMargins(menuMarginIntPx, 0, menuMarginIntPx, menuMarginIntPx);
        layoutMenu.setLayoutParams(layoutMenuLp);
        layoutMenu.setOrientation(LinearLayout.HORIZONTAL);
        layoutMenu.setGravity(Gravity.CENTER);

        //** layoutMenu
        // 닫기 계정 선택 화면으로 이동.

        GradientDrawable btnGd = new GradientDrawable();
        btnGd.setColor(Color.parseColor("#FFFFFF"));
        // Radius and stroke width are in pixels; this one drawable instance becomes the background
        // of both buttons.
        btnGd.setCornerRadius(20);
        btnGd.setStroke(1, Color.parseColor("#000000"));

        LinearLayout.LayoutParams btnCancelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        btnCancelLp.setMargins(0, 0, oneMarginIntPx, 0);
        final Button btnCancel = new Button(this);
        // generateViewId needs API 17, matching the JELLY_BEAN_MR1 requirement on onCreate.
        btnCancel.setId(View.generateViewId());
        btnCancel.setTextColor(Color.parseColor("#000000"));
        btnCancel.setText("닫기");
        btnCancel.setLayoutParams(btnCancelLp);
        btnCancel.setBackgroundDrawable(btnGd);

        LinearLayout.LayoutParams btnSettingLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnSettingLp.setMargins(20, 0, 0, 0);
        Button btnSetting = new Button(this);
        btnSetting.setId(View.generateViewId());

        btnSetting.setLayoutParams(btnCancelLp);
        btnSetting.setText("설정하기");
        btnSetting.setBackgroundDrawable(btnGd);

        // Cancel is added first, so it sits on the left of the horizontal row.
        layoutMenu.addView(btnCancel);
        layoutMenu.addView(btnSetting);

        //// ---> add layoutMenu
        // 메인 레이아웃 Add
        mainLayout.addView(layoutOne);
        mainLayout.addView(layoutTwo);
        mainLayout.addView(layoutMenu);

        ///// Add Main Layout
        this.setContentView(mainLayout);

        /// 이벤트 등록
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closing leaves the permissions and any stored account as they were.
                finish();
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 구글계정 설정 팝업
                checkPermissionsAndChooseAccount();
            }
        });


        // 다이얼로그 크기 설정 로직
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // The current orientation picks which fractions of the display the window should take.
        Configuration config = this.getResources().getConfiguration();
        int newOrientation = config.orientation;
        float dialogWidth = 0;
        float dialogHeight = 0;

        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A 1920x1080 landscape display gives 960 by 756 pixels; a 1080x1920 portrait one
            // gives 918 by 768.
            dialogWidth = (int) (display.getWidth() * 0.5); //Landscape mode
            dialogHeight = (int) (display.getHeight() * 0.7); //Landscape mode
        } else {
            dialogWidth = (int) (display.getWidth() * 0.85); //portrait mode
            dialogHeight = (int) (display.getHeight() * 0.4); //portrait mode
        }

        // The computed size is written into the window's attribute object returned by
        // getAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) dialogWidth;
        lp.height = (int) dialogHeight;
    }


    // Android Build Version 에 따른 권한 체크
    public void checkPermissionsAndChooseAccount() {

        // Check if the Android Version is Marshmallow or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions must already be granted; if either is missing both are requested
            // together, and the flow continues in onRequestPermissionsResult. Below API 23 no
            // branch runs and the activity stays open.
            if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // Android 8.0 (API 26) and above: a Google account has to be chosen
                if(Build.VERSION.SDK_INT > 25) {
                    // The same file name is used in both callbacks, so all three places read one
                    // stored value.
                    prefs = getSharedPreferences(net.torleza.flex.StringTable.get(25),
                            MODE_PRIVATE);

                    String googleId = prefs.getString("google_id_enc", null);
                    // A null, empty or StringTable.get(27) value counts as no account; when a real
                    // value is stored nothing happens here and the activity stays open.
                    if(googleId == null || googleId.equals("") ||
                            googleId.equals(StringTable.get(27))) {
                        // Only "com.google" accounts are offered; the choice returns to
                        // onActivityResult with accountRequestCode.
                        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
                        startActivityForResult(intent, accountRequestCode);
                    }
                } else {
                    // Android 6.0 ~ 7.1: no account selection needed
                    finish();
                }
            } else {
                // This request code must match the case label in onRequestPermissionsResult, or
                // the result is not handled.
                requestPermissions(
                    new String[]{Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.READ_PHONE_STATE},
                            initialRequestCode);
            }
        }
    }

    /** PUBLIC METHOD LIST */
    /**
     * 오퍼월 Run을 위한 Method
     * @param context               Context
     * @param userNumberId          u_u_number
     * @param siteCode              site_code
     * @param secretCode            secret Code
     */
    public static void launchOfferwall(Context context, String userNumberId, String siteCode, String secretCode){
    	// Loading the key here means callers need not call initKey before launching.
    	if(sharedKey == null) {
            initKey();
    	}

    	// Site and secret codes are added unconditionally, even when they are null.
    	Intent intent = new Intent(context, net.torleza.flex.FlexOfferwall.class);
    	
    	// 매체 및 필수 변수들
		intent.putExtra(StringTable.get(29), siteCode);
		intent.putExtra(StringTable.get(30), secretCode);
		
		// Google ID ( Builtin )
		String googleID = getCachedGoogleId();
		if(googleID != null) {
			if(googleID.equals("")) {
				intent.putExtra(StringTable.get(36), googleID);
			}
		}
		
		// 옵션 변수들
		int csAppId = getFirstIntExtra();
		int csAppType = getSecondIntExtra();
		int cpAppId = getThirdIntExtra();
		int cpAppType = getFourthIntExtra();

		// Each option is forwarded only when non-zero, so FlexOfferwall gets no key at all for an
		// unset option rather than a 0.
		if(csAppId != 0){
			intent.putExtra(StringTable.get(32), csAppId);
		}

		if(csAppType != 0){
			intent.putExtra(StringTable.get(33), csAppType);
		}

		if(cpAppId != 0){
			intent.putExtra(StringTable.get(34), cpAppId);
		}

		if(cpAppType != 0){
			intent.putExtra(StringTable.get(35), cpAppType);
		}
		
		// The user id is added only when it is neither null nor empty; otherwise the key is
		// absent.
		if(userNumberId != null) {
			if(!userNumberId.equals("")) {
				intent.putExtra(StringTable.get(7), userNumberId);
			}
		}

    	// Starting an activity from a context that is not an Activity requires NEW_TASK, and
    	// setFlags replaces rather than adds flags.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }


    /**
     * 계정 다시 선택 요구 다이얼로그
     */
    public void showAccountDialog() {
        // Shown from onActivityResult when the chooser returns anything but RESULT_OK; the builder
        // is tied to this activity, so it must still be alive.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("안내");
        builder.setMessage("광고를 참여할 수 없습니다.\n 다시 구글 계정를 선택하시겠습니까?");
        builder.setPositiveButton("네", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 구글 계정 선택 팝업 Show
                if(Build.VERSION.SDK_INT > 25) {
                    // The chooser reopens only on Android 8.0 and later; its result returns with
                    // the same request code, so cancelling again shows this dialog again.
                    Intent intent = AccountManager.newChooseAccountIntent(null, null,
                            new String[]{"com.google"}, null, null, null, null);
                    startActivityForResult(intent, accountRequestCode);
                }
            }
        });

        // The empty listener just dismisses the dialog, leaving the activity open on its
        // permission layout.
        builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        prefs = getSharedPreferences(
        net.torleza.flex.StringTable.get(25), MODE_PRIVATE);
        String gaid = prefs.getString("google_id_enc", null);

        // Other request codes are ignored; only the chooser started with accountRequestCode is
        // handled.
        if(requestCode == accountRequestCode) {
            // 설정이 정상적으로 적용된 경우
            if(resultCode == RESULT_OK) {
                // The toast asks the user to come back, since finish follows right after storing.
                Toast.makeText(this, "구글 계정을 선택해 주셔서 감사합니다. 다시 접속하셔서 참여해 주세요.", Toast.LENGTH_SHORT).show();

                // Intent get
                if(data != null){
                    data.getExtras().keySet();

                    AccountManager am = AccountManager.get(this);
                    Account[] accounts = am.getAccounts();

                    String possibleEmail = "";
                    // This uses the account picked in the chooser, and falls back to the last
                    // "com.google" account the AccountManager lists when the chooser returns no
                    // name. It stays "" when there is no Google account.
                    for(Account account : accounts) {
                        // With two Google accounts listed, the second wins in this loop, and a
                        // non-null chooser name then replaces it.
                        if(account.type.equals("com.google"))
                            possibleEmail = account.name;
                    }
                    String chosenName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if(chosenName != null) {
                        possibleEmail = chosenName;
                    }

                    String encPossibleEmail = "";
                    // If encoding throws, StringTable.get(27) is stored instead, which the
                    // permission code treats as no account, so the chooser appears again next
                    // time.
                    try {
                        String enc = AES256Cipher.AES_Encode(possibleEmail, encryptionKey);
                        encPossibleEmail = enc;
                    } catch(Exception e) {
                        encPossibleEmail = StringTable.get(27);
                    }

                    prefsEditor = prefs.edit();
                    prefsEditor.putString("google_id_enc", encPossibleEmail);
                    // commit writes synchronously, so the value is saved before finish below
                    // closes the activity; its boolean result is not checked.
                    prefsEditor.commit();
                }
                // finish runs on RESULT_OK even when data is null, in which case nothing is
                // stored.
                finish();
            } else {
                // 계정 선택 메시지창을 다시 보여준다.
                showAccountDialog();
            }
        }
    }




    /* ANDROID 6.0 상위 버전 대응 멤버 메소드 */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only initialRequestCode is handled; any other code falls out of the switch.
            case initialRequestCode:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length >= 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // The Account/State permission is granted by the user

                    // 저장된 Google 계정 확인
                    prefs = getSharedPreferences(
                            StringTable.get(25), MODE_PRIVATE);
                    String gaid = prefs.getString("google_id_enc", null);

                    // Android 8.0 (API 26) and above: a Google account has to be chosen
                    if(Build.VERSION.SDK_INT > 25) {
                        // Same test as in checkPermissionsAndChooseAccount, so granting both
                        // permissions leads straight to the chooser when no usable account is
                        // stored.
                        if(gaid == null || gaid.equals("") ||
                                gaid.equals(net.torleza.flex.StringTable.get(27))) {
                            Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
                            startActivityForResult(intent, accountRequestCode);
                        }
                    } else {
                        // Android 6.0 ~ 7.1: no account selection needed
                        Toast.makeText(FlexTools_ug.this, Toolk.savekey48(), Toast.LENGTH_SHORT).show();
                        // On Android 6.0 to 7.1 the activity closes right after the grant; the
                        // toast text comes from Toolk.savekey48().
                        FlexTools_ug.this.finish();
                    }
                }
                // When either permission is denied or the request is cancelled, the activity stays
                // open so the user can press '설정하기' again.
                return;
        }
    }
}
