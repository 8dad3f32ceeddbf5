/*
 * Keeps one shared set of offerwall user data and a close callback, and starts either the native
 * offerwall activity or the web-view activity with that data attached under the extra key "mUser".
 * Callers set ids through setUserName and validateDeviceIds before starting a screen, and
 * InnovalueSDKActivity reads this instance's data again through getConf on later resumes. Each
 * start clears closeListener and destroyFlag, and the listener overloads assign the listener only
 * after that reset. When the activity is destroyed it calls onDestroy, which hands the current
 * destroyFlag to the listener. Point and completion requests each wrap a callback built from this
 * instance, the context and the listener in a new AsyncLoader and run it.
 */
package com.elbelor.sdk.offerwall.innoclick;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.elbelor.sdk.offerwall.innoclick.log.Logger;
import com.elbelor.sdk.offerwall.innoclick.util.Strings;
import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUserData;
import com.elbelor.sdk.offerwall.innoclick.task.AsyncLoader;
import com.elbelor.sdk.offerwall.innoclick.listener.InnovalueCloseListener;
import com.elbelor.sdk.offerwall.innoclick.listener.InnovalueListener;
import com.elbelor.sdk.offerwall.innoclick.ui.view.InnovalueAdListView;
import com.elbelor.sdk.offerwall.innoclick.ui.webview.InnovalueWebViewActivity;

public class InnovalueSDK {
	private static final String tag = InnovalueSDK.class.getSimpleName();
	
	/**
	 * Shared by every caller of getInstance until clearInstance sets it back to null.
	 */
	private static InnovalueSDK instance;

    InnovalueUserData userData = new InnovalueUserData();
	
	/**
	 * Value handed to the close listener in onDestroy; reset to false by each start call and by
	 * the activity right after it reports.
	 */
	private boolean destroyFlag = false;
	private InnovalueCloseListener closeListener;
	private InnovalueAdListView adListView;

	private InnovalueSDK() {
	}

	/**
	 * Builds the instance on the first call, and again on the first call after clearInstance, in
	 * which case the new instance starts with default user data and no close listener.
	 */
	public static InnovalueSDK getInstance() {
		if (instance == null) {
			instance = new InnovalueSDK();
		}
		return instance;
	}

	public void clearInstance() {
		instance = null;
	}

    /**
     * Recreates userData only if it was set to null; otherwise returns the live object, so changes
     * made through it are seen by later starts and by the activity's onResume.
     */
    public InnovalueUserData getConf() {
        if (userData == null) userData = new InnovalueUserData();
        return userData;
    }

	/**
	 * Replaces only the inner user object, so pid, ids, model and brand must be set again, while
	 * title and visibility options stay.
	 */
	public void clearUserData() {
		userData.clearUserInfo();
	}
	
	/**
	 * Model and brand come from android.os.Build, so they are filled here rather than by the
	 * caller; a userID set earlier by the two-argument overload is left as it was.
	 */
	public void setUserName(String pid) {
        if (userData == null) userData = new InnovalueUserData();

    	userData.getUser().setPid(pid);
    	userData.getUser().setModel(Build.MODEL);
    	userData.getUser().setBrand(Build.MANUFACTURER);
    }

    public void setUserName(String pid, String userID) {
        if (userData == null) userData = new InnovalueUserData();

    	userData.getUser().setPid(pid);
    	userData.getUser().setUserID(userID);
    	userData.getUser().setModel(Build.MODEL);
    	userData.getUser().setBrand(Build.MANUFACTURER);
    }

	public void startInnovalueActivity(Context context) {
		Logger.debug(tag, "startInnovalueActivity");
		Intent intent = new Intent(context, InnovalueSDKActivity.class);
		// NEW_TASK lets this start from a non-Activity context such as an application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extra travels as a Serializable, so the activity works on its own deserialized copy;
		// later edits to userData reach it only through getConf in its onResume.
		intent.putExtra("mUser", userData);
		context.startActivity(intent);

		// Cleared after startActivity so a listener from an earlier session is not called for this
		// one.
		closeListener = null;
		destroyFlag = false;
	}
	
	public void startInnovalueActivity(Context context, InnovalueCloseListener listener) {
		Logger.debug(tag, "startInnovalueActivity");
		// The one-argument start runs first and clears closeListener, so the listener must be
		// assigned after it, not before.
		InnovalueSDK.this.startInnovalueActivity(context);
		closeListener = listener;
	}

