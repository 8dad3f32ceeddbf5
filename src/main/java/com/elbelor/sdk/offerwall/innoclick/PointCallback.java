package com.elbelor.sdk.offerwall.innoclick;

import android.content.Context;

import com.elbelor.sdk.offerwall.innoclick.listener.InnovalueListener;
import com.elbelor.sdk.offerwall.innoclick.network.ApiClient;
import com.elbelor.sdk.offerwall.innoclick.task.AsyncLoader;

import org.json.JSONObject;

import java.util.Map;

/**
 * A point call of InnovalueSDK: the device ids are checked and kept first, then the server is
 * asked, and the app's listener gets the points or the reason.
 */
abstract class PointCallback implements AsyncLoader.Task {
    private final InnovalueSDK sdk;
    private final InnovalueListener listener;
    private final String path;
    private int point;
    private String error;

    PointCallback(InnovalueSDK sdk, InnovalueListener listener, String path) {
        this.sdk = sdk;
        this.listener = listener;
        this.path = path;
    }

    abstract Map<String, String> fields();

    @Override
    public void work(Context context) {
        error = sdk.validateDeviceIds(AsyncLoader.androidId(context), AsyncLoader.adId(context), AsyncLoader.macAddress(context));
        if (error != null) return;
        try {
            JSONObject json = ApiClient.call(path, sdk.getConf().getUser(), fields());
            if ("ok".equals(json.optString("result"))) point = json.optInt("point");
            else error = json.optString("message", "error");
        } catch (Exception e) {
            error = e.toString();
        }
    }

    @Override
    public void done() {
        if (listener == null) return;
        if (error == null) listener.onSuccess(point);
        else listener.onFail(error);
    }
}
