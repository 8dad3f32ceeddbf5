/*
 * Handles an inquiry-list reply by parsing the JSON into OfferListResponse. On status "0" or "S"
 * it appends the entries to the repository's inquiryItems and reports the whole accumulated list,
 * with a flag saying whether this was the last page. Any other status, or any exception while
 * parsing, goes to onError.
 */
package com.dravedor.sdk.greenp.v2;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductListCallback implements HttpRequestTask.ResultCallback {

    public final int pageSize;
    public final JsonMapper mapper;
    public final InboxRepository.RefreshCallback holder;

    public final InboxRepository owner;

    public ProductListCallback(InboxRepository owner, JsonMapper mapper, InboxRepository.RefreshCallback holder, int pageSize) {
        this.owner = owner;
        this.mapper = mapper;
        this.holder = holder;
        this.pageSize = pageSize;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            OfferListResponse response = mapper.fromJson(json, OfferListResponse.class);

            Logger.d("response state = " + response.getStatus());
            Logger.d("response msg = " + response.getMsg());

            if (TextUtils.equals(response.getStatus(), "0") || TextUtils.equals(response.getStatus(), "S")) {
                ArrayList<Inquiry2> result_list = response.getList();
                owner.inquiryItems.addAll(result_list);
                // Fewer entries than pageSize marks the last page: with pageSize 20, a reply of 7
                // gives true and a reply of 20 gives false.
                holder.onRefresh(response.getList().size() < pageSize, owner.inquiryItems);
            } else {
                holder.onError(response.getMsg());
            }

        } catch (Exception e) {
            holder.onError(e.getMessage());
        }
    }
}
