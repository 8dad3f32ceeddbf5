/*
 * Hosts a WebView-based native reward ad inside a FrameLayout. loadAd configures the WebView and
 * loads the native page, and from then on the page drives everything through the methods it can
 * call from script. A campaign moves through check, package check, join and completion:
 * checkCampaign, joinCampaign and completeCampaign parse the page's campaign JSON into the shared
 * campaign field and send requests. Their replies come back through onNetResponseListener, which
 * routes them by request key to the handle*Result methods. Those handlers update shared state
 * (campaign, status, pendingCompletion, participationKey) and answer the page through callEvent,
 * while the host app hears load, click and completion through the event listener. Later handlers
 * read what earlier ones stored, so one campaign is expected to move through these steps at a
 * time.
 */
package com.igaworks.adpopcorn.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.ApDialogUtils;
import com.igaworks.adpopcorn.ApLog;
import com.igaworks.adpopcorn.ApManager;
import com.igaworks.adpopcorn.ApMessages;
import com.igaworks.adpopcorn.ApNetworkClient;
import com.igaworks.adpopcorn.ApPreferences;
import com.igaworks.adpopcorn.ApTheme;
import com.igaworks.adpopcorn.ApUtils;
import com.igaworks.adpopcorn.ApWebView;
import com.igaworks.adpopcorn.CampaignDialogListener;
import com.igaworks.adpopcorn.CampaignModel;
import com.igaworks.adpopcorn.CampaignParser;
import com.igaworks.adpopcorn.CampaignRewardDialog;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.ViewVisibility;
import com.igaworks.adpopcorn.renewal.ApRewardConfig;
import com.igaworks.adpopcorn.renewal.ApRewardWebOfferWallActivity;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own network listener, so every request sent with this as the listener lands in
 * onNetResponseListener and shares the fields below.
 */
public class AdPopcornRewardNativeAd extends FrameLayout implements ApNetworkClient.OnResponseListener {
    private final String jsInterfaceName = "APRewardOfferwall";
    /**
     * Placement id sent as the PID query parameter of the native page and with the load log; it
     * starts empty.
     */
    private String placementId = "";
    /**
     * The context is held weakly so the view does not keep an Activity alive; every use re-reads
     * it, and a collected context makes the casts below throw inside their try blocks.
     */
    private WeakReference contextRef;
    private ApWebView webView;
    /**
     * Created once per view and reused for every request; tracking recreates it only if it has
     * become null.
     */
    private ApNetworkClient networkClient;
    private ApManager manager;
    private AdPopcornRewardNativeEventListener eventListener;
    /**
     * Campaign most recently parsed by checkCampaign, joinCampaign or completeCampaign; each call
     * replaces it, and every network handler reads whichever campaign is current when its reply
     * arrives.
     */
    private CampaignModel campaign;
    /**
     * Set by the touch listener when a touch ends as a tap; handleUrlLoading consumes it to send
     * the next navigation to an external app, and page finishes and openInAppBrowser clear it.
     */
    private boolean clicked = false;
    private ApMessages messages;
    private ApDialogUtils.LoadingDialog loadingDialog;
    /**
     * Holds the most recent reward dialog; each new dialog replaces the reference.
     */
    private CampaignRewardDialog rewardDialog;
    /**
     * Set only from the page through isTestMode; it chooses the staging API hosts in getApiUrl.
     */
    private boolean testMode = false;
    /**
     * Read once from preferences in loadSettings; together with developerMode it picks which
     * native page host loadNativeWebView requests, with developerMode winning.
     */
    private boolean stageMode = false;
    private boolean developerMode = false;
    /**
     * Status from the last check-campaign reply; handleCheckPackageResult branches on it, so it
     * only means something after a check reply for the same campaign.
     */
    private int status = 0;
    /**
     * Read once at construction and passed to every CampaignRewardDialog this view creates.
     */
    private int offerwallType = 0;
    /**
     * Set when a package-check reply asks the page to join; the next successful join reply then
     * calls completeSelectedCampaign instead of its usual type-specific step and clears it.
     */
    private boolean pendingCompletion = false;
    /**
     * Participation key from the last join reply that carried one, kept as decimal text; it is not
     * reset between campaigns, so a join reply without the key leaves the previous value in place
     * for notifyParticipated.
     */
    private String participationKey = "";

    /**
     * Constructor for code-created views; both constructors do the same setup so inflated and
     * programmatic instances behave alike, and the WebView itself is not created until loadAd.
     */
    public AdPopcornRewardNativeAd(Context context) {
        super(context);
        contextRef = new WeakReference(context);
        this.setBackgroundColor(Color.parseColor("#ffffff"));
        networkClient = new ApNetworkClient(context);
        manager = ApManager.getInstance(context);
        loadSettings();
    }

