/*
 * Shows a pushed message as a dialog over the lock screen, waking the screen first. The title,
 * content, movePage, linkNo and is_running extras of the launching intent fill a CustomUIDialog.
 * The positive button clears notification 0 and reopens the app's launch activity with MOVE_PAGE
 * and LINK_NO. The negative button only closes the dialog, and any dismissal finishes the
 * activity. A CPU wake lock is taken before the dialog shows and released by either button or by a
 * timer after the system screen-off timeout.
 */
package kr.evlevan.goodcoin;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mellebex.libs.PushWakeLock;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;

import java.util.Timer;
import java.util.TimerTask;

import kr.evlevan.goodcoin.common.CustomUIDialog;

public class AlertDialogActivity extends Activity {

	static final String TAG = "AlertDialogActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Portrait is forced on every API level except 26, where the orientation is left to the
		// system.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		S_Log.d(TAG, "onCreate");

		ViewGroup vgBase = (ViewGroup) findViewById(android.R.id.content);
		S_Util.setGlobalFont(vgBase, MainActivity.mTypeface, MainActivity.mTypeBoldface);

		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// API 27 and up use the activity methods. API 26 sets the wake and show-when-locked window
		// flags and still asks to dismiss the keyguard, since that call exists from 26. Older
		// versions dismiss it with FLAG_DISMISS_KEYGUARD.
		if (android.os.Build.VERSION.SDK_INT >= 27) {
			setShowWhenLocked(true);
			setTurnScreenOn(true);
			km.requestDismissKeyguard(this, null);

		}
		else if (android.os.Build.VERSION.SDK_INT >= 26) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			km.requestDismissKeyguard(this, null);
		}
		else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}

		// The intent must carry extras, or getExtras() returns null and the next line throws. A
		// missing linkNo reads as 0 and a missing is_running as false.
		Bundle extras = getIntent().getExtras();
		final String title = extras.getString("title");
		final String content = extras.getString("content");
		final String movePage = extras.getString("movePage");
		final int linkNo = extras.getInt("linkNo", 0);
		final boolean isRunning = extras.getBoolean("is_running");

		S_Log.d(TAG, String.format("title: %s, content: %s, movePage: %s, linkNo: %d", title, content, movePage, linkNo));

		PushWakeLock.acquireCpuWakeLock(this);

		S_Log.d(TAG, "new CustomUIDialog");
		final CustomUIDialog dialog = new CustomUIDialog(this);
		dialog.setTitle(title);
		dialog.setTitleIcon(R.drawable.ic_launcher);
		dialog.setMessage(content);
		dialog.setPositiveButton("이동", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(CustomUIDialog dialog) {
				dialog.cancel();
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// Only the notification posted with id 0 is cleared; one posted under any other id
				// stays.
				notificationManager.cancel(0);
				PushWakeLock.releaseCpuLock();
				if (!isRunning) {
					PackageManager pm = getPackageManager();
					Intent appIntent = pm.getLaunchIntentForPackage("kr.evlevan.goodcoin");
					appIntent.putExtra("MOVE_PAGE", movePage);
					appIntent.putExtra("LINK_NO", linkNo);
					// CLEAR_TOP with SINGLE_TOP means that if the launch activity is already in
					// the task, the activities above it are removed and that instance gets the
					// intent through onNewIntent instead of being recreated.
					appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(appIntent);
					finish();
				}
				else{
					PackageManager pm = getPackageManager();
					Intent appIntent = pm.getLaunchIntentForPackage("kr.evlevan.goodcoin");
					appIntent.putExtra("MOVE_PAGE", movePage);
					appIntent.putExtra("LINK_NO", linkNo);
					appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(appIntent);
					finish();
				}
			}
		});
		dialog.setNegativeButton("닫기", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(CustomUIDialog dialog) {
				dialog.cancel();
				PushWakeLock.releaseCpuLock();

				if (!isRunning) {
					finish();

				} else {
					finish();

				}

			}
		});

		// cancel() in both button handlers also dismisses, so this runs after them as well, and it
		// finishes the activity when the dialog is closed by any other means.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();

		S_Log.d(TAG, "dialog.show");


		// The value is in milliseconds and falls back to 15000 when the setting is absent. For
		// example, a 30000 setting releases the wake lock 30 seconds after the dialog shows, even
		// if no button was pressed.
		int timeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				PushWakeLock.releaseCpuLock();
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, (long) timeout);

	}
}
