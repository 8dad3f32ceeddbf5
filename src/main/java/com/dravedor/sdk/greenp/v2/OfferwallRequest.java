/*
 * Request holder whose fields each carry a @JsonField key: app_uniq_key, appcode, app_uid,
 * deviceid, ads_idx and direct. Getters and setters read and write the fields directly without
 * validation, so any field never set stays null.
 */
package com.dravedor.sdk.greenp.v2;

public class OfferwallRequest {
    @JsonField("app_uniq_key")
    public String appUniqKey;

    @JsonField("appcode")
    public String appCode;

    @JsonField("app_uid")
    public String userId;

    @JsonField("deviceid")
    public String deviceId;

    @JsonField("ads_idx")
    public String adsIdx;

    /**
     * direct is a String, so a flag or number sent under this key must be given as text by the
     * caller.
     */
    @JsonField("direct")
    public String direct;

    public String getAppUniqKey() {
        return appUniqKey;
    }

    public void setAppUniqKey(String appUniqKey) {
        this.appUniqKey = appUniqKey;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAdsIdx() {
        return adsIdx;
    }

    public void setAdsIdx(String adsIdx) {
        this.adsIdx = adsIdx;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
