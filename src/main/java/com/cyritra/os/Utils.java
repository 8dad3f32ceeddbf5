/*
 * Static helpers that Qt code calls to reach Android services through the activity returned by
 * QtNative.activity(). They cover device, SIM and app identity, root and emulator checks, network
 * state, app folders, toasts, the clipboard, share and open intents, alert sounds and bitmap file
 * I/O. The identity getters keep their result in private static strings and query the system again
 * only while the cached value is still empty. An empty or failed lookup is therefore retried on
 * the next call, while a non-empty value stays fixed for the life of the process. Most helpers
 * need the Qt activity to exist before they are called.
 */
package com.cyritra.os;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import org.qtproject.qt5.android.QtNative;

public class Utils {
    static final String TAG = "Utils";
    public static final String ROOTING_PATH_1 = "/system/bin/su";
    public static final String ROOTING_PATH_2 = "/system/xbin/su";
    public static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
    public static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";
    /**
     * Concatenating with "" turns the external storage directory's File into its path string once,
     * when the class loads.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + "";
    /**
     * checkRootingDevice falls back to checking these paths when its find command reports nothing.
     */
    public static String[] RootFilesPath = {
        ROOTING_PATH_1, // /system/bin/su
        ROOTING_PATH_2, // /system/xbin/su
        ROOTING_PATH_3, // /system/app/SuperUser.apk
        ROOTING_PATH_4, // /data/data/com.noshufou.android.su
    };

    /**
     * Each cache below starts empty, and its getter treats empty as "not yet known".
     */
    private static String mSecureAndroidId = "";
    private static String mDeviceModelName = "";
    private static String mDevicePhoneNumber = "";
    private static String mAppVersion = "";
    private static String mAppLabel = "";
    private static String mAppHashKey = "";

