/*
 * Records pending install checks in shared preferences and later reports each one whose target
 * package has become launchable to a server by HTTP POST, along with device and app details.
 * insert_cpi_data adds an entry to the "FlexCheckCpi" value in the "FlexOfferArea" preferences.
 * cpi_action runs sendPendingCpi, which rewrites that value to keep only the entries it does not
 * report and hands each reportable entry to postCpiResult. postCpiResult puts an entry back into
 * the value when its post fails. Each entry has the form "flexcode|media|checkDatakey|time|adid",
 * and entries are joined by "#". someAction is a string-keyed dispatcher for preferences,
 * clipboard, toasts, package checks and device properties, and the other methods do their storage
 * and lookups through it.
 */
package net.torleza.sdk;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.util.Objects;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FlexTools extends Application {
    /**
     * A hard-coded server address. The "flex.server" setting (a system property such as
     * http://127.0.0.1:8080) takes the place of its scheme and host when it is given.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("flex.server");
        return server == null ? url : url.replaceFirst("^https://[^/]+", server);
    }

    /**
     * Opens the offerwall for a user, without paddings. The offer code is the app's string
     * FLEX_OFFER_CODE, the code the app was given.
     */
    public static void FlexAdList(Context c, String flexcode, String userkey, String screenMode) {
        // getIdentifier returns 0 when the app has no such string resource, and the offercode
        // extra is then the empty string.
        int offerCode = c.getResources().getIdentifier("FLEX_OFFER_CODE", "string", c.getPackageName());
        c.startActivity(new Intent(c, FlexOfferwall.class).putExtra("offercode", offerCode == 0 ? "" : c.getString(offerCode))
                .putExtra("flexcode", flexcode).putExtra("userkey", userkey).putExtra("screenMode", screenMode)
                .putExtra("paddingTOP", "").putExtra("paddingLEFT", "").putExtra("paddingRIGHT", "").putExtra("paddingBOTTOM", ""));
    }

    /**
     * sendPendingCpi is synchronized on the class, so overlapping calls from several threads run
     * one after another.
     */
    public static void cpi_action(final Context context) {
        (new Thread(() -> sendPendingCpi(context))).start();
    }

    /**
     * A repairable Play Services error gives "error". getIdThred turns an IOException or a missing
     * Play Services into "", so callers can see three kinds of result.
     */
    public static String getAdid(final Context context) {
        try {
            return getIdThred(context);
        } catch (GooglePlayServicesRepairableException e) {
            return "error";
        }
    }

    /**
     * A variable_name of "widevine" returns the device unique ID as Base64 with no line breaks,
     * and any other name returns the security level string. When MediaDrm fails at any step, both
     * values stay "", so the result is "".
     */
    public static String getWidevine(String variable_name) {
        // Widevine DRM scheme UUID
        UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
        String widevine = "";
        String security = "";

        try {
            MediaDrm widevineDrm = new MediaDrm(WIDEVINE_UUID);

            widevine = Base64.encodeToString(widevineDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID), Base64.NO_WRAP).trim();
            security = widevineDrm.getPropertyString("securityLevel");

            if (Build.VERSION.SDK_INT >= 28) {
                widevineDrm.release();
            } else {
                widevineDrm.release();
            }
        } catch (Throwable ignored) {

        }

        if (variable_name.equals("widevine")) {
            return widevine;
        } else {
            return security;
        }
    }

    public static void insert_cpi_data(final Context context, final String flexcode1, final String media1, final String checkDatakey1, final String adid1) {
        (new Thread(() -> {
            String flexcode = flexcode1;
            String media = media1;
            String checkDatakey = checkDatakey1;
            String adid = adid1;
            // "get" returns "" when nothing is stored yet, which takes the branch that writes only
            // the new entry.
            String old_cui = someAction(context, "get", "FlexCheckCpi", "");
            long now_time = System.currentTimeMillis();
            StringBuilder final_cui = new StringBuilder();
            if (old_cui != null && !old_cui.isEmpty()) {
                if (old_cui.contains("#")) {
                    // split drops trailing empty strings, so the "#" that ends every stored entry
                    // does not produce an empty last element.
                    String[] all_data_by_cui = old_cui.split("#");
                    int cui = all_data_by_cui.length;
                    if (cui != 0) {
                        // keep at most the first 10 stored entries
                        cui = Math.min(cui, 10);

                        // The loop walks from index min(n,10)-1 down to 0 and inserts each kept
                        // entry at the front, so kept entries stay in their stored order.
                        for (cui -= 1; cui >= 0; --cui) {
                            if (all_data_by_cui[cui].contains("|")) {
                                String[] data_by_cui = all_data_by_cui[cui].split("\\|");

                                // keep other entries that are younger than one day
                                if (data_by_cui[2] != null && !data_by_cui[2].isEmpty() && !data_by_cui[2].equals(checkDatakey)
                                        && now_time - Long.parseLong(data_by_cui[3]) < 86400000L) {
                                    final_cui.insert(0, all_data_by_cui[cui] + "#");
                                }
                            }
                        }
                    }
                }

                if (!final_cui.toString().isEmpty()) {
                    // The new entry goes first, giving "new#kept1#kept2#". At most 10 older
                    // entries survive beside it, and since newer entries sit first, the oldest
                    // entries are the ones cut.
                    final_cui.insert(0, flexcode + "|" + media + "|" + checkDatakey + "|" + now_time + "|" + adid + "#");
                } else {
                    final_cui = new StringBuilder(flexcode + "|" + media + "|" + checkDatakey + "|" + now_time + "|" + adid + "#");
                }
            } else {
                final_cui = new StringBuilder(flexcode + "|" + media + "|" + checkDatakey + "|" + now_time + "|" + adid + "#");
            }
            // The preference write uses apply, so it is saved asynchronously.
            someAction(context, "save", "FlexCheckCpi", final_cui.toString());
        })).start();
    }

    public static String getIdThred(final Context context) throws GooglePlayServicesRepairableException {
        try {
            // AdvertisingIdClient blocks and may not run on the main thread. Here it is reached
            // through getAdid from postCpiResult's worker thread.
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return idInfo.getId();
        } catch (IOException | GooglePlayServicesNotAvailableException ignore) {
            return "";
        }
    }

    public static synchronized void sendPendingCpi(final Context context) {
        StringBuilder final_cui = new StringBuilder();
        String old_cui = someAction(context, "get", "FlexCheckCpi", "");
        // A record with no "#" (including an empty one) yields no entries and is saved back as "".
        if (old_cui.contains("#")) {
            String[] all_data_by_cui = old_cui.split("#");
            int cui = all_data_by_cui.length;
            if (cui != 0) {
                // Walking backwards and prepending keeps the kept entries in their stored order.
                for (cui -= 1; cui >= 0; --cui) {
                    if (all_data_by_cui[cui].contains("|")) {
                        // The limit -1 keeps a trailing empty field, so an entry stored with an
                        // empty fifth field still has index 4.
                        String[] data_by_cui = all_data_by_cui[cui].split("\\|", -1);
                        // report entries whose package is installed, keep the rest
                        if (someAction(context, "check_pack", data_by_cui[2], "").equals("ok")) {
                            // The third field is the package that was checked. The fifth field is
                            // what postCpiResult posts as check_datakey, and the whole entry text
                            // is passed so it can be restored if the post fails.
                            postCpiResult(context, data_by_cui[0], data_by_cui[1], data_by_cui[4], all_data_by_cui[cui]);
                        } else {
                            final_cui.insert(0, all_data_by_cui[cui] + "#");
                        }
                    } else {
                        final_cui.insert(0, all_data_by_cui[cui] + "#");
                    }
                }
            }
        }

        // The record now holds only entries that were not reported. Reported entries leave it
        // before their posts finish, and a failed post appends its entry again.
        someAction(context, "save", "FlexCheckCpi", final_cui.toString());
    }

    /**
     * Each call starts its own thread, so several reports can be in flight at once.
     */
    public static void postCpiResult(Context context, String flexcode, String media, String adid, String entry) {
        (new Thread(() -> {
            try {
                HttpURLConnection client = (HttpURLConnection)(new URL(serverUrl("https://api.offerwall.example/v1/return_result.php"))).openConnection();
                client.setRequestMethod("POST");
                client.setDoOutput(true);
                client.setDoInput(true);
                client.setUseCaches(false);
                client.setDefaultUseCaches(false);
                client.setRequestProperty("Accept-Charset", "UTF-8");
                client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // getOutputStream opens the connection before any parameters are written.
                OutputStream os = client.getOutputStream();

                try {
                    String postParam = "flexcode=" + flexcode;
                    postParam = postParam + "&sdkver=4.2.0";
                    postParam = postParam + "&media=" + media;
                    postParam = postParam + "&check_datakey=" + adid;
                    // getAdid blocks on Play Services, which is one reason this work runs off the
                    // caller's thread.
                    postParam = postParam + "&adid=" + getAdid(context);
                    postParam = postParam + "&more_model=" + someAction(context, "more_model", "", "");
                    postParam = postParam + "&more_mft=" + someAction(context, "more_mft", "", "");
                    postParam = postParam + "&more_usim=" + someAction(context, "more_usim", "", "");
                    postParam = postParam + "&more_osver=" + someAction(context, "more_osver", "", "");
                    postParam = postParam + "&more_appver=" + someAction(context, "more_appver", "", "");
                    postParam = postParam + "&more_lang=" + someAction(context, "more_lang", "", "");
                    postParam = postParam + "&more_rooting=" + someAction(context, "more_rooting", "", "");
                    os.write(postParam.getBytes(StandardCharsets.UTF_8));
                } catch (Throwable writeError) {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Throwable closeError) {
                            writeError.addSuppressed(closeError);
                        }
                    }

                    throw writeError;
                }

                os.close();
                // getInputStream sends the request and waits for the response, whose body is not
                // read. A status of 400 or higher makes it throw IOException, so such a response
                // also restores the entry.
                client.getInputStream();
            } catch (IOException ignore) {
                // An unsent report goes back into the record once sendPendingCpi has saved it, so a
                // later sendPendingCpi sends it again.
                synchronized (FlexTools.class) {
                    someAction(context, "save", "FlexCheckCpi", someAction(context, "get", "FlexCheckCpi", "") + entry + "#");
                }
            }
        })).start();
    }

    /**
     * Unknown modes return "error". Only "text_paste" leaves the switch by break and returns the
     * pasted text, and every other mode returns from inside its case.
     */
    public static String someAction(Context context, String mode, String first, String second) {
        String pasted;
        SharedPreferences sharedPreferences;
        Editor edit;
        switch (mode) {
            case "text_paste":
                ClipboardManager clipboard1 = (ClipboardManager)context.getSystemService("clipboard");
                assert clipboard1 != null;

                ClipData clip = clipboard1.getPrimaryClip();
                assert clip != null;

                // Takes the text of the first item of the primary clip.
                pasted = clip.getItemAt(0).getText().toString();
                break;
            case "more_appver":
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // versionName may be null, which is turned into "".
                    return Objects.requireNonNullElse(packageInfo.versionName, "");
                } catch (PackageManager.NameNotFoundException e) {
                    return "";
                }
            case "more_finger":
                return Objects.requireNonNullElse(Build.FINGERPRINT, "");
            case "outlink":
                // first must be a URI string, which is opened with an ACTION_VIEW intent.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(first)));
                return "ok";
            case "text_copy":
                ClipboardManager clipboard = (ClipboardManager)context.getSystemService("clipboard");
                assert clipboard != null;

                ClipData clip2 = ClipData.newPlainText("text", second);
                clipboard.setPrimaryClip(clip2);
                // first is the toast text and second is the text copied. An empty first copies the
                // text without showing a toast.
                if (!first.isEmpty()) {
                    Toast.makeText(context.getApplicationContext(), first, Toast.LENGTH_SHORT).show();
                }
                return "ok";
            case "remove":
                sharedPreferences = context.getSharedPreferences("FlexOfferArea", 0);
                edit = sharedPreferences.edit();
                // The key is set to "" instead of removed, so a later "get" returns "" either way.
                edit.putString(first, "").apply();
                return "ok";
            case "toast1":
                Toast.makeText(context.getApplicationContext(), "사용자 인증을 위한\\n장치 식별 정보 확인을 위해 권한을 모두 허용해 주세요!", Toast.LENGTH_SHORT).show();
                return "ok";
            case "check_pack":
                // Only a package with a launch intent counts as "ok". An installed package without
                // a launcher activity gives "no".
                return context.getPackageManager().getLaunchIntentForPackage(first) != null ? "ok" : "no";
            case "more_mft":
                return Objects.requireNonNullElse(Build.MANUFACTURER, "");
            case "get_cpi":
                sharedPreferences = context.getSharedPreferences("FlexOfferArea", 0);
                // Gives the same value as "get" with first set to "FlexCheckCpi".
                return sharedPreferences.getString("FlexCheckCpi", "");
            case "more_rooting": {
                try {
                    // Returns "ok" when a process named "super" can be started and "no" when exec
                    // throws.
                    Runtime.getRuntime().exec("super");
                    return "ok";
                } catch (Exception e) {
                    return "no";
                }
            }
            case "get":
                sharedPreferences = context.getSharedPreferences("FlexOfferArea", 0);
                return sharedPreferences.getString(first, "");
            case "save":
                sharedPreferences = context.getSharedPreferences("FlexOfferArea", 0);
                edit = sharedPreferences.edit();
                // apply writes asynchronously, and a "get" that follows in the same process
                // already sees the new value.
                edit.putString(first, second).apply();
                return "ok";
            case "toast":

                Toast.makeText(context.getApplicationContext(), first, Toast.LENGTH_SHORT).show();
                return "ok";
            case "more_model":
                return Objects.requireNonNullElse(Build.MODEL, "");
            case "more_osver":
                return Objects.requireNonNullElse(Build.VERSION.RELEASE, "");
            case "more_lang":
                // Returns the language code of the current locale, such as "ko".
                return context.getResources().getConfiguration().locale.getLanguage();
            case "more_usim":
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                assert telephonyManager != null;

                // A SIM state of 1 is TelephonyManager.SIM_STATE_ABSENT, which gives "no". Every
                // other state, including unknown, gives "ok".
                return telephonyManager.getSimState() == 1 ? "no" : "ok";
            default:
                return "error";
        }

        return pasted;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it must come after super.attachBaseContext.
        MultiDex.install(this);
    }
}
