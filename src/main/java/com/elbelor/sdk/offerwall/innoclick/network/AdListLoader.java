package com.elbelor.sdk.offerwall.innoclick.network;

import android.content.Context;

import com.elbelor.sdk.offerwall.innoclick.data.AdItem;
import com.elbelor.sdk.offerwall.innoclick.data.AdList;
import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUser;
import com.elbelor.sdk.offerwall.innoclick.listener.AdListListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

/** Loads the user's ad list; until an answer comes (and after a failure) the list is empty. */
public class AdListLoader {
    private final InnovalueUser user;
    private final AdListListener listener;
    private final boolean isActivity;
    private AdList adList = new AdList();

    public AdListLoader(Context context, InnovalueUser user, AdListListener listener, boolean isActivity) {
        this.user = user;
        this.listener = listener;
        this.isActivity = isActivity;
    }

    public void load() {
        ApiClient.request("ads", user, Collections.singletonMap("from", isActivity ? "activity" : "view"), (json, error) -> {
            AdList list = new AdList();
            if (json != null) {
                JSONArray ads = json.optJSONArray("ads");
                for (int i = 0; ads != null && i < ads.length(); i++) {
                    JSONObject a = ads.optJSONObject(i);
                    list.addAd(new AdItem(a.optString("id"), a.optString("title"), a.optString("content"),
                            a.optString("point"), a.optInt("adType"), a.optString("packageName")));
                }
            }
            adList = list;
            if (json != null) listener.onSuccess(list);
            else listener.onFail(error);
        });
    }

    public AdList getAdList() {
        return adList;
    }
}
