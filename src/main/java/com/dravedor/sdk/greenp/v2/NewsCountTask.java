/*
 * Timer tick for the news reading screen. While elapsed is below timeLimit, it posts a UI update
 * that shows elapsed on the progress bar and the counter text and then increments it. Once the
 * limit is reached, it fills the bar, posts sendNewsPoint and cancels the activity's timer.
 * sendNewsPoint sends the group key, app code, device id and token as JSON to the postback
 * endpoint.
 */
package com.dravedor.sdk.greenp.v2;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dravedor.sdk.greenp.v2.activity.NewsContentActivity;

import java.util.TimerTask;

public class NewsCountTask extends TimerTask {

    public final NewsContentActivity activity;

    public NewsCountTask(NewsContentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        int elapsed = activity.elapsed;
        int timeLimit = activity.timeLimit;
        if (elapsed < timeLimit) {
            new Handler(Looper.getMainLooper()).post(() -> {
                activity.progressBar.setProgress(activity.elapsed); //progress = elapsed
                // elapsed is incremented inside the posted runnable on the main thread, so the
                // count only advances when that update actually runs.
                String text = String.format(activity.getString(R.string.adbc_gr_news_count), activity.elapsed++);
                activity.countText.setText(text);
            });
        } else {
            activity.progressBar.setProgress(timeLimit);
            new Handler(Looper.getMainLooper()).post(this::sendNewsPoint);
            activity.timer.cancel();
        }
    }

    private void sendNewsPoint() {
        NewsContentActivity activity = this.activity;

        Logger.e("sendNewsPoint");
        String androidId = AdbcUtils.getAndroidId(activity);
        AdApiClient tracker = activity.adApiClient;
        String key = activity.key;

        // The same failure callback goes to the response handler and to the catch below, so errors
        // before and after sending end the same way on screen.
        SaveFailCallback callback = new SaveFailCallback(activity);
        GroupInfoRequest request = new GroupInfoRequest();
        request.setGrpKey(key);
        request.setAppCode(AppConfig.appId);
        request.setDeviceId(androidId);
        request.setUserId(AppConfig.token);
        try {
            JsonMapper mapper = new JsonMapper();
            new HttpRequestTask("https://api.sdk.example/postback/newpic.proc", mapper.toJson(request),
                    new SaveResponseHandler(tracker, mapper, callback))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Logger.e(e);
            callback.onSaveFailed(e.getMessage());
        }
    }
}
