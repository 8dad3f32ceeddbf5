/*
 * Holds the fields of a customer inquiry: app, user, device and advertising identifiers, the
 * ads_idx value, and the sender's name, mobile number, email, message body and file. Each field
 * carries a @JsonField key such as q_name or q_con. Getters and setters read and write the fields
 * directly, and nothing here validates input or fills defaults.
 */
package com.dravedor.sdk.greenp.v2;

public class InquiryRequest {
    @JsonField("appcode")
    public String appCode;

    @JsonField("app_uid")
    public String userId;

    @JsonField("deviceid")
    public String deviceId;

    @JsonField("advid")
    public String advid;

    @JsonField("idfa")
    public String idfa;

    /**
     * adsIdx is kept as a String under the key ads_idx, so a numeric index must be converted to
     * text by the caller.
     */
    @JsonField("ads_idx")
    public String adsIdx;

    @JsonField("q_name")
    public String name;

    @JsonField("q_mobile")
    public String mobile;

    @JsonField("q_email")
    public String email;

    @JsonField("q_con")
    public String content;

    /**
     * file is also a String, so whatever goes under q_file must already be text when it is set.
     */
    @JsonField("q_file")
    public String file;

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

    public String getAdvid() {
        return advid;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getAdsIdx() {
        return adsIdx;
    }

    public void setAdsIdx(String adsIdx) {
        this.adsIdx = adsIdx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
