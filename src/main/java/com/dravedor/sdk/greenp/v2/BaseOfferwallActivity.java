/*
 * Shared base for offerwall screens. onCreate sets the offerwall layout, keeps the keyboard
 * hidden, gives the status bar a white background with dark icons and creates the dialog helper.
 * Subclasses switch screens through replaceFragment or loadFragment and toggle the progress
 * overlay with showProgress and hideProgress.
 */
package com.dravedor.sdk.greenp.v2;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

// oncreate / fragmentTransaction / progressBar
public abstract class BaseOfferwallActivity extends FragmentActivity {

    public DialogHelper dialogHelper;
    public FrameLayout progressWrap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adbc_gr_activity_offerwall);

        // The keyboard stays hidden on entry, and the window resizes when it does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.adbc_gr_white));

        dialogHelper = new DialogHelper(this, getSupportFragmentManager());
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        String name = fragment.getTag();
        fragmentTransaction.replace(R.id.fragment_container, fragment, name);
        // Every replacement goes on the back stack, so Back returns to the previous fragment.
        fragmentTransaction.addToBackStack(null);
        // Allowing state loss lets the swap commit even after onSaveInstanceState, but the change
        // may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showProgress() {
        if (!isFinishing()) {
            progressWrap = findViewById(R.id.progressbar_wrap);
            progressWrap.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (!isFinishing()) {
            progressWrap = findViewById(R.id.progressbar_wrap);
            progressWrap.setVisibility(View.GONE);
        }
    }

    public void loadFragment(final Fragment fragment) {
        // Posting to the UI thread lets background callbacks switch fragments.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                replaceFragment(fragment);
            }
        });
    }
}
