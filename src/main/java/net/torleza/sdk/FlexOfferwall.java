/*
 * Hosts a full-screen, transparent WebView offerwall page and connects it to native Android
 * features. onCreate reads the launch extras into the public fields, and buildLayout then creates
 * the views and sets up the WebView. It posts those parameters to the home URL and registers a
 * package-install receiver. The page drives the activity through the "flexjs" bridge
 * (AndroidBroker), whose methods work only while bridgeTrusted is true. The WebViewClient keeps
 * that flag in step with each page that loads. Back presses, outside taps and lifecycle pauses are
 * forwarded to page functions, and the page answers through closeWindow to finish the activity.
 */
package net.torleza.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class FlexOfferwall extends AppCompatActivity {
    /**
     * The string fields below are copied from the launching Intent's extras in onCreate and must
     * be set before buildLayout runs, since it dereferences them directly.
     */
    public String offerCode;
    public String flexCode;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Written by the WebViewClient on the UI thread and read by bridge methods, which WebView
     * calls on its own background thread, so it is volatile to keep every read current.
     */
    private volatile boolean bridgeTrusted = false;
    /**
     * Set in buildLayout just before the first load; isTrustedUrl returns false for every URL
     * until then.
     */
    private String homeUrl;
    public String userKey;
    public String screenMode;
    /**
     * Padding values are in dp as decimal strings; an empty string means zero and a non-numeric
     * one makes Integer.parseInt throw in buildLayout.
     */
    public String paddingTop;
    public String paddingLeft;
    public String paddingRight;
    public String paddingBottom;

    /**
     * Bridge callbacks post their UI work here; the no-argument Handler binds to the looper of the
     * thread that first loads this class.
     */
    public static final Handler handler = new Handler();
    protected BroadcastReceiver mReceiver;
    /**
     * The early return keeps a second receiver from being registered; callers run
     * unregisterReceiver first so the receiver is always replaced with a fresh one.
     */
    public void registerReceiver() {
        if (mReceiver != null) return;
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For ACTION_PACKAGE_ADDED with the "package" data scheme, the scheme-specific
                // part of the data Uri is the installed package name, e.g.
                // "package:com.example.app" yields "com.example.app".
                String packageName = Objects.requireNonNull(intent.getData()).getSchemeSpecificPart();
                if (!Objects.equals(intent.getAction(), "")) {
                    if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        // The stored FlexCheckCpi value is matched by substring, so any package
                        // name contained anywhere in it triggers cpi_action.
                        String flexCheckCpi = FlexTools.someAction(FlexOfferwall.this,"get", "FlexCheckCpi", "");
                        if(flexCheckCpi.contains(packageName)) {
                            FlexTools.cpi_action(FlexOfferwall.this);
                        }
                    }
                }
            }
        };
        registerReceiver(mReceiver, intentFilter);
    }

    public void unregisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * The order of steps is fixed: window flags come first, then the views, then receiver and CPI
     * setup, then WebView settings and client, and finally the POST to the home URL; the back
     * callback is added last.
     */
    public final void buildLayout() {
        if(screenMode.equals("full")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Each padding converts dp to pixels with the screen density and rounding, e.g. "16" at
        // density 2.625 gives Math.round(42.0) = 42 px.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int intPaddingTOP = 0;
        if(!paddingTop.isEmpty()) {
            intPaddingTOP = Math.round(Integer.parseInt(paddingTop) * displayMetrics.density);
        }
        int intPaddingLEFT = 0;
        if(!paddingLeft.isEmpty()) {
            intPaddingLEFT = Math.round(Integer.parseInt(paddingLeft) * displayMetrics.density);
        }
        int intPaddingRIGHT = 0;
        if(!paddingRight.isEmpty()) {
            intPaddingRIGHT = Math.round(Integer.parseInt(paddingRight) * displayMetrics.density);
        }

        int intPaddingBOTTOM = 0;
        if(!paddingBottom.isEmpty()) {
            intPaddingBOTTOM = Math.round(Integer.parseInt(paddingBottom) * displayMetrics.density);
        }

        // Invokes the override below with the current configuration; it only passes through to the
        // superclass.
        Configuration config = getResources().getConfiguration();
        onConfigurationChanged(config);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );

        LinearLayout latMain = new LinearLayout(this);
        latMain.setLayoutParams(layoutParams);
        latMain.setBackgroundColor(Color.TRANSPARENT);
        latMain.setOrientation(LinearLayout.VERTICAL);
        // A tap on the root layout lands here only when no child consumes it, e.g. in the padded
        // margin. The result is preset to "top" and the page decides whether to close via
        // func_out. Without a WebView the activity just finishes.
        latMain.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("returnData", "top");
            setResult(0, intent);
            if (webView != null) {
                webView.loadUrl("javascript:func_out();");
            } else {
                finish();
            }
        });
        latMain.setPaddingRelative(intPaddingLEFT,intPaddingTOP,intPaddingRIGHT,intPaddingBOTTOM);
        setContentView(latMain);

        progressBar = new ProgressBar(this);
        // The spinner is fixed at 80 by 300 pixels and centered, and it sits above the WebView in
        // the vertical layout until HideLoading removes it.
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(80, 300);
        progressBar.setLayoutParams(pl);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        progressBar.setMinimumHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pl.gravity = Gravity.CENTER;
        latMain.addView(progressBar);

        webView = new WebView(this);
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setMinimumHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        latMain.addView(webView);

        // Shows the spinner before the first load; HideLoading nulls progressBar, so this only has
        // an effect before the first page finishes.
        IntroLoading();
        // Unregistering first lets buildLayout and onResume both call registerReceiver without
        // stacking receivers.
        unregisterReceiver();
        registerReceiver();
        FlexTools.cpi_action(FlexOfferwall.this);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.clearHistory();
        // History and cache are cleared and caching is disabled, so each launch fetches the
        // offerwall fresh.
        webView.clearCache(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes AndroidBroker to page scripts as window.flexjs; every method there checks
        // bridgeTrusted before acting.
        webView.addJavascriptInterface(new AndroidBroker(), "flexjs");
        webView.setLongClickable(false);
        // Consuming long clicks suppresses the WebView's text-selection and context behaviour.
        webView.setOnLongClickListener(view -> true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recomputes trust for every page load, so navigating to another origin disables
                // the bridge and returning to the home origin or a bundled asset re-enables it.
                bridgeTrusted = isTrustedUrl(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Drops trust as soon as a top-level navigation to a foreign origin begins, before
                // its onPageStarted fires; subframe requests never change the flag.
                if (request.isForMainFrame() && !isTrustedUrl(request.getUrl().toString())) {
                    bridgeTrusted = false;
                }
                // Returning false lets the WebView load every URL itself; this hook only adjusts
                // trust.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, but after the first call progressBar is null and
                // it does nothing.
                HideLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Subresource failures are ignored; only a failed top-level document can swap in
                // the error page.
                if (!request.isForMainFrame()) return;
                int errorCode = error.getErrorCode();
                String errorMessage = error.getDescription().toString();
                String requestUrl = request.getUrl().toString();

                // Only these exact description strings trigger pageError; any other main-frame
                // error leaves the WebView's own error output in place.
                if(errorMessage.equals("net::ERR_INTERNET_DISCONNECTED")) {
                    pageError(errorMessage);
                }
                if(errorMessage.equals("net::ERR_INSUFFICIENT_RESOURCES")) {
                    pageError(errorMessage);
                }
                if(errorMessage.equals("net::ERR_SSL_PROTOCOL_ERROR")) {
                    pageError(errorMessage);
                }
                if(errorMessage.equals("net::ERR_CLEARTEXT_NOT_PERMITTED")) {
                    pageError(errorMessage);
                }
                if(errorMessage.equals("net::ERR_CONNECTION_TIMED_OUT")) {
                    pageError(errorMessage);
                }
                if(errorMessage.equals("net::ERR_HTTP_RESPONSE_CODE_FAILURE")) {
                    pageError(errorMessage);
                }
                if(errorMessage.equals("net::ERR_NAME_NOT_RESOLVED")) {
                    pageError(errorMessage);
                }
            }
        });

        //Home 화면 URL
        String strEncorded =    "";
        // The launch parameters are joined as a form body with values appended as received, with
        // no URL encoding, and sent as the POST body to the home URL.
        strEncorded +=          "sdkver=4.2.0";
        strEncorded +=          "&offercode=" + offerCode;
        strEncorded +=          "&userkey=" + userKey;
        strEncorded +=          "&screenMode=" + screenMode;
        strEncorded +=          "&paddingTOP=" + paddingTop;
        strEncorded +=          "&paddingBOTTOM=" + paddingBottom;
        strEncorded +=          "&paddingLEFT=" + paddingLeft;
        strEncorded +=          "&paddingRIGHT=" + paddingRight;
        strEncorded +=          "&flexcode=" + flexCode;
        homeUrl = FlexTools.serverUrl("https://api.torleza.net/offerwall/index.php");
        // The home page that loads now is trusted; onPageStarted checks each page after it.
        bridgeTrusted = true;
        // postUrl sends the form body as a POST, and onPageStarted then re-checks trust for the
        // resulting page.
        webView.postUrl( homeUrl, strEncorded.getBytes());

        // Back presses never finish the activity directly while the WebView exists; the page's
        // func_back decides, usually by calling closeWindow.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView != null) {
                    webView.loadUrl("javascript:func_back();");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("returnData", "");
                    setResult(0, intent);
                    finish();
                }
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads all launch extras before building the layout; a missing extra leaves its field null,
     * which buildLayout dereferences.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offerCode = getIntent().getStringExtra("offercode");
        flexCode = getIntent().getStringExtra("flexcode");
        userKey = getIntent().getStringExtra("userkey");
        screenMode = getIntent().getStringExtra("screenMode");
        paddingTop = getIntent().getStringExtra("paddingTOP");
        paddingLeft = getIntent().getStringExtra("paddingLEFT");
        paddingRight = getIntent().getStringExtra("paddingRIGHT");
        paddingBottom = getIntent().getStringExtra("paddingBOTTOM");
        buildLayout();
    }

    /**
     * Notifies the page that the activity is pausing so it can react in script.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.loadUrl("javascript:func_pause();");
        }
    }

    /**
     * Re-registers the install receiver and re-runs cpi_action on every resume, so installs that
     * finished while the activity was in the background are still checked.
     */
    @Override
    public void onResume() {
        super.onResume();
        unregisterReceiver();
        registerReceiver();
        FlexTools.cpi_action(FlexOfferwall.this);
        if (webView != null) {
            webView.loadUrl("javascript:func_resume();");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Drops the receiver and WebView references after clearing history and cache; the WebView is
     * assumed non-null here because buildLayout always creates it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        webView.clearHistory();
        webView.clearCache(true);
        webView = null;
        progressBar = null;
    }

    public void IntroLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nulling the field makes the spinner one-shot, so later page loads show no progress
     * indicator.
     */
    public void HideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }
    }

    private boolean isTrustedUrl(String url) {
        if (url == null || homeUrl == null) return false;
        // Lets the local error page loaded by pageError keep using the bridge.
        if (url.startsWith("file:///android_asset/")) return true;
        Uri uri = Uri.parse(url);
        Uri home = Uri.parse(homeUrl);
        return Objects.equals(uri.getScheme(), home.getScheme()) && Objects.equals(uri.getHost(), home.getHost()) && uri.getPort() == home.getPort();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * State for the two-press close in closeWindow: toastTime marks the first press, and
     * closePending says a second press within the window should exit.
     */
    public long closeTime;
    public long toastTime;
    public boolean closePending = false;
    /**
     * JavaScript-facing bridge whose methods run on a WebView background thread; UI work is posted
     * to handler, while the value-returning methods answer synchronously on that thread.
     */
    public class AndroidBroker {

        @JavascriptInterface
        public void closeWindow(final String type, final String message) {
            // Calls from an untrusted page are ignored silently, and the getters return an empty
            // string instead.
            if (!bridgeTrusted) return;
            final Intent intent = new Intent();
            handler.post(() -> {
                switch (type) {
                    /* 어플 종료 */
                    case "exit":
                        intent.putExtra("returnData", "");
                        setResult(0, intent);
                        finish();
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    /* 두번 눌러 종료 */
                    case "close":
                        // Worked example: a first press at 10000 ms shows the toast and sets
                        // toastTime; a second at 11500 ms (1500 ≤ 2000) exits, but one at 12500 ms
                        // (2500 > 2000) resets closePending and shows the toast again.
                        closeTime = System.currentTimeMillis();
                        if ((closeTime - toastTime) > 2000) {
                            closePending = false;
                        }
                        if (!closePending) {
                            closePending = true;
                            toastTime = System.currentTimeMillis();
                            FlexTools.someAction(FlexOfferwall.this,"toast", message, "");
                        } else {
                            intent.putExtra("returnData", "");
                            setResult(0, intent);
                            finish();
                            System.exit(0);
                        }
                        break;
                    /* 화면 종료 */
                    case "out":
                        // "out" returns "top" to the caller and closes only this activity, the
                        // same result the outside tap prepares.
                        intent.putExtra("returnData", "top");
                        setResult(0, intent);
                        finish();
                        break;
                    // Any other type finishes with an empty returnData.
                    default:
                        intent.putExtra("returnData", "");
                        setResult(0, intent);
                        finish();
                }
            });
        }
        /**
         * Shows a non-cancelable one-button dialog whose message is rendered as HTML; action_func
         * names a page handler passed to func_alert_action, or the button only closes when it is
         * empty.
         */
        @JavascriptInterface
        public void alert(final String alert, final String action_btn, final String action_func) {
            if (!bridgeTrusted) return;
            handler.post(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(FlexOfferwall.this);
                builder.setMessage(Html.fromHtml(alert))
                    .setCancelable(false)
                    .setNegativeButton(action_btn,
                            (dialog, id) -> {
                                if (action_func.isEmpty()) {
                                    dialog.cancel();
                                } else {
                                    if (webView != null) {
                                        webView.loadUrl("javascript:func_alert_action('" + action_func + "');");
                                    }
                                    dialog.cancel();
                                }
                            });
                builder.show();
            });
        }
        /**
         * Two-button variant: the positive button calls func_confirm1 with yes_func and the
         * negative calls func_confirm2 with no_func, and each button closes the dialog after
         * notifying the page.
         */
        @JavascriptInterface
        public void confirm(final String alert, final String yes_btn, final String yes_func, final String no_btn, final String no_func) {
            if (!bridgeTrusted) return;
            handler.post(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(FlexOfferwall.this);
                builder.setMessage(Html.fromHtml(alert))
                    .setCancelable(false)
                    .setPositiveButton(yes_btn, (dialog, which) -> {
                        if (webView != null) {
                            webView.loadUrl("javascript:func_confirm1('" + yes_func + "');");
                        }
                        dialog.cancel();
                    })
                    .setNegativeButton(no_btn, (dialog, id) -> {
                        if (webView != null) {
                            webView.loadUrl("javascript:func_confirm2('" + no_func + "');");
                        }
                        dialog.cancel();
                    });
                builder.show();
            });
        }
        /**
         * Three-button variant of confirm; the neutral button reports skip_func through
         * func_confirm3.
         */
        @JavascriptInterface
        public void confirm_three(final String alert, final String yes_btn, final String yes_func, final String no_btn, final String no_func, final String skip_btn, final String skip_func) {
            if (!bridgeTrusted) return;
            handler.post(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(FlexOfferwall.this);
                builder.setMessage(Html.fromHtml(alert))
                    .setCancelable(false)
                    .setPositiveButton(yes_btn, (dialog, which) -> {
                        if (webView != null) {
                            webView.loadUrl("javascript:func_confirm1('" + yes_func + "');");
                        }
                        dialog.cancel();
                    })
                    .setNegativeButton(no_btn, (dialog, id) -> {
                        if (webView != null) {
                            webView.loadUrl("javascript:func_confirm2('" + no_func + "');");
                        }
                        dialog.cancel();
                    })
                    .setNeutralButton(skip_btn, (dialog, id) -> {
                        if (webView != null) {
                            webView.loadUrl("javascript:func_confirm3('" + skip_func + "');");
                        }
                        dialog.cancel();
                    });
                builder.show();
            });
        }

        /**
         * Returns the advertising ID from FlexTools synchronously to the script.
         */
        @JavascriptInterface
        public String get_adid() {
            if (!bridgeTrusted) return "";
            return FlexTools.getAdid(FlexOfferwall.this);
        }
        /**
         * Opens the given URL through an ACTION_VIEW intent, leaving the choice of app to the
         * system.
         */
        @JavascriptInterface
        public void outlink(final String url) {
            if (!bridgeTrusted) return;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
        /**
         * Hands install-tracking data from the page to FlexTools; the install receiver and
         * cpi_action use what it stores.
         */
        @JavascriptInterface
        public void insert_cpi(final String cpi_package, final String install, final String locka, final String offercode) {
            if (!bridgeTrusted) return;
            FlexTools.insert_cpi_data(FlexOfferwall.this, cpi_package, install, locka, offercode);
        }
        @JavascriptInterface
        public void share_link(String header, String subject, String content) {
            if (!bridgeTrusted) return;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
            Intent shareIntent = Intent.createChooser(sharingIntent, header);
            startActivity(shareIntent);
        }
        /**
         * Opens this app's system settings page so the user can change permissions.
         */
        @JavascriptInterface
        public void send_permission() {
            if (!bridgeTrusted) return;
            Intent intent = new Intent();
            intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity( intent );
        }
        @JavascriptInterface
        public String getWidevine() {
            if (!bridgeTrusted) return "";
            return FlexTools.getWidevine("widevine");
        }
        @JavascriptInterface
        public String getWidevineLevel() {
            if (!bridgeTrusted) return "";
            return FlexTools.getWidevine("level");
        }
        /**
         * Restarts this activity with new launch parameters; CLEAR_TOP with NEW_TASK replaces the
         * current instance, and the zero transition hides the swap before finish closes the old
         * one.
         */
        @JavascriptInterface
        public void reload_app(String offercode, String flexcode, String userkey, String screenMode, String paddingTop, String paddingLeft, String paddingRight, String paddingBottom) {
            if (!bridgeTrusted) return;
            Intent intent = new Intent(FlexOfferwall.this, FlexOfferwall.class);
            intent.putExtra("offercode",offercode);
            intent.putExtra("flexcode",flexcode);
            intent.putExtra("userkey",userkey);
            intent.putExtra("screenMode",screenMode);
            intent.putExtra("paddingTOP",paddingTop);
            intent.putExtra("paddingLEFT",paddingLeft);
            intent.putExtra("paddingRIGHT",paddingRight);
            intent.putExtra("paddingBOTTOM",paddingBottom);
            intent.putExtra("returnData","");
            setResult(0, intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
        /**
         * Generic pass-through that returns FlexTools.someAction's result to the script; the
         * install receiver and the "close" toast use the same entry point.
         */
        @JavascriptInterface
        public String some_action(String some, String first, String second) {
            if (!bridgeTrusted) return "";
            return FlexTools.someAction(FlexOfferwall.this, some, first, second);
        }
    }

    /**
     * Loads the bundled error page with the launch parameters as a GET query, so the page can
     * retry with the same values; its asset URL keeps the bridge trusted.
     */
    public void pageError(String errorMessage) {
        String strEncorded =    "";
        strEncorded +=          "sdkver=4.2.0";
        strEncorded +=          "&offercode=" + offerCode;
        strEncorded +=          "&userkey=" + userKey;
        strEncorded +=          "&screenMode=" + screenMode;
        strEncorded +=          "&paddingTOP=" + paddingTop;
        strEncorded +=          "&paddingBOTTOM=" + paddingBottom;
        strEncorded +=          "&paddingLEFT=" + paddingLeft;
        strEncorded +=          "&paddingRIGHT=" + paddingRight;
        strEncorded +=          "&flexcode=" + flexCode;
        webView.loadUrl("file:///android_asset/error.html?"+strEncorded);
    }
}
