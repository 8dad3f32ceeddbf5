/*
 * Fetches ad pages and banner data through HttpRequestTask and reports the outcome through
 * callbacks. loadAds builds an OfferListParams from AppConfig values and the device's Android id,
 * sends it as JSON, and parses the reply into RewardListResponse2. It then drops iOS items and
 * appends the rest to the shared ads list, which a pnum of 1 resets. onLoaded receives that whole
 * accumulated list, not only the new page. loadBanners sends the same identity fields and passes
 * on the slide and fixed banners from the parsed DataResponse. In both, a status of "0" or "S"
 * counts as success; any other status, a parse error, or a failure to start the request goes to
 * onError.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class AdListLoader {
	/**
	 * Accumulates pages across loadAds calls; it is created or cleared only when pnum is 1, so
	 * page 1 has to be loaded first.
	 */
	public ArrayList<AdItem> ads;
	
	/**
	 * 광고 리스트 콜백
	 */
	public interface ListCallback {
		/**
		 * 조회 결과가 이상없을때
		 * @param last					마지막 page인지 여부
		 * @param rewards				광고 리스트
		 */
		void onLoaded(boolean last, ArrayList<AdItem> rewards);
		
		/**
		 * 오류가 발생했을때 & 고객사 정보가 올바르지 않을때
		 */
		void onError(String msg);
	}
	
	/**
	 * 배너 정보 콜백
	 */
	public interface BannerCallback {
		void onLoaded(ArrayList<AdBanner> slideBanners, AdBanner fixedBanner);
		
		void onError(String msg);
	}
	
	public interface RewardCallback {
		void onReward(String pReward);
	}
	
	/**
	 * 광고 리스트 조회 (pnum = 1 일때는 리스트를 새로 시작)
	 * @param ctx						context
	 * @param cate						category id
	 * @param sort						정렬 방식
	 * @param pnum						load pnum page (앞에서 부터 누적해서 load)
	 * @param pumax                     max number of items in a page
	 * @param listCallback        		list call back
	 * @param rewardCallback			reward call back
	 */
	public void loadAds(final Context ctx, final int cate, final int sort, final int pnum, final int pumax, final ListCallback listCallback, final RewardCallback rewardCallback) {
		// Page 1 starts a fresh list; any other page appends to what earlier calls collected.
		if (pnum == 1) {
			if (ads != null) {
				ads.clear();
			} else {
				ads = new ArrayList<>();
			}
		}
		final OfferListParams params = new OfferListParams();
		params.setDeviceId(AdbcUtils.getAndroidId(ctx));
		// The request's user id comes from AppConfig.token and its adid from AppConfig.userId,
		// which AdvertisingIdTask sets to the advertising id.
		params.setUserId(AppConfig.token);
		params.setAdid(AppConfig.userId);
		params.setIdfa("");
		params.setAppCode(AppConfig.appId);
		params.setSort(sort);
		params.setPage(pnum);
		params.setLimit(pumax);
		
		// The category is sent only when it is positive; 0 or a negative value leaves it unset on
		// the params.
		if (cate > 0) {
			params.setCate(cate);
		}
		Logger.e("req sort = " + sort);

		try {
			final JsonMapper jsonMapper = new JsonMapper();
			// The request target is whatever AesCrypto.decrypt returns, which is an empty string
			// if decryption fails.
			final HttpRequestTask task = new HttpRequestTask(AesCrypto.decrypt("RoiYuMsD5s24itJpnBsxDdm1b9vXEvIz0TeG/FTCUAGp/XB9tnGqhEEU29UrynBR", "AES_KEY_16_BYTES"), jsonMapper.toJson(params), new HttpRequestTask.ResultCallback() {
				@Override
				public void onResult(String result) {
					try {
						JSONObject jsonRoot = new JSONObject(result);
						RewardListResponse2 response = jsonMapper.fromJson(jsonRoot, RewardListResponse2.class);
						Logger.d("response state = " + response.getStatus());
						Logger.d("response msg = " + response.getMsg());

						if (TextUtils.equals(response.getStatus(), "0") || TextUtils.equals(response.getStatus(), "S")) {
							ArrayList<AdItem> rewards = response.getList();
							// The page size is taken before iOS items are removed, so filtering
							// does not make a full page look like the last one. With pumax 20, if
							// the server returns 20 items and 2 are iOS, 18 are added and last
							// stays false.
							final int pageSize = rewards.size();
							removeIosAds(AdListLoader.this, rewards);
							ads.addAll(rewards);
							// last is true when the server returned fewer than pumax items: 7 of
							// 20 gives true, and 20 of 20 gives false.
							listCallback.onLoaded(pageSize < pumax, ads);
							// The reward callback is optional and runs only after onLoaded has
							// been called.
							if (rewardCallback != null) {
								rewardCallback.onReward(response.getTotReward());							
							}
						} else {
							//error handling
							listCallback.onError(response.getMsg());
						}
					} catch (Exception e) {
						// This catch also receives exceptions thrown from inside onLoaded or
						// onReward, so a failing callback is reported through onError.
						listCallback.onError(e.getMessage());
					}
				}
			});
			// The request runs on the shared thread pool, so several loads can be in flight at
			// once.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			Logger.e(e);
			// A failure while building or starting the request is reported on the calling thread,
			// before loadAds returns.
			listCallback.onError(e.getMessage());
		}
	}
	
	/**
	 * ios용 광고인데 나오는 경우 삭제
	 */
	public static void removeIosAds(final AdListLoader ownr, ArrayList<AdItem> list) {
		// Items are removed through the iterator so that the list can be changed while it is being
		// walked.
		Iterator<AdItem> iter = list.iterator();
		while (iter.hasNext()) {
			AdItem item = iter.next();
			final String idx = item.getAdId();
			final String osType = item.getOsType();
			// "i" and "I" both match; every other value keeps the item.
			if (TextUtils.equals(osType.toUpperCase(), "I")) {
				Logger.d("ad idx " + idx + " is for ios [" + osType + "]");
				iter.remove();
			}
		}
	}
	
	/**
	 * 배너 정보 조회
	 * @param ctx				context
	 * @param bannerCallback	bannerCallback
	 */
	public void loadBanners(final Context ctx, BannerCallback bannerCallback) {
	    // Carries only the identity fields, with no sort, page or limit.
	    DeviceInfoRequest params = new DeviceInfoRequest();
        params.setDeviceId(AdbcUtils.getAndroidId(ctx));
        params.setUserId(AppConfig.token);
        params.setAdid(AppConfig.userId);
        params.setIdfa("");
        params.setAppCode(AppConfig.appId);
        try {
            final JsonMapper jsonMapper = new JsonMapper();
            final HttpRequestTask task = new HttpRequestTask(AesCrypto.decrypt("RoiWgVtN4x07xjJkqIqiYu4bAWU43v2AmflUJOSHatnWiUKOKZOiATQJHglxRhTG", "AES_KEY_16_BYTES"), jsonMapper.toJson(params), new HttpRequestTask.ResultCallback() {
                @Override
                public void onResult(String result) {
                    try {
                        JSONObject jsonRoot = new JSONObject(result);
                        DataResponse response = jsonMapper.fromJson(jsonRoot, DataResponse.class);
                        Logger.d("response state = " + response.getStatus());
                        Logger.d("response msg = " + response.getMsg());
                        Logger.d("data = " + response.getStatus());
                        if (TextUtils.equals(response.getStatus(), "0") || TextUtils.equals(response.getStatus(), "S")) {
                            BannerData data = response.getData();
                            // The slide list and the fixed banner are passed on as BannerData
                            // returns them, without any filtering.
                            bannerCallback.onLoaded(data.getSlideBanner(), data.getFixedBanner());
                        } else {
                            bannerCallback.onError(response.getMsg());
                        }
                    } catch (Exception e) {
                        bannerCallback.onError(e.getMessage());
                    }

                }
            });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Logger.e(e);
            bannerCallback.onError(e.getMessage());
        }		
	}

}
