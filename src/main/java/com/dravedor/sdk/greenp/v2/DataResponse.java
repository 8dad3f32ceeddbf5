/*
 * API result whose data object is parsed into BannerData, next to the inherited status fields.
 */
package com.dravedor.sdk.greenp.v2;

public class DataResponse extends ApiResult {

    @JsonField(value = "data")
    public BannerData data;

    public BannerData getData() {
        return data;
    }

    public void setData(BannerData data) {
        this.data = data;
    }
}
