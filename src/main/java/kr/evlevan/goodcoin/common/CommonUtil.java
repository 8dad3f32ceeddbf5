package kr.evlevan.goodcoin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cyritra.os.Utils;
import com.mellebex.libs.S_Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import kr.evlevan.goodcoin.data.GCMData;

/**
 * The screens' shared helpers: messages and the server's stop (911) and restart (912) dialogs,
 * stored settings, device and file helpers (handed on to com.cyritra.os.Utils) and image URLs.
 */
public class CommonUtil {
    /** The settings file, shared with MainActivity. */
    public static final String PREFS_NAME = "goodcoin";

    /** The image host: the Java system property goodcoin.server (e.g. http://127.0.0.1:8765), or the app's server. */
    private static String imageUrl(String folder, String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }
        String server = System.getProperty("goodcoin.server", "http://server.example");
        return String.format("%s/_goodcoin/data/%s/%s", server, folder, fileName);
    }

    public static String getMemberImageURL(String fileName) {
        return imageUrl("member", fileName);
    }

    public static String getLockscreenImageURL(String fileName) {
        return imageUrl("lockscreen", fileName);
    }

    public static String getAdsImageURL(String fileName) {
        return imageUrl("ads", fileName);
    }

    public static String getCommunityImageURL(String fileName) {
        return imageUrl("community", fileName);
    }

    public static String getEventImageURL(String fileName) {
        return imageUrl("event", fileName);
    }

    public static String getMessageImageURL(String fileName) {
        return imageUrl("note", fileName);
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** A dialog with the message and an OK button that closes it. */
    public static void showDialogMessage(Context context, String msg) {
        CustomUIDialog dialog = new CustomUIDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Code 911 (service stopped): OK closes every screen of the app. */
    public static void showTerminatedDialog(final Activity activity, String msg) {
        CustomUIDialog dialog = new CustomUIDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                dialog.dismiss();
                activity.finishAffinity();
            }
        });
        dialog.show();
    }

    /** Code 912 (restart): OK starts the app anew. */
    public static void showRestartAppDialog(final Activity activity, String msg) {
        CustomUIDialog dialog = new CustomUIDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                dialog.dismiss();
                S_Util.restartApplication(activity.getApplicationContext(), 100);
            }
        });
        dialog.show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getRegValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static String getRegValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getRegValue(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setRegValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setRegValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setRegValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The device's id: Android no longer lets apps read the IMEI, so it is the Android ID. */
    public static String getDeviceId(Context context) {
        return Utils.getDeviceId();
    }

    /** The Android ID, sent as android_id. */
    public static String getSecureDeviceId(Context context) {
        return Utils.getDeviceId();
    }

    public static String getVersionName(Context context) {
        return Utils.getAppVersionName();
    }

    public static String getLineNumber(Context context) {
        return Utils.getPhoneNumber();
    }

    /** The app's folder for temporary files (made when missing). */
    public static String getTempDirectory(Context context) {
        return Utils.getTempDirectoryPath("temp");
    }

    public static String getTempFilePath(Context context, String fileName) {
        return getTempDirectory(context) + "/" + fileName;
    }

    public static Uri uriFromFile(Context context, File file) {
        return Utils.uriFromFilePath(context, file.getAbsolutePath());
    }

    public static boolean findPackage(Context context, String packageName) {
        return Utils.findPackage(packageName);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Hands a push message to the running app as MainActivity's receiver takes it: the payload as
     * JSON under "message" in a kr.evlevan.goodcoin.fcm.DISPLAY_MESSAGE broadcast. The third
     * argument is not read here.
     */
    public static void processMessage(Context context, GCMData gcmData, int unused) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", gcmData.getMsg());
            json.put("send_time", gcmData.getSendTime());
            json.put("msg_type_1", gcmData.getMsgType1());
            json.put("msg_type_2", gcmData.getMsgType2());
            json.put("view_type", gcmData.getViewType());
            json.put("move_page", gcmData.getMovePage());
            json.put("link_no", gcmData.getLinkNo());
            json.put("etc_data", gcmData.getEtcData());
        } catch (JSONException e) {
            return;
        }
        Intent intent = new Intent("kr.evlevan.goodcoin.fcm.DISPLAY_MESSAGE");
        intent.putExtra("message", json.toString());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