    public static String getDeviceId() {
        // The value is fetched only on the first call that finds the cache empty, and later calls
        // return the stored string.
        if (mSecureAndroidId.isEmpty()) {
            Activity activity = QtNative.activity();
            mSecureAndroidId = Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        return mSecureAndroidId;
    }

    public static String getDeviceName() {
        if (mDeviceModelName.isEmpty()) {
            // Reads the model via getprop; the last output line wins
            try {
                String line;
                String getprop = "/system/bin/getprop";
                String propName = "ro.product.model";

                ProcessBuilder processBuilder = new ProcessBuilder(getprop, propName);
                Process process = processBuilder.redirectErrorStream(true).start();
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                while ((line = bufferReader.readLine()) != null) {
                    mDeviceModelName = line;
                }
                process.destroy();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mDeviceModelName;
    }

    public static String getPhoneNumber() {
        // Returns "" without caching when the telephony service is unavailable or no SIM is
        // present, so a later call can still fill the cache.
        if (mDevicePhoneNumber.isEmpty()) {
            TelephonyManager tm;
            try {
                Activity activity = QtNative.activity();
                tm = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            if (tm == null) {
                // not support to call.
                return "";
            } else {
                if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    return "";
                }
            }
            mDevicePhoneNumber = tm.getLine1Number();
            // A null number, or one of three characters or fewer, is stored as "", so the lookup
            // is repeated on the next call.
            if (mDevicePhoneNumber == null || mDevicePhoneNumber.length() <= 3) {
                mDevicePhoneNumber = "";
            } else {
                // A "+82" prefix is replaced by "0", so "+821012345678" becomes "01012345678".
                // Other numbers are kept as returned.
                if ("+82".equals(mDevicePhoneNumber.substring(0, 3))) {
                    mDevicePhoneNumber = "0" + mDevicePhoneNumber.substring(3);
                }
            }
        }
        return mDevicePhoneNumber;
    }

    public static String getAppHashKey() {
        if (mAppHashKey.isEmpty()) {
            try {
                Activity activity = QtNative.activity();
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);

                // Each signing certificate is hashed in turn and the result overwrites
                // mAppHashKey, so with several signatures only the last one's hash is kept.
                for (Signature signature : packageInfo.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    // Base64.DEFAULT ends the text with a line break, and trim() strips it so
                    // callers get the bare key.
                    mAppHashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return mAppHashKey;
    }

    public static String getAppLabelName() {
        if (mAppLabel.isEmpty()) {
            Activity activity = QtNative.activity();
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = pm.getApplicationInfo(activity.getPackageName(), 0);
            } catch (NameNotFoundException e) {
            }
            // A failed package lookup leaves appInfo null and stores "", so the label is looked up
            // again on the next call.
            mAppLabel = (String) ((appInfo != null) ? pm.getApplicationLabel(appInfo) : "");
        }
        return mAppLabel;
    }

    public static String getAppVersionName() {
        if (mAppVersion.isEmpty()) {
            try {
                   Activity activity = QtNative.activity();
                   mAppVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (NameNotFoundException e) {
                   mAppVersion = "";
            }
        }
        return mAppVersion;
    }

    /**
     * Returns true for every SIM state except absent, including not-ready or locked cards. Use
     * checkUsimAvailable to require a usable SIM.
     */
    public static boolean checkUsimDevice() {
        Activity activity = QtNative.activity();
        TelephonyManager tm = (TelephonyManager)activity.getSystemService(activity.TELEPHONY_SERVICE);
        if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            return false;
        }
        return true;
    }

    /**
     * Stricter than checkUsimDevice: only the READY state counts.
     */
    public static boolean checkUsimAvailable() {
        Activity activity = QtNative.activity();
        TelephonyManager tm = (TelephonyManager)activity.getSystemService(activity.TELEPHONY_SERVICE);
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first path that exists as a regular file. A path that exists only as a
     * directory does not count.
     */
    private static boolean checkRootingFiles(String[] filePaths) {
        for (String path : filePaths) {
            File file = new File(path);
            if ( file.exists() && file.isFile() ) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkRootingDevice() {
        boolean rooting = false;

        try {
            // Runs a filesystem-wide find for entries named su and inspects only the first output
            // line.
            Process process = Runtime.getRuntime().exec("find / -name su");

            BufferedReader rootingstatus = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // ready() is true only if output is already buffered at this moment. When nothing is
            // buffered yet, or the command throws, rooting stays false and the fixed-path check
            // decides.
            if ((rootingstatus != null) &&
                (rootingstatus.ready())) {
                String samsungbug = rootingstatus.readLine();
                if(samsungbug.contains("/su"))
                    rooting = true;
            }
        } catch (Exception e) {
        }

        if ( !rooting ) {
            return checkRootingFiles(RootFilesPath);
        }
        return rooting;
    }

    public static boolean checkEmulator() {
        Activity activity = QtNative.activity();
        // Builds the detector on the current activity with telephony checks off, one extra package
        // name to look for and debug output on, and returns its detect() result.
        return EmulatorDetector.with(activity)
                .setCheckTelephony(false)
                .addPackageName("com.bluestacks")
                .setDebug(true)
                .detect();
    }

    public static String getNetworkOperatorName() {
        TelephonyManager tm;
        try {
            Activity activity = QtNative.activity();
            tm = (TelephonyManager)activity.getSystemService(activity.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (tm == null) {
            return "";
        }
        // An unavailable service or a lookup that throws gives "" instead of an exception.
        return tm.getNetworkOperatorName();
    }

    public static String getNetworkCountryIsoCode() {
        String isoCode = "";
        TelephonyManager tm;
        try {
            Activity activity = QtNative.activity();
            tm = (TelephonyManager)activity.getSystemService(activity.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (tm == null) {
            return "";
        }
        // Falls back to the SIM's country only when the network value is null; an empty network
        // value is returned as is.
        isoCode = tm.getNetworkCountryIso();
        if (isoCode == null) {
            isoCode = tm.getSimCountryIso();
        }

        if (isoCode == null)
            isoCode = "";
        return isoCode;
    }

    public static String getDeviceLanugageCode() {
        // Reads the JVM default locale, not a per-activity configuration.
        return Locale.getDefault().getLanguage();
    }

    public static boolean checkNetworkIsWifi() {
        boolean bWifi = false;
        try {
            Activity activity = QtNative.activity();
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Only a connected active network of type Wi-Fi yields true. No active network, mobile
            // data or any exception gives false.
            if ((netInfo != null) && (netInfo.isConnected())) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    bWifi = true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            bWifi = false;
        }
        return bWifi;
    }

    /**
     * Finds the first launcher activity belonging to this app, matching the package name without
     * regard to case. Returns null when the app has no launcher entry.
     */
    public static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Broadcasts the badge-count action with the count, this package and its launcher class. When
     * getLauncherClassName returns null, the class extra is null as well.
     */
    public static void setIconBadge(int value) {
        Activity activity = QtNative.activity();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");

        intent.putExtra("badge_count", value);
        intent.putExtra("badge_count_package_name", activity.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName(activity));

        activity.sendBroadcast(intent);
    }

    public static String getRootDirectoryPath() {
        Activity activity = QtNative.activity();
        return activity.getFilesDir().getAbsolutePath();
    }

    /**
     * Builds the path under the app cache directory and creates any missing folders. For example,
     * "images" gives "<cacheDir>/images". The mkdirs result is not checked, so the returned path
     * may not exist if creation failed.
     */
    public static String getTempDirectoryPath(String path) {
        Activity activity = QtNative.activity();
        String tempPath = String.format("%s/%s", activity.getCacheDir().getAbsolutePath(), path);

        File file = new File(tempPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return tempPath;
    }

    public static String getAppDatabaseDirectoryPath() {
        return getAppDirectoryPath("databases");
    }

    /**
     * An empty name returns the app data directory itself and creates nothing. Otherwise
     * "databases" gives "<dataDir>/databases", created if missing.
     */
    public static String getAppDirectoryPath(String dirName) {
        Activity activity = QtNative.activity();

        if (dirName.isEmpty()) {
            return activity.getApplicationInfo().dataDir;
        }

        String path = activity.getApplicationInfo().dataDir+"/"+dirName;
        File file = new File(path);

        if(!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static void showToastMessage(final String msg, final boolean isLongDuration) {
        final Activity activity = QtNative.activity();

        // Posting to the main looper lets callers on any thread, such as Qt's, show a toast, which
        // must be created on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The toast is placed at the screen centre rather than the default bottom
                // position.
                Toast toast = Toast.makeText(activity, msg, isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
    }

    public static void insertToClipboard(String text) {
        Activity activity = QtNative.activity();
        ClipboardManager cb = (ClipboardManager)activity.getSystemService(activity.CLIPBOARD_SERVICE);
        cb.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
    }

    public static void sendMessageOtherApps(String packageName, String msg) {
        Activity activity = QtNative.activity();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");

        // A null or empty package leaves the target open, so the chooser lists every app that
        // accepts plain-text sends.
        if (packageName != null && packageName.length() > 0) {
            sendIntent.setPackage(packageName);
        }
        activity.startActivity(Intent.createChooser(sendIntent, "Send To"));
    }

    public static void sendMessageToSMS(String msg) {
        Activity activity = QtNative.activity();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", msg);
        intent.setType("vnd.android-dir/mms-sms");
        activity.startActivity(intent);
    }

    public static void sendMessageToEmail(String msg, String recipient) {
        Activity activity = QtNative.activity();

        Intent intent;
        // An empty recipient opens a generic send. Otherwise a mailto: URI built from the
        // recipient is used with ACTION_SENDTO. An empty message adds no text extra.
        if (recipient.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND);
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+recipient));
        }

        if (!msg.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, msg);
        }
        intent.setType("message/rfc822");
        activity.startActivity(intent);
    }

    public static Uri uriFromFilePath(Context context, String path) {
        Uri uri = Uri.fromFile(new File(path));

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String package_name = context.getPackageName();
            uri = FileProvider.getUriForFile(context.getApplicationContext(), package_name + ".provider", new File(path));
        }

        return uri;
    }

    public static boolean shareFile(String path) {
        boolean ret = false;
        Activity activity = QtNative.activity();
        Uri fileUri = uriFromFilePath(activity, path);

        String mimeType;
        if (fileUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = activity.getApplicationContext().getContentResolver();
            mimeType = cr.getType(fileUri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }

        // When no MIME type can be found, no intent is started and the method returns false.
        if (mimeType != null && !mimeType.isEmpty()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                shareIntent.setData(fileUri);
                // Grants the receiving app temporary read access to the content URI, which it
                // needs because the file stays private to this app.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                shareIntent.setDataAndType(fileUri, mimeType);
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.setType(mimeType);
            // Wrapping the intent in a chooser makes the user pick the target app every time. The
            // method returns true once the chooser is started, whatever the user then does.
            activity.startActivity(Intent.createChooser(shareIntent, "Share"));
            ret = true;
        }
        return ret;
    }

    /**
     * Follows the same URI and MIME resolution as shareFile but starts ACTION_VIEW directly
     * without a chooser. It returns false only when no MIME type is found.
     */
    public static boolean openFileByOtherApp(String path) {
        boolean ret = false;
        Activity activity = QtNative.activity();
        Uri fileUri = uriFromFilePath(activity, path);

        String mimeType;
        if (fileUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = activity.getApplicationContext().getContentResolver();
            mimeType = cr.getType(fileUri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }

        if (mimeType != null && !mimeType.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                intent.setData(fileUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(fileUri, mimeType);
            }
            activity.startActivity(intent);
            ret = true;
        }
        return ret;
    }

    public static boolean findPackage(String packageId) {
        PackageManager pm = QtNative.activity().getPackageManager();
        // Scans the installed-application list for an exact, case-sensitive package name match.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if (packageId.equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void showMediaFileToGallery(String path) {
        try {
            Activity activity = QtNative.activity();
            // Asks the media scanner to index the file at this absolute path so it appears in
            // gallery apps. Any exception is swallowed.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + path)));
        } catch (Exception e) {
        }
    }

    /**
     * With useVibrate, vibrates for 500 ms. Otherwise the ringer mode decides: normal plays the
     * default notification sound, vibrate mode vibrates for 500 ms, and silent does nothing.
     */
    public static void doAlertSoundVibrate(boolean useVibrate) {
        Activity activity = QtNative.activity();
        if (useVibrate) {
            Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(500);
        } else {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                MediaPlayer mp = MediaPlayer.create(activity.getApplicationContext(), notification);
                mp.start();
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vib.vibrate(500);
            }
        }
    }

    /**
     * Decodes without downsampling as the first attempt.
     */
    public static Bitmap decodeBitmapFile(String path, boolean useARGB8888_config) {
        return decodeBitmapFile(path, useARGB8888_config, 1);
    }

    public static Bitmap decodeBitmapFile(String path, boolean useARGB8888_config, int inSampleSize) {
        // A zero or negative sample size is raised to 1, the full-resolution decode.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }

        boolean oom_error = true;
        Bitmap image = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        if (!useARGB8888_config) {
            // RGB_565 uses two bytes per pixel instead of four and drops alpha, roughly halving
            // memory.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        // Retry with a growing sample size until decoding no longer fails
        while ( oom_error ) {
            oom_error = false;
            try {
                // The post-increment hands the current size to the decoder and raises the next
                // try's size. Starting from 1, failed attempts decode at 1, then 2, then 3, and so
                // on.
                options.inSampleSize = inSampleSize++;
                // decodeFile signals an unreadable file by returning null rather than throwing, so
                // that case ends the loop with a null result.
                image = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                oom_error = true;
            } catch (Exception e) {
                oom_error = true;
            }
        }

        return image;
    }

    /**
     * Returns true only when the path has a png or jpg extension and compression finished without
     * an exception.
     */
    public static boolean saveBitmapToFile(String path, Bitmap bitmap) {
        try {
            boolean result = false;
            File file = new File(path);
            OutputStream fOut = null;
            try {
                // createNewFile leaves an existing file in place, and the FileOutputStream opened
                // next truncates it before writing.
                file.createNewFile();
                fOut = new FileOutputStream(file);

                // The extension is the text after the last dot, compared case-insensitively. Only
                // "png" and "jpg" are compressed. Any other extension, including "jpeg", leaves
                // the newly created file empty and the method returns false.
                int position = path.lastIndexOf(".");
                String extention = path.substring(position + 1, path.length());
                extention = extention.toLowerCase();

                if (extention.equalsIgnoreCase("png")) {
                    // Quality 100 is ignored for lossless PNG, but for JPEG it asks for the
                    // highest quality.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } else if (extention.equalsIgnoreCase("jpg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                } else {
                    throw new IOException("unsupported extension : " + extention);
                }

                result = true;

                long length = file.length();
                // The limit is 1024*1900 = 1,945,600 bytes. Exceeding it only logs an error; the
                // file is kept and the result stays true.
                if (length < (1024*1900)) {
                    Log.d("S_Util", "saveBitmapToFile complete. ");
                } else {
                    Log.e("S_Util", "saveBitmapToFile resized file is to big size : " + length);
                }
            }
            catch (Exception e) {
                Log.e("S_Util", "saveBitmapToFile : Exception1 : " + e.getMessage());
            }
            finally {
                try {
                    // Runs after success or failure so the stream is released in both cases.
                    fOut.close();
                }
                catch (IOException e) {
                    Log.e("S_Util", "saveBitmapToFile : Exception2 : " + e.getMessage());
                }
            }
            return result;
        }
        catch (Exception e) {
            // Anything thrown outside the inner handlers, including from the finally block, is
            // logged here and the method returns false.
            Log.e("S_Util", "saveBitmapToFile : Exception3 : " + e.getMessage());
        }
        return false;
    }
}
