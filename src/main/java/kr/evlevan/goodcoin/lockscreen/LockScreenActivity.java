/*
 * Shows a lock screen built from one ad record passed in by the launching intent, with a live
 * clock and a two-way slide bar. Sliding right just finishes; sliding left opens a server link for
 * that ad and member, then finishes. Unless the intent carries "kill" set to 1, creation also
 * locks the home button through LockscreenUtils, disables the system keyguard and starts listening
 * for incoming calls. Those steps are undone in reverse on the kill path or in onDestroy. Hardware
 * keys and Back are swallowed so the slide bar is the way out.
 */
package kr.evlevan.goodcoin.lockscreen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.data.AdsLockscreenData;
import kr.evlevan.goodcoin.lockscreen.utils.LockscreenUtils;

public class LockScreenActivity extends Activity implements LockscreenUtils.OnLockStatusChangedListener {

    private LockscreenUtils mLockscreenUtils;
    private StateListener phoneStateListener;
    /**
     * Static, so the instance that re-enables the keyguard on the kill path reaches the lock an
     * earlier instance disabled.
     */
    private static KeyguardManager.KeyguardLock sKeyguardLock;
    AdsLockscreenData adsLockscreenData;
    /**
     * Member number from the "mbNo" extra, 0 when absent; sent as uid in the left-slide link.
     */
    int mbNo;
    SmartImageView ivDetail;
    ImageView img_right,img_left;
    TextView text_right,text_left;
    TextView tvTime,tvAmPm,tvDate;
    
    IntentFilter intentFilter;

	/**
	 * 24-hour time, while tvAmPm shows the marker separately, e.g. 14:05 gives "14:05" with a PM
	 * marker; all three formats use the default locale.
	 */
	SimpleDateFormat timeNow =  new SimpleDateFormat("HH:mm");
    SimpleDateFormat amPmNow =  new SimpleDateFormat("a");
    /**
     * Month, day and short weekday name, e.g. "03.07 Tue" in an English locale.
     */
    SimpleDateFormat dateNow =  new SimpleDateFormat("MM.dd E");
    
    /**
     * Refreshes the clock on each minute tick and on time or timezone changes; registered in
     * onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver clockChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTime();
		}
	};

    @Override
    protected void onCreate(Bundle ab) {
        super.onCreate(ab);
        setContentView(R.layout.activity_lockscreen);
        
        Intent thisIntent = getIntent();
        // adsLockscreenData is used below without a null check, so the launcher must supply the
        // "adsData" extra.
        adsLockscreenData = (AdsLockscreenData) thisIntent.getSerializableExtra("adsData");
        mbNo = thisIntent.getIntExtra("mbNo",0);
        
        ivDetail = (SmartImageView) findViewById(R.id.ivDetail);
        img_left = (ImageView) findViewById(R.id.img_left);
        img_right = (ImageView) findViewById(R.id.img_right);
        
        text_left = (TextView)findViewById(R.id.text_left);
        text_right = (TextView)findViewById(R.id.text_right);
        
        tvTime = (TextView)findViewById(R.id.tvTime);
        tvAmPm = (TextView)findViewById(R.id.tvAmPm);
        tvDate = (TextView)findViewById(R.id.tvDate);
        
        UnlockBar unlock = (UnlockBar)findViewById(R.id.unlock);
        
        // Filled once before registering, because ACTION_TIME_TICK fires only at the next minute
        // and the clock would stay blank until then.
        updateTime();
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(clockChangedReceiver, intentFilter);

        ivDetail.setImageUrl(CommonUtil.getLockscreenImageURL(adsLockscreenData.getImage()));
        
        // Category is matched ignoring case, so "LINK" and "link" both get the link icon; any
        // other category keeps the layout's default image.
        if(adsLockscreenData.getCategory().compareToIgnoreCase("link")==0)
        	img_left.setImageResource(R.drawable.slideicon_link);
        else if(adsLockscreenData.getCategory().compareToIgnoreCase("install")==0)
        	img_left.setImageResource(R.drawable.slideicon_install);
        else if(adsLockscreenData.getCategory().compareToIgnoreCase("action")==0)
        	img_left.setImageResource(R.drawable.slideicon_join);
        
        // A positive reward shows the amount with the won suffix, e.g. 50 gives "50원"; zero or
        // less shows a fixed label instead.
        if(adsLockscreenData.getActionQty()>0)
        	text_left.setText(adsLockscreenData.getActionQty()+"원");
        else
        	text_left.setText("링크보기");
        
        // Same rule for the right side, using the reward for simply unlocking.
        if(adsLockscreenData.getOpenQty()>0)
        	text_right.setText(adsLockscreenData.getOpenQty()+"원");        	
        else
        	text_right.setText("잠금해제");

        /* setup unlock listener */
        unlock.setOnUnlockListenerRight(new UnlockBar.OnUnlockListener() {
            @Override
            public void onUnlock() {
            	finish();
            }
        });
        
