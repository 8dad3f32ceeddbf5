/*
 * Identity payload for the API: device id, app code, advertising id and account id. Each field is
 * bound by JsonField to the key it is sent or read under, such as advid for adid and accountid for
 * gAccount.
 */
package com.dravedor.sdk.greenp.v2;

public class ClientIdentity {

    @JsonField("deviceid")
    public String deviceId;

    @JsonField("appcode")
    public String appCode;

    @JsonField("advid")
    public String adid;

    @JsonField("accountid")
    public String gAccount;

    public String getAdid() {
        return adid;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getgAccount() {
        return gAccount;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setgAccount(String gAccount) {
        this.gAccount = gAccount;
    }
}
