/*
 * Request holder whose fields each carry a @JsonField key (appcode, deviceid, app_uid, advid,
 * idfa), with getters and setters that read and write the fields directly and do no validation.
 */
package com.dravedor.sdk.greenp.v2;

public class DeviceInfoRequest {
    @JsonField("appcode")
    public String appCode;

    @JsonField("deviceid")
    public String deviceId;

    /**
     * The Java names differ from the keys: userId is tagged app_uid and adid is tagged advid.
     */
    @JsonField("app_uid")
    public String userId;

    @JsonField("advid")
    public String adid;

    @JsonField("idfa")
    public String idfa;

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

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }
}
