/*
 * Holds an API result extended with the grp_key, time and url JSON fields that JsonField maps onto
 * fields; the key accessors read and write groupKey.
 */
package com.dravedor.sdk.greenp.v2;

public class KeyResponse extends ApiResult {

    @JsonField("grp_key")
    public String groupKey;

    @JsonField("time")
    public int time;

    @JsonField("url")
    public String url;

    public String getKey() {
        return groupKey;
    }

    public int getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
