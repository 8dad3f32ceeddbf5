/*
 * Hosts a full-screen WebView that loads an offer page for the current user, with a JavaScript
 * bridge and a progress spinner laid over it. onCreate gets the InnovalueUserData from saved state
 * or from the launching intent, then builds the view tree, and building it also starts
 * InnovaluePermissionActivity on top. The page is not loaded in onCreate. The first onResume only
 * sets the resumed flag. Each later onResume rereads the configuration from InnovalueSDK, checks
 * its identifiers and loads a URL built from them, or closes the activity with a toast.
 */
package com.elbelor.sdk.offerwall.innoclick.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elbelor.sdk.offerwall.innoclick.InnovalueSDK;
import com.elbelor.sdk.offerwall.innoclick.log.Logger;
import com.elbelor.sdk.offerwall.innoclick.util.ColorParser;
import com.elbelor.sdk.offerwall.innoclick.util.Strings;
import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUserData;
import com.elbelor.sdk.offerwall.innoclick.ui.InnovaluePermissionActivity;

public class InnovalueWebViewActivity extends Activity {
	static final String TAG = InnovalueWebViewActivity.class.getSimpleName();
	
	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the activity, which is the main thread, and anything posted to it runs on the UI
	 * thread.
	 */
	final Handler handler = new Handler();
	
	/**
	 * Created in createContentView during onCreate, so it already exists by the time onResume
	 * loads a URL into it.
	 */
	WebView webView;
	/**
	 * Serializable user data, carried under the "mUser" key in the intent extras, in saved state
	 * and in the intent that starts the permission activity.
	 */
	InnovalueUserData user;
	
    private ProgressBar progressBar;
    
    /**
     * Writes user under the same "mUser" key that onCreate reads back, so a recreated activity
     * restores it without using the intent. Nothing is written when user is null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(TAG, "onSaveInstanceState");
		if (user != null)
			outState.putSerializable("mUser", user);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(TAG, "onCreate");
		overridePendingTransition(0, 0);

        // Saved state is checked first because a recreated activity still holds its original
        // intent.
        if (savedInstanceState != null) {
            // Activity가 종료되었던 경우.
			user = (InnovalueUserData) savedInstanceState.getSerializable("mUser");
        }
        else
        	{
            Intent intent = getIntent();
            
            // If the extra fails to cast or deserialize, the activity shows a load-failed toast in
            // the SDK's current locale and finishes before any view is built.
            try{
                user = (InnovalueUserData)intent.getSerializableExtra("mUser");
            }catch(Exception e){
				Toast.makeText(this, 
						Strings.get(Strings.MSG_LOAD_FAILED,InnovalueSDK.getInstance().getConf().getUser().getLocaleCode()),
						Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        	}
        
		// requestWindowFeature has to be called before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Cleared here so that the first onResume after this creation counts as the first one and
		// does not load the page.
		resumed = false;
		setContentView(createContentView());
	}
	
	/**
	 * Set by the first onResume. Because createContentView has just started the permission
	 * activity on top, the page loads on the resume that follows when this activity comes back to
	 * the front.
	 */
	private boolean resumed = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(TAG, "onResume : " + resumed);
		
