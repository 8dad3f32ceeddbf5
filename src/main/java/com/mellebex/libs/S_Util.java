package com.mellebex.libs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Process;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritra.os.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers of the mellebex library. Those that com.cyritra.os.Utils already has hand on to
 * it.
 */
public class S_Util {
    /** Sets normal on every TextView under root, and bold on those whose typeface is bold. */
    public static void setGlobalFont(ViewGroup root, Typeface normal, Typeface bold) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                boolean isBold = tv.getTypeface() != null && tv.getTypeface().isBold();
                Typeface face = isBold ? bold : normal;
                if (face != null) {
                    tv.setTypeface(face);
                }
            } else if (child instanceof ViewGroup) {
                setGlobalFont((ViewGroup) child, normal, bold);
            }
        }
    }

    public static Bitmap decodeBitmapFile(String path, boolean useARGB8888_config) {
        return Utils.decodeBitmapFile(path, useARGB8888_config);
    }

    /** A copy of bitmap blurred by a box of radius pixels, run across then down. */
    public static Bitmap fastblur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        boxBlur(pix, w, h, radius, 1, w);
        boxBlur(pix, h, w, radius, w, 1);
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs each of the lines (count, stride lineStep) along its len pixels (stride step). */
    private static void boxBlur(int[] pix, int len, int count, int r, int step, int lineStep) {
        int[] line = new int[len];
        for (int l = 0; l < count; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                line[i] = pix[base + i * step];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = line[k];
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                }
                pix[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /** Whether the device has a network that reaches the internet. */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** "#rrggbb" for a colour int, as HTML font tags take it. */
    public static String colorIntToString(int color) {
        return String.format("#%06x", color & 0xffffff);
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    public static void copyToClipboard(Context context, String text) {
        Utils.insertToClipboard(text);
    }

    /** The text after the last dot of a file name, or "" when there is none. */
    public static String getFileExt(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    public static String getNetworkCountry(Context context) {
        return Utils.getNetworkCountryIsoCode();
    }

    public static String getNetworkOperatorName(Context context) {
        return Utils.getNetworkOperatorName();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Starts the app anew after delayMs and ends this process. */
    public static void restartApplication(Context context, int delayMs) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + delayMs, pending);
        Process.killProcess(Process.myPid());
    }

    public static void showMessage(Activity activity, String msg, boolean isLong) {
        Toast.makeText(activity, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Opens url (web page, market link ...) in the app that handles it. */
    public static void startActivityURL(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
