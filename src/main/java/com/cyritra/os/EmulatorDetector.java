package com.cyritra.os;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the app runs on an emulator: from the build values, the emulator's own files and
 * system properties, the phone line (when asked to check telephony) and installed emulator packages.
 */
public class EmulatorDetector {
    static final String TAG = "EmulatorDetector";

    /** Files that only emulators (QEMU, Genymotion, x86 images) have. */
    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/dev/socket/genyd", "/dev/socket/baseband_genyd",
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props",
            "ueventd.android_x86.rc", "x86.prop", "fstab.vbox86", "init.vbox86.rc", "ueventd.vbox86.rc"};

    /** A property with a null seek_value counts when it is set at all. */
    private static final EmulatorProperty[] PROPERTIES = {
            new EmulatorProperty("init.svc.qemud", null),
            new EmulatorProperty("init.svc.qemu-props", null),
            new EmulatorProperty("qemu.hw.mainkeys", null),
            new EmulatorProperty("qemu.sf.fake_camera", null),
            new EmulatorProperty("ro.kernel.qemu", "1"),
            new EmulatorProperty("ro.hardware", "goldfish"),
            new EmulatorProperty("ro.hardware", "ranchu"),
            new EmulatorProperty("ro.product.device", "generic"),
            new EmulatorProperty("ro.product.model", "sdk"),
            new EmulatorProperty("ro.bootloader", "unknown")};
    /** How many emulator properties make an emulator. */
    private static final int PROPERTY_THRESHOLD = 3;

    /** Line numbers and the operator name that the Android emulator reports. */
    private static final String[] EMULATOR_NUMBERS = {"15555215554", "15555215556", "15555215558", "15555215560"};

    private final Context mContext;
    private boolean mCheckTelephony = false;
    private boolean mDebug = false;
    private final List<String> mPackageNames = new ArrayList<>();

    private EmulatorDetector(Context context) {
        mContext = context;
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public EmulatorDetector setCheckTelephony(boolean check) {
        mCheckTelephony = check;
        return this;
    }

    public EmulatorDetector addPackageName(String packageName) {
        mPackageNames.add(packageName);
        return this;
    }

    public EmulatorDetector setDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public boolean detect() {
        boolean result = checkBuild() || checkFiles() || checkProperties()
                || (mCheckTelephony && checkTelephony()) || checkPackages();
        log("detect : " + result);
        return result;
    }

    private boolean checkBuild() {
        boolean found = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu") || Build.HARDWARE.contains("vbox86")
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("vbox86")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        log("build : " + found);
        return found;
    }

    private boolean checkFiles() {
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                log("file : " + path);
                return true;
            }
        }
        return false;
    }

    private boolean checkProperties() {
        int found = 0;
        for (EmulatorProperty property : PROPERTIES) {
            String value = getProperty(property.name);
            if (property.seek_value == null ? !value.isEmpty() : value.contains(property.seek_value)) {
                log("property : " + property.name + "=" + value);
                found++;
            }
        }
        return found >= PROPERTY_THRESHOLD;
    }

    private boolean checkTelephony() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if ("android".equalsIgnoreCase(tm.getNetworkOperatorName())) {
                log("operator : android");
                return true;
            }
            String number = tm.getLine1Number();
            for (String emulatorNumber : EMULATOR_NUMBERS) {
                if (emulatorNumber.equals(number)) {
                    log("line number : " + number);
                    return true;
                }
            }
        } catch (SecurityException e) {
            log("telephony : " + e.getMessage());
        }
        return false;
    }

    private boolean checkPackages() {
        PackageManager pm = mContext.getPackageManager();
        for (String packageName : mPackageNames) {
            try {
                pm.getPackageInfo(packageName, 0);
                log("package : " + packageName);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    private static String getProperty(String name) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            Object value = get.invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private void log(String message) {
        if (mDebug) {
            Log.d(TAG, message);
        }
    }
}
