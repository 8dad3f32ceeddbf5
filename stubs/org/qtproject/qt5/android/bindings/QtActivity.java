/*
 * Stand-in for the Qt 5 for Android runtime's QtActivity, which can't be had here. The real one loads
 * the Qt libraries and shows the C++/QML UI on a surface; this one shows a plain, empty surface and
 * tells QtNative which activity the Qt side runs in. It is a FragmentActivity so that MainActivity
 * can host the app's fragments, which cast their host activity to it.
 */
package org.qtproject.qt5.android.bindings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.qtproject.qt5.android.QtNative;

public class QtActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QtNative.setActivity(this);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (QtNative.activity() == this) {
            QtNative.setActivity(null);
        }
    }
}
