/*
 * Collects two identifiers for the user once consent and runtime permissions are in place.
 * onCreate restores user data, shows a translucent full-screen message, and then does one of two
 * things. If consent and both permissions are already present, it goes straight into the
 * permission chain. Otherwise it shows a non-cancelable agree/disagree dialog whose buttons are
 * handled by separate listener classes. The chain handles READ_PHONE_STATE first; on denial it
 * records an empty device ID and moves on to GET_ACCOUNTS, and a denial there ends in an error
 * dialog. Results go to the IdListener: the device ID from TelephonyManager, and comma-joined
 * SHA-1 hex hashes of Google account names that look like email addresses.
 */
package com.elbelor.sdk.offerwall.innoclick.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelor.sdk.offerwall.innoclick.InnovalueSDK;
import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUserData;
import com.elbelor.sdk.offerwall.innoclick.listener.IdListener;
import com.elbelor.sdk.offerwall.innoclick.log.Logger;
import com.elbelor.sdk.offerwall.innoclick.permission.PermissionChecker;
import com.elbelor.sdk.offerwall.innoclick.task.AsyncLoader;
import com.elbelor.sdk.offerwall.innoclick.util.Strings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

public class InnovaluePermissionActivity extends Activity {

	static final String logTag = InnovaluePermissionActivity.class.getSimpleName();

	private InnovalueUserData 	        userData;
	/**
	 * Receives every ID result and failure from this activity; it is built with a reference back
	 * to it.
	 */
	private IdListener 					callback = new PermissionIdListener(this);
	/**
	 * Taken from the user in onCreate and used for every text shown here, including both dialogs.
	 */
	String															localeCode;
	
	/**
	 * Request codes passed to requestPermissions and matched in onRequestPermissionsResult; they
	 * only have to differ from each other.
	 */
	private static final int REQUEST_READ_PHONE_STATE = 77;
	private static final int REQUEST_GET_ACCOUNTS = 78;

	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(logTag, "onCreate()");

