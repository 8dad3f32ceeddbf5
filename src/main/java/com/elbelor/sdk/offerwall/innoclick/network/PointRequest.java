package com.elbelor.sdk.offerwall.innoclick.network;

import android.app.Activity;

import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUser;
import com.elbelor.sdk.offerwall.innoclick.data.PointData;
import com.elbelor.sdk.offerwall.innoclick.listener.PointListener;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads the user's points history. */
public class PointRequest {
    private final InnovalueUser user;
    private final PointListener listener;

    public PointRequest(Activity activity, InnovalueUser user, PointListener listener) {
        this.user = user;
        this.listener = listener;
    }

    public void request() {
        ApiClient.request("points", user, null, (json, error) -> {
            if (json == null) {
                listener.onPointFail(error);
                return;
            }
            PointData data = new PointData();
            JSONArray items = json.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                data.items().add(new PointData.Item(item.optString("title"), item.optString("point")));
            }
            listener.onPointData(data);
        });
    }
}
