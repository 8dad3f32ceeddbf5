/*
 * A vertical LinearLayout that requests a list of in-feed reward campaigns (request code 34) and
 * passes the parsed list to a listener, capped by an optional maximum count. loadAd sends the
 * request, and the reply comes back through onNetResponseListener to handleLoadResponse. Every
 * load failure reaches the listener as an ApCustomRewardError carrying a code and a message.
 * clickCampaign ignores the stored list and passes its argument straight to the campaign detail
 * page.
 */
package com.igaworks.adpopcorn.nativead.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.CampaignParser;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.NetworkClient;
import com.igaworks.adpopcorn.SdkManager;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class ApCustomReward extends LinearLayout implements NetworkClient.OnNetResponseListener {
	private WeakReference<Context> contextRef;
	
	private NetworkClient apiClient;
	
	private ApCustomRewardEventListener eventListener; 
	
	private List campaigns;
	
	/**
	 * Stays -1 until setMaxCampaignCount receives a positive value; it is passed unchanged to
	 * parseLimitedCampaigns.
	 */
	private int maxCampaignCount = -1;
	
	// PrivetMethods
	private void notifyLoadSuccess(){
		// An empty parsed list is reported as failure 1000 instead of an empty success.
		if(eventListener != null && campaigns != null && !campaigns.isEmpty()){
			eventListener.onCustomRewardLoadSuccess(CampaignParser.toCustomRewardList(campaigns));
		}
		else {
			notifyLoadFailed(1000, "Can not find available campaign");
		}
	}
	
	
	private void notifyLoadFailed(int code, String msg){
		ApCustomRewardError error = new ApCustomRewardError(code, msg);
		if(eventListener != null){
			eventListener.onCustomRewardLoadFailed(error);
		}
	}

	public ApCustomReward(Context context, AttributeSet attrs) {
		super(context, attrs);

		contextRef = new WeakReference<Context>(context);
		this.setOrientation(ApCustomReward.VERTICAL);
	}
	
	public ApCustomReward(Context context) {
		super(context);
		
		contextRef = new WeakReference<Context>(context);
		this.setOrientation(ApCustomReward.VERTICAL);
	}
	
	/**
	 * clkUrl is used directly as the campaign key; errors are only logged and no listener method
	 * is called.
	 */
	public void clickCampaign(String clkUrl) {
		try {				
			ApLogger.log(contextRef.get(), "ApCustomReward", "clickCampaign", 3);
			Adpopcorn.openCampaignDetailPage(contextRef.get(), clkUrl, null);
		} catch (Exception e) {
			ApLogger.log(contextRef.get(), "ApCustomReward", "clickCampaign failed : " + e.getMessage(), 3);
		}
	}

	/**
	 * Clearing the listener means a pending load response triggers no callback.
	 */
	public void destroy(){
		try{
			this.eventListener = null;
			
			if(this.campaigns != null)
				this.campaigns.clear();

		} catch (Exception e) {}

	}


	/**
	 * Unlike the other loader, this uses sendRequest with no request body, so no placement id is
	 * sent.
	 */
	public void loadAd() {
		try {
			ApLogger.log(contextRef.get(), "ApCustomReward", "ApCustomReward InFeed Native View loadAd", 3);
			if (apiClient == null) {
				apiClient = new NetworkClient(contextRef.get());
			}

			if(SdkManager.useStaging){
				apiClient.sendRequest(34, "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/NativeRewardInfeed", this);
			} else {
				apiClient.sendRequest(34, "https://apapi.adpopcorn.com/ap/v1/sdk/media/NativeRewardInfeed", this);
			}
		} catch (Exception e) {
			notifyLoadFailed(9999, "Unknown exception");
		}
	}
	
	public void setCustomRewardEventListener(ApCustomRewardEventListener eventListener) {
		this.eventListener = eventListener;;
	}
	
	/**
	 * Values of zero or less are ignored, so an earlier limit stays in force.
	 */
	public void setMaxCampaignCount(int maxCount) {
		if(maxCount > 0) {
			maxCampaignCount = maxCount;
		}
	}
	
	/** 
	 * Dispatches server responses by request code.
	 */
	@Override
	public void onNetResponseListener(int requestCode, NetResponse resultReceiver) {
		try {
			if(requestCode == 34) {
				handleLoadResponse(resultReceiver);
			}
		} catch (Exception e) {}
	}
	
	private void handleLoadResponse(NetResponse resultReceiver){
		try {
			// A timeout becomes error 5000, "Server Timeout".
			if (resultReceiver != null && resultReceiver.isTimeout()) {
				ApLogger.log(contextRef.get(), "ApCustomReward", "callbackLoadNativeAd timeout", 3);
				notifyLoadFailed(5000, "Server Timeout");
			} else {
				if (resultReceiver != null && !resultReceiver.getResult().isEmpty()) {
					JSONObject rq = new JSONObject(resultReceiver.getResult());
					// A missing Result counts as failure, a missing ResultCode as 0 and a missing
					// ResultMsg as an empty message, and these reach the listener as they are.
					boolean result = rq.has("Result") ? rq.getBoolean("Result") : false;
					int resultCode = 0;
					if(rq.has("ResultCode")){
						resultCode=rq.getInt("ResultCode");
					}
					String resultMsg = "";
					if(rq.has("ResultMsg")) {
						resultMsg = rq.getString("ResultMsg");
					}
					
					if (result) {
						ApLogger.log(contextRef.get(), "ApCustomReward", "callbackLoadNativeAd Infeed success", 3);
						campaigns = CampaignParser.parseLimitedCampaigns(contextRef.get(),resultReceiver.getResult(), maxCampaignCount);
						
						if(campaigns != null){
							notifyLoadSuccess();
						}
						else{
							ApLogger.log(contextRef.get(), "ApCustomReward", "callbackLoadNativeAd Infeed success, but no Ad", 3);
							notifyLoadFailed(1000, "Can not find available campaign");
						}
					} else {
						ApLogger.log(contextRef.get(), "ApCustomReward", "callbackLoadNativeAd Infeed fail", 3);
						notifyLoadFailed(resultCode, resultMsg);
					}
				}
			}
		} catch (Exception e) {
			// Malformed JSON or parser errors become error 9999, "Unknown exception".
			notifyLoadFailed(9999, "Unknown exception");
		}
	}
}