        unlock.setOnUnlockListenerLeft(new UnlockBar.OnUnlockListener() {
            @Override
            public void onUnlock() {
            	// The ad number goes out as ls_no and the member number as uid, so the server can
            	// tie the visit to both; the screen then closes.
            	S_Util.startActivityURL(getApplicationContext(), "http://service.example/_goodcoin/api/lock_screen_link.php?ls_no="+ adsLockscreenData.getNo() +"&uid="+mbNo);
            	finish();
            }
        }); 
        
        
        // With "kill" set to 1 the keyguard is re-enabled and the home lock released;
        // mLockscreenUtils and phoneStateListener then stay null, which unlockHomeButton and
        // onDestroy both allow for.
        if (getIntent() != null && getIntent().hasExtra("kill") && getIntent().getExtras().getInt("kill") == 1) {
            enableKeyguard();
            unlockHomeButton();
        } else {
            mLockscreenUtils = new LockscreenUtils();

            // Lock Home
            lockHomeButton();

            // Unlock Keyguard
            try {
                // Any exception here is swallowed so the screen still shows; if disabling the
                // keyguard throws, the call listener is never registered.
                disableKeyguard();
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                phoneStateListener = new StateListener();
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hide System bar
     */
	@Override
    public void onAttachedToWindow() {
        // Keeps the screen on, lets this window show above the keyguard and asks the system to
        // dismiss a keyguard that is not secure.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // The system clears this flag at the next user interaction, so the navigation bar can come
        // back on touch.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onAttachedToWindow();
    }

    /**
     * Back is ignored so only the slide bar can close the screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks these keys as handled.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_CAMERA
                || keyCode == KeyEvent.KEYCODE_POWER) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.i("Home Button", "onKeyDown, KEYCODE_HOME Clicked");
            return true;
        }
        Log.i("Home Button", "onKeyDown, return false");
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // No key is passed to super.dispatchKeyEvent: home returns true (handled) and every other
        // key returns false (not handled).
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_POWER) {

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            Log.i("Home Button", "dispatchKeyEvent, KEYCODE_HOME Clicked");
            return true;
        } else {
            Log.i("Home Button", "dispatchKeyEvent, return false");
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flag is true only between onResume and onPause.
        LockApplication.lockScreenShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LockApplication.lockScreenShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the home lock before unregistering the clock receiver; safe on the kill path
        // because of the null check.
        unlockHomeButton();     	
        unregisterReceiver(clockChangedReceiver);
        // Null on the kill path or when setup threw before the listener was created.
        if (phoneStateListener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing.
        return false;
    }

    /**
     * Needs mLockscreenUtils, which onCreate creates only on the non-kill path just before calling
     * this.
     */
    public void lockHomeButton() {
        mLockscreenUtils.lock(this);
    }

    public void unlockHomeButton() {
        // not created when the activity was started with "kill"
        if (mLockscreenUtils != null) {
            mLockscreenUtils.unlock();
        }
    }

    @Override
    public void onLockStatusChanged(boolean isLockView) {
    }

    /**
     * Releases the home lock when a call starts ringing so it can be answered; other call states
     * do nothing.
     */
    private class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                unlockHomeButton();
            }
        }
    }

    private void disableKeyguard() {
        KeyguardManager km = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
        // One KeyguardLock is kept for the process, so the enable and disable calls share an
        // instance.
        if (sKeyguardLock == null) {
            sKeyguardLock = km.newKeyguardLock("IN");
        }
        sKeyguardLock.disableKeyguard();
    }

    private void enableKeyguard() {
        KeyguardManager km = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
        // Created here too, so the kill path works in a process that never disabled the keyguard.
        if (sKeyguardLock == null) {
            sKeyguardLock = km.newKeyguardLock("IN");
        }
        sKeyguardLock.reenableKeyguard();
    }
    
    /**
     * Reads the clock and writes all three views; the receiver calls it on the main thread, as
     * registerReceiver without a handler delivers there.
     */
    private void updateTime(){
    	Date time = new Date(System.currentTimeMillis());
    	tvTime.setText(timeNow.format(time));
    	tvAmPm.setText(amPmNow.format(time));
    	tvDate.setText(dateNow.format(time));
    }
}
