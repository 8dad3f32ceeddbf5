/*
 * Device and user profile that callers fill through the setters before it is mapped to JSON. Each
 * field is bound by JsonField to its wire key, and several keys differ from the field names. The
 * server sees the key, not the field name.
 */
package com.dravedor.sdk.greenp.v2;

public class DeviceProfile {

    /**
     * Serialized under the key advid.
     */
    @JsonField("advid")
    public String adid;

    @JsonField("idfa")
    public String idfa;

    @JsonField("model")
    public String model;

    @JsonField("deviceid")
    public String deviceId;

    @JsonField("androidid")
    public String androidId;

    @JsonField("appcode")
    public String appCode;

    /**
     * userId is sent under app_uid.
     */
    @JsonField("app_uid")
    public String userId;

    /**
     * gAccount is written as accountid, the same key ClientIdentity uses.
     */
    @JsonField("accountid")
    public String gAccount;

    @JsonField("brand")
    public String brand;

    public String getAdid() {
        return adid;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getModel() {
        return model;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getgAccount() {
        return gAccount;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setgAccount(String gAccount) {
        this.gAccount = gAccount;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
