package com.elbelor.sdk.offerwall.innoclick.data;

import java.io.Serializable;
import java.util.Locale;

/**
 * The user and the device as the Innovalue server knows them: the media's pid, the user id, and the
 * device, advertising, account (SHA-1 of the Google accounts) and android ids.
 */
public class InnovalueUser implements Serializable {
    private String pid;
    private String userID;
    private String deviceID;
    private String adID;
    private String androidID;
    private String accountID;
    private String macAddress;
    private String model;
    private String brand;
    private String localeCode = Locale.getDefault().getLanguage();

    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public String getAdID() { return adID; }
    public void setAdID(String adID) { this.adID = adID; }
    public String getAndroidID() { return androidID; }
    public void setAndroidID(String androidID) { this.androidID = androidID; }
    public String getAccountID() { return accountID; }
    public void setAccountID(String accountID) { this.accountID = accountID; }
    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getLocaleCode() { return localeCode; }

}
