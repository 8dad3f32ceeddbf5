/*
 * Static hub between the activity and Java helpers that need its callbacks. The activity forwards
 * activity results, permission results and lifecycle state strings, and each dispatch method hands
 * the event to every registered listener in registration order. An exception from one listener is
 * logged and the loop goes on to the next. The request codes are grouped by hundreds: permissions
 * in 100x, image activities in 200x, video in 300x. Because every listener sees every result, each
 * must filter by these codes.
 */
package com.cyritra.os;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OsNative {
    public static interface Listener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
        void onActivityStateChanged(String state);
    }

    static final String TAG = "OsNative";

    /**
     * State strings passed to onActivityStateChanged by the activity's lifecycle methods.
     */
    public static String ACTIVITY_STATE_START = "START";
    public static String ACTIVITY_STATE_RESUME = "RESUME";
    public static String ACTIVITY_STATE_PAUSE = "PAUSE";
    public static String ACTIVITY_STATE_STOP = "STOP";
    public static String ACTIVITY_STATE_DESTROY = "DESTROY";


    /**
     * Codes must stay distinct, since every listener receives every result and relies on the code
     * to recognise its own request.
     */
    public static final int REQUEST_PERMISSION_IMAGE_STORAGE = 1001;
    public static final int REQUEST_PERMISSION_IMAGE_CAMERA = 1002;
    public static final int REQUEST_PERMISSION_VIDEO_STORAGE = 1003;
    public static final int REQUEST_PERMISSION_VIDEO_CAMERA = 1004;

    public static final int REQUEST_PICK_IMAGE = 2001;
    public static final int REQUEST_TAKE_PHOTO = 2002;
    public static final int REQUEST_CROP_IMAGE = 2003;

    public static final int REQUEST_PICK_VIDEO = 3001;
    public static final int REQUEST_TAKE_VIDEO = 3002;

    /**
     * An ArrayList keeps duplicates, so a listener added twice is called twice per event, and
     * remove drops only its first occurrence.
     */
    private static List<Listener> listeners = new ArrayList<Listener>();

    public static void addListener(Listener listener) {
        try {
            listeners.add(listener);
        } catch (Exception e) {
            Log.e(TAG, "exception", e);
        }
    }

    public static void removeListener(Listener listener) {
        try {
            listeners.remove(listener);
        } catch (Exception e) {
            Log.e(TAG, "exception", e);
        }
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The size is re-read on each pass, so a listener added during dispatch is also called for
        // the current event.
        for (int i = 0; i < listeners.size(); ++i) {
            Listener listener = listeners.get(i);
            try {
                listener.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Log.d(TAG, android.util.Log.getStackTraceString(e));
            }
        }
    }

    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        for (int i = 0; i < listeners.size(); ++i) {
            Listener listener = listeners.get(i);
            try {
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } catch (Exception e) {
                Log.d(TAG, android.util.Log.getStackTraceString(e));
            }
        }
    }

    public static void onActivityStateChanged(final String state) {
        for (int i = 0; i < listeners.size(); ++i) {
            Listener listener = listeners.get(i);
            try {
                listener.onActivityStateChanged(state);
            } catch (Exception e) {
                Log.d(TAG, android.util.Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Calling this static method triggers class initialization of OsNative, which creates the
     * listener list.
     */
    public static void init() {

    }

}
