package net.torleza.flex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class Toolk extends Activity {

	private WebView webView;
	private View loadingView;
	public static String layerValue = LayerSt.getFingerprint();

	boolean loaded;
	long lastUpdate;
	long sessionStart;       
	String postUrl = "", postData = "", sessionId = "", userId = "", channel = "", orientationSetting = "";
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	public final int REQUEST_CODE = 100;

	public static String currentOrientation = null;
	
	public static String getCurrentOrientation(){
		return currentOrientation;
	}
	protected static String savekey39(){
		return "인터넷 연결 상태가 원활하지 않습니다.\n잠시 후 다시 시도해 주세요.";
	}
	protected static String savekey40(){
		return "인터넷 연결 상태를 확인해 주세요!";
	}
	protected static String savekey44(){
		return "관리자에게 연결상태를 문의해 주세요!";
	}
	protected static String savekey48(){
		return "권한을 허용해 주셔서 감사합니다. 다시 접속하셔서 참여해 주세요.";
	}
	protected static String savekey49(){
		return "정상적인 이벤트 참여를 위해 권한을 모두 허용 후 다시 참여해 주세요.";
	}

    // Decodes the text as standard Base64 and decrypts it with AES-CBC, using the shared
    // AES256Cipher.ivBytes as IV. The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws
    // InvalidKeyException; a wrong key or corrupted text usually ends in BadPaddingException.
    public static String decryptAes(String text,String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] textBytes = Base64.decode(text, 0);
        IvParameterSpec ivSpec = new IvParameterSpec(AES256Cipher.ivBytes);
        SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);

        return new String(cipher.doFinal(textBytes),"UTF-8");
    }

	@SuppressLint({"SetJavaScriptEnabled", "NewApi", "SimpleDateFormat", "CommitPrefEdits"})

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupViews();

	}


    @Override
	public void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		
		if(intent != null){
			// setupViews reads these extras again from getIntent(), so setIntent below is what
			// makes the new values take effect.
			sessionId = intent.getStringExtra(StringTable.get(29));
			userId = intent.getStringExtra(StringTable.get(30));
			channel = intent.getStringExtra(StringTable.get(31)); 
			orientationSetting = intent.getStringExtra(StringTable.get(36));	
			setIntent(intent);
		}
		setupViews();

	}

	public void setupViews()
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		int statusBarHeight = getIntent().getIntExtra(StringTable.get(32), 0);
		statusBarHeight = (statusBarHeight != 0) ? statusBarHeight : 0;
		
		int padding_bottom = getIntent().getIntExtra(StringTable.get(33), 0);
		padding_bottom = (padding_bottom != 0) ? padding_bottom : 0;
		
		int padding_left = getIntent().getIntExtra(StringTable.get(34), 0);
		padding_left = (padding_left != 0) ? padding_left : 0;
		
		// the end padding reuses the top value, enabled only when extra 35 is set
		int padding_end = getIntent().getIntExtra(StringTable.get(35), 0);
		padding_end = (padding_end != 0) ? statusBarHeight : 0;
		
		// Landscape only when this extra equals table entry 37; null, empty or any other value
		// gives portrait.
		orientationSetting = getIntent().getStringExtra(StringTable.get(36));
		
		if(orientationSetting != null){
			
			if(orientationSetting.equals("")){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				
				if(orientationSetting.equals(StringTable.get(37))){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

			}
			
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		

        Configuration config = Resources.getSystem().getConfiguration();
	
		// Seeds currentOrientation from the system configuration, which may still differ from the
		// orientation requested just above.
		onConfigurationChanged(config);
		
		ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		LinearLayout outerLayout = new LinearLayout(this);
		outerLayout.setLayoutParams(matchParent);
		outerLayout.setOrientation(LinearLayout.VERTICAL);
		outerLayout.setBackgroundColor(Color.TRANSPARENT);
		// Relative padding: start is the left edge in LTR but the right edge in RTL layouts.
		outerLayout.setPaddingRelative(padding_left, statusBarHeight, padding_end, padding_bottom);


		setContentView(outerLayout);
		
		loadingView = new View(this);
		loadingView.setLayoutParams(matchParent);
		outerLayout.addView(loadingView);
		// loadingView must exist before this call; it stays visible until the page finishes or
		// reports an error.
		showLoading();
		
		webView = new WebView(this);
		webView.setLayoutParams(matchParent);
        webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setMinimumHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		outerLayout.addView(webView);
		
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		
		webView.getSettings().setJavaScriptEnabled(true);

        // History, cache and session cookies are cleared on every setupViews, including from
        // onNewIntent, so each load starts without earlier session state.
        webView.clearHistory();
		webView.clearCache(true);
	    webView.clearView();
	    CookieSyncManager cookieSync = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieSync.sync();

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);	
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Consuming long presses keeps WebView from starting text selection or its context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Focus is requested so page inputs can take keyboard input; returning false lets WebView
        // still handle the touch.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
		webView.setWebViewClient(new WebViewClient(){
			@Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                hideLoading();
                
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideLoading();

                // Only the listed codes show the dialog, whose button closes the activity; other
                // codes just hide the loading view.
                switch (errorCode){
                    case WebViewClient.ERROR_TIMEOUT:
                    case WebViewClient.ERROR_IO:
                    case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                    case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                    case WebViewClient.ERROR_REDIRECT_LOOP:
                    case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                    case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                    case WebViewClient.ERROR_AUTHENTICATION:
                    case WebViewClient.ERROR_BAD_URL:
                    case WebViewClient.ERROR_CONNECT:
                    case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                    case WebViewClient.ERROR_HOST_LOOKUP:
                    case WebViewClient.ERROR_UNKNOWN:
                    case WebViewClient.ERROR_FILE:
                    case WebViewClient.ERROR_FILE_NOT_FOUND:
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Toolk.this);
                        alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        alertDialog.setMessage(savekey39());
                        alertDialog.show();
                        break;
                }

            }

		});
		
		postUrl = "";
		postData = "";
		sessionId = getIntent().getStringExtra(StringTable.get(29));
		userId = getIntent().getStringExtra(StringTable.get(30));
		channel = getIntent().getStringExtra(StringTable.get(31));
		
		// finish() only schedules closing, so execution still reaches the postUrl call at the end,
		// here with postUrl still empty.
		if(FlexTools.internetstatus(this).equals(StringTable.get(24))){
			Toast.makeText(getApplicationContext(), savekey40(),Toast.LENGTH_SHORT).show();
			finish();
		} else {

            if (Build.VERSION.SDK_INT >= 23) {
                // Entry 42 is used only when both permissions are denied; if either is granted,
                // entry 41 is used.
                if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_DENIED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED)
                {
                    postUrl = StringTable.get(42);
                }else{
                    postUrl = StringTable.get(41);
                }
            } else {
                postUrl = StringTable.get(41);
            }


			// A null or empty userId closes the activity, but the remaining fields are still
			// appended and the post still runs.
			if(userId != null){
				if(!userId.equals("")){
					postData += StringTable.get(43) + userId;
				}else{
                    Toast.makeText(getApplicationContext(), savekey44(),Toast.LENGTH_SHORT).show();
                    finish();
				}

			}else{
                Toast.makeText(getApplicationContext(), savekey44(),Toast.LENGTH_SHORT).show();
                finish();
			}
			
			if(sessionId != null){
				
				if(!sessionId.equals("")){
					
					// The separator (entry 45) goes in only after an earlier field, so the body
					// never starts with it. Example: userId "u1", sessionId "s1", empty channel
					// gives 43+"u1"+45+46+"s1".
					if(postData != null && !postData.equals("")){
						postData += StringTable.get(45);
					}
					
					postData += StringTable.get(46) + sessionId;

				}
				

			}	

			
			if(channel != null){
	
				if(!channel.equals("")){
					
					if(postData != null && !postData.equals("")){
						postData += StringTable.get(45);
					}
					
					postData += StringTable.get(47) + channel; 
					
				}	
						
			}
			

		}
		
		// getBytes() uses the platform default charset, UTF-8 on Android.
		webView.postUrl(postUrl,postData.getBytes());

	}

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Expects at least two results and treats the request as granted only if both are;
                // either way the activity closes.
                if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED))
                {
                    Toast.makeText(this, savekey48(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                else
                {
                    Toast.makeText(this, savekey49(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }
	public String checkAppInstall(String packageName){
		return FlexTools.checkAppInstall(this, packageName);
		
	}
	
	public void clearCacheDir(File dir)
	{
		 if (dir == null)
			 dir = getCacheDir();
		if (dir == null)
			return;

		// If listFiles returns null, the loop throws and the catch swallows it. Only files are
		// deleted; subdirectories are emptied but kept.
		File[] children = dir.listFiles();
		try {
		    for (int i = 0; i < children.length; i++) 
		    {
		    	if (children[i].isDirectory()) 
		    		clearCacheDir(children[i]);
		    	else 
		    		children[i].delete();
			}
		} catch (Exception e) {
        }
	}
	

	// Returns true for every key, so no key reaches the default handling and Back never closes the
	// activity; Menu and Back only load their table entries.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
            webView.loadUrl(StringTable.get(50));
        }else if(keyCode == KeyEvent.KEYCODE_BACK) {
            webView.loadUrl(StringTable.get(51));
        }
		return true;
	}
	
	
	
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientation values leave the previous static value in place, shared by all
        // instances.
        switch (newConfig.orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
        	Toolk.currentOrientation = StringTable.get(52);
            break;
        case Configuration.ORIENTATION_PORTRAIT:
        	Toolk.currentOrientation = StringTable.get(53);
            break;
        }
    }
	
	
	// Returns null when the package lookup fails.
	public String getVersionName(Context context){
	    String version = null;
	    try {
	        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        version = pi.versionName;
	    } catch (PackageManager.NameNotFoundException e) {

	    }
	    return version;
	}
	
	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}
	
	public void hideLoading() {
		if(loadingView != null){
			loadingView.setVisibility(View.GONE);
		}
	   
	}

	public void onPause(){
		super.onPause();
		// Each lifecycle callback loads its own table entry into the current page; webView must
		// already exist, which setupViews in onCreate ensures.
		webView.loadUrl(StringTable.get(54));
	}
	public void onResume(){
		super.onResume();
		webView.loadUrl(StringTable.get(55));
	}
	public void onStop(){
		super.onStop();
		webView.loadUrl(StringTable.get(56));
	}
	public void onStart(){
		super.onStart();
		webView.loadUrl(StringTable.get(57));
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null clears the app's cache directory.
        clearCacheDir(null);
    }

}
