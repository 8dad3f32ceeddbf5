/*
 * Carries the body of an ad reward join request, with each public field bound to a JSON key by
 * JsonField so JsonMapper.toJson can serialize it. AdApiClient.sendAdRequest fills the ad index,
 * app code, device id and user id before mapping.
 */
package com.dravedor.sdk.greenp.v2;

// 광고 적립 요청
public class AdRequest {
    // 광고 idx
    @JsonField("ads_idx")
    public String adIdx;

    // 패키지명
    @JsonField("package")
    public String packageName;

    // device id
    @JsonField("deviceid")
    public String deviceId;

    // 사용자 아이디
    @JsonField("app_uid")
    public String userId;

    // 들어오는 앱 식별
    @JsonField("appcode")
    public String appCode;

    public String getAdidx() {
        return adIdx;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * getpName and setpName read and write packageName, which is sent under the key package.
     */
    public String getpName() {
        return packageName;
    }

    public void setAdidx(String adidx) {
        this.adIdx = adidx;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setpName(String pName) {
        this.packageName = pName;
    }
}
