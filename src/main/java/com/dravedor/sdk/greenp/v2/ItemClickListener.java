/*
 * Starts a news item when a list entry is tapped. It builds an OfferwallRequest from the device
 * id, stored token, app id, ad id and the fragment's referrer, posts it as JSON on the thread pool
 * and routes the auth reply to a callback. On success the fragment records the clicked id and
 * opens NewsContentActivity for a result with the returned url, key and time limit. On failure it
 * shows an error dialog, drops that ad from the adapter and clears the clicked id.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Intent;
import android.os.AsyncTask;

import com.dravedor.sdk.greenp.v2.activity.NewsContentActivity;

public class ItemClickListener implements AdListAdapter.OnItemClickListener {

    public final NewsListFragment activity;

    public ItemClickListener(NewsListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdItem item) {
        String deviceId = AdbcUtils.getAndroidId(activity.getContext());

        AdApiClient saveHandler = activity.saveCallbackHolder;
        String appUniqKey = activity.referrer;
        String adsIdx = item.getAdId();

        AdApiClient.AuthRequestCallback authCallback = new AdApiClient.AuthRequestCallback() {
            @Override
            public void onSuccess(String url, String key, int timeLimit) {
                activity.hideProgress2();
                // Remembered so the fragment's onActivityResult can remove this ad once the
                // content screen reports a save.
                activity.clickedId = item.getAdId();

                Logger.e("mClickedId = " + activity.clickedId);

                Intent intent = new Intent(activity.getContext(), NewsContentActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("key", key);
                intent.putExtra("time", timeLimit);
                // 8845 is the request code that NewsListFragment.onActivityResult matches on.
                activity.startActivityForResult(intent, 8845);
            }

            @Override
            public void onError(String message) {
                activity.hideProgress2();
                activity.dialogHelper.showErrorDialog(message);
                activity.adapter.removeAd(item.getAdId());
                activity.clickedId = null;
            }
        };

        //기사시작
        OfferwallRequest request = new OfferwallRequest();
        request.setDeviceId(deviceId);
        request.setUserId(AppConfig.token);
        request.setAppCode(AppConfig.appId);
        request.setAdsIdx(adsIdx);
        request.setAppUniqKey(appUniqKey);
        try {
            JsonMapper mapper = new JsonMapper();
            // The request address is decrypted at call time. A decryption or serialization error
            // falls into the catch and is reported through the same onError path as a server
            // failure.
            new HttpRequestTask(AesCrypto.decrypt("RoiZsXuF2f18iaEiiSliK8L4f0qzIoW7euaFRLkUYQuvO83IdGxbNXdx/GVSDsLu", "KEY_PLACEHOLDER_"),
                    mapper.toJson(request), new AuthResponseHandler(saveHandler, mapper, authCallback))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Logger.e(e);
            authCallback.onError(e.getMessage());
        }
    }
}
