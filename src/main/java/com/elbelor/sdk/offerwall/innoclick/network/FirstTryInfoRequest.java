package com.elbelor.sdk.offerwall.innoclick.network;

import android.content.Context;

import com.elbelor.sdk.offerwall.innoclick.data.AdItem;
import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUser;
import com.elbelor.sdk.offerwall.innoclick.listener.TryListener;
import com.elbelor.sdk.offerwall.innoclick.view.ViewFactory;

import java.util.Collections;

/**
 * Starts the user's first try of an ad. An install ad whose app is already on the device fails at
 * once with "already installed app".
 */
public class FirstTryInfoRequest {
    private final Context context;
    private final InnovalueUser user;
    private final AdItem ad;
    private final int position;
    private final TryListener listener;

    public FirstTryInfoRequest(Context context, InnovalueUser user, AdItem ad, int position, TryListener listener) {
        this.context = context;
        this.user = user;
        this.ad = ad;
        this.position = position;
        this.listener = listener;
    }

    public void execute() {
        if (ad.getAdType() != 0 && ViewFactory.isAppInstalled(context, ad.getPackageName())) {
            listener.tryFail(position, "already installed app");
            return;
        }
        ApiClient.request("try", user, Collections.singletonMap("id", ad.getId()), (json, error) -> {
            if (json == null) listener.tryFail(position, error);
            else listener.trySuccess(json.optBoolean("pushValid"), json.optString("timer"), json.optString("packageName"), position);
        });
    }
}
