/*
 * Runs in the background, refreshing a list of lock screen ads from the server every five minutes
 * and launching LockScreenActivity with the next ad whenever the screen turns off. The timer
 * starts in onCreate and the screen-off receiver is registered in onStartCommand; onDestroy
 * unregisters it, cancels the timer and removes the notification. The ad list is shared by the
 * timer's HTTP callbacks and the receiver, and both lock the service object before touching it.
 */
package kr.evlevan.goodcoin.lockscreen.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.AdsLockscreenData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.lockscreen.LockApplication;
import kr.evlevan.goodcoin.lockscreen.LockScreenActivity;

public class LockscreenService extends Service {
	private final String TAG = "LockscreenService";
	private NotificationManager mNM;
	private int mServiceStartId = 0;
	private Context mContext = null;
	private Timer mTimer;
	private TimerTask mTask;
	
	ArrayList<AdsLockscreenData> arrayData;
	/**
	 * Number of the ad shown last; 0 means none yet, so the first ad is used.
	 */
	int lastAdsNo = 0;
	
	private BroadcastReceiver mLockscreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context == null) {
				return;
			}

			
			String action = intent.getAction();
			// Only ACTION_SCREEN_OFF is registered, so this check just guards the launch.
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				startLockscreenActivity();
			} 

		}
	};

	/**
	 * True registers the receiver and false unregisters it; the receiver field is set at
	 * construction, so the null check always passes.
	 */
	private void stateRecever(boolean b) {
		if (b) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(mLockscreenReceiver, intentFilter);
		} else {
			if (mLockscreenReceiver != null) {
				unregisterReceiver(mLockscreenReceiver);
			}
		}
	}	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		//List :: Ads_Lockscreen
		arrayData = new ArrayList<AdsLockscreenData>(); 
		
		mTask = new TimerTask() {
			@Override
			public void run() {
				requestAds();
			}
		};

		// 타이머 시작
		mTimer = new Timer();
		// First run after 1 ms, then every 5*60*1000 = 300,000 ms, five minutes, on the timer's
		// own thread.
		mTimer.schedule(mTask, 1, 5*60*1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mServiceStartId = startId;

		stateRecever(true);

		if (intent != null) {
			Log.d(TAG, "LockscreenService onStartCommand intent  existed");
		} else {
			Log.d(TAG, "LockscreenService onStartCommand intent NOT existed");
		}

		// START_STICKY lets the system restart the service after it is killed, possibly with a
		// null intent, which the branch above only logs.
		return START_STICKY; 
	}

	@Override
	public void onDestroy() {
		stateRecever(false);
		mTimer.cancel();
		
		mNM.cancel(LockApplication.notificationId);
	}
	
	/**
	 * Synchronized with the HTTP callbacks, which clear and refill arrayData under the same lock.
	 */
	private synchronized void startLockscreenActivity(){
		if(arrayData.isEmpty()==true) return;
		
		int i=0;
		AdsLockscreenData data = null;
		
		if(lastAdsNo==0){
			//첫의 광고데이터 
		}else{
			//광고데이터에서 전송한 NO 선택
			for(i=0;i<arrayData.size();i++){
				data = arrayData.get(i);
				if(lastAdsNo==data.getNo()){
					break;
				}
			}
			
			// Moves past the last shown ad and wraps: for ads numbered 7, 9, 12, last 9 gives
			// index 1, then 2, showing 12; last 12 gives 2, then 3, wrapping to 0 and showing 7. A
			// number no longer in the list ends the loop at size, so it also wraps to the first
			// ad.
			i++;
			if(i>=arrayData.size()) i=0; 	// 리스트 내 첫번째로
		}
		
		data =  arrayData.get(i);
		lastAdsNo = data.getNo(); 
		
		Intent intent = new Intent(mContext, LockScreenActivity.class);
        intent.putExtra("adsData",data);
        intent.putExtra("mbNo",CommonUtil.getRegValue(LockscreenService.this,"MB_NO",0));
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);		
	}
	
	private void showNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);
        
        NotificationCompat.Builder noti = new NotificationCompat.Builder(this);
        noti.setSmallIcon(R.drawable.ic_launcher); 
        noti.setTicker("락스크린이 실행 중입니다."); 
        noti.setWhen(System.currentTimeMillis()); 
        noti.setContentTitle( getText(R.string.app_name)); 
        noti.setContentText("락스크린이 실행 중입니다."); 
        noti.setContentIntent(contentIntent);
        noti.setOngoing(true);
        
        mNM.notify(LockApplication.notificationId,noti.build());
    }
	
	private void requestAds(){
		
		int mbNo = CommonUtil.getRegValue(LockscreenService.this,"MB_NO",0);
		// Only negative member numbers skip the request; the default 0 still asks for ads.
		if(mbNo<0) return; 
		
		S_Log.d(TAG, "HttpManager.lockscreenList, mbNo:"+mbNo );
		HttpManager.lockscreenList(mbNo, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(final String strJSON) {
				
				synchronized (LockscreenService.this) {
					// Cleared before parsing so ads from an earlier response never mix with the
					// new ones.
					arrayData.clear();
					ResponseDatas r = new ResponseDatas();
					if (MyResponseParser.parseAdsLockscreenList(strJSON, r, arrayData)) {
						r.getBody().getTotalCount();
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				synchronized (LockscreenService.this) {
					// A failed request empties the list, so screen-off launches nothing until a
					// later request succeeds.
					arrayData.clear();
				}
			}
		});
	}

}
