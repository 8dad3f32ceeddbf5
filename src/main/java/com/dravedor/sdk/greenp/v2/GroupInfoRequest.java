/*
 * Request holder for group info whose fields each carry a @JsonField key (appcode, deviceid,
 * app_uid, grp_key). Getters and setters read and write the fields directly.
 */
package com.dravedor.sdk.greenp.v2;

public class GroupInfoRequest {

    @JsonField("appcode")
    public String appCode;

    @JsonField("deviceid")
    public String deviceId;

    @JsonField("app_uid")
    public String userId;

    /**
     * grpKey is the only value here beyond the app, device and user identifiers.
     */
    @JsonField("grp_key")
    public String grpKey;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGrpKey() {
        return grpKey;
    }

    public void setGrpKey(String grpKey) {
        this.grpKey = grpKey;
    }
}