		if(resumed){
            // This local shadows the field and reads the SDK's live configuration rather than the
            // copy from the intent, so changes made while another activity was in front are picked
            // up.
            InnovalueUserData user = InnovalueSDK.getInstance().getConf();
            
            if(user != null){
            	
            	this.user = user;

			    Logger.debug(TAG, "onResume : "+user.toString());
            	// The page is loaded only when all seven of these identifiers are non-null.
            	// Otherwise a no-user-data toast is shown and the activity finishes.
            	if(this.user.getUser().getPid() != null
        				&& this.user.getUser().getUserID() != null
        				&& this.user.getUser().getAndroidID() != null
        				&& this.user.getUser().getAccountID() != null
        				&& this.user.getUser().getAdID() != null
        				&& this.user.getUser().getModel() != null
        				&& this.user.getUser().getBrand() != null
        				)
        		{
    				// The base URL is decoded at run time. The query values below are appended as
    				// they are, without URL encoding.
    				String loadUrl = decodeBase64("aHR0cDovL2Nhc2guaW5ub2NsaWNrLmNvLmtyL2Nhc2hhcHAuaHRtbA==");
        			
        			// For example, Pid "p1", UserID "u9", DeviceID "d2" and AdID "a5" append
        			// "?KEY=p1&UID=u9&DID=d2&ADID=a5".
        			loadUrl = loadUrl + "?KEY=" + this.user.getUser().getPid()
        					+ "&UID=" + this.user.getUser().getUserID()
        					+ "&DID=" + this.user.getUser().getDeviceID()
        					+ "&ADID=" + this.user.getUser().getAdID()
        					;
        			
        			Logger.debug(TAG, "loadUrl = " + loadUrl);
        			// Runs on every resume after the first, so coming back to this activity
        			// reloads the page. LOAD_NO_CACHE makes each load go to the network.
        			webView.loadUrl(loadUrl);
        		}
        		else
        		{
        			Logger.info(TAG, "user data null");
			        Toast.makeText(this, Strings.get(Strings.MSG_NO_USER_DATA,user.getUser().getLocaleCode()),
					        Toast.LENGTH_LONG).show();
                    finish();

        		}
            }else{
    			Logger.info(TAG, "user data null!!");
                // The SDK returned no configuration, so the locale for the message comes from the
                // user restored in onCreate.
                Toast.makeText(this,Strings.get(Strings.MSG_NO_USER_DATA, this.user.getUser().getLocaleCode()),
				        Toast.LENGTH_LONG).show();
                finish();
            }
			
		}
		else
		{
			resumed = true; //최초 실행시 resume
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		Logger.info(TAG, "onPause");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Logger.info(TAG, "onDestroy");
	}
	

	/**
	 * Decodes with Base64.DEFAULT and builds the String with the platform default charset.
	 */
	private String decodeBase64(String base64)	{
		return new String(Base64.decode(base64, Base64.DEFAULT));
	}
	
	/**
	 * Builds a white FrameLayout in which the spinner layer is drawn above the WebView. As a side
	 * effect it starts the permission activity, so this method must run only once per creation.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private View createContentView() {
		FrameLayout mainView = new FrameLayout(this);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mainView.setLayoutParams(p);
		mainView.setBackgroundColor(ColorParser.parse("#ffffffff"));

		
		// 웹뷰 초기화
		webView = new WebView(this);
		
		LinearLayout.LayoutParams webviewP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webviewP);
		
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// JavaScript is needed for the page to call the bridge registered on the next line under
		// the name "SmartINNOCASH".
		webView.getSettings().setJavaScriptEnabled(true);
		// 웹에서 호출 가능한 클라이언트 등록
		webView.addJavascriptInterface(new AndroidBridge(this), "SmartINNOCASH");
		// setRenderPriority is applied only below KitKat.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		}
		
		
		// 하드웨어 가속
		if( Build.VERSION.SDK_INT >= 19 )	{
			// The WebView gets a hardware layer on API 19 and above, a software layer on API 11 to
			// 18, and no layer type call below 11.
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		else if( Build.VERSION.SDK_INT >= 11 ) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Both clients receive this activity, so they can reach its package-private members such
		// as showProgress and hideProgress.
		webView.setWebViewClient( new PageClient(this) );
		webView.setWebChromeClient(new ChromeClient(this));

        //뒤로가기버튼 처리(WebView처리문제 해결용)
        webView.setOnKeyListener(new KeyHandler(this));

        //웹뷰 바인딩
        mainView.addView(webView);

        //프로그레스 바 바인딩(최상단에가 앞에 표시됨)
        mainView.addView(createProgressView());       // add progress view

        // The same user object is passed under "mUser". This activity is paused under the new one
        // before its first resume finishes the startup, which is what sets resumed to true.
        Intent permissionIntent = new Intent(this, InnovaluePermissionActivity.class);
        permissionIntent.putExtra("mUser", user);

        this.startActivity(permissionIntent);
        return mainView;
    }

    /**
     * Returns a full-size RelativeLayout with a 100 by 100 pixel indeterminate spinner centred in
     * it. The spinner starts INVISIBLE until showProgress is called.
     */
    private View createProgressView() {
        RelativeLayout layout = new RelativeLayout(this);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(progressBar, params);

        return layout;
    }

    /**
     * Show ProgressView
     */
    final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * GONE and INVISIBLE both leave the WebView beneath uncovered. Either method needs
     * createContentView to have run first, or progressBar is null.
     */
    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

}
