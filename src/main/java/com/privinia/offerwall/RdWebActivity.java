/*
 * Shows an offer page in a WebView whose cookies, user agent and JavaScript bridge are set up in
 * onCreate before any page loads. onCreate expires every cookie stored for the site URL, then
 * hands fetchAdIdAndLoad to a worker thread. That method stores the advertising ID in OfferConfig,
 * asks it to build the URL, and then, on the UI thread, either shows the ad-setting dialog when
 * the ID is empty or loads the URL. Bridge methods answer the page by evaluating
 * window.onWebkitResult on the UI thread. A permission result with request code 1001 opens the
 * image picker with code 1002, and the picker result goes to the chrome client's filePathCallback.
 */
package com.privinia.offerwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class RdWebActivity extends Activity {
    /**
     * Set to this in onCreate; used as the Context for the advertising ID lookup.
     */
    public RdWebActivity activity;

    public ProgressBar progressBar;
    public RdChromeClient chromeClient;
    public WebView webView;



    /**
     * Runs on the worker thread started in onCreate, because the advertising ID lookup blocks and
     * must stay off the main thread.
     */
    public final void fetchAdIdAndLoad() {
        String advertisingId = "";

        // Any failure, such as the lookup being unavailable, leaves the ID as the empty string,
        // which later triggers the ad-setting dialog instead of a page load.
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(this.activity).getId();
        } catch (Exception e) {
        }

        if (advertisingId == null) {
            advertisingId = "";
        }

        // The ID must be stored before buildUrl, so the URL is built with the current ID.
        OfferConfig.getInstance().advertisingId = advertisingId;
        OfferConfig.getInstance().buildUrl(activity);
        // Views may only be touched on the UI thread, so the dialog or page load is posted there.
        this.runOnUiThread(() -> {
            // 광고 ID가 없으면 광고맞춤 설정 안내
            if (OfferConfig.getInstance().advertisingId.isEmpty()) {
                AdSettingDialog.showAdSettingDialog(this);
                return;
            }
            String url = OfferConfig.getInstance().url;
            Log.e("Privinia", "loadingUrl: " + url);
            this.webView.loadUrl(url);
        });
    }




    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RdChromeClient webChromeClient = this.chromeClient;
        // 갤러리 이미지 선택 결과
        if (requestCode == 1002) {
            Log.d("debugging", resultCode + " " + data);
            if (resultCode == RESULT_OK) {
                webChromeClient.filePathCallback.onReceiveValue(new Uri[]{data.getData()});
            } else {
                webChromeClient.filePathCallback.onReceiveValue(null);
            }
        }

        // Hides the loading view after any activity result, matching the VISIBLE set before the
        // picker was launched.
        View loadingView = webChromeClient.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }

    }




    @Override
    public final void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.setTheme(android.R.style.ThemeOverlay_Material_Light);
        this.setContentView(R.layout.activity_rd_web);
        this.activity = this;
        View view = this.findViewById(R.id.pr_loading);
        this.progressBar = (ProgressBar)view;
        view = this.findViewById(R.id.webView);
        this.webView = (WebView)view;
        this.webView.setBackgroundColor(-1 /*White*/);
        this.webView.setWebViewClient(new RdWebViewClient(this));
        this.chromeClient = new RdChromeClient(this, this, this.progressBar);
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setSupportMultipleWindows(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setTextZoom(100);
        // Blocks http content inside https pages.
        this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAllowContentAccess(true);


        String userAgent = this.webView.getSettings().getUserAgentString();
        // Appends a marker to the default user agent so the server can tell requests from this
        // app.
        String userAgentString = userAgent + " IVE-Android";
        this.webView.getSettings().setUserAgentString(userAgentString);
        // Exposes WebAppInterface to page scripts as window.RewardropBridgeVersion1.
        this.webView.addJavascriptInterface(new RdWebActivity.WebAppInterface(this), "RewardropBridgeVersion1");
        this.webView.clearHistory();
        String[] urls = new String[]{OfferConfig.siteUrl()};

        // 쿠키 삭제부터!
        CookieManager cookieManager = CookieManager.getInstance();
        // Expires every cookie the site URL can see: for "a=1; b=2" the keys "a" and "b" are each
        // reset with a past Expires date, so the page starts with no session.
        for (String url : urls) {
            String cookieValue = cookieManager.getCookie(url);
            if (cookieValue == null) continue;
            String[] signleCookies = cookieValue.split(";");
            for (String singleCookie : signleCookies) {
                String[] singleKeyValue = singleCookie.split("=");
                String key = singleKeyValue[0].trim();
                cookieManager.setCookie(url, key + "=" + "; Expires=Thu, 01 Jan 1970 00:00:00 GMT;");
            }
        }
        // 쿠키 변경 사항 저장
        cookieManager.flush();


        // Keeps the blocking ID lookup off the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(()->{
            fetchAdIdAndLoad();
        });

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RdChromeClient webChromeClient = this.chromeClient;
        if (requestCode == 1001) {
            Log.d("debugging","프로필 이미지 권한설정 결과");
            // Runs once per entry in grantResults; 0 is PackageManager.PERMISSION_GRANTED, which
            // shows the loading view and opens the gallery picker under request code 1002.
            for (int grantResult : grantResults) {
                if (grantResult == 0) {
                    Toast.makeText(webChromeClient.context, "권한이 허용되었습니다", Toast.LENGTH_SHORT).show();
                    View loadingView = webChromeClient.loadingView;
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    webChromeClient.activity.startActivityForResult(imageIntent, 1002);
                } else {
                    Toast.makeText(webChromeClient.context, "권한이 허용되지 않았습니다", Toast.LENGTH_SHORT).show();
                    // A denial passes null so the page's pending file request ends.
                    webChromeClient.filePathCallback.onReceiveValue(null);
                }
            }
        }
    }


    public class WebAppInterface {
        public final Context context;

        public WebAppInterface(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void checkNetworkType(final String callBackName) {
            int result = 0;
            String networkType = DeviceHelper.getNetworkType(this.context);
            if ("WIFI".equalsIgnoreCase(networkType)) {
                result = 2;
            } else if ("MOBILE".equalsIgnoreCase(networkType)) {
                result = 1;
            }


            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", result);
                // The JSON is quoted again so it reaches JavaScript as a string; for WIFI and
                // callback "cb" the script is window.onWebkitResult("cb", "{\"result\":2}");.
                String quotedJsonString = JSONObject.quote(jsonObject.toString());
                final String script = "window.onWebkitResult(" + JSONObject.quote(callBackName) + ", " + quotedJsonString + ");";
                RdWebActivity.this.runOnUiThread(() -> {
                    webView.evaluateJavascript(script, null);
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Lets the page close the activity.
         */
        @JavascriptInterface
        public void close() {
            RdWebActivity.this.finish();
        }




        @JavascriptInterface
        public void installCheck(String callBack, String package_id) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", DeviceHelper.isInstalledPackage(context, package_id));
                String quotedJsonString = JSONObject.quote(jsonObject.toString());
                final String script = "window.onWebkitResult(" + JSONObject.quote(callBack) + ", " + quotedJsonString + ");";
                Log.e("herogenie", script);
                RdWebActivity.this.runOnUiThread(() -> {
                    webView.evaluateJavascript(script, null);
                });
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

        @JavascriptInterface
        public void installCheckAndRun(String callBack, String package_id) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", DeviceHelper.isInstalledPackage2(context, package_id));
                String quotedJsonString = JSONObject.quote(jsonObject.toString());
                final String script = "window.onWebkitResult(" + JSONObject.quote(callBack) + ", " + quotedJsonString + ");";
                RdWebActivity.this.runOnUiThread(() -> {
                    webView.evaluateJavascript(script, null);
                });



            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

        @JavascriptInterface
        public void join(String url) {
            try {
                Uri uri = Uri.parse(url);
                RdWebActivity.this.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
