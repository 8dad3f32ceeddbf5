/*
 * API result that exposes the url field of the reply, next to the inherited status fields.
 */
package com.dravedor.sdk.greenp.v2;

public class UrlResponse extends ApiResult {

    @JsonField(value = "url")
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
