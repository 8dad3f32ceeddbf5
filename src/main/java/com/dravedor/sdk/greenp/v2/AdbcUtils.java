/*
 * Static helpers for the reward screens: price formatting, one private preferences file named
 * adbc_reward that the save, remove and init methods share, a package lookup, the device Android
 * ID, dp-to-pixel conversion and an ad-type label. initRewardPrefs copies stored values back into
 * the static AppConfig fields. A later process can therefore restore values that savePref wrote
 * under those keys. None of the methods keeps state of its own.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class AdbcUtils {
    /**
     * Comma grouping with at most two decimals, so 12345.678 gives 12,345.68 and 1500.0 gives
     * 1,500. NaN or an infinite value makes the BigDecimal constructor throw, and the catch then
     * returns String.valueOf, for example NaN.
     */
    public static String formatPrice(double price) {
        String result;
        try {
            String format = "###,###.##";
            DecimalFormat formatter = new DecimalFormat(format);
            BigDecimal bigDecimal = new BigDecimal(price).stripTrailingZeros();
            result = formatter.format(bigDecimal);
        } catch (Exception e) {
            result = String.valueOf(price);
        }

        return result;
    }

    /**
     * Parses the text as a double and then formats it as formatPrice does. Unparsable text such as
     * abc, or null, ends in the catch and is returned unchanged.
     */
    public static String formatPriceString(String price) {
        String result;
        try {
            String format = "###,###.##";
            DecimalFormat formatter = new DecimalFormat(format);
            BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(price)).stripTrailingZeros();
            result = formatter.format(bigDecimal);
        } catch (Exception e) {
            result = price;
        }

        return result;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, and apply writes to disk in the background.
     */
    public static void savePref(Context context, String key, String value) {
        context.getSharedPreferences("adbc_reward", 0).edit().putString(key, value).apply();
    }

    public static void saveBoolPref(Context context, String key, boolean value) {
        context.getSharedPreferences("adbc_reward", 0).edit().putBoolean(key, value).apply();
    }

    /**
     * Restores only while appId is empty, so a process that has already set it keeps its values.
     * Stored keys differ from the fields they fill: adid goes to userId, userId to token and
     * appCode to appId. Missing keys give empty strings and false.
     */
    public static void initRewardPrefs(Context context) {
        if (TextUtils.isEmpty(AppConfig.appId)) {
            AppConfig.userId = context.getSharedPreferences("adbc_reward", 0).getString("adid", "");
            AppConfig.token = context.getSharedPreferences("adbc_reward", 0).getString("userId", "");
            AppConfig.appId = context.getSharedPreferences("adbc_reward", 0).getString("appCode", "");
            AppConfig.setConfig(
                context.getSharedPreferences("adbc_reward", 0).getBoolean("isInstall", false),
                context.getSharedPreferences("adbc_reward", 0).getString("reqAdid", ""),
                context.getSharedPreferences("adbc_reward", 0).getString("reqPackage", "")
            );
        }
    }

    /**
     * The name is trimmed before the lookup. An unknown package raises NameNotFoundException,
     * which yields false.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName.trim(), PackageManager.GET_META_DATA);
            if (pkgInfo != null) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), "android_id");
            return id;
        } catch (Exception e) {
            // Only a thrown exception gives -1; a null from the settings provider is returned as
            // is.
            return "-1";
        }
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        // Truncates rather than rounds: 10 dp at density 2.625 is 26.25 px and returns 26.
        return (int) px;
    }

    /**
     * Types 1 to 6 and 8 each have a Korean label pair, and the first label is used when complete
     * is true. Type 7 and any other value fall to the default pair.
     */
    public static String actionLabel(boolean complete, int actionType) {
        switch (actionType) {
            case 1: return complete ? "설치" : "내려받기";
            case 2: return complete ? "실행" : "오픈하기";
            case 3: return complete ? "참여" : "참여하기";
            case 4: return complete ? "구매" : "구매하기";
            case 5: return complete ? "구독" : "구독하기";
            case 6: return complete ? "클릭" : "클릭하기";
            case 8: return complete ? "뉴스" : "뉴스보기";
            default: return complete ? "적립" : "적립하기";
        }
    }

    public static void removePref(Context context, String key) {
        context.getSharedPreferences("adbc_reward", 0).edit().remove(key).apply();
    }
}
