/*
 * Works through a saved list of pending app-install entries and reports to a server the ones whose
 * package is now installed. Each run is started by FlexInstallReceiver. It first replaces its
 * alarm, so the receiver fires again 10 seconds later. Then it reads the list from
 * SharedPreferences, looks at no more than the first ten '#'-separated entries, posts form data
 * for each installed package, and saves back only the entries that are still pending and were
 * saved less than one day ago. Each entry holds '|'-separated fields. info[3] is the package name,
 * info[4] is the save time in milliseconds, and info[0], info[1] and info[2] are sent as form
 * values.
 */
package net.torleza.flex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class FlexInstallService extends IntentService {
    /**
     * Read once per class load from LayerSt.getFingerprint. Used as the key for encrypting the
     * IMEI, the Android ID and the country.
     */
    private static String aesKey = LayerSt.getFingerprint();

    public FlexInstallService() {
        super("FlexInstallService");
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onHandleIntent(Intent intent) {

        // 알람 초기화

        AlarmManager aManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // cancel and set use the same component, action and request code 0.
        // PendingIntent.getBroadcast therefore returns the matching pending intent, cancel removes
        // any earlier alarm, and at most one alarm is waiting at a time.
        Intent intent2 = new Intent(FlexInstallService.this
                , FlexInstallReceiver.class);
        intent2.setAction(FlexInstallReceiver.FLEXOFFERWALL_APPINSTALL_SERVICE);
        PendingIntent aIntent = PendingIntent.getBroadcast(getApplicationContext(),
                0, intent2, 0);
        aManager.cancel(aIntent);

        // 알람을 설정해준다.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, setExact is used because set may be deferred or batched. Both
            // branches fire 10000 ms of elapsed real time from now and wake the device.
            aManager.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP
                    , SystemClock.elapsedRealtime() + 10000, aIntent);
        } else {
            aManager.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP
                    , SystemClock.elapsedRealtime() + 10000, aIntent);
        }


        // The Runnable is invoked through run(), so its body runs synchronously on the
        // IntentService worker thread. Network calls stay off the main thread, and onHandleIntent
        // returns only after the list has been saved.
        new Thread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                Context context = getApplicationContext();

                // getSavedList returns "" when nothing has been stored, so a fresh install skips
                // the block and saves nothing.
                String list = getSavedList(context);
                // A single timestamp is used for the age check of every entry in this pass.
                long time_now = System.currentTimeMillis();

                if (list != null && !list.equals("")) {
                    String new_list = "";

                    // Entries are kept only when this separator is present. A non-empty list
                    // without it ends up overwritten with "" at saveList.
                    if (list.indexOf(StringTable.get(2)) != -1) {

                        String[] list2 = list.split("\\#");

                        // split drops trailing empty strings, so a list made only of '#'
                        // characters gives a zero-length array and new_list stays "".
                        if (list2.length == 0) {
                            // do nothing
                        } else {

                            // Only the first ten entries are examined. With 14 entries, indices 9
                            // to 0 are processed and entries 10 to 13 are left out of new_list, so
                            // they are removed when it is saved.
                            int LL = list2.length >= 10 ? 10 : list2.length;

                            // The loop runs backward and prepends each kept entry, which keeps the
                            // original order. For kept A, B, C it builds C, then B+sep+C, then
                            // A+sep+B+sep+C.
                            for (int i = LL - 1; i >= 0; i--) {
                                if (list2[i] == null || list2[i].equals("")) {
                                    // do nothing
                                } else if (list2[i].indexOf(StringTable.get(3)) != -1) {

                                    // Entries that fail the checks below are never added to
                                    // new_list, so they are removed from the saved list.
                                    String[] info = list2[i].split("\\|");

                                    // An entry is processed only if its first five fields are all
                                    // non-empty.
                                    if (info[0] == null || info[1] == null || info[2] == null
                                            || info[3] == null || info[4] == null) {
                                        // do nothing
                                    } else if ((info[0].equals("")) || (info[1].equals(""))
                                            || (info[2].equals("")) || (info[3].equals(""))
                                            || (info[4].equals(""))) {
                                        // do nothing
                                    } else {

                                        // An entry whose package field equals StringTable.get(4)
                                        // is removed without a request.
                                        if (info[3].equals(StringTable.get(4))) {
                                            // do nothing
                                        }

                                        else {
                                            // isPackageInstalled returns StringTable.get(5) when
                                            // the package is found and StringTable.get(24) when it
                                            // is not.
                                            if (isPackageInstalled(info[3]).equals(StringTable.get(5))) {

                                                String out = "";
                                                try {

                                                    // The connection times out after 5 seconds and the
                                                    // socket read after 7 seconds.
                                                    HttpClient client = new DefaultHttpClient();
                                                    HttpParams httpParams = client.getParams();
                                                    HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
                                                    HttpConnectionParams.setSoTimeout(httpParams, 7000);

                                                    String IMEI = "";
                                                    String AndroidId = "";

                                                    // 6.0 이상에서 권한이 없으면 ""값이 나오게
                                                    if (Build.VERSION.SDK_INT >= 23 && FlexInstallService.this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                                        // On API 23 and above, without READ_PHONE_STATE,
                                                        // both identifiers are sent as empty strings.
                                                        IMEI = "";
                                                        AndroidId = "";

                                                    } else {
                                                        TelephonyManager tm = (TelephonyManager) FlexInstallService.this.getSystemService(Context.TELEPHONY_SERVICE);
                                                        // From API 29 on, getDeviceId is not called and the
                                                        // IMEI becomes "".
                                                        IMEI = Build.VERSION.SDK_INT >= 29 ? null : tm.getDeviceId();
                                                        AndroidId = Settings.Secure.getString(FlexInstallService.this.getContentResolver(), Settings.Secure.ANDROID_ID);

                                                        // A null identifier is sent as "". Otherwise it is
                                                        // AES-encrypted with aesKey, and StringTable.get(27)
                                                        // is substituted if encryption throws.
                                                        if (IMEI == null) {
                                                            IMEI = "";
                                                        } else {
                                                            try {
                                                                IMEI = AES256Cipher.AES_Encode(IMEI, aesKey);
                                                            } catch (Exception e) {
                                                                IMEI = StringTable.get(27);
                                                            }
                                                        }
                                                        if (AndroidId == null) {
                                                            AndroidId = "";
                                                        } else {
                                                            try {
                                                                AndroidId = AES256Cipher.AES_Encode(AndroidId, aesKey);
                                                            } catch (Exception e) {
                                                                AndroidId = StringTable.get(27);
                                                            }
                                                        }
                                                    }

                                                    // country encrypt
                                                    String country = info[1];
                                                    // info[1] has already been checked non-empty. The
                                                    // encrypted copy is sent under StringTable.get(61),
                                                    // and the plain value goes under StringTable.get(9).
                                                    if (country == null) {
                                                        country = StringTable.get(27);
                                                    } else {
                                                        try {
                                                            country = AES256Cipher.AES_Encode(country, aesKey);
                                                        } catch (Exception e) {
                                                            country = StringTable.get(27);
                                                        }
                                                    }

                                                    HttpPost httppost = new HttpPost(StringTable.get(6));
                                                    // The capacity of 16 matches the 16 pairs added
                                                    // below.
                                                    List<NameValuePair> values = new ArrayList<>(16);

                                                    values.add(new BasicNameValuePair(StringTable.get(7), info[0]));
                                                    values.add(new BasicNameValuePair(StringTable.get(8), info[2]));
                                                    values.add(new BasicNameValuePair(StringTable.get(9), info[1]));
                                                    // Each of these calls passes the same key to
                                                    // FlexTools.getInformation that is used as the form
                                                    // field name, and sends back whatever it returns.
                                                    values.add(new BasicNameValuePair(StringTable.get(10), FlexTools.getInformation(FlexInstallService.this, StringTable.get(10), "", "", "", "")));
                                                    values.add(new BasicNameValuePair(StringTable.get(11), FlexTools.getInformation(FlexInstallService.this, StringTable.get(11), "", "", "", "")));
                                                    values.add(new BasicNameValuePair(StringTable.get(12), FlexTools.getInformation(FlexInstallService.this, StringTable.get(12), "", "", "", "")));

                                                    values.add(new BasicNameValuePair(StringTable.get(13), FlexTools.getInformation(FlexInstallService.this, StringTable.get(13), "", "", "", "")));
                                                    values.add(new BasicNameValuePair(StringTable.get(14), FlexTools.getInformation(FlexInstallService.this, StringTable.get(14), "", "", "", "")));
                                                    values.add(new BasicNameValuePair(StringTable.get(15), FlexTools.getInformation(FlexInstallService.this, StringTable.get(15), "", "", "", "")));
                                                    values.add(new BasicNameValuePair(StringTable.get(16), FlexTools.getInformation(FlexInstallService.this, StringTable.get(16), "", "", "", "")));
                                                    values.add(new BasicNameValuePair(StringTable.get(17), FlexTools.getInformation(FlexInstallService.this, StringTable.get(17), "", "", "", "")));
                                                    values.add(new BasicNameValuePair(StringTable.get(18), FlexTools.getInformation(FlexInstallService.this, StringTable.get(18), "", "", "", "")));
                                                    values.add(new BasicNameValuePair(StringTable.get(19), FlexTools.getInformation(FlexInstallService.this, StringTable.get(19), "", "", "", "")));

                                                    values.add(new BasicNameValuePair(StringTable.get(20), IMEI));
                                                    values.add(new BasicNameValuePair(StringTable.get(21), AndroidId));
                                                    values.add(new BasicNameValuePair(StringTable.get(61), country));

                                                    // The fields are sent as a UTF-8
                                                    // application/x-www-form-urlencoded body.
                                                    httppost.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));

                                                    HttpResponse response = client.execute(httppost);
                                                    // Any exception leaves out as "", which counts as a
                                                    // failed send below. Any non-empty body counts as
                                                    // success, whatever it contains.
                                                    out = EntityUtils.toString(response.getEntity());

                                                } catch (ClientProtocolException e) {

                                                } catch (IOException e) {

                                                } catch (Exception e) {
                                                    out = "";
                                                }

                                                // 전송에 실패했고 저장된 지 하루가 지나지 않았으면 목록에 다시 넣는다.
                                                if (out.equals("") || out == null) {
                                                    // 86400000 ms is 24 hours. For an entry saved at T,
                                                    // a failure at T+3600000 keeps it for a retry, and a
                                                    // failure at T+90000000 drops it. An entry that was
                                                    // sent successfully is never re-added.
                                                    if ((time_now - Long.parseLong(info[4])) < 86400000) {
                                                        if (new_list == null) {
                                                            new_list = list2[i] + StringTable.get(2);
                                                        } else if (new_list.equals("")) {
                                                            new_list = list2[i] + StringTable.get(2);
                                                        } else {
                                                            new_list = list2[i] + StringTable.get(2) + new_list;
                                                        }
                                                    }
                                                }

                                            } else {
                                                // 설치되지 않았으면 저장된 지 하루가 지나지 않은 항목만 목록에 남긴다.
                                                if ((time_now - Long.parseLong(info[4])) < 86400000) {
                                                    // An entry whose package is not installed yet stays
                                                    // only while it is younger than 24 hours, and is
                                                    // prepended just like a failed send.
                                                    if (new_list == null) {
                                                        new_list = list2[i] + StringTable.get(2);
                                                    } else if (new_list.equals("")) {
                                                        new_list = list2[i] + StringTable.get(2);
                                                    } else {
                                                        new_list = list2[i] + StringTable.get(2) + new_list;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Overwrites the stored list even when new_list is empty, which clears it once
                    // every entry has been sent, expired or rejected.
                    saveList(context, new_list);
                }
            }
        }).run();
    }

    /**
     * Reads preference file StringTable.get(22) in mode 0 (private) under key StringTable.get(23),
     * returning "" when the key is absent.
     */
    public static String getSavedList(Context context) {
        SharedPreferences id_pref = context.getSharedPreferences(StringTable.get(22), 0);
        return id_pref.getString(StringTable.get(23), "");
    }

    /**
     * commit writes synchronously, which suits this background thread. The method always returns
     * StringTable.get(5).
     */
    public static String saveList(Context context, String list) {
        SharedPreferences id_pref = context.getSharedPreferences(StringTable.get(22), 0);
        SharedPreferences.Editor edit = id_pref.edit();
        edit.putString(StringTable.get(23), list);
        edit.commit();

        return StringTable.get(5);
    }

    /**
     * Returns marker strings rather than a boolean, and the caller compares them with equals. A
     * NameNotFoundException is reported as not installed.
     */
    private String isPackageInstalled(String pkgName) {

        PackageManager pm = getPackageManager();
        ApplicationInfo app_info;
        try {
            app_info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e) {
            return StringTable.get(24) ;
        }
        return ((app_info != null) ? StringTable.get(5) : StringTable.get(24));
    }
}