    /**
     * Inflation constructor; attrs go only to FrameLayout.
     */
    public AdPopcornRewardNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference(context);
        this.setBackgroundColor(Color.parseColor("#ffffff"));
        networkClient = new ApNetworkClient(context);
        manager = ApManager.getInstance(context);
        loadSettings();
    }

    /**
     * Creates the WebView on the first call and reuses it afterwards, so calling loadAd again
     * reloads the page in place instead of stacking views. Settings are reapplied on every call
     * before loadNativeWebView posts the load. Any exception during setup reaches the listener as
     * load failure code 200.
     */
    public void loadAd() {
        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "ApRewardWebNative loadAd", 3);
            if (webView == null) {
                // Built on the application context, so the WebView does not hold the Activity;
                // code that needs an Activity reads contextRef instead.
                webView = new ApWebView(((Context) contextRef.get()).getApplicationContext());

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(params);
                addView(webView);
            }

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(webViewClient);

            webView.setVerticalScrollBarEnabled(false);
            webView.setVerticalScrollbarOverlay(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setHorizontalScrollbarOverlay(false);

            webView.setBackgroundColor(Color.parseColor("#ffffff"));

            // The touch listener only records taps and never consumes events, so scrolling and
            // clicks still reach the WebView.
            webView.setOnTouchListener(touchListener);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            webView.getSettings().setDomStorageEnabled(true);
            // No cache plus clearing the existing cache makes every load fetch the page from the
            // network.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.clearCache(true);

            // Exposes this object's @JavascriptInterface methods to page script; Android runs
            // those methods on a WebView background thread, which is why the methods that touch
            // the WebView post to it.
            webView.addJavascriptInterface(this, jsInterfaceName);

            // Fixes text zoom at 100 percent so the system font size setting does not rescale the
            // page layout.
            webView.getSettings().setTextZoom(100);

            loadNativeWebView();

        } catch (Exception ex) {
            if (eventListener != null) {
                eventListener.onNativeAdLoadFailed(200);
            }
        }
    }

    /**
     * May be set before or after loadAd; events fired while it is null are dropped, not queued.
     */
    public void setEventListener(AdPopcornRewardNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void destroy() {

    }

    /**
     * Read when the posted page load runs, so it has to be set before loadAd for the placement to
     * appear in the page URL.
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Treats a down/up pair as a tap when the finger moved no more than threshold pixels on each
     * axis. Only the last ACTION_DOWN position is kept, and move events in between are ignored.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private float downX, downY;
        private int threshold = 200;

        // Example: down at (100, 100) and up at (250, 180) differ by 150 and 80, both within 200,
        // so it is a tap; up at (350, 100) differs by 250 on x, so it is not.
        private boolean isTap(float downX, float upX, float downY, float upY) {
            return !(Math.abs(downX - upX) > threshold) && !(Math.abs(downY - upY) > threshold);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    float upX = event.getX();
                    float upY = event.getY();

                    if (isTap(downX, upX, downY, upY)) {
                        clicked = true;
                    }
                    break;
            }

            // Returning false lets the WebView handle the same event normally.
            return false;
        }
    };

    /**
     * Decides where each page navigation goes: right after a user tap it goes to an external app,
     * a URL outside the offerwall hosts goes to the external browser, and anything else stays in
     * this WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // Order matters: the tap check runs first, so a tapped link opens externally even when it
        // points at an offerwall host.
        private boolean handleUrlLoading(WebView view, String url) {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "mIsClicked : " + clicked + ", urlLoading : " + url, 3);

            // A link the user tapped is opened in an external app
            if (clicked && url != null) {
                // Cleared before launching so only the first navigation after a tap is diverted;
                // redirects that follow fall through to the host check.
                clicked = false;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The new-task flag lets the start succeed even when the held context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Context) contextRef.get()).startActivity(intent);
                return true;
            }

            // Pages outside the offerwall hosts are opened in an external browser
            if (!isTrustedUrl(url)) {
                openWebBrowser(url);
                return true;
            }

            // URLs on the offerwall hosts are loaded explicitly in this WebView.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "onPageFinished : " + url, 3);
            // Clears a tap that led to no navigation, so a later script-driven redirect is not
            // mistaken for a user click.
            clicked = false;
        }

        // Request-based overload; both overloads share handleUrlLoading, and an exception returns
        // false so the WebView loads the URL itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                String url = request.getUrl().toString();
                ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "shouldOverrideUrlLoading : " + url, 3);
                return handleUrlLoading(view, url);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // String overload, called by WebView versions that predate the request-based one; it takes
        // the same path.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "shouldOverrideUrlLoading : " + url, 3);
                return handleUrlLoading(view, url);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    };

    /**
     * Builds the native page URL and loads it through webView.post, so the preferences, media key
     * and placement id are read when the runnable runs, not when loadAd is called. The
     * user-agreement flag is read fresh on every load.
     */
    private void loadNativeWebView() {
        try {
            clicked = false;

            webView.post(new Runnable() {
                @Override
                public void run() {

                    boolean userAgreement = ApPreferences.getInstance().getBoolean((Context) contextRef.get(), "adpopcorn_parameter", "check_user_agreement", false);
                    String mediaKey = manager.getMediaInfo().getMediaKey();

                    ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "loadNativeWebView mediaKey : " + mediaKey, 3);

                    // Logs the placement load through ApManager only while the context is still
                    // reachable.
                    if (contextRef.get() != null) {
                        ApManager.getInstance((Context) contextRef.get()).sendLog("load_native_placement", placementId);
                    }

                    String nativeUrl;

                    // Host choice: developerMode wins over stageMode, and with both false the
                    // production page is used; for example stageMode true with developerMode false
                    // selects the stage host. %b writes the agreement flag as true or false.
                    if (developerMode) {
                        nativeUrl = String.format("https://dev.offerwall.adpopcorn.com/native?mediakey=%s&agreement=%b&platform=android&PID=%s", mediaKey, userAgreement, placementId);
                    } else {
                        if (stageMode) {
                            nativeUrl = String.format("https://stage.offerwall.adpopcorn.com/native?mediakey=%s&agreement=%b&platform=android&PID=%s", mediaKey, userAgreement, placementId);
                        } else {
                            nativeUrl = String.format("https://offerwall.adpopcorn.com/native?mediakey=%s&agreement=%b&platform=android&PID=%s", mediaKey, userAgreement, placementId);
                        }
                    }

                    ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "loadNativeWebView : " + nativeUrl, 3);

                    // The WebView field is checked again because the runnable runs later than it
                    // was posted.
                    if (webView != null) {
                        webView.loadUrl(nativeUrl);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called only from handleCompleteResult on a successful completion reply, after the page has
     * been told which completion event fired.
     */
    private void notifyCompleted() {
        ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "onAdCompletedEvent", 3);
        if (eventListener != null) {
            eventListener.onCompleted();
        }
    }

    /**
     * Runs once from the constructors, so mode flags changed in preferences later are not seen by
     * this instance; a failure leaves the remaining fields at their initial values.
     */
    private void loadSettings() {
        try {
            messages = ApMessages.getInstance();
            offerwallType = ApDialogUtils.getOfferwallType((Context) contextRef.get());
            stageMode = ApPreferences.getInstance().getBoolean((Context) contextRef.get(), "adpopcorn_parameter", "adpopcorn_stage_mode", false);
            developerMode = ApPreferences.getInstance().getBoolean((Context) contextRef.get(), "adpopcorn_parameter", "adpopcorn_developer_mode", false);
        } catch (Exception e) {

        }
    }

    /**
     * Maps the request keys used here to endpoints: 0 is the campaign check, 35 the join and 36
     * the completion, each on the staging host when the page has set testMode. Any other key
     * yields an empty string. The stage and developer preferences do not affect these endpoints,
     * only the native page host.
     */
    private String getApiUrl(int api) {
        if (this.testMode) {
            if (api == 0) {
                return "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/checkcampaign";
            } else if (api == 35) {
                return "https://apapi-staging.adpopcorn.com/ap/v2/sdk/media/join";
            } else if (api == 36) {
                return "https://apapi-staging.adpopcorn.com/ap/v2/common/conversion/complete";
            }
        } else {
            if (api == 0) {
                return "https://apapi.adpopcorn.com/ap/v1/sdk/media/checkcampaign";
            } else if (api == 35) {
                return "https://apapi.adpopcorn.com/ap/v2/sdk/media/join";
            } else if (api == 36) {
                return "https://apapi.adpopcorn.com/ap/v2/common/conversion/complete";
            }
        }

        return "";
    }

    /**
     * Handles the reply to checkCampaign. A network error, an empty body and malformed JSON each
     * end in a normalDialog event with a matching message. On Result true the server auth is
     * stored on the campaign and the participation type picks the next step: types 1 and 2 answer
     * the page directly, types 6, 7, 23 and 63 first send the package check (key 3), whose reply
     * goes to handleCheckPackageResult, and every other type is told to show the detail page.
     */
    private void handleCheckCampaignResult(NetResponse netResult) {
        if (netResult != null && netResult.hasError()) {
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.networkError + "'}");
        } else if (netResult != null && !netResult.getBody().isEmpty()) {
            try {
                ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "callbackCheckCampaign result = " + netResult.getBody(), 3);

                JSONObject json = new JSONObject(netResult.getBody());
                int resultCode = json.getInt("ResultCode");
                boolean result = json.getBoolean("Result");
                // Status is kept on the instance because the package-check handler branches on it
                // when the next reply arrives.
                status = json.getInt("Status");

                if (result) {
                    String auth = json.getString("Auth");

                    if (campaign != null) {
                        campaign.setServerAuth(auth);
                    }

                    int type = campaign.getParticipationType();

                    if (type == 1 || type == 2) {
                        dismissProgressDialog();

                        // For types 1 and 2, statuses 0, 50 and 125 open the detail page; any
                        // other status is reported as already rewarded with
                        // messages.rewardComplete.
                        if (status == 0 || status == 50 || status == 125) {
                            callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                        } else {
                            callEvent("{Result:true, EventName:'rewardSuccess', ResultMessage:'" + messages.rewardComplete + "'}");
                        }

                    } else if (type == 6 || type == 7 || type == 23 || type == 63) {
                        // No dismissal here; dismissal is left to whichever branch
                        // handleCheckPackageResult takes.
                        networkClient.request(3, campaign.getPackageName(), "", this);

                    } else {
                        dismissProgressDialog();
                        callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    }

                } else {
                    dismissProgressDialog();
                    // Result false: code 2000 gets the already-participated message and any other
                    // code the campaign-unavailable message.
                    if (resultCode == 2000) {
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.alreadyParticipated + "'}");
                    } else {
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.campaignUnavailable + "'}");
                    }
                }

            } catch (JSONException e) {
                dismissProgressDialog();
                callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.requestError + "'}");
            }

        } else {
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.emptyResponse + "'}");
        }
    }

    /**
     * Handles the package-check reply for types 6, 7, 23 and 63, using the status stored by the
     * check reply. A missing or unsuccessful reply sends types 6, 7 and 23 to the detail page only
     * for statuses 0, 50 and 125, and always sends type 63 and any other type there; other
     * statuses get no event at all. A successful reply branches per type and status, and some
     * branches set pendingCompletion and ask the page to join, so completion is sent from
     * handleJoinResult once the join succeeds.
     */
    private void handleCheckPackageResult(NetResponse netResult) {
        try {
            if (netResult == null || !netResult.isSuccess()) {
                dismissProgressDialog();

                if (campaign.getParticipationType() == 6) {
                    if (status == 0 || status == 50 || status == 125) {
                        callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    }

                } else if (campaign.getParticipationType() == 7 || campaign.getParticipationType() == 23) {
                    if (status == 0 || status == 50 || status == 125) {
                        callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    }

                } else if (campaign.getParticipationType() == 63) {
                    callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");

                } else {
                    callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                }

            } else {
                ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "callbackCheckPackageName result = " + netResult.getBody(), 3);

                // Type 6: status 0 shows the already-installed message and 50 or 125 open the
                // detail page; any other status sends no event.
                if (campaign.getParticipationType() == 6) {
                    dismissProgressDialog();
                    if (status == 0) {
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.alreadyInstalled + "'}");
                    } else if (status == 50 || status == 125) {
                        callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    }

                } else if (campaign.getParticipationType() == 7 || campaign.getParticipationType() == 23) {
                    // Types 7 and 23 share the handling of statuses 0 and 125; at status 50, type
                    // 23 asks the page to launch the app for its reward while type 7 completes at
                    // once through completeSelectedCampaign.
                    if (status == 0) {
                        dismissProgressDialog();
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.alreadyInstalled + "'}");
                    } else if (status == 50) {
                        if (campaign.getParticipationType() == 23) {
                            dismissProgressDialog();
                            callEvent("{Result:true, EventName:'executeAppAndReward', ResultMessage:'" + messages.executeAppAndReward + "'}");
                        } else {
                            completeSelectedCampaign();
                        }
                    } else if (status == 125) {
                        // Status 125 defers completion: the flag is set before the page is asked
                        // to join, and the join reply consumes it.
                        pendingCompletion = true;
                        callEvent("{Result:true, EventName:'requestJoinCampaign', ResultMessage:'success'}");
                    }

                } else if (campaign.getParticipationType() == 63) {
                    // Type 63: statuses 0, 50 and 75 each get their own event, and every other
                    // status defers completion through a join the same way status 125 does above.
                    if (status == 0) {
                        dismissProgressDialog();
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.alreadyInstalled + "'}");
                    } else if (status == 50) {
                        dismissProgressDialog();
                        callEvent("{Result:true, EventName:'executeAppAndReward', ResultMessage:'" + messages.executeAppAndReward + "'}");
                    } else if (status == 75) {
                        dismissProgressDialog();
                        callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    } else {
                        pendingCompletion = true;
                        callEvent("{Result:true, EventName:'requestJoinCampaign', ResultMessage:'success'}");
                    }

                } else {
                    dismissProgressDialog();
                    callEvent("{Result:true, EventName:'showDetailPage' , ResultMessage:'success'}");
                }
            }

        } catch (Exception e) {
            // Any exception ends this step with no event to the page.
            dismissProgressDialog();
        }
    }

    /**
     * Handles the join reply. On success the server auth and Tid replace the campaign's values and
     * positive MinViewSec and ScrollTH override its viewing rules; then types 43, 46, 53 and 74
     * take their own paths and return early. All other types store RedirectURL and
     * ParticipationKey and finish by completing a deferred campaign, launching an app, showing a
     * reward dialog or opening the redirect. A false Result, an error reply, an empty body or a
     * parse failure ends in a normalDialog event.
     */
    private void handleJoinResult(NetResponse netResult) {
        // The outer test passes when there is no reply at all or a reply without error; the
        // no-reply case then reaches the empty-response message below.
        if (netResult == null || !netResult.hasError()) {
            if (netResult != null && !netResult.getBody().isEmpty()) {
                try {
                    ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "callbackJoinCampaign result = " + netResult.getBody(), 3);

                    JSONObject json = new JSONObject(netResult.getBody());
                    boolean result = json.getBoolean("Result");
                    String message = json.getString("ResultMsg");
                    int code = json.getInt("ResultCode");

                    if (result) {
                        dismissProgressDialog();

                        String auth = json.getString("Auth");
                        String tid = json.getString("Tid");

                        if (campaign != null) {
                            campaign.setServerAuth(auth);
                            campaign.setTid(tid);
                        }

                        try {
                            // Both overrides are optional and only positive values are applied; a
                            // zero, negative, absent or null value keeps what the campaign already
                            // had, and a parse failure here does not fail the join.
                            if (json.has("MinViewSec") && !json.isNull("MinViewSec")) {
                                int minViewSec = json.getInt("MinViewSec");

                                if (minViewSec > 0) {
                                    campaign.setMinViewSec(minViewSec);
                                }
                            }

                            if (json.has("ScrollTH") && !json.isNull("ScrollTH")) {
                                int scrollTh = json.getInt("ScrollTH");

                                if (scrollTh > 0) {
                                    campaign.setScrollThreshold(scrollTh);
                                }
                            }

                        } catch (Exception e) {

                        }

                        // Type 43 opens its landing page in the external browser, in a form that
                        // depends on integration type, then fires the campaign's click-tracking
                        // URLs and returns without using RedirectURL.
                        if (campaign.getParticipationType() == 43) {
                            String nas_tid = json.getString("Tid");

                            // Integration type 16 appends the Tid as URL-encoded JSON in a custom
                            // parameter; for a Tid of abc the suffix is &custom= followed by the
                            // encoded form of {"tid":"abc"}, and if encoding throws the raw JSON
                            // text is appended.
                            if (campaign.getIntegrationType() == 16) {
                                JSONObject customJson = new JSONObject();
                                customJson.put("tid", nas_tid);

                                String escapedCustom = customJson.toString();

                                try {
                                    escapedCustom = URLEncoder.encode(customJson.toString(), "utf-8");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                openWebBrowser(campaign.getLandingUrl() + "&custom=" + escapedCustom);

                            } else if (campaign.getIntegrationType() == 40) {
                                if (!campaign.isCompleted()) {
                                    completeSelectedCampaign();
                                    campaign.setCompleted(true);

                                } else {
                                    ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "callbackJoinCPMCampaign already completed", 3);
                                }

                                openWebBrowser(campaign.getLandingUrl());
                            } else {
                                openWebBrowser(campaign.getLandingUrl());
                            }

                            try {
                                List<String> clickTracking = campaign.getClickTrackingUrls();

                                // Tracking requests use key 14 with a listener that ignores
                                // replies, so a failed hit does not change the flow; an exception
                                // stops the remaining URLs and nothing else.
                                for (String url : clickTracking) {
                                    networkClient.request(14, url, "", new ApNetworkClient.OnResponseListener() {
                                        @Override
                                        public void onNetResponseListener(int apiKey, NetResponse netResult) {

                                        }
                                    });
                                }

                            } catch (Exception e) {

                            }
                            return;
                        }

                        // Type 46 either opens the landing page externally with auth, view time,
                        // scroll threshold, signature and network type in the query, or shows a
                        // reward dialog whose callback completes the campaign.
                        if (campaign.getParticipationType() == 46) {
                            if (campaign.useExternalBrowser()) {
                                openWebBrowser(String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", campaign.getLandingUrl(), campaign.getServerAuth(), campaign.getMinViewSec(), campaign.getScrollThreshold(), ApUtils.makeSign(campaign.getCampaignKey(), campaign.getServerAuth()), ApUtils.getNetworkType((Context) contextRef.get())));
                            } else {
                                // The completed flag guards the callback, so a second onComplete
                                // from the dialog sends no second completion request.
                                rewardDialog = new CampaignRewardDialog((Context) contextRef.get(), offerwallType, campaign, messages, new CampaignDialogListener() {
                                    public void onComplete() {
                                        super.onComplete();
                                        if (!campaign.isCompleted()) {
                                            completeSelectedCampaign();
                                            campaign.setCompleted(true);
                                        }
                                    }
                                });
                                rewardDialog.show();

                                rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                    }
                                });
                            }
                            return;
                        }

                        // Type 53 mirrors type 46 but signs with the Auth read from this reply
                        // directly, and its dialog also tells the page webtoonCampaignCompleted
                        // when it completes.
                        if (campaign.getParticipationType() == 53) {
                            if (campaign.useExternalBrowser()) {
                                openWebBrowser(String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", campaign.getLandingUrl(), auth, campaign.getMinViewSec(), campaign.getScrollThreshold(), ApUtils.makeSign(campaign.getCampaignKey(), auth), ApUtils.getNetworkType((Context) contextRef.get())));
                            } else {
                                rewardDialog = new CampaignRewardDialog((Context) contextRef.get(), offerwallType, campaign, messages, new CampaignDialogListener() {
                                    @Override
                                    public void onComplete() {
                                        super.onComplete();
                                        if (!campaign.isCompleted()) {
                                            completeSelectedCampaign();

                                            callEvent("{Result:true, EventName:'webtoonCampaignCompleted', EventParam:'" + campaign.getContentsId() + "', ResultMessage:'success'}");

                                            campaign.setCompleted(true);
                                        }
                                    }
                                });
                                rewardDialog.show();

                                rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                    }
                                });
                            }
                            return;
                        }

                        // Type 74 only tells the page to show the reward video; this handler sends
                        // no completion for it.
                        if (campaign.getParticipationType() == 74) {
                            dismissProgressDialog();
                            callEvent("{Result:true, EventName:'showRewardVideo', ResultMessage:'success'}");
                            return;
                        }

                        String joinRedirectUrl = "";

                        // A missing or null RedirectURL is stored as empty, replacing any earlier
                        // redirect on the campaign.
                        if (json.has("RedirectURL") && !json.isNull("RedirectURL")) {
                            joinRedirectUrl = json.getString("RedirectURL");
                        } else {
                            joinRedirectUrl = "";
                        }

                        if (campaign != null) {
                            campaign.setRedirectUrl(joinRedirectUrl);
                        }

                        if (json.has("ParticipationKey") && !json.isNull("ParticipationKey")) {
                            // Read as a long and turned into decimal text, so a key of 12345 is
                            // stored as the string 12345.
                            participationKey = json.getLong("ParticipationKey") + "";
                        }


                        ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "callbackJoinCampaign success, joinRedirectURL = " + joinRedirectUrl, 3);

                        // A completion deferred by the package-check reply takes priority over
                        // every type-specific step below, and the flag is cleared after the
                        // request is sent.
                        if (pendingCompletion) {
                            completeSelectedCampaign();
                            pendingCompletion = false;

                        } else if (campaign.getParticipationType() == 10) {
                            dismissProgressDialog();
                            // Type 10 launches the app named by the campaign's action target.
                            executeApplication(campaign.getActionTarget());

                        } else if (campaign.getParticipationType() == 51) {
                            dismissProgressDialog();
                            // Type 51 uses the action target as the redirect URL for its reward
                            // dialog, and its completion callback also clears the
                            // campaign-in-progress mark on the manager.
                            campaign.setRedirectUrl(campaign.getActionTarget());

                            rewardDialog = new CampaignRewardDialog((Context) contextRef.get(), offerwallType, campaign, messages, new CampaignDialogListener() {
                                public void onComplete() {
                                    super.onComplete();
                                    if (!campaign.isCompleted()) {
                                        completeSelectedCampaign();
                                        campaign.setCompleted(true);

                                        if (manager != null) {
                                            manager.setCampaignInProgress(false);
                                        }
                                    }
                                }
                            });
                            rewardDialog.show();

                            rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });

                        } else {
                            dismissProgressDialog();

                            // Type 48 is marked completed and reported to the page at once, with
                            // its click tracking fired, and the participated step below still runs
                            // for it.
                            if (this.campaign.getParticipationType() == 48) {
                                this.campaign.setCompleted(true);
                                this.callEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" + this.campaign.getCampaignKey() + "', ResultMessage:'success'}");

                                try {
                                    List<String> clickTracking = this.campaign.getClickTrackingUrls();

                                    for (String url : clickTracking) {
                                        this.networkClient.request(14, url, "", new ApNetworkClient.OnResponseListener() {
                                            @Override
                                            public void onNetResponseListener(int apiKey, NetResponse netResult) {

                                            }
                                        });
                                    }

                                } catch (Exception e) {

                                }
                            }

                            // Participated 인터페이스를 실행해야 한다면,
                            if (ApRewardConfig.passParticipatedEvent) {
                                // Here the redirect URL, campaign key and participation key go to
                                // the manager instead of being opened; in the other branch the
                                // redirect opens through ACTION_VIEW and a failed start becomes a
                                // cannot-open-page dialog.
                                manager.notifyParticipated(joinRedirectUrl, campaign.getCampaignKey(), participationKey);

                            } else {
                                Intent detailIntent = new Intent(Intent.ACTION_VIEW);
                                detailIntent.setData(Uri.parse(joinRedirectUrl));

                                try {
                                    ((Context) contextRef.get()).startActivity(detailIntent);
                                } catch (Exception e) {
                                    callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.cannotOpenPage + "'}");
                                }
                            }
                        }

                    } else {
                        dismissProgressDialog();
                        // Codes 999 and 1000 get the fixed join-unavailable text; other codes show
                        // the server's ResultMsg, passed through quoteEventText so it becomes a
                        // quoted string literal with line breaks turned into <br>.
                        if (code == 999 || code == 1000) {
                            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.joinUnavailable + "'}");
                        } else {
                            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:" + quoteEventText(message) + "}");
                        }
                    }

                } catch (Exception e) {
                    dismissProgressDialog();
                    callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.networkError + "'}");
                }

            } else {
                dismissProgressDialog();
                callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.emptyResponse + "'}");
            }
        } else {
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.networkError + "'}");
        }
    }

    /**
     * Handles the completion reply for both completeSelectedCampaign and completeCampaign. The
     * success event depends on participation type, with the special types reporting their own id
     * (contents id, reward video id or rcpc id) and every other type the campaign key. Type 23 is
     * treated as completed even when the server answers Result false, and its error cases send no
     * dialog.
     */
    private void handleCompleteResult(NetResponse netResult) {
        dismissProgressDialog();

        if (netResult == null || !netResult.hasError()) {
            if (netResult != null && !netResult.getBody().isEmpty()) {
                try {
                    ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "callbackCompleteReward result = " + netResult.getBody(), 3);

                    JSONObject json = new JSONObject(netResult.getBody());
                    boolean result = json.getBoolean("Result");
                    int code = json.getInt("ResultCode");
                    String message = json.getString("ResultMsg");

                    // ScriptId is stored whenever present, whether or not the completion
                    // succeeded.
                    if (json.has("ScriptId")) {
                        if (this.campaign != null) {
                            campaign.setScriptId(json.getString("ScriptId"));
                        }
                    }

                    if (result) {
                        // On success type 23 sends both a rewardSuccess and a campaignCompleted
                        // event and leaves the campaign-in-progress mark alone; the other types
                        // send one completion event and clear the mark.
                        if (campaign != null && campaign.getParticipationType() == 23) {
                            callEvent("{Result:true, EventName:'rewardSuccess', ResultMessage:'" + messages.rewardComplete + "'}");
                            callEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" + campaign.getCampaignKey() + "', ResultMessage:'success'}");
                        } else {
                            if (campaign != null && campaign.getParticipationType() == 43) {
                                callEvent("{Result:true, EventName:'cpmCampaignCompleted', EventParam:'" + campaign.getContentsId() + "', ResultMessage:'success'}");
                            } else if (campaign != null && campaign.getParticipationType() == 46) {
                                callEvent("{Result:true, EventName:'newsCampaignCompleted', EventParam:'" + campaign.getContentsId() + "', ResultMessage:'success'}");
                            } else if (campaign != null && campaign.getParticipationType() == 53) {
                                callEvent("{Result:true, EventName:'webtoonCampaignCompleted', EventParam:'" + campaign.getContentsId() + "', ResultMessage:'success'}");
                            } else if (campaign != null && campaign.getParticipationType() == 74) {
                                callEvent("{Result:true, EventName:'rewardVideoCampaignCompleted', EventParam:'" + campaign.getRewardVideoId() + "', ResultMessage:'success'}");
                            } else if (campaign != null && campaign.getParticipationType() == 75) {
                                callEvent("{Result:true, EventName:'rcpcCampaignCompleted', EventParam:'" + campaign.getRcpcId() + "', ResultMessage:'success'}");
                            } else {
                                callEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" + campaign.getCampaignKey() + "', ResultMessage:'success'}");
                            }

                            if (manager != null) {
                                manager.setCampaignInProgress(false);
                            }
                        }
                        // The host listener hears onCompleted for every successful completion,
                        // type 23 included.
                        this.notifyCompleted();
                    } else {
                        if (campaign != null && campaign.getParticipationType() == 23) {
                            callEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" + campaign.getCampaignKey() + "', ResultMessage:'success'}");

                        } else if (code == 2000) {
                            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.alreadyParticipated + "'}");

                            if (campaign.getParticipationType() == 43) {
                                callEvent("{Result:true, EventName:'cpmCampaignCompleted', EventParam:'" + campaign.getContentsId() + "', ResultMessage:'success'}");
                            } else if (campaign.getParticipationType() == 46) {
                                callEvent("{Result:true, EventName:'newsCampaignCompleted', EventParam:'" + campaign.getContentsId() + "', ResultMessage:'success'}");
                            } else if (campaign.getParticipationType() == 53) {
                                callEvent("{Result:true, EventName:'webtoonCampaignCompleted', EventParam:'" + campaign.getContentsId() + "', ResultMessage:'success'}");
                            } else if (campaign.getParticipationType() == 74) {
                                callEvent("{Result:true, EventName:'rewardVideoCampaignCompleted', EventParam:'" + campaign.getRewardVideoId() + "', ResultMessage:'success'}");
                            } else if (campaign.getParticipationType() == 75) {
                                callEvent("{Result:true, EventName:'rcpcCampaignCompleted', EventParam:'" + campaign.getRcpcId() + "', ResultMessage:'success'}");
                            } else {
                                callEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" + campaign.getCampaignKey() + "', ResultMessage:'success'}");
                            }

                        } else if (code == 2050) {
                            callEvent("{Result:true, EventName:'refreshCampaignList', ResultMessage:'success'}");
                        } else {
                            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:" + quoteEventText(message) + "}");
                        }
                    }

                } catch (JSONException e) {
                    // Errors are hidden from type 23, so its completion path never shows a failure
                    // dialog.
                    if (campaign.getParticipationType() != 23) {
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.requestError + "'}");
                    }
                }

            } else {
                if (campaign.getParticipationType() != 23) {
                    callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.emptyResponse + "'}");
                }
            }
        } else {
            if (campaign.getParticipationType() != 23) {
                callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.networkError + "'}");
            }
        }
    }

    /**
     * Sends the completion request (key 36) for the current campaign using the server auth and Tid
     * stored by the check and join replies, so it belongs after a successful reply for the same
     * campaign. The sign is made from the campaign key and that server auth. With no campaign the
     * request goes out with type 0 and empty auth, sign and tid.
     */
    public void completeSelectedCampaign() {
        String installer = null;
        try {
            String packageName = campaign.getPackageName();

            if (packageName != null && packageName.length() > 0) {
                // The installer lookup is best effort: an empty name, an unknown package or any
                // error leaves installer null, and Android's JSONObject drops a key put with a
                // null value, so the request then has no installer field.
                installer = ((Context) contextRef.get()).getPackageManager().getInstallerPackageName(packageName);
            }
        } catch (Exception e) {

        }

        try {
            showProgressDialog(true);
            JSONObject params = new JSONObject();

            if (campaign != null) {
                params.put("participation_type_no", campaign.getParticipationType());
                params.put("auth", campaign.getServerAuth());
                params.put("sign", ApUtils.makeSign(campaign.getCampaignKey(), campaign.getServerAuth()));

                if (campaign.getTid() != null) {
                    params.put("tid", campaign.getTid());
                } else {
                    params.put("tid", "");
                }
            } else {
                params.put("participation_type_no", 0);
                params.put("auth", "");
                params.put("sign", "");
                params.put("tid", "");
            }

            params.put("network", ApUtils.getNetworkType((Context) contextRef.get()));
            params.put("installer", installer);

            // The reply returns through onNetResponseListener with key 36 and is handled by
            // handleCompleteResult.
            networkClient.requestJson(36, getApiUrl(36), params, this);

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.networkError + "'}");
        }
    }

    /**
     * Routes replies by request key: 0 to the campaign check, 3 to the package check, 35 to the
     * join and 36 to the completion. Any other key, including tracking key 14 whose requests carry
     * their own listeners, is ignored.
     */
    @Override
    public void onNetResponseListener(int apiKey, NetResponse netResult) {
        if (apiKey != 0) {
            if (apiKey != 3) {
                if (apiKey != 35) {
                    if (apiKey == 36) {
                        handleCompleteResult(netResult);
                    }
                } else {
                    handleJoinResult(netResult);
                }
            } else {
                handleCheckPackageResult(netResult);
            }
        } else {
            handleCheckCampaignResult(netResult);
        }
    }

    /**
     * Forwards a key/value log pair from the page to ApManager.sendLog unchanged.
     */
    @JavascriptInterface
    public void logging(String key, String value) {
        ApManager.getInstance((Context) contextRef.get()).sendLog(key, value);
    }

    /**
     * The page reports its own failure code, which reaches the listener as is; exceptions from the
     * listener are swallowed.
     */
    @JavascriptInterface
    public void onNativeLoadFailed(int errorCode) {
        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "onNativeLoadFailed : " + errorCode, 3);

            if (eventListener != null) {
                eventListener.onNativeAdLoadFailed(errorCode);
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void onNativeLoadSuccess(int impressionType) {
        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "onNativeLoadSuccess : " + impressionType, 3);

            if (impressionType == 0) {
                if (eventListener != null) {
                    eventListener.onNativeAdLoadFailed(1000);
                }
            } else {
                if (eventListener != null) {
                    eventListener.onNativeAdLoadSuccess();
                }
            }
        } catch (Exception ex) {

        }
    }

    @JavascriptInterface
    public void onAdClicked() {
        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "onAdClicked", 3);

            if (eventListener != null) {
                eventListener.onClicked();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Dismisses any open loading bar first so only one exists at a time. The held context has to
     * be an Activity; otherwise the cast throws and no dialog appears. The finishing check is
     * repeated just before show because the Activity can start finishing in between.
     */
    @JavascriptInterface
    public void showNativeLoadingBar() {
        try {
            dismissNativeLoadingBar();

            if (!((Activity) contextRef.get()).isFinishing()) {
                loadingDialog = new ApDialogUtils.LoadingDialog((Context) contextRef.get(), ApTheme.getLoadingStyle((Context) contextRef.get()));
                loadingDialog.setCancelable(true);

                if (!((Activity) contextRef.get()).isFinishing()) {
                    loadingDialog.show();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * The reference is cleared only after a dismiss; while the Activity is finishing the dialog is
     * left and the field keeps it.
     */
    @JavascriptInterface
    public void dismissNativeLoadingBar() {
        try {
            if (loadingDialog != null && !((Activity) contextRef.get()).isFinishing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Launches the package's launcher activity in a new task; getLaunchIntentForPackage returns
     * null for a package that is missing or has no launcher entry, and the exception that follows
     * is swallowed, so nothing happens.
     */
    @JavascriptInterface
    public void executeApplication(String packageName) {
        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "executeApplication", 3);

            Intent intent = ((Context) contextRef.get()).getPackageManager().getLaunchIntentForPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Context) contextRef.get()).startActivity(intent);

        } catch (Exception e) {

        }
    }

    /**
     * Tells the page whether this device fits the campaign's targeting: at least one listed target
     * package must be installed and no detarget package may be. Both lists are comma-separated and
     * split without trimming, so spaces become part of the package names. The answer is always
     * sent, as false if anything throws.
     */
    @JavascriptInterface
    public void checkCampaignPackageTargetList(String targetPackages, String detargetPackages) {
        boolean hasPackage = false;

        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "checkCampaignPackageTargetList target : " + targetPackages, 3);

            // Without a target list every device is a target
            boolean targetInstalled = true;

            if (targetPackages != null && !targetPackages.isEmpty()) {
                String[] arrayFromNdk = targetPackages.split(",");
                List<String> targetList = new ArrayList<>(Arrays.asList(arrayFromNdk));

                // Stops at the first installed target; if none is installed the flag holds the
                // last check's false. Example: targets a,b with only b installed gives true.
                for (int i = 0; i < targetList.size(); i++) {
                    String packageName = targetList.get(i);
                    ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "checkCampaignPackageTargetList packageName : " + packageName, 3);

                    targetInstalled = isPackageInstalled((Context) contextRef.get(), packageName);

                    if (targetInstalled) {
                        break;
                    }
                }
            }

            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "checkCampaignPackageTargetList detarget : " + detargetPackages, 3);

            boolean detargetInstalled = false;

            if (detargetPackages != null && !detargetPackages.isEmpty()) {
                String[] arrayFromNdk = detargetPackages.split(",");
                List<String> detargetList = new ArrayList<>(Arrays.asList(arrayFromNdk));

                // Detargets are only checked when a target matched, since the answer is false
                // otherwise anyway. Example: targets a,b and detarget c, with b and c installed,
                // gives false.
                if (targetInstalled) {
                    for (int i = 0; i < detargetList.size(); i++) {
                        String packageName = detargetList.get(i);
                        ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "checkCampaignPackageTargetList detarget packageName : " + packageName, 3);

                        if (isPackageInstalled((Context) contextRef.get(), packageName)) {
                            detargetInstalled = true;
                            break;
                        }
                    }
                }
            }

            hasPackage = targetInstalled && !detargetInstalled;

        } catch (Exception e) {

        }

        callEvent("{Result:" + hasPackage + ", EventName:'checkCampaignPackageTargetList', ResultMessage:'check success'}");
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package this app cannot see, which
     * counts as not installed; a null context also ends in false through the catch.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the media parameters as text and also sends them as a getParameter event, so the
     * page can use either the return value or the event; on any error it returns null and sends
     * nothing.
     */
    @JavascriptInterface
    public Object getParameter() {
        try {
            String parameter = manager.getMediaInfo().getParameters((Context) contextRef.get()).toString();

            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "getParameter : " + parameter, 3);

            callEvent("{Result:true, EventName:'getParameter', EventBody:" + quoteEventText(parameter) + "}");

            return parameter;
        } catch (Exception ex) {
            return null;
        }
    }

    public void showProgressDialog(boolean isVisible) {
        try {
            dismissProgressDialog();

        } catch (Exception e) {

        }
    }

    private void dismissProgressDialog() {

    }

    /**
     * Sends an event object to the page by dispatching a NativeEvent CustomEvent on window. The
     * text is evaluated as a JavaScript object literal rather than parsed as JSON, which is why
     * callers use unquoted keys and single quotes. It posts to the WebView because callers include
     * bridge methods, which run off the main thread.
     */
    private void callEvent(String eventResult) {
        ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "callEvent : " + eventResult, 3);

        webView.post(() -> {
            // Newlines become <br> before the text is spliced into the script, so a multi-line
            // message stays one script expression.
            String data = eventResult != null ? eventResult.replace("\n", "<br>") : eventResult;

            String script = buildEventScript("NativeEvent", data);
            // The script's result is not used.
            webView.evaluateJavascript(script, value -> {

            });
        });
    }

    /**
     * Produces a double-quoted string literal with newlines first turned into <br>; for the
     * two-line text a then b it returns "a<br>b", quotes included.
     */
    private static String quoteEventText(String value) {
        return JSONObject.quote(value != null ? value.replace("\n", "<br>") : null);
    }

    /**
     * Accepts only https URLs whose host is the bare domain checked here or a subdomain of it,
     * compared without regard to case. A host that merely ends with the domain name but lacks the
     * dot before it is rejected, as are http URLs, a null URL and URLs without a host.
     */
    private static boolean isTrustedUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null
                && (host.equalsIgnoreCase("adpopcorn.com") || host.toLowerCase(Locale.ROOT).endsWith(".adpopcorn.com"));
    }

    /**
     * Places data verbatim as detail.data of a CustomEvent named eventName, so data has to be
     * valid script expression text, as callEvent and quoteEventText produce.
     */
    private String buildEventScript(String eventName, String data) {
        return "window.dispatchEvent(\n" +
                "   new CustomEvent(\"" + eventName + "\", {\n" +
                "           detail: {\n" +
                "               data: " + data + "\n" +
                "           }\n" +
                "       }\n" +
                "   )\n" +
                ");";
    }

    @JavascriptInterface
    public void checkViewVisibility() {
        try {
            // Visibility is measured for this whole view, not just the WebView, and reported as
            // the Result of a checkViewVisibility event.
            boolean result = ViewVisibility.isVisible(this);
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "checkViewVisibility : " + result, 3);

            if (result) {
                callEvent("{Result:true, EventName:'checkViewVisibility', ResultMessage:''}");
            } else {
                callEvent("{Result:false, EventName:'checkViewVisibility', ResultMessage:''}");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called by the page; switches getApiUrl between staging and production for all later requests
     * of this instance.
     */
    @JavascriptInterface
    public void isTestMode(boolean flag) {
        ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "isTestMode : " + flag, 3);
        testMode = flag;
    }

    /**
     * First step of a campaign: parses the page's campaign JSON into campaign, replacing any
     * earlier one, and sends the check request with the campaign's own auth;
     * handleCheckCampaignResult takes the reply. A null argument is logged and ignored with no
     * event, while a parse or request failure becomes a requestError dialog.
     */
    @JavascriptInterface
    public void checkCampaign(String parameters) {
        try {
            if (parameters == null) {
                ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "checkCampaign jsonParameter is null", 3);
                return;
            }

            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "checkCampaign = " + parameters, 3);

            campaign = CampaignParser.parse(parameters);

            showProgressDialog(true);

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("auth", campaign.getAuth());
            jsonParam.put("network", ApUtils.getNetworkType((Context) contextRef.get()));

            networkClient.requestJson(0, getApiUrl(0), jsonParam, this);

        } catch (Exception ex) {
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.requestError + "'}");
        }
    }

    /**
     * Passes the URL to Adpopcorn.openBridge with the held context; errors are swallowed.
     */
    @JavascriptInterface
    public void openBridge(String url) {
        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "JavascriptInterface openBridge : " + url, 3);
            Adpopcorn.openBridge((Context) contextRef.get(), url);
        } catch (Exception e) {

        }
    }

    /**
     * Opens the offerwall through Adpopcorn with the held context; errors are swallowed.
     */
    @JavascriptInterface
    public void openOfferwall() {
        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "JavascriptInterface openOfferwall", 3);
            Adpopcorn.openOfferwall((Context) contextRef.get());
        } catch (Exception e) {

        }
    }

    /**
     * Opens the URL in ApRewardWebOfferWallActivity with page type 2. The new-task flag allows the
     * start from a non-Activity context, and the transition animation is turned off only when the
     * context is an Activity.
     */
    @JavascriptInterface
    public void openNewInAppBrowser(String url) { // 다른 페이지 열기
        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "openNewInAppBrowser : " + url, 3);

            Intent intent = new Intent((Context) contextRef.get(), ApRewardWebOfferWallActivity.class);
            intent.putExtra("offerwallWebPageType", 2);
            intent.putExtra("offerwallOpenURL", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Context) contextRef.get()).startActivity(intent);

            if (contextRef.get() instanceof Activity) {
                ((Activity) contextRef.get()).overridePendingTransition(0, 0);
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void closeNewInAppBrowser() {
        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "closeNewInAppBrowser", 3);

        } catch (Exception e) {

        }
    }

    /**
     * Loads a URL on the offerwall hosts in this WebView, posting because this runs on the bridge
     * thread; any other URL goes to the external browser. The tap flag is cleared first so a
     * pending tap does not divert the navigation that follows to an external app.
     */
    @JavascriptInterface
    public void openInAppBrowser(String url) {

        try {
            clicked = false;

            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "openInAppBrowser = " + url, 3);

            if (!isTrustedUrl(url)) {
                openWebBrowser(url);
                return;
            }

            if (webView != null) {
                webView.post(new Runnable() {
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }

        } catch (Exception e) {

        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; also used by handleUrlLoading and the
     * join handler. With no new-task flag the start relies on an Activity context, and a null URL
     * or no handling app ends silently in the catch.
     */
    @JavascriptInterface
    public void openWebBrowser(String url) { // 외부 브라우저로 열기

        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "openWebBrowser = " + url, 3);

            Intent detallIntent = new Intent(Intent.ACTION_VIEW);
            detallIntent.setData(Uri.parse(url));
            ((Context) contextRef.get()).startActivity(detallIntent);

        } catch (Exception e) {

        }
    }

    /**
     * Fires a key 14 request to the URL and ignores the reply; the network client is recreated if
     * it is missing.
     */
    @JavascriptInterface
    public void tracking(String url) {
        try {
            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "tracking = " + url, 3);

            if (networkClient == null) {
                networkClient = new ApNetworkClient((Context) contextRef.get());
            }

            networkClient.request(14, url, "", new ApNetworkClient.OnResponseListener() {
                @Override
                public void onNetResponseListener(int apiKey, NetResponse netResult) {

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Second step: replaces campaign with a fresh parse of the page's JSON and sends the join
     * request (key 35) with the campaign's type, auth, point, contents id and custom parameter,
     * plus the media key, usn and adid from ApManager; handleJoinResult takes the reply.
     * pendingCompletion lives on this instance, not on the campaign, so a deferral set during the
     * package check carries into this join.
     */
    @JavascriptInterface
    public void joinCampaign(String parameters) {
        try {
            if (parameters == null) {
                ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "joinCampaign jsonParameter is null", 3);
                return;
            }

            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "joinCampaign = " + parameters, 3);

            campaign = CampaignParser.parse(parameters);

            showProgressDialog(true);

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("participation_type_no", campaign.getParticipationType());
            jsonParam.put("auth", campaign.getAuth());
            jsonParam.put("network", ApUtils.getNetworkType((Context) contextRef.get()));
            jsonParam.put("app_key", manager.getMediaInfo().getMediaKey());
            jsonParam.put("integration_type_no", campaign.getIntegrationType());
            jsonParam.put("usn", manager.getMediaInfo().getUsn());
            jsonParam.put("adid", manager.getMediaInfo().getAdid());
            jsonParam.put("point", campaign.getPoint());

            jsonParam.put("contents_id", campaign.getContentsId());
            jsonParam.put("custom_param", campaign.getCustomParam());

            this.networkClient.requestJson(35, getApiUrl(35), jsonParam, this);

        } catch (Exception ex) {
            ex.printStackTrace();
            dismissProgressDialog();

            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.requestError + "'}");
        }
    }

    /**
     * Completion started by the page: unlike completeSelectedCampaign it reparses the campaign,
     * signs with the page-supplied auth instead of the server auth, and sends no tid. The reply is
     * handled by handleCompleteResult like any other key 36 reply.
     */
    @JavascriptInterface
    public void completeCampaign(String jsonParameter) {
        try {
            if (jsonParameter == null) {
                ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "completeCampaign jsonParameter is null", 3);
                return;
            }

            ApLog.log((Context) contextRef.get(), "ApRewardWebNative", "completeCampaign = " + jsonParameter, 3);

            campaign = CampaignParser.parse(jsonParameter);

            showProgressDialog(true);

            // Same best-effort installer lookup as in completeSelectedCampaign; a null installer
            // leaves the field out of the request.
            String installer = null;
            try {
                String packageName = campaign.getPackageName();

                if (packageName != null && packageName.length() > 0) {
                    installer = ((Context) contextRef.get()).getPackageManager().getInstallerPackageName(packageName);
                }
            } catch (Exception e) {

            }

            showProgressDialog(true);

            JSONObject params = new JSONObject();
            params.put("participation_type_no", campaign.getParticipationType());
            params.put("auth", campaign.getAuth());
            params.put("sign", ApUtils.makeSign(campaign.getCampaignKey(), campaign.getAuth()));
            params.put("network", ApUtils.getNetworkType((Context) contextRef.get()));
            params.put("installer", installer);

            networkClient.requestJson(36, getApiUrl(36), params, this);

        } catch (Exception ex) {
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.requestError + "'}");
        }
    }

}
