/*
 * Hosts the Qt app on Android. It forwards lifecycle states, activity results and permission
 * results to the OsNative listeners. Back presses, later resumes and pauses go to native methods.
 * The query of a VIEW intent's URI waits in mUrlSchemeQuery until getURLSchemeQuery takes it,
 * once. The public helpers change the status bar color, the keep-screen-on flag and the
 * brightness; window changes are posted to the main looper so they run on the UI thread, whichever
 * thread calls them.
 */
package com.cyritra.os;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import org.qtproject.qt5.android.bindings.QtActivity;

public class DefaultActivity extends QtActivity {
    static final String TAG = "DefaultActivity";
    /**
     * Pending query from the last VIEW intent, consumed by getURLSchemeQuery; Uri.getQuery returns
     * null when the URI has no query part, so this can become null.
     */
    String mUrlSchemeQuery = "";
    /**
     * False until the first onResume, so the native resume hook skips the launch resume and the
     * native pause hook runs only after a resume has been seen.
     */
    boolean isInit = false;

    @Override
    public void onCreate(Bundle bundle) {
        OsNative.init();
        Log.d(TAG, "onCreate");
        // Window features must be requested before the window content is set up, hence before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // receive url scheme
        final Intent intent = getIntent();
        final String action = intent.getAction();
        // Only a VIEW intent that carries a URI updates the query; other launches keep the initial
        // empty string.
        if (Intent.ACTION_VIEW.equals(action)) {
            final Uri uri = intent.getData();
            if (null != uri) {
                mUrlSchemeQuery = uri.getQuery();
                Log.e(TAG, "URL SCHEME : " + mUrlSchemeQuery);
            }
        }

        // save screen bright
        getScreenBright();

        Log.e(TAG, "Application Information");
        Log.e(TAG, "- device name   : " + Utils.getDeviceName());
        Log.e(TAG, "- device id     : " + Utils.getDeviceId());
        Log.e(TAG, "- app hash key  : " + Utils.getAppHashKey());
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");

        // receive url scheme
        final String action = intent.getAction();
        // Overwrites any query not yet taken by getURLSchemeQuery; an intent without a URI leaves
        // the pending query as it was.
        if (Intent.ACTION_VIEW.equals(action)) {
            final Uri uri = intent.getData();
            if (null != uri) {
                mUrlSchemeQuery = uri.getQuery();
                Log.e(TAG, "URL SCHEME : " + mUrlSchemeQuery);
            }
        }
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        onStateChanged(OsNative.ACTIVITY_STATE_START);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        onStateChanged(OsNative.ACTIVITY_STATE_RESUME);

        // Example sequence: start, resume (only sets isInit), pause (native pause), resume (native
        // resume).
        if (isInit) {
            resume();
        } else {
            isInit = true;
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        onStateChanged(OsNative.ACTIVITY_STATE_PAUSE);

        if (isInit) {
            pause();
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        onStateChanged(OsNative.ACTIVITY_STATE_STOP);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        onStateChanged(OsNative.ACTIVITY_STATE_DESTROY);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");

        // super.onBackPressed is not called, so native code decides what back does and the
        // activity is not finished here.
        backPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true, so the event skips the base key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "onKeyDown onBackPressed");
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on after the base class has seen it; every OsNative listener receives
        // it and filters by request code.
        OsNative.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OsNative.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void onStateChanged(final String state) {
        OsNative.onActivityStateChanged(state);
    }

    /**
     * Hands out the pending query and resets it to empty, so each query is delivered once: after a
     * VIEW intent with query a=1, the first call returns a=1 and the next returns an empty string.
     */
    public String getURLSchemeQuery() {
        final String query = mUrlSchemeQuery;
        mUrlSchemeQuery = "";
        return query;
    }

    public void setStatusBarColor(final String colorString) {
        // colorString goes to Color.parseColor, which takes forms such as #RRGGBB or #AARRGGBB,
        // for example #FF0000 for red.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "setStatusBarColor : " + colorString);
                final Window window = DefaultActivity.this.getWindow();
                // The status bar color only shows while the window draws the system bar
                // backgrounds and the status bar is not translucent, so both flag changes come
                // before setting it.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(colorString));
            }
        };
        // A zero delay behaves like post: the runnable runs on a later pass of the main loop, not
        // inline in the caller.
        handler.postDelayed(action, 0);
    }

    public void setKeepOnDisplay(final boolean isOn) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Window window = DefaultActivity.this.getWindow();
                if (isOn) {
                    // FLAG_KEEP_SCREEN_ON holds only while this window is visible; clearing it
                    // restores the normal screen timeout.
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    /**
     * System brightness baseline in the range 0 to 255, read by getScreenBright; setTurnOnDisplay
     * writes it back and divides it by 255 for the window brightness.
     */
    int mDefaultScreenBright;
    /**
     * Set by setTurnOnDisplay(false) and cleared by setTurnOnDisplay(true); it keeps a repeated
     * dim from re-reading the baseline.
     */
    boolean mIsDimmed = false;
    private void getScreenBright() {
        try {
            // If the setting can't be read, the exception is logged and the previous baseline
            // stays, which is 0 before any successful read.
            mDefaultScreenBright = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            Log.e(TAG, "getScreenBright, Exception e " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setTurnOnDisplay(final boolean isOn) {

        // 0 is the manual mode value, so a failed read leaves the mode untouched.
        int bright_mode = 0;
        try {
            bright_mode = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Log.e(TAG, "setTurnOnDisplay, Exception e " + e.getMessage());
            e.printStackTrace();
        }
        // Automatic mode is switched to manual first so automatic adjustment does not override the
        // written value; these writes need the app to be allowed to modify system settings.
        if ( bright_mode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            android.provider.Settings.System.putInt(getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        // Re-read only when dimming from the undimmed state. Reading when turning on, or when
        // already dimmed, would capture the dimmed value 1 and restore that instead.
        if (!isOn && !mIsDimmed) {
            getScreenBright();
        }
        // Example: with a baseline of 200, turning off writes system brightness 1 and window
        // brightness 0.1; turning on writes 200 and 200 / 255, about 0.78.
        android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, isOn ? mDefaultScreenBright : 1);
        mIsDimmed = !isOn;
        Log.e(TAG, "setTurnOnDisplay : " + isOn + ", screen_bright:" + (isOn ? mDefaultScreenBright : 1) + ", window_bright:" + (isOn ? (float)mDefaultScreenBright / 255.0f : 0.1f));
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Window window = DefaultActivity.this.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Window brightness uses the range 0 to 1 and overrides the system value for this
                // window only while it is shown.
                params.screenBrightness = isOn ? (float)mDefaultScreenBright / 255.0f : 0.1f;
                window.setAttributes(params);
            }
        });
    }

    private native void pause();

    private native void resume();

    private native void backPressed();
}
