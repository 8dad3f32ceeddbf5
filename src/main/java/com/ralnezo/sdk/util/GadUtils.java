/*
 * Static helpers used across the SDK. They hide the soft keyboard, briefly disable a view against
 * repeat taps, and read the app's version code. They also derive a device identifier from a
 * Widevine MediaDrm and write a bitmap into the shared image collection as a PNG. The class is
 * abstract with only static members, so it cannot be instantiated directly.
 */
package com.ralnezo.sdk.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

abstract public class GadUtils {
    /**
     * A single AdTypeNames instance shared by every caller; as a static final field, the reference
     * never changes.
     */
    public static final AdTypeNames names = new AdTypeNames();

    public static void hideKeyboard(Context context, View view) {
        // A null view is skipped, because its window token is needed to say which window's
        // keyboard to hide.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void disableTemporarily(View view) {
        if (view == null)
            return;
        view.setEnabled(false);
        // Re-enables the view after 500 ms. Taps during that time are ignored because the view is
        // disabled.
        view.postDelayed(() -> view.setEnabled(true), 500);
    }

    public static long getVersionCode(@NonNull Context context) {
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            // From API 28 the long version code is read, which also carries versionCodeMajor in
            // its upper 32 bits. Older releases only have the int versionCode. A package that
            // cannot be found yields 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceId() {
        MediaDrm mediaDrm = null;
        String deviceId = null;
        try {
            // Widevine DRM scheme UUID
            mediaDrm = new MediaDrm(new UUID(-1301668207276963122L, -6645017420763422227L));
            // The device-unique-id property is a byte array, Base64 encoded without line breaks
            // into one printable string. Any failure, such as the scheme not being supported, is
            // logged and leaves the id null.
            deviceId = Base64.encodeToString(mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID), Base64.NO_WRAP).trim();
        } catch (Exception e) {
            Log.w("widevine", e.toString());
        } finally {
            // Releasing in finally frees the DRM resources even when reading the property throws.
            if (mediaDrm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mediaDrm.release();
                } else {
                    mediaDrm.release();
                }
            }
        }
        // Callers get an empty string, never null, when no id could be read.
        return deviceId != null ? deviceId : "";
    }

    public static void saveBitmapToGallery(Context context,
                                           Bitmap bm,
                                           String filename) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the new row is marked pending while its bytes are written, so other
            // apps do not see a half-written image.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        }

        ContentResolver resolver = context.getContentResolver();
        Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        Uri itemUri = resolver.insert(collection, values);

        try {
            ParcelFileDescriptor pfd = resolver.openFileDescriptor(itemUri, "w", null);
            if (pfd != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is encoded as PNG. The quality value 100 is ignored for this lossless
                // format.
                bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageInByte = baos.toByteArray();
                InputStream in = new ByteArrayInputStream(imageInByte);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                byte[] response = out.toByteArray();

                FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                fos.write(response);
                fos.close();
                in.close();
                pfd.close();

                // Writes the same display name, type and pending values to the row again once the
                // bytes are in.
                resolver.update(itemUri, values, null, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs whether or not the write succeeded, so on Android 10 and later the row always
        // leaves the pending state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.clear();
            // remove the pending flag
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(itemUri, values, null, null);
        }
    }
}
