/*
 * Stand-in for the Qt 5 for Android runtime's QtNative, which can't be had here. It keeps the activity
 * that the Qt side runs in, and it loads the stand-in of the app's native C++/QML side
 * (stubs/native/qtstub.c, built for this machine), whose functions report every call that the Java
 * side makes to a native method back to nativeCalled: it logs the method with its arguments.
 */
package org.qtproject.qt5.android;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class QtNative {
    private static final String TAG = "QtNative";
    private static Activity sActivity;
    private static final List<String> sCalls = new ArrayList<>();

    static {
        // A JNI library belongs to one class loader; each Robolectric sandbox loads its own copy.
        String path = System.getProperty("qt.stub.lib", "target/native/libqtstub.so");
        try {
            File copy = File.createTempFile("qtstub", ".so");
            copy.deleteOnExit();
            Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
        } catch (Exception e) {
            throw new IllegalStateException("native Qt stand-in not loaded from " + path, e);
        }
    }

    public static Activity activity() {
        synchronized (QtNative.class) {
            return sActivity;
        }
    }

    public static void setActivity(Activity activity) {
        synchronized (QtNative.class) {
            sActivity = activity;
        }
    }

    /** Called by the native stand-in for each native method call, as "Class.method(args)". */
    static void nativeCalled(String call) {
        synchronized (sCalls) {
            sCalls.add(call);
        }
        Log.i(TAG, call);
        System.out.println("[qt-native] " + call);
    }

    /** The native calls made so far, oldest first. */
    public static List<String> calls() {
        synchronized (sCalls) {
            return new ArrayList<>(sCalls);
        }
    }
}
