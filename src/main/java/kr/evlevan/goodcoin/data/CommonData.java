/*
 * Keeps process-wide login and device state in static fields, so every caller reads and writes one
 * shared copy. The nested data objects are created once when the class loads and are handed out by
 * reference from their getters, so callers change them in place rather than replacing them. Access
 * to the fields is not synchronized. isAvailableNewVersion compares the installed version name
 * with the version held in initialInfoData.
 */
package kr.evlevan.goodcoin.data;

import android.content.Context;

import kr.evlevan.goodcoin.common.CommonUtil;

// 로그인 정보는 필요한 부분만 알아서 저장한다.

public class CommonData {
    /**
     * These are package-private, so other classes in this package can read and write them directly
     * as well as through the accessors.
     */
    static boolean loginComplete = false;
    static String userId = "";
    static String userPw = "";
    static String userPhone = "";
    static String gcmRegistrationId = "";
    static String advertisingId = "";
    static LoginData loginData = new LoginData();
    static InitialInfoData initialInfoData = new InitialInfoData();
    static InstaAccountData instaAccountData = new InstaAccountData();
    static InstaCostInfoData instaCashCostInfoData = new InstaCostInfoData();
    static InstaCostInfoData instaExpCostInfoData = new InstaCostInfoData();

    /**
     * Device details default to "unknown" or false. They are public and have no accessors, so they
     * are read and written directly.
     */
    public static String networkOperator = "unknown";
    public static String networkCountry = "unknown";
    public static String productBrand = "unknown";
    public static String productModel = "unknown";
    public static String productName = "unknown";
    public static String productManufacturer = "unknown";
    public static boolean isUsim = false;
    public static boolean isRooting = false;
    public static boolean isEmulator = false;

    public static boolean isLoginComplete() {
        return loginComplete;
    }

    public static void setLoginComplete(boolean loginState) {
        CommonData.loginComplete = loginState;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        CommonData.userId = userId;
    }

    public static String getUserPw() {
        return userPw;
    }

    public static void setUserPw(String userPw) {
        CommonData.userPw = userPw;
    }

    public static String getUserPhone() {
        return userPhone;
    }

    public static void setUserPhone(String userPhone) {
        CommonData.userPhone = userPhone;
    }

    public static String getGcmRegistrationId() {
        return gcmRegistrationId;
    }

    public static void setGcmRegistrationId(String gcmRegistrationId) {
        CommonData.gcmRegistrationId = gcmRegistrationId;
    }

    public static String getAdvertisingId() {
        return advertisingId;
    }

    public static void setAdvertisingId(String advertisingId) {
        CommonData.advertisingId = advertisingId;
    }

    public static LoginData getLoginData() {
        return loginData;
    }

    public static InitialInfoData getInitialInfoData() {
        return initialInfoData;
    }

    public static InstaAccountData getInstaAccountData() {
        return instaAccountData;
    }

    public static InstaCostInfoData getInstaCashCostInfoData() {
        return instaCashCostInfoData;
    }

    public static InstaCostInfoData getInstaExpCostInfoData() {
        return instaExpCostInfoData;
    }

    /**
     * 새 버전이 있는지 확인한다.
     */
    public static boolean isAvailableNewVersion(Context context) {
        String appVersion = CommonUtil.getVersionName(context);

        if (appVersion != null && initialInfoData != null) {
            // Double.valueOf throws NumberFormatException for a name such as "1.2.3". It also
            // compares versions as decimals, so "1.10" becomes 1.1 and counts as lower than "1.9".
            double curVersion = Double.valueOf(appVersion);
            double newVersion = initialInfoData.getVersion();

            if (curVersion < newVersion)
                return true;
        }

        return false;
    }
}
