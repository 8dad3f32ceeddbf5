/*
 * Hosts an offerwall in a full-screen WebView. processIntent reads padding, orientation and offer
 * extras from the launching Intent, builds a LinearLayout holding a loading placeholder and the
 * WebView, and POSTs form data built from those extras to a fixed StringTable URL. Page JavaScript
 * calls back through JsBridge, which can close the activity, launch apps, open links, read and
 * write one preferences file, request permissions and return device details, some encrypted with
 * AES256Cipher under the static _hash key. Every bridge method does nothing or returns "" unless
 * bridgeTrusted is set, and the WebViewClient recomputes that flag at each page start by comparing
 * the page origin with the url field. Permission and account-chooser results store the chosen
 * Google account, encrypted, under "google_id_enc", and onDestroy empties the cache directory.
 */
package net.torleza.flex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Objects;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class FlexOfferwall extends Activity {
    // Static, so it is shared by every instance; written only by onConfigurationChanged and read
    // through getOrientationName. It stays null until a portrait or landscape configuration has
    // been seen.
    private static String _flex_screenOrientation = null;
    // Key for every AES256Cipher.AES_Encode call in this class, computed once when the class is
    // loaded.
    private static String _hash = LayerSt.getFingerprint();
    // Time in milliseconds of the closeWindow_toast call that opened the current two-second exit
    // window.
    long BACK_PRESS_EXTRA_TIME;
    // The editor and _prefs are reassigned by each method that touches preferences, so neither
    // holds state that outlives a single call.
    SharedPreferences.Editor _editor;
    SharedPreferences _prefs;
    private WebView _webView;
    // True once closeWindow_toast has been called; a further call inside the window then finishes
    // the activity.
    boolean check_exit;
    long currentBackPressedTime;
    // extraC, offerId and extraE come from Intent extras and feed the POST body; extraF carries
    // the requested orientation.
    String extraC = "";
    String extraE = "";
    String extraF = "";
    String offerId = "";
    String postData = "";
    // Target of the initial POST, and the reference origin that onPageStarted compares each page
    // against to set bridgeTrusted.
    String url = "";
    // Placeholder shown from layout creation until the first page finishes loading or fails.
    private View _HtypLoading = null;
    private boolean _isLoading = false;
    private final int PERMISSION_REQUEST_CODE = 100;
    private final int ACCOUNT_REQUEST_CODE = 200;
    // Request code the account chooser is started with; onActivityResult matches it before
    // handling a result.
    private int _accountRCode = 100;
    /** Whether the page shown is on the offerwall's own host; the bridge answers only then. */
    private volatile boolean bridgeTrusted = false;

    public static String getOrientationName() {
        return _flex_screenOrientation;
    }

    protected class JsBridge {
        /**
         * Created while processIntent builds the bridge on the UI thread, so it posts there.
         * JavascriptInterface methods run on a WebView background thread, which is why finish() is
         * posted rather than called directly.
         */
        Handler handler = new Handler();

        @JavascriptInterface
        public void closeWindow() {
            if (!bridgeTrusted) return;
            this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    FlexOfferwall.this.finish();
                }
            });
        }

        @JavascriptInterface
        public void closeWindow_toast(String msg) {
            if (!bridgeTrusted) return;
            this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // A second call within two seconds of the first closes the offerwall
                    FlexOfferwall.this.currentBackPressedTime = System.currentTimeMillis();
                    // Example: a call at t=10000 finds check_exit false, sets it and records
                    // 10000. A call at 11500 is within 2000 ms and finishes the activity, while a
                    // call at 12500 instead resets the flag and opens a new window.
                    if (FlexOfferwall.this.currentBackPressedTime - FlexOfferwall.this.BACK_PRESS_EXTRA_TIME > 2000) {
                        FlexOfferwall.this.check_exit = false;
                    }
                    if (!FlexOfferwall.this.check_exit) {
                        FlexOfferwall.this.check_exit = true;
                        FlexOfferwall.this.BACK_PRESS_EXTRA_TIME = System.currentTimeMillis();
                        return;
                    }
                    FlexOfferwall.this.finish();
                }
            });
        }

        @JavascriptInterface
        public String getADID() throws GooglePlayServicesRepairableException {
            if (!bridgeTrusted) return "";
            // Returns the id from FlexTools.getIdThread, with an empty result passed through as
            // "".
            String adId = FlexTools.getIdThread(FlexOfferwall.this);
            if (adId.equals("") || adId == null) {
                return "";
            }
            return adId;
        }

        @JavascriptInterface
        public void textToast(String msg) {
            if (!bridgeTrusted) return;
            // A duration of 0 is Toast.LENGTH_SHORT, and the same holds for the other toasts in
            // this class.
            Toast.makeText(FlexOfferwall.this.getApplicationContext(), msg, 0).show();
        }

        @JavascriptInterface
        public String checkInstall(String pkg) {
            if (!bridgeTrusted) return "";
            // Whatever FlexTools.checkAppInstall returns, it is narrowed to two answers:
            // StringTable.get(5) passes through and any other value becomes StringTable.get(24).
            if (FlexOfferwall.this.checkInstallPackage(pkg).equals(StringTable.get(5))) {
                return StringTable.get(5);
            }
            return StringTable.get(24);
        }

        @JavascriptInterface
        public String runApp(String pkg) {
            if (!bridgeTrusted) return "";
            String checkString;
            // Only an installed package is launched, through its launcher Intent. Any exception
            // while getting or starting that Intent is returned to the page as its toString() text
            // in place of a status string.
            if (FlexOfferwall.this.checkInstallPackage(pkg).equals(StringTable.get(5))) {
                PackageManager pkManager = FlexOfferwall.this.getPackageManager();
                try {
                    Intent i = pkManager.getLaunchIntentForPackage(pkg);
                    FlexOfferwall.this.startActivity(i);
                    checkString = StringTable.get(5);
                } catch (Exception e) {
                    e.printStackTrace();
                    return e.toString();
                }
            } else {
                checkString = StringTable.get(24);
            }
            return checkString;
        }

        @JavascriptInterface
        public String storeInstallCheck(String pkg) {
            if (!bridgeTrusted) return "";
            PackageManager pkManager = FlexOfferwall.this.getPackageManager();
            try {
                // Yields the installer's package name, or the literal string "null" both when no
                // installer is recorded and when the package is unknown
                // (IllegalArgumentException).
                String installer = pkManager.getInstallerPackageName(pkg);
                return installer == null ? "null" : installer;
            } catch (IllegalArgumentException e) {
                return "null";
            }
        }

        @JavascriptInterface
        public void alert(String message) {
            if (!bridgeTrusted) return;
            // The single button has an empty handler; pressing it only dismisses the dialog.
            new AlertDialog.Builder(FlexOfferwall.this).setMessage(message).setNegativeButton("close", new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }

        @JavascriptInterface
        public void outBrowserUrl(String url) {
            if (!bridgeTrusted) return;
            // Any URI the page passes is handed to whichever app handles ACTION_VIEW for it.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            FlexOfferwall.this.startActivity(intent);
        }

        @JavascriptInterface
        public void sendSMS(String phoneNum, String sendMessage) {
            if (!bridgeTrusted) return;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(phoneNum));
            // Only the first three characters decide the handling, and a URI with any other scheme
            // is still opened as a plain VIEW intent.
            String scheme = phoneNum.substring(0, 3);
            if (scheme.equals("sms")) {
                intent.setType("vnd.android-dir/mms-sms");
                // The address is the scheme-specific part up to the first '?'; for example
                // "sms:12345?x=1" gives "12345". The body is URL-decoded as UTF-8, and if decoding
                // throws, the body is left out.
                intent.putExtra("address", Uri.parse(phoneNum).getSchemeSpecificPart().split("\\?")[0]);
                try {
                    String decodedMessage = URLDecoder.decode(sendMessage, "UTF-8");
                    intent.putExtra("sms_body", decodedMessage);
                } catch (UnsupportedEncodingException unsupportedencodingexception) {
                }
            }
            FlexOfferwall.this.startActivity(intent);
        }

        @JavascriptInterface
        public void msgCopy(String copyText) {
            if (!bridgeTrusted) return;
            ClipboardManager clipboard = (ClipboardManager) FlexOfferwall.this.getSystemService("clipboard");
            clipboard.setText(copyText);
            // Shows a fixed confirmation message after the text is placed on the clipboard.
            Toast.makeText(FlexOfferwall.this.getApplicationContext(), "내용이 복사 되었습니다.", 0).show();
        }

        @JavascriptInterface
        public String getAppVersion() {
            if (!bridgeTrusted) return "";
            // getAppVersion2 gives the versionName or null; a non-empty name is returned as is.
            String appVer = FlexOfferwall.this.getAppVersion2(FlexOfferwall.this);
            if (appVer.equals("") || appVer == null) {
                return "";
            }
            return appVer;
        }

        @JavascriptInterface
        public String getOsVersion() {
            if (!bridgeTrusted) return "";
            // This getter, getSERIAL and getModelName each delegate to FlexTools.getInformation
            // with their own StringTable key and empty strings for the unused arguments.
            return FlexTools.getInformation(FlexOfferwall.this, StringTable.get(13), "", "", "", "");
        }

        @JavascriptInterface
        public String getSERIAL() {
            if (!bridgeTrusted) return "";
            return FlexTools.getInformation(FlexOfferwall.this, StringTable.get(14), "", "", "", "");
        }

        @JavascriptInterface
        public String getFINGERPRINT() {
            if (!bridgeTrusted) return "";
            // Returns Build.FINGERPRINT unencrypted.
            String mFPString = Build.FINGERPRINT;
            return mFPString;
        }

        @JavascriptInterface
        public String getModelName() {
            if (!bridgeTrusted) return "";
            return FlexTools.getInformation(FlexOfferwall.this, StringTable.get(10), "", "", "", "");
        }

        @JavascriptInterface
        public String getSomeKey(String key) {
            if (!bridgeTrusted) return "";
            FlexOfferwall flexOfferwall = FlexOfferwall.this;
            // Opens preferences file StringTable.get(25) with mode 0 (MODE_PRIVATE). The account
            // flow keeps "google_id_enc" in this same file, so page-chosen keys share its
            // namespace.
            flexOfferwall._prefs = flexOfferwall.getSharedPreferences(StringTable.get(25), 0);
            return FlexOfferwall.this._prefs.getString(key, "");
        }

        @JavascriptInterface
        public void saveSomeKey(String key, String value) {
            if (!bridgeTrusted) return;
            // A null or empty value is ignored, so saving "" cannot clear a key; removeSomeKey
            // stores "" instead, and getSomeKey reports that the same way as a missing key.
            if (value != null && !value.equals("")) {
                FlexOfferwall flexOfferwall = FlexOfferwall.this;
                flexOfferwall._prefs = flexOfferwall.getSharedPreferences(StringTable.get(25), 0);
                FlexOfferwall flexOfferwall2 = FlexOfferwall.this;
                flexOfferwall2._editor = flexOfferwall2._prefs.edit();
                FlexOfferwall.this._editor.putString(key, value);
                FlexOfferwall.this._editor.apply();
            }
        }

        @JavascriptInterface
        public void removeSomeKey(String key) {
            if (!bridgeTrusted) return;
            FlexOfferwall flexOfferwall = FlexOfferwall.this;
            flexOfferwall._prefs = flexOfferwall.getSharedPreferences(StringTable.get(25), 0);
            FlexOfferwall flexOfferwall2 = FlexOfferwall.this;
            flexOfferwall2._editor = flexOfferwall2._prefs.edit();
            FlexOfferwall.this._editor.putString(key, "");
            FlexOfferwall.this._editor.apply();
        }

        @JavascriptInterface
        public void askPermissionCheck() {
            if (!bridgeTrusted) return;
            // Below API 23 nothing happens. When both permissions are already granted, the account
            // chooser opens only on API 26 or higher and only if no "google_id_enc" is stored.
            // Otherwise both permissions are requested with code 100, and
            // onRequestPermissionsResult handles the answer.
            if (Build.VERSION.SDK_INT >= 23) {
                if (FlexOfferwall.this.checkSelfPermission("android.permission.GET_ACCOUNTS") == 0 && FlexOfferwall.this.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
                    FlexOfferwall flexOfferwall = FlexOfferwall.this;
                    flexOfferwall._prefs = flexOfferwall.getSharedPreferences(StringTable.get(25), 0);
                    String google_id_enc = FlexOfferwall.this._prefs.getString("google_id_enc", null);
                    if (Build.VERSION.SDK_INT > 25 && google_id_enc == null) {
                        String[] googleArray = {"com.google"};
                        Intent googleIntent = AccountManager.newChooseAccountIntent(null, null, googleArray, null, null, null, null);
                        FlexOfferwall flexOfferwall2 = FlexOfferwall.this;
                        flexOfferwall2.startActivityForResult(googleIntent, flexOfferwall2._accountRCode);
                        return;
                    }
                    return;
                }
                String[] PERMISSIONS = {"android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE"};
                FlexOfferwall.this.requestPermissions(PERMISSIONS, 100);
            }
        }

        @JavascriptInterface
        public void askPermissionAsk() {
            if (!bridgeTrusted) return;
            // Requests both permissions whenever either one is missing; unlike askPermissionCheck,
            // it never opens the account chooser itself.
            if (FlexOfferwall.this.checkSelfPermission("android.permission.GET_ACCOUNTS") != 0 || FlexOfferwall.this.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
                String[] PERMISSIONS = {"android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE"};
                FlexOfferwall.this.requestPermissions(PERMISSIONS, 100);
            }
        }

        @JavascriptInterface
        public String getInformation(String key, String sysVer, String brand, String androidVer, String IMEI) {
            if (!bridgeTrusted) return "";
            // Three StringTable keys are resolved here, each giving an AES-encoded value or
            // StringTable.get(27) when the source is missing, empty or fails to encrypt. Every
            // other key goes to FlexTools.getInformation, which is the only place sysVer, brand,
            // androidVer and IMEI are used.
            String resultValue = "";
            if (key.equals(StringTable.get(26))) {
                // From API 26 the stored "google_id_enc" is returned, which is null if no account
                // was ever chosen.
                if (Build.VERSION.SDK_INT >= 26) {
                    FlexOfferwall flexOfferwall = FlexOfferwall.this;
                    flexOfferwall._prefs = flexOfferwall.getSharedPreferences(StringTable.get(25), 0);
                    resultValue = FlexOfferwall.this._prefs.getString("google_id_enc", null);
                } else {
                    String input = "";
                    Account[] accounts = AccountManager.get(FlexOfferwall.this).getAccounts();
                    // All Google account names are joined with commas, so accounts "a" and "b"
                    // give "a,b" before encryption.
                    for (Account account : accounts) {
                        if (account.type.equals("com.google")) {
                            if (!input.equals("")) {
                                input = input + ",";
                            }
                            input = input + account.name;
                        }
                    }
                    if (input == null) {
                        resultValue = StringTable.get(27);
                    } else if (input.equals("")) {
                        resultValue = StringTable.get(27);
                    } else {
                        try {
                            resultValue = AES256Cipher.AES_Encode(input, FlexOfferwall._hash);
                        } catch (Exception e) {
                            resultValue = StringTable.get(27);
                        }
                    }
                }
            } else if (key.equals(StringTable.get(20))) {
                String input2 = "";
                // The IMEI is read only below API 23 or when READ_PHONE_STATE is granted, using
                // getImei on API 26 or higher and getDeviceId before that. A SecurityException is
                // treated as an empty result.
                if (Build.VERSION.SDK_INT < 23 || FlexOfferwall.this.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
                    TelephonyManager telephonyManager = (TelephonyManager) FlexOfferwall.this.getSystemService("phone");
                    try {
                        if (Build.VERSION.SDK_INT >= 26) {
                            input2 = telephonyManager.getImei();
                        } else {
                            input2 = telephonyManager.getDeviceId();
                        }
                    } catch (SecurityException e) {
                        input2 = "";
                    }
                }
                if (input2 == null) {
                    resultValue = StringTable.get(27);
                } else if (input2.equals("")) {
                    resultValue = StringTable.get(27);
                } else {
                    try {
                        resultValue = AES256Cipher.AES_Encode(input2, FlexOfferwall._hash);
                    } catch (Exception e2) {
                        resultValue = StringTable.get(27);
                    }
                }
            } else if (key.equals(StringTable.get(21))) {
                String input3 = "";
                // ANDROID_ID is read under the same condition as the IMEI branch, and so falls
                // back to StringTable.get(27) when READ_PHONE_STATE is denied.
                if (Build.VERSION.SDK_INT < 23 || FlexOfferwall.this.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
                    input3 = Settings.Secure.getString(FlexOfferwall.this.getContentResolver(), "android_id");
                }
                if (input3 == null) {
                    resultValue = StringTable.get(27);
                } else if (input3.equals("")) {
                    resultValue = StringTable.get(27);
                } else {
                    try {
                        resultValue = AES256Cipher.AES_Encode(input3, FlexOfferwall._hash);
                    } catch (Exception e3) {
                        resultValue = StringTable.get(27);
                    }
                }
            } else {
                resultValue = FlexTools.getInformation(FlexOfferwall.this, key, sysVer, brand, androidVer, IMEI);
            }
            return resultValue;
        }
    }

    @Override // android.app.Activity
    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "SimpleDateFormat", "CommitPrefEdits"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup lives in processIntent so that onNewIntent can run it again.
        processIntent();
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new extras are copied and setIntent is called before processIntent, because
        // processIntent reads every value through getIntent(). It then rebuilds the layout and
        // creates a fresh WebView.
        if (intent != null) {
            this.extraC = intent.getStringExtra(StringTable.get(29));
            this.offerId = intent.getStringExtra(StringTable.get(30));
            this.extraE = intent.getStringExtra(StringTable.get(31));
            this.extraF = intent.getStringExtra(StringTable.get(36));
            setIntent(intent);
        }
        processIntent();
    }

    protected void processIntent() {
        int TopPadding;
        int BottomPadding;
        int RightPadding;
        int LeftPadding;
        getWindow().setFlags(4, 4);
        // Each padding extra defaults to 0, and the non-zero branches leave the value unchanged.
        // The values are applied at setPaddingRelative, where Left maps to start and Right to end,
        // so the two swap sides in right-to-left layouts.
        int TopPadding2 = getIntent().getIntExtra(StringTable.get(32), 0);
        if (TopPadding2 == 0) {
            TopPadding = 0;
        } else {
            int TopPadding3 = TopPadding2 + 0;
            TopPadding = TopPadding3;
        }
        int BottomPadding2 = getIntent().getIntExtra(StringTable.get(33), 0);
        if (BottomPadding2 == 0) {
            BottomPadding = 0;
        } else {
            int BottomPadding3 = BottomPadding2 + 0;
            BottomPadding = BottomPadding3;
        }
        int LeftPadding2 = getIntent().getIntExtra(StringTable.get(34), 0);
        if (LeftPadding2 == 0) {
            LeftPadding = 0;
        } else {
            int LeftPadding3 = LeftPadding2 + 0;
            LeftPadding = LeftPadding3;
        }
        int RightPadding2 = getIntent().getIntExtra(StringTable.get(35), 0);
        if (RightPadding2 == 0) {
            RightPadding = 0;
        } else {
            int RightPadding3 = RightPadding2 + 0;
            RightPadding = RightPadding3;
        }
        this.extraF = getIntent().getStringExtra(StringTable.get(36));
        // From API 26 extraF is cleared and the orientation is left alone. Below that, landscape
        // (0) is requested only when extraF equals StringTable.get(37), and portrait (1)
        // otherwise, including when it is null or empty.
        if (Build.VERSION.SDK_INT >= 26) {
            this.extraF = null;
        } else {
            String str = this.extraF;
            if (str == null) {
                setRequestedOrientation(1);
            } else if (str.equals("")) {
                setRequestedOrientation(1);
            } else if (this.extraF.equals(StringTable.get(37))) {
                setRequestedOrientation(0);
            } else {
                setRequestedOrientation(1);
            }
        }
        // Called directly with the system configuration so _flex_screenOrientation is set before
        // the page loads, not only after a later rotation.
        onConfigurationChanged(Resources.getSystem().getConfiguration());
        // Both -1 values are MATCH_PARENT. The same params object is shared by the placeholder and
        // the WebView inside a vertical, transparent layout.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        LinearLayout baseLayout = new LinearLayout(this);
        baseLayout.setLayoutParams(layoutParams);
        baseLayout.setOrientation(1);
        baseLayout.setBackgroundColor(0);
        baseLayout.setPaddingRelative(LeftPadding, TopPadding, RightPadding, BottomPadding);
        setContentView(baseLayout);
        // The placeholder comes first and fills the vertical layout, so the WebView below it gets
        // no space until HideLoading sets the placeholder to GONE.
        this._HtypLoading = new View(this);
        this._HtypLoading.setLayoutParams(layoutParams);
        baseLayout.addView(this._HtypLoading);
        IntroLoading();
        this._webView = new WebView(this);
        this._webView.setLayoutParams(layoutParams);
        this._webView.setBackgroundColor(0);
        this._webView.setMinimumHeight(-1);
        baseLayout.addView(this._webView);
        this._webView.setHorizontalScrollBarEnabled(false);
        this._webView.setVerticalScrollBarEnabled(false);
        this._webView.getSettings().setJavaScriptEnabled(true);
        // History, cache and session cookies are cleared on every setup, and cache mode 2
        // (LOAD_NO_CACHE) keeps later loads from using the cache.
        this._webView.clearHistory();
        this._webView.clearCache(true);
        this._webView.clearView();
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieSyncMngr.sync();
        this._webView.getSettings().setCacheMode(2);
        this._webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this._webView.getSettings().setDomStorageEnabled(true);
        this._webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The bridge is registered under the JavaScript name StringTable.get(38) before anything
        // is loaded, so the first page can already see it; its calls still depend on
        // bridgeTrusted.
        this._webView.addJavascriptInterface(new JsBridge(), StringTable.get(38));
        // Consuming long-clicks blocks the WebView's text selection and context menu.
        this._webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override // android.view.View.OnLongClickListener
            public boolean onLongClick(View v) {
                return true;
            }
        });
        this._webView.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN (0) or ACTION_UP (1) the view takes focus so page inputs can
                // receive keys. Returning false leaves the normal WebView touch handling in place.
                switch (event.getAction()) {
                    case 0:
                    case 1:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                            break;
                        }
                        break;
                }
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= 16) {
            this._webView.getSettings().setAllowFileAccessFromFileURLs(false);
            this._webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        this._webView.setWebViewClient(new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Uri page = Uri.parse(url), home = Uri.parse(FlexOfferwall.this.url);
                FlexOfferwall.this.bridgeTrusted = Objects.equals(page.getScheme(), home.getScheme())
                        && Objects.equals(page.getHost(), home.getHost()) && page.getPort() == home.getPort();
                super.onPageStarted(view, url, favicon);
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the placeholder so the WebView becomes visible.
                FlexOfferwall.this.HideLoading();
            }

            @Override // android.webkit.WebViewClient
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The placeholder is hidden first. Codes -1 to -15 are WebViewClient's ERROR_*
                // constants and show a dialog whose only button finishes the activity; any other
                // code is ignored.
                FlexOfferwall.this.HideLoading();
                switch (errorCode) {
                    case -15:
                    case -14:
                    case -13:
                    case -12:
                    case -11:
                    case -10:
                    case -9:
                    case -8:
                    case -7:
                    case -6:
                    case -5:
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                        AlertDialog.Builder alert = new AlertDialog.Builder(FlexOfferwall.this);
                        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override // android.content.DialogInterface.OnClickListener
                            public void onClick(DialogInterface arg0, int arg1) {
                                FlexOfferwall.this.finish();
                            }
                        });
                        alert.setMessage(Toolk.savekey39());
                        alert.show();
                        return;
                    default:
                        return;
                }
            }
        });
        // Both values are reset so a rerun from onNewIntent does not append to the previous POST
        // body.
        this.url = "";
        this.postData = "";
        this.extraC = getIntent().getStringExtra(StringTable.get(29));
        this.offerId = getIntent().getStringExtra(StringTable.get(30));
        this.extraE = getIntent().getStringExtra(StringTable.get(31));
        // When FlexTools.internetstatus returns StringTable.get(24), the activity shows a toast
        // and finishes instead of building a body.
        if (FlexTools.internetstatus(this).equals(StringTable.get(24))) {
            Toast.makeText(getApplicationContext(), Toolk.savekey40(), 0).show();
            finish();
        } else {
            this.url = StringTable.get(41);
            String str2 = this.offerId;
            if (str2 != null) {
                if (str2.equals("")) {
                    Toast.makeText(getApplicationContext(), Toolk.savekey44(), 0).show();
                    finish();
                } else {
                    // Example body: offerId "7" and extraC "c" give
                    // StringTable.get(43)+"7"+StringTable.get(45)+StringTable.get(46)+"c". A null
                    // or empty offerId instead shows a toast and finishes the activity.
                    this.postData = StringTable.get(43) + this.offerId;
                }
            } else {
                Toast.makeText(getApplicationContext(), Toolk.savekey44(), 0).show();
                finish();
            }
            String str3 = this.extraC;
            if (str3 != null && !str3.equals("")) {
                String str4 = this.postData;
                if (str4 != null && !str4.equals("")) {
                    // The separator StringTable.get(45) is added only when something is already in
                    // the body, so no separator leads the string.
                    this.postData += StringTable.get(45);
                }
                this.postData += StringTable.get(46) + this.extraC;
            }
            String str5 = this.extraE;
            if (str5 != null && !str5.equals("")) {
                String str6 = this.postData;
                if (str6 != null && !str6.equals("")) {
                    this.postData += StringTable.get(45);
                }
                this.postData += StringTable.get(47) + this.extraE;
            }
        }
        // Sent as a POST body, and getBytes() uses the platform default charset, which is UTF-8 on
        // Android.
        this._webView.postUrl(this.url, this.postData.getBytes());
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 100 comes from both bridge permission methods. grantResults follows the request
        // order GET_ACCOUNTS then READ_PHONE_STATE, and 0 means PERMISSION_GRANTED. When both are
        // granted, the same chooser rule as askPermissionCheck applies; any denial finishes the
        // activity.
        switch (requestCode) {
            case 100:
                if (grantResults[0] == 0 && grantResults[1] == 0) {
                    Toast.makeText(this, Toolk.savekey48(), 0).show();
                    this._prefs = getSharedPreferences(StringTable.get(25), 0);
                    String google_id_enc = this._prefs.getString("google_id_enc", null);
                    if (Build.VERSION.SDK_INT > 25 && google_id_enc == null) {
                        String[] googleArray = {"com.google"};
                        Intent googleIntent = AccountManager.newChooseAccountIntent(null, null, googleArray, null, null, null, null);
                        startActivityForResult(googleIntent, this._accountRCode);
                        return;
                    }
                    return;
                }
                finish();
                return;
            default:
                return;
        }
    }

    public String checkInstallPackage(String pkg) {
        // Returns FlexTools' status string unchanged; the bridge compares it against
        // StringTable.get(5).
        String installState = FlexTools.checkAppInstall(this, pkg);
        return installState;
    }

    public void deleteRecursive(File fileOrDirectory) {
        // A null argument means the app's cache directory. Files are deleted and directories are
        // recursed into but not removed themselves, and any exception ends the pass silently,
        // including a null listing.
        if (fileOrDirectory == null) {
            fileOrDirectory = getCacheDir();
        }
        if (fileOrDirectory != null) {
            File[] contents = fileOrDirectory.listFiles();
            try {
                for (int i = 0; i < contents.length; i++) {
                    if (contents[i].isDirectory()) {
                        deleteRecursive(contents[i]);
                    } else {
                        contents[i].delete();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 82 is KEYCODE_MENU and 4 is KEYCODE_BACK; each loads a StringTable entry into the page
        // instead of the default action. Returning true consumes every key-down event, so Back
        // never closes the activity directly.
        if (keyCode == 82) {
            this._webView.loadUrl(StringTable.get(50));
        } else if (keyCode == 4) {
            this._webView.loadUrl(StringTable.get(51));
        }
        return true;
    }

    @Override // android.app.Activity, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 1 is ORIENTATION_PORTRAIT and 2 is ORIENTATION_LANDSCAPE; 0 (undefined) keeps the
        // previous value.
        switch (newConfig.orientation) {
            case 0:
            default:
                return;
            case 1:
                _flex_screenOrientation = StringTable.get(53);
                return;
            case 2:
                _flex_screenOrientation = StringTable.get(52);
                return;
        }
    }

    public void showAccountDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("안내");
        alert.setMessage("광고가 정상적으로 참여되지 않을 수 있습니다.'\n' 구글 계정을 선택하시겠습니까?");
        // Confirming reopens the chooser with _accountRCode, so a cancelled choice returns to
        // onActivityResult and shows this dialog again; declining finishes the activity.
        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface arg0, int arg1) {
                String[] googleArray = {"com.google"};
                Intent googleIntent = AccountManager.newChooseAccountIntent(null, null, googleArray, null, null, null, null);
                FlexOfferwall flexOfferwall = FlexOfferwall.this;
                flexOfferwall.startActivityForResult(googleIntent, flexOfferwall._accountRCode);
            }
        });
        alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface arg0, int arg1) {
                FlexOfferwall.this.finish();
            }
        });
        alert.show();
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this._prefs = getSharedPreferences(StringTable.get(25), 0);
        this._prefs.getString("google_id_enc", null);
        // -1 is RESULT_OK. Either branch runs first, and the account is then saved whenever data
        // is present, even after finish() has been called.
        if (requestCode == this._accountRCode) {
            if (resultCode == -1) {
                Toast.makeText(this, "구글 계정을 선택해 주셔서 감사합니다. 다시 접속하셔서 참여해 주세요.", 0).show();
                finish();
            } else {
                showAccountDialog();
            }
            if (data != null) {
                Bundle bundle = data.getExtras();
                bundle.keySet();
                AccountManager accountmanager = AccountManager.get(this);
                Account[] accounts = accountmanager.getAccounts();
                String googleId = "";
                // Starts from the last Google account reported by AccountManager, then uses the
                // chooser's KEY_ACCOUNT_NAME extra when present.
                for (Account account : accounts) {
                    if (account.type.equals("com.google")) {
                        googleId = account.name;
                    }
                }
                String chosenName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if (chosenName != null) {
                    googleId = chosenName;
                }
                String google_id_enc2 = "";
                try {
                    google_id_enc2 = AES256Cipher.AES_Encode(googleId, _hash);
                } catch (Exception e) {
                    // When encryption fails, StringTable.get(27) is stored instead of the account
                    // name.
                    google_id_enc2 = StringTable.get(27);
                }
                this._editor = this._prefs.edit();
                this._editor.putString("google_id_enc", google_id_enc2);
                // commit() writes synchronously, so the value is on disk before this callback
                // returns.
                this._editor.commit();
            }
        }
    }

    public String getAppVersion2(Context context) {
        String value = null;
        try {
            // Looks up this package's own info; if the lookup fails, the method returns null.
            value = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }
        return value;
    }

    protected void IntroLoading() {
        // 0 is View.VISIBLE.
        this._HtypLoading.setVisibility(0);
    }

    protected void HideLoading() {
        View view = this._HtypLoading;
        if (view != null) {
            // 8 is View.GONE; the null check covers calls made before processIntent has created
            // the placeholder.
            view.setVisibility(8);
        }
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        // Each lifecycle callback loads its own StringTable entry into the current WebView.
        // onStart runs before onResume and onPause before onStop, so the page receives them in
        // that order.
        this._webView.loadUrl(StringTable.get(54));
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        this._webView.loadUrl(StringTable.get(55));
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        this._webView.loadUrl(StringTable.get(56));
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        this._webView.loadUrl(StringTable.get(57));
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Passing null empties the cache directory.
        deleteRecursive(null);
    }
}
