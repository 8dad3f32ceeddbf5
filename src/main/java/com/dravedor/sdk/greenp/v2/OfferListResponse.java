/*
 * API result whose data array is parsed into Inquiry2 entries, which ProductListCallback appends
 * to the repository's list.
 */
package com.dravedor.sdk.greenp.v2;

import java.util.ArrayList;

public class OfferListResponse extends ApiResult {

    @JsonField(value = "data")
    public ArrayList<Inquiry2> list;

    public ArrayList<Inquiry2> getList() {
        return list;
    }

    public void setList(ArrayList<Inquiry2> list) {
        this.list = list;
    }
}
