package com.dravedor.sdk.greenp.v2;

/**
 * Process-wide static settings. rewardName and rewardUnit start as empty strings, not null, until
 * setConfig replaces them.
 */
public class AppConfig {

    public static String appId;

    /** The key that getGoogleId registers; nothing in the SDK sets it, so it stays null until set. */
    public static String appKey;

    public static boolean debugMode;
    public static String userId;

    public static String token;

    public static boolean testMode;
    public static String rewardName = "";
    public static String rewardUnit = "";

    public static void setConfig(boolean testMode, String rewardName, String rewardUnit) {
        AppConfig.testMode = testMode;
        AppConfig.rewardName = rewardName;
        AppConfig.rewardUnit = rewardUnit;
    }
}