		// Must come before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(savedInstanceState != null) {
			userData = (InnovalueUserData)savedInstanceState.getSerializable("user_data");
		}
		else {
			Intent currentIntent = getIntent();
			try {
				userData = (InnovalueUserData)currentIntent.getSerializableExtra("mUser");
			} catch (Exception e) {
				// user data could not be read: notify and close
				Toast.makeText(this, Strings.get(Strings.USER_DATA_ERROR, Locale.getDefault().getLanguage()), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}
		localeCode = userData.getUser().getLocaleCode();
		
		if(userData.isScreenOrientationPortrait()) {
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else {
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		
		
		// Set before setContentView so the views are created under the translucent theme.
		setTheme(android.R.style.Theme_Translucent);
		setContentView(createLayout());

		boolean agree;
		// On API 23 and above, stored consent is not enough: both runtime permissions must already
		// be granted, or the dialog is shown again. Below 23, permissions are granted at install
		// time, so only the stored consent counts.
		if(Build.VERSION.SDK_INT >= 23) {
			if(PermissionChecker.getInstance().isAgreed(this)
					&& checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
					&& checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
				agree = true;
			}
			else {
				agree = false;
			}
		}
		else {
			agree = PermissionChecker.getInstance().isAgreed(this);
		}
		Logger.debug(logTag, "agree=" + agree + ", localeCode=" + localeCode);
		
		if(agree) {
			// Starts the chain at the phone-state step; each step checks its own permission again
			// before acting.
			requestReadPhoneStatePermission();
		}
		else {
			
			AlertDialog.Builder builder = null;
			// Picks the newest dialog theme the platform level offers; below 14 the builder's
			// default theme is used.
			if(Build.VERSION.SDK_INT >= 23) {
				builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
			}
			else if(Build.VERSION.SDK_INT >= 14) {
				builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			}
			else {
				builder = new AlertDialog.Builder(this);
			}

			builder.setMessage(Strings.get(Strings.PERMISSION_MESSAGE, localeCode));
			// Non-cancelable, so back or an outside tap will not dismiss it; the user has to press
			// one of the two buttons.
			builder.setCancelable(false);

			builder.setPositiveButton(Strings.get(Strings.PERMISSION_AGREE, localeCode), new PositiveDialogListener(this));
			builder.setNegativeButton(Strings.get(Strings.PERMISSION_DISAGREE, localeCode), new NegativeDialogListener(this));

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	@Override
	protected void onResume() {
		Logger.debug(logTag, "onResume()");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Logger.debug(logTag, "onPause()");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Logger.debug(logTag, "onDestroy()");
		super.onDestroy();
	}

	private View createLayout() {

		// Main container
		LinearLayout mainLayout = new LinearLayout(this);
		{
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setGravity(Gravity.CENTER);

			TextView messageView = new TextView(this);
			{
				messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				messageView.setText(Strings.get(Strings.PERMISSION_SCREEN_TEXT, this.localeCode));
				messageView.setTextSize(20);
				messageView.setGravity(Gravity.CENTER);
				mainLayout.addView(messageView);
			}
		}

		return mainLayout;
	}
	
	private void startDeviceIdTask() {
		Logger.debug(logTag, "startDeviceIDTask()");

		final TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

		try {
			// Any exception here, such as a SecurityException from the platform, is reported
			// through onDeviceIdFailed instead of escaping.
			String did = tm.getDeviceId();
			Logger.debug(logTag, "did=" + did);
			this.callback.onDeviceId(did);
		} catch (Exception e) {
			e.printStackTrace();
			this.callback.onDeviceIdFailed();
		}
	}

	private void startAccountIdTask() {
		Logger.debug(logTag, "startAccountIDTask()");

		final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		final Account[] accounts = AccountManager.get(this).getAccounts();

		String acct = null;
		int count = 0;

		// Only accounts whose name matches the platform email pattern and whose type is com.google
		// are hashed; all others are skipped.
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				if(account.type.equals("com.google")) {
					try {
						// With two matching accounts the result is "h1,h2", each h being 40 hex
						// characters. The first match gets no leading comma because count is still
						// 0.
						acct = (count > 0)? 
							(acct + "," + SHA1(account.name)) :
							SHA1(account.name);
						count++;
					} 
					catch (NoSuchAlgorithmException e ) { 
						e.printStackTrace();
					}
					catch (UnsupportedEncodingException e ) { 
						e.printStackTrace();
					}
				}
			}
		}

		Logger.error(logTag, "startAccountIDTask : account=" + acct);

		// Still null when no account matched or every hash failed; both cases are reported as a
		// failure.
		if(acct==null) this.callback.onAccountIdFailed();
		else 					 this.callback.onAccountId(acct);
	}

	public String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  {

		MessageDigest md = MessageDigest.getInstance("SHA-1");
		// ISO-8859-1 encodes one byte per character, so text.length() equals the number of bytes
		// passed in.
		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		byte[] sha1hash = md.digest();
		// SHA-1 yields 20 bytes, so the returned string is 40 lowercase hex characters.
		return toHex(sha1hash);
	}

	private String toHex(byte[] buf) {

		StringBuilder result = new StringBuilder();
		for(final byte b: buf) {

			// The unsigned shift plus mask isolates the high nibble even for negative bytes; for
			// example, (byte)0xA5 gives hi 10 and lo 5.
			int hi = (b >>> 4) & 0x0f;
			int lo = b & 0x0f;

			// i starts at 1, so the high digit is appended before the low one.
			for(int i=1; i>=0; --i) {

				int n = (i==1)? hi: lo;
				char ch;

				if(0<=n && n<=9) {
					ch = (char)(n + (int)'0');
				}
				else {
					// Values 10 to 15 map to 'a' to 'f', so 0xA5 becomes "a5".
					ch = (char)(n-10 + (int)'a');
				}

				result.append((char)ch);
			}
		}

		return result.toString();
	}	
	
	/**
	 * Package-private, like the two request methods below, so the listener classes in this package
	 * can call it.
	 */
	final void startIdTask() {
		Logger.debug(logTag, "startIDTask()");

		new AsyncLoader(this, callback).execute();
	}

	
	/**
	 * Single-button dialog using the same theme selection as onCreate; pressing OK is handled by
	 * ErrorDialogListener.
	 */
	private void showErrorDialog(String msg) {
		
		AlertDialog.Builder builder = null;
		if(Build.VERSION.SDK_INT >= 23) {
			builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		}
		else if(Build.VERSION.SDK_INT >= 14) {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}
		else {
			builder = new AlertDialog.Builder(this);
		}
		
		builder.setMessage(msg);
		builder.setCancelable(false);

		builder.setPositiveButton(Strings.get(Strings.OK_BUTTON, localeCode), new ErrorDialogListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	
	final void requestReadPhoneStatePermission() {
		// Below M, manifest permissions are already granted, so the ID is read directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				Logger.debug(logTag, "request permission - read phone state");
				if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE)) {
				}
				// The answer arrives asynchronously in onRequestPermissionsResult with this
				// request code.
				requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
			} else {
				Logger.error(logTag, "permission grant - read phone state");
				startDeviceIdTask();
			}
		} 
		else {
			startDeviceIdTask();
		}
	}
	
	final void requestGetAccountsPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
				Logger.debug(logTag, "request permission - get accounts");
				if (shouldShowRequestPermissionRationale(android.Manifest.permission.GET_ACCOUNTS)) {
				}
				// The answer arrives in onRequestPermissionsResult under REQUEST_GET_ACCOUNTS.
				requestPermissions(new String[]{android.Manifest.permission.GET_ACCOUNTS}, REQUEST_GET_ACCOUNTS);
			} else {
				Logger.error(logTag, "permission grant - get accounts");
				startAccountIdTask();
			}
		} 
		else {
			startAccountIdTask();
		}
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_READ_PHONE_STATE: {
				// An empty grantResults array, as from an interrupted request, is treated as a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Logger.debug(logTag, "permission accepted - read phone state");
					startDeviceIdTask();
				}
				else {
					Logger.error(logTag, "permission denied - read phone state");
					
					// device ID not found
					InnovalueSDK.getInstance().getConf().getUser().setDeviceID("");
					
					requestGetAccountsPermission();
				}
				break;
			}
			case REQUEST_GET_ACCOUNTS: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Logger.debug(logTag, "permission accepted - get accounts");
					startAccountIdTask();
				}
				else {
					Logger.error(logTag, "permission denied - get accounts");
					// The accounts step has no fallback, so this error dialog ends the denied
					// path.
					showErrorDialog(Strings.get(Strings.ACCOUNTS_DENIED_MESSAGE, localeCode));
				}
				break;
			}
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.debug(logTag, "onSaveInstanceState");
		// Same key that onCreate reads back when the bundle is non-null.
		outState.putSerializable("user_data", userData);
  }

}

// end of java