	public void startInnovalueWebView(Context context) {
		Logger.debug(tag, "startInnovalueWebView");
		Intent intent = new Intent(context, InnovalueWebViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mUser", userData);
		context.startActivity(intent);

		closeListener = null;
		destroyFlag = false;
	}

	public void startInnovalueWebView(Context context, InnovalueCloseListener listener) {
		Logger.debug(tag, "startInnovalueWebView");
		InnovalueSDK.this.startInnovalueWebView(context);
		closeListener = listener;
	}

	public void setDestroyFlag(boolean flag) {
		Logger.debug(tag, "setDestroyFlag : flag=" + flag);
		destroyFlag = flag;
	}
	
	/**
	 * Called from InnovalueSDKActivity.onDestroy, which resets destroyFlag to false right after;
	 * without a listener the flag is only logged as an error.
	 */
	public void onDestroy() {
		if (closeListener != null) {
			Logger.debug(tag, "onDestroy : flag=" + destroyFlag);
			closeListener.onClose(destroyFlag);
		} else {
			Logger.error(tag, "onDestroy : closeListener null");
		}
	}

	/**
	 * The built view is kept so refreshOfferwallListView can refresh it; calling refresh before
	 * this is a no-op.
	 */
	public View createOfferwallListView(Context context) {
		adListView = new InnovalueAdListView(context, userData, null, false);
		return adListView.initView();
	}
	
	public void refreshOfferwallListView(Context context) {
		if (adListView != null) {
			adListView.refreshView();
		}
	}

    // Returns an error message, or null once the ids have been stored.
    public final String validateDeviceIds(String android_id, String ad_id, String mac) {
		Logger.debug(tag, "setIDTaskResult : android_id=" + android_id + ", ad_id=" + ad_id + ", mac=" + mac);

    	String msg = null;
		// Example: android_id "a" with ad_id null gives the ad-id message and nothing is stored;
		// when both are null the android-id message wins because it is checked first.
		if (android_id == null) {
			msg = Strings.getMessage(Strings.MSG_ANDROID_ID_INVALID, userData.getUser().getLocaleCode());
		} else if (ad_id == null) {
			msg = Strings.getMessage(Strings.MSG_AD_ID_INVALID, userData.getUser().getLocaleCode());
		}
		
		if (msg == null) {
			userData.getUser().setAndroidID(android_id);
			userData.getUser().setAdID(ad_id);
			
			// A null mac is stored as an empty string, so after a successful call the stored MAC
			// is never null.
			String macAddr = "";
			if (mac != null)
				macAddr = mac;
			userData.getUser().setMacAddress(macAddr);
		}
		
		return msg;
    }

	public void getTotalPoint(Context context, InnovalueListener listener) {
		// Every request method follows this shape: a fresh AsyncLoader per call around a callback
		// given this instance, started with execute(), so no loader is reused between calls.
		AsyncLoader loader = new AsyncLoader(context, new TotalPointCallback(InnovalueSDK.this, context, listener));
		loader.execute();
	}
	
	public void getBuyPoint(Context context,int beginningBalance, InnovalueListener listener) {
		// beginningBalance is passed through unchanged to BuyPointCallback.
		AsyncLoader loader = new AsyncLoader(context, new BuyPointCallback(InnovalueSDK.this, context, beginningBalance, listener));
		loader.execute();
	}
	
	public  void execute (Context context,InnovalueListener listener)	{
		AsyncLoader loader = new AsyncLoader(context, new ExecuteCallback(InnovalueSDK.this, context, listener));
		loader.execute();
	}
	
	public  void joinComplete (Context context,InnovalueListener listener)	{
		AsyncLoader loader = new AsyncLoader(context, new JoinCompleteCallback(InnovalueSDK.this, context, listener));
		loader.execute();
	}

	public  void missionComplete (Context context,InnovalueListener listener)	{
		AsyncLoader loader = new AsyncLoader(context, new MissionCompleteCallback(InnovalueSDK.this, context, listener));
		loader.execute();
	}
	
	public  void customComplete (Context context,String offerid,InnovalueListener listener)	{
		// Unlike the other requests, an offer id is passed, placed after the listener in the
		// callback's arguments.
		AsyncLoader loader = new AsyncLoader(context, new CustomCompleteCallback(InnovalueSDK.this, context, listener, offerid));
		loader.execute();
	}


}
