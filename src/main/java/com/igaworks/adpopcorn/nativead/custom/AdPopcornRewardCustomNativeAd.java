/*
 * Loads reward campaigns for one placement, hands them to a listener, and handles clicks,
 * impressions and reward completion for them. loadAd posts the placement id with request code 40.
 * The shared onNetResponseListener sends each response to the load (40), join (35) or complete
 * (36) handler, and each handler parses the JSON and calls the listener. clickCampaign looks the
 * campaign up in the list from the last load and stores it as selectedCampaign, which the join
 * handler and completeSelectedCampaign then act on. isTest is set from the load response and picks
 * the staging or production host for join and complete posts.
 */
package com.igaworks.adpopcorn.nativead.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.Campaign;
import com.igaworks.adpopcorn.CampaignParser;
import com.igaworks.adpopcorn.CommonUtils;
import com.igaworks.adpopcorn.EventTracker;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.NetworkClient;
import com.igaworks.adpopcorn.RewardCallback;
import com.igaworks.adpopcorn.RewardVideoDialog;
import com.igaworks.adpopcorn.SdkManager;
import com.igaworks.adpopcorn.SessionUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class AdPopcornRewardCustomNativeAd implements NetworkClient.OnNetResponseListener {
	/**
	 * Starts false and is assigned only from the "IsTest" field of a load response; join and
	 * complete posts read it to choose their host.
	 */
	private boolean isTest = false;
	/**
	 * Held weakly and dereferenced on every use, so a collected context shows up as an exception
	 * inside the surrounding try blocks.
	 */
	private WeakReference<Context> contextRef;
	
	/**
	 * Created lazily by loadAd, clickCampaign or impressionCampaign, then reused for every later
	 * request and beacon.
	 */
	private NetworkClient apiClient;
	
	private RewardVideoDialog rewardDialog;
	
	private AdPopcornRewardCustomNativeEventListener eventListener; 
	private String placementId = "";
	/**
	 * Replaced on each successful load and emptied by destroy; clickCampaign and
	 * impressionCampaign search it by identifier.
	 */
	private List<Campaign> campaigns;
	
	/**
	 * Set by clickCampaign; the join handler, the reward video callback and
	 * completeSelectedCampaign all read this field.
	 */
	private Campaign selectedCampaign;
	
	// PrivetMethods
	private void notifyLoadSuccess(){
		// An empty list is reported as load failure 1000, not as a success with no items.
		if(eventListener != null && campaigns != null && !campaigns.isEmpty()){
			eventListener.onCustomNativeLoadSuccess(CampaignParser.toCustomNativeList(campaigns));
		}
		else {
			notifyLoadFailed(1000);
		}
	}
	
	private void notifyClickSuccess(){
		if(eventListener != null){
			eventListener.onCustomNativeClickSuccess();
		}
	}
	
	private void notifyLoadFailed(int code){
		if(eventListener != null){
			eventListener.onCustomNativeLoadFailed(code);
		}
	}
	
	private void notifyCompleted(){
		if(eventListener != null){
			eventListener.onCustomNativeCompleted();
		}
	}
	
	private void notifyFailed(int code){
		if(eventListener != null){
			eventListener.onCustomNativeFailedEvent(code);
		}
	}
	
	/**
	 * Supplies the app key, usn and adid for join requests; its reward-pending flag is cleared
	 * when completion succeeds.
	 */
	private SdkManager userInfo;
	private EventTracker eventTracker;
	
	/**
	 * Read once at construction and passed to RewardVideoDialog for type-51 campaigns.
	 */
	private int sessionId = 0;
	
	public AdPopcornRewardCustomNativeAd(Context context) {
		contextRef = new WeakReference<Context>(context);
		this.userInfo = SdkManager.getInstance(context);
		this.sessionId = SessionUtil.getSessionId(context);
		this.eventTracker = EventTracker.getInstance();
		// The tracker is a shared instance that is initialized on every construction, and the same
		// instance is handed to the reward video dialog.
		this.eventTracker.initialize();
	}
	
	/**
	 * clkUrl is matched against each campaign's identifier. A campaign with a detail page opens
	 * that page and reports click success at once. A type-43 campaign that is already completed,
	 * with an integration type other than 16, fires its click beacons, opens its landing URL and
	 * reports success without a join. Every other campaign posts a join request (code 35), handled
	 * in handleJoinResponse. Any exception reports failure 1001.
	 */
	public void clickCampaign(String clkUrl) {
		try {				
			ApLogger.log(contextRef.get(), "ApCustomWebNative", "clickCampaign : " + clkUrl, 3);
			
			int idx = indexOfCampaign(clkUrl);
			
			if(campaigns != null && campaigns.get(idx) != null) {
				if(apiClient == null) {
					apiClient = new NetworkClient(contextRef.get());
				}
				
				selectedCampaign = campaigns.get(idx);
			}
			else {
				ApLogger.log(contextRef.get(), "ApCustomWebNative", "clickCampaign failed", 3);
			}
			
			if(selectedCampaign.hasDetailPage()){
				Adpopcorn.openCampaignDetailPage(contextRef.get(), selectedCampaign.getCampaignKey(), null);
				notifyClickSuccess();
			}
			else{
				if(selectedCampaign.getParticipationType() == 43 && selectedCampaign.isCompleted() && selectedCampaign.getIntegrationType() != 16) {
					ApLogger.log(contextRef.get(), "ApCustomWebNative", "clickCampaign already cpm rewarded", 3);
					try{
						// Beacon responses are ignored and beacon errors are swallowed, so the
						// landing page still opens.
						for (String beacon : (List<String>) selectedCampaign.getClickTrackingUrls()) {
							apiClient.sendTracking(14, beacon, "", new NetworkClient.OnNetResponseListener() {
								@Override
								public void onNetResponseListener(int requestCode, NetResponse resultReceiver) {
								}
							});
						}
					} catch(Exception e) {}

					openWebBrowser(selectedCampaign.getLandingUrl());
					notifyClickSuccess();
				}
				else{
					// The join body combines campaign fields with the user's media info.
					// custom_param is added only for types 43, 79 and 80, and integration_type_no
					// only for 43.
					JSONObject requestData = new JSONObject();
					requestData.put("participation_type_no", selectedCampaign.getParticipationType());
					requestData.put("auth", selectedCampaign.getAuth());
					requestData.put("network", CommonUtils.getNetworkType(contextRef.get()));
					requestData.put("app_key", userInfo.getMediaInfo().getAppKey());			
					requestData.put("usn", userInfo.getMediaInfo().getUsn());
					requestData.put("adid", userInfo.getMediaInfo().getAdid());
					requestData.put("point",selectedCampaign.getPoint());
					requestData.put("contents_id",selectedCampaign.getContentsId());

					if(selectedCampaign.getParticipationType() == 43){
						requestData.put("custom_param", selectedCampaign.getCpmCustomParam());
						requestData.put("integration_type_no", selectedCampaign.getIntegrationType());							
					}else if(selectedCampaign.getParticipationType() == 79 || selectedCampaign.getParticipationType() == 80){
						requestData.put("custom_param", selectedCampaign.getCustomParam());
					}	

					if(isTest){
						apiClient.sendPost(35, "https://apapi-staging.adpopcorn.com/ap/v2/sdk/media/join", requestData, this);
					} else {
						apiClient.sendPost(35, "https://apapi.adpopcorn.com/ap/v2/sdk/media/join", requestData, this);
					}
				}
			}
		} catch (Exception e) {
			ApLogger.log(contextRef.get(), "ApCustomWebNative", "clickCampaign failed : " + e.getMessage(), 3);
			notifyFailed(1001);
		}
	}
	
	public void setCustomWebNativeEventListener(AdPopcornRewardCustomNativeEventListener eventListener) {
		this.eventListener = eventListener;
	}
	
	/**
	 * Posts a conversion-complete request (code 36) for selectedCampaign; handleCompleteResponse
	 * handles the reply. Callers check isCompleted first and call setCompleted(true) right after,
	 * so each campaign object requests its reward once. Exceptions are swallowed, so a failure
	 * here reaches no listener.
	 */
	public void completeSelectedCampaign() {
		try {
			String installer = null;
			try {
				// installer becomes the installer package that PackageManager reports for the
				// campaign's target package. It stays null when no target package is set or the
				// lookup throws.
				String installerPkgName = selectedCampaign.getTargetPackageName();
				if (installerPkgName != null && !installerPkgName.isEmpty()) {
					installerPkgName = contextRef.get().getPackageManager().getInstallerPackageName(installerPkgName);
				} else {
					installerPkgName = null;
				}
				installer = installerPkgName;
			} catch (Exception e) {}

			JSONObject paramsJSON = new JSONObject();
			
			if(selectedCampaign != null) {
				paramsJSON.put("participation_type_no", selectedCampaign.getParticipationType());
				paramsJSON.put("auth", selectedCampaign.getConversionAuth());
				// sign is computed by CommonUtils.makeSignature from the campaign key and the
				// conversion auth.
				paramsJSON.put("sign", CommonUtils.makeSignature(selectedCampaign.getCampaignKey(),selectedCampaign.getConversionAuth()));
				// A successful join stores the tid; an empty string is sent when none is stored.
				if(selectedCampaign.getTid() != null )
					paramsJSON.put("tid", selectedCampaign.getTid());
				else
					paramsJSON.put("tid", "");
			}
			
			paramsJSON.put("network", CommonUtils.getNetworkType(contextRef.get()));
			// org.json's put with a null value removes the key, so a null installer leaves the
			// field out entirely.
			paramsJSON.put("installer", installer);
			if(isTest){
				apiClient.sendPost(36, "https://apapi-staging.adpopcorn.com/ap/v2/common/conversion/complete", paramsJSON, this);
			} else {
				apiClient.sendPost(36, "https://apapi.adpopcorn.com/ap/v2/common/conversion/complete", paramsJSON, this);
			}
			
		} catch (Exception e) {}
	}

	/**
	 * Takes effect on the next loadAd; until it is called, an empty pid is posted.
	 */
	public void setPlacementId(String pid) {
		this.placementId = pid;
	}

	/**
	 * The host here follows SdkManager.useStaging, not isTest, because isTest is assigned only by
	 * this request's response.
	 */
	public void loadAd() {
		try {
			ApLogger.log(contextRef.get(), "ApCustomWebNative", "ApCustomWebNative loadAd", 3);
			if (apiClient == null) {
				apiClient = new NetworkClient(contextRef.get());
			}

			JSONObject parameter = new JSONObject();
			parameter.put("pid", placementId);
			
			
			if(SdkManager.useStaging){
				apiClient.sendPost(40,"https://apapi-staging.adpopcorn.com/ap/v2/sdk/native/campaign", parameter,this);
			} else{
				apiClient.sendPost(40,"https://apapi.adpopcorn.com/ap/v2/sdk/native/campaign", parameter,this);
			}
		} catch (Exception e) {
			// Errors while building or sending the request are reported as load failure 200.
			notifyLoadFailed(200);
		}
	}
	
	/**
	 * Clearing the listener means later responses trigger no callbacks; apiClient and
	 * selectedCampaign are left as they are.
	 */
	public void destroy(){
		try{
			this.eventListener = null;
			
			if(this.campaigns != null)
				this.campaigns.clear();

		} catch (Exception e) {}

	}

	/**
	 * Impression beacons fire once per campaign object: the impressed flag is set before sending,
	 * so repeat calls with the same identifier send nothing. All errors are swallowed.
	 */
	public void impressionCampaign(String clkUrl) {
		try {
			ApLogger.log(contextRef.get(), "ApCustomWebNative", "impressionCampaign : " + clkUrl, 3);
			
			int idx = indexOfCampaign(clkUrl);
			
			if(campaigns != null && campaigns.get(idx) != null) {
				Campaign campaign = campaigns.get(idx);
				if(!campaign.isImpressed()) {
					campaign.setImpressed(true);
					
					if(apiClient == null) {
						apiClient = new NetworkClient(contextRef.get());
					}
					
					for (String beacon : (List<String>) campaign.getImpressionTrackingUrls()) {
						apiClient.sendTracking(14, beacon, "", new NetworkClient.OnNetResponseListener() {
							@Override
							public void onNetResponseListener(int requestCode, NetResponse resultReceiver) {
							}
						});
					}
				}
			}
		} catch (Exception e) {}
	}
	
	/** 
	 * Dispatches server responses by request code.
	 */
	@Override
	public void onNetResponseListener(int requestCode, NetResponse resultReceiver) {
		try {
			if(requestCode == 40) {
				handleLoadResponse(resultReceiver);
			}
			else if(requestCode == 35){
				handleJoinResponse(resultReceiver); 
				
			} 
			else if(requestCode == 36){
				handleCompleteResponse(resultReceiver); 
			}
		} catch (Exception e) {}
	}

	/**
	 * Opens the URI with an ACTION_VIEW intent; parse or launch errors are swallowed, so a failure
	 * is silent.
	 */
	public void openWebBrowser(String uri) {
		try {
			ApLogger.log(contextRef.get(), "ApCustomWebNative", "openWebBrowser = " + uri, 3);
			Intent openURL = new Intent(Intent.ACTION_VIEW);
			openURL.setData(Uri.parse(uri));
			contextRef.get().startActivity(openURL);
		} catch(Exception e) {}
	}
	
	/**
	 * Returns the position of the first campaign whose identifier equals clkUrl, or -1 when none
	 * matches.
	 */
	private int indexOfCampaign(String clkUrl) {
		for (Campaign c : this.campaigns){
			if (c.getIdentifier().contentEquals(clkUrl)) {
				return campaigns.indexOf(c);
			}
		}
		return -1;
	}
	
	private void handleLoadResponse(NetResponse resultReceiver){
		try {
			// A timeout is reported as load failure 5000.
			if (resultReceiver != null && resultReceiver.isTimeout()) {
				ApLogger.log(contextRef.get(), "ApCustomWebNative", "callbackLoadNativeAd timeout", 3);
				notifyLoadFailed(5000);
			} else {
				if (resultReceiver != null && !resultReceiver.getResult().isEmpty()) {
					JSONObject rq = new JSONObject(resultReceiver.getResult());

					if(rq.has("IsTest")){
						isTest = rq.getBoolean("IsTest");
					}

					// A missing Result counts as failure and a missing ResultCode as 0, so a body
					// with neither reports load failure 0.
					boolean result = rq.has("Result") ? rq.getBoolean("Result") : false;
					int resultCode = 0;
					if(rq.has("ResultCode")){
						resultCode=rq.getInt("ResultCode");
					}

					if (result) {
						ApLogger.log(contextRef.get(), "ApCustomWebNative", "callbackLoadNativeAd success", 3);
						// The full response body is parsed again here, now into Campaign objects.
						campaigns = CampaignParser.parseCampaigns(contextRef.get(),resultReceiver.getResult());
						
						if(campaigns != null){
							notifyLoadSuccess();
						}
						else{
							ApLogger.log(contextRef.get(), "ApCustomWebNative", "callbackLoadNativeAd success, but no Ad", 3);
							notifyLoadFailed(1000);
						}
					} else {
						ApLogger.log(contextRef.get(), "ApCustomWebNative", "callbackLoadNativeAd fail", 3);
						notifyLoadFailed(resultCode);
					}
				}
			}
		} catch (Exception e) {
			// Malformed JSON or parser errors are reported as load failure 200.
			notifyLoadFailed(200);
		}
	}
	
	/**
	 * On success, stores Auth and Tid on the selected campaign, applies the optional view and
	 * scroll limits, then branches. Type 43 opens its landing URL and fires click beacons; type 51
	 * shows a reward video; every other type opens RedirectURL. Failure codes 1000 and 999 become
	 * 1002. A timeout reports 5000, and an empty body or a parse error reports 200.
	 */
	private void handleJoinResponse(NetResponse resultReceiver){
		if(resultReceiver != null && resultReceiver.isTimeout()){
			notifyFailed(5000);
		}
		else{
			if (resultReceiver != null && !resultReceiver.getResult().isEmpty()) {
				try{
					ApLogger.log(contextRef.get(), "ApCustomWebNative", "callbackJoinCampaign result = " + resultReceiver.getResult(), 3);
					JSONObject rq = new JSONObject(resultReceiver.getResult());
					boolean result = rq.getBoolean("Result");
					int resultCode = rq.getInt("ResultCode");
					if(result){
						String auth = rq.getString("Auth");
						String tid = rq.getString("Tid");

						if(selectedCampaign != null) {
							selectedCampaign.setJoinAuth(auth);
							selectedCampaign.setTid(tid);
						}

						try{
							int minViewSec = 0;
							int scrollTH = 0;
							// Null, zero or negative values keep the campaign's own settings, and
							// errors in this block do not stop the click.
							if(rq.has("MinViewSec") && !rq.isNull("MinViewSec")){
								minViewSec = rq.getInt("MinViewSec");
								if(minViewSec > 0){
									selectedCampaign.setMinViewSeconds(minViewSec);
								}
							}

							if(rq.has("ScrollTH") && !rq.isNull("ScrollTH")){
								scrollTH = rq.getInt("ScrollTH");
								if(scrollTH > 0){
									selectedCampaign.setScrollThreshold(scrollTH);
								}
							}
						}catch (Exception e){}

						if(selectedCampaign.getParticipationType() == 43){
							String _tid = rq.getString("Tid");

							if(selectedCampaign.getIntegrationType() == 16){
								// For a tid of abc, this builds {"tid":"abc"}, URL-encodes it to
								// %7B%22tid%22%3A%22abc%22%7D and appends it as &custom=. If
								// encoding throws, the raw JSON is used.
								JSONObject customJson = new JSONObject();
								customJson.put("tid", _tid);
								String custon = customJson.toString();
								try {
									custon = URLEncoder.encode(customJson.toString(), "utf-8");
								} catch (Exception e) {
									e.printStackTrace();
								}

								openWebBrowser(selectedCampaign.getLandingUrl() + "&custom=" + custon);
							}
							else if(selectedCampaign.getIntegrationType() == 40){
								// The campaign is marked completed as soon as the request is sent,
								// before its reply arrives, so a second click does not request the
								// reward again.
								if(!selectedCampaign.isCompleted()){
									completeSelectedCampaign();
									selectedCampaign.setCompleted(true);
								} else {
									ApLogger.log(contextRef.get(), "ApCustomWebNative", "callbackJoinCPMCampaign already completed", 3);
								}

								openWebBrowser(selectedCampaign.getLandingUrl());
							}
							else{
								openWebBrowser(selectedCampaign.getLandingUrl());
							}

							try{
								for (String beacon : (List<String>) selectedCampaign.getClickTrackingUrls()) {
									apiClient.sendTracking(14, beacon, "", new NetworkClient.OnNetResponseListener() {
										@Override
										public void onNetResponseListener(int requestCode, NetResponse resultReceiver) {
										}
									});
								}
							} catch(Exception e) {}

							notifyClickSuccess();
						}
						else{
							String url = "";
							if(rq.has("RedirectURL") && !rq.isNull("RedirectURL")) {
								url = rq.getString("RedirectURL");
							}

							if(selectedCampaign != null) {
								selectedCampaign.setRedirectUrl(url);
							}

							ApLogger.log(contextRef.get(), "ApCustomWebNative", "callbackJoinCampaign success, joinRedirectURL = " + url, 3);
							
							if(selectedCampaign.getParticipationType() == 51){
								// Overwrites the redirect URL just stored with the campaign's
								// video URL before the campaign is passed to the dialog.
								selectedCampaign.setRedirectUrl(selectedCampaign.getVideoUrl());
								rewardDialog = new RewardVideoDialog(contextRef.get(), sessionId, selectedCampaign, eventTracker, new RewardCallback(){
									@Override
									public void onCompleted() {
										super.onCompleted();
										
										// The callback reads the selectedCampaign field when it
										// runs, so it acts on whichever campaign is selected at
										// that time.
										if(!selectedCampaign.isCompleted()){
											completeSelectedCampaign();
											selectedCampaign.setCompleted(true);
										}
									}
								});
								
								rewardDialog.show();
								
								rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
									@Override
									public void onDismiss(DialogInterface dialog) {
										
									}
									
								});
							}
							else{
								// Opens RedirectURL, which stays an empty string when the response
								// lacks it or holds null.
								Intent openURL = new Intent(Intent.ACTION_VIEW);
								openURL.setData(Uri.parse(url));
								
								try {
									contextRef.get().startActivity(openURL);
								} catch (Exception e) {}
							}
							
							notifyClickSuccess();
						}
					}
					else{
						// Both 1000 and 999 reach the listener as 1002; other codes pass through
						// unchanged.
						if(resultCode == 1000 || resultCode == 999){
							resultCode = 1002;
						}
						
						notifyFailed(resultCode);						
					}
				}
				catch(Exception e){
					notifyFailed(200);	
				}
			}
			else{
				notifyFailed(200);
			}
		}
	}
	
	/**
	 * Only a true Result calls onCustomNativeCompleted and clears the pending-reward flag; a false
	 * Result or an unparsable body produces no callback.
	 */
	private void handleCompleteResponse(NetResponse resultReceiver){
		if(resultReceiver != null && !resultReceiver.getResult().isEmpty()){
			try{
				ApLogger.log(contextRef.get(), "ApCustomWebNative", "callbackCompleteReward result = " + resultReceiver.getResult(), 3);
				JSONObject rq = new JSONObject(resultReceiver.getResult());
				boolean result = rq.getBoolean("Result");
				if(result){
					notifyCompleted();
					
					if(userInfo != null){
						userInfo.setRewardPending(false);
					}
				}
			}catch(Exception e){
				
			}
		}
	}
}
