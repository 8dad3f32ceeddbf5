/*
 * Hosts the offerwall full screen. It shows the title from the intent, wires the close, my-info
 * and inquiry buttons, and listens for package add, replace and remove broadcasts while alive.
 * Content is gated by flags in the "adbc_reward" preferences. Without "agree", a privacy dialog
 * appears. With agreement and "isGId", the OfferListFragment loads directly. With agreement but no
 * "isGId", getGoogleId registers the account and leaves loading to FragmentLoadCallback. Back, the
 * back key and close all lead to a confirm-exit dialog.
 */
package com.dravedor.sdk.greenp.v2.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravedor.sdk.greenp.v2.AdbcUtils;
import com.dravedor.sdk.greenp.v2.AgreeClickListener2;
import com.dravedor.sdk.greenp.v2.AppConfig;
import com.dravedor.sdk.greenp.v2.BaseOfferwallActivity;
import com.dravedor.sdk.greenp.v2.CloseClickListener;
import com.dravedor.sdk.greenp.v2.FragmentLoadCallback;
import com.dravedor.sdk.greenp.v2.GoogleAccountRegistrar;
import com.dravedor.sdk.greenp.v2.InquireDialogFragment;
import com.dravedor.sdk.greenp.v2.InstallReceiver;
import com.dravedor.sdk.greenp.v2.Logger;
import com.dravedor.sdk.greenp.v2.MyInfoBottomSheet;
import com.dravedor.sdk.greenp.v2.OfferListFragment;
import com.dravedor.sdk.greenp.v2.R;
import com.dravedor.sdk.greenp.v2.ui.view.TextBoldView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 오퍼월 전체화면
 */
public class OfferwallActivity extends BaseOfferwallActivity implements View.OnClickListener {
    public static final int INIT_VALUE = 0;
    /**
     * Defaults to true and is overwritten from the intent extra, which also defaults to true. It
     * is forwarded to the offer list fragment.
     */
    public boolean newsfeed = true;
    public String referrer;

    /**
     * Kept so that onDestroy can unregister the same instance.
     */
    public InstallReceiver installReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adbc_gr_activity_offerwall);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.adbc_gr_white));

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        referrer = intent.getStringExtra("referrer");
        newsfeed = intent.getBooleanExtra("newsfeed", true);

        TextBoldView logoTitleText = findViewById(R.id.logo_title);
        logoTitleText.setText(title);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.my_info).setOnClickListener(this);
        findViewById(R.id.cs).setOnClickListener(this);

        AdbcUtils.initRewardPrefs(this);

        try {
            installReceiver = new InstallReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            intentFilter.addDataScheme("package");
            registerReceiver(installReceiver, intentFilter);
            // Debug mode is switched on inside the try, so it stays unchanged if registration
            // throws.
            AppConfig.debugMode = true;
        } catch (Exception e) {
            Logger.d("registerReceiver fail");
        }

        // Absent keys read as false, so a first launch always reaches the privacy dialog.
        boolean agree = getSharedPreferences("adbc_reward", Context.MODE_PRIVATE).getBoolean("agree", false);
        if (agree) {
            boolean isGId = getSharedPreferences("adbc_reward", Context.MODE_PRIVATE).getBoolean("isGId", false);
            if (isGId) {
                loadFragment(createFragment());
            } else {
                getGoogleId();
            }
        } else {
            // Deny goes to CloseClickListener and agree to AgreeClickListener2, each given this
            // activity.
            dialogHelper.showTwoButtonDialog(
                    getString(R.string.adbc_gr_dialog_privacy_title),
                    getString(R.string.adbc_gr_dialog_privacy_terms),
                    getString(R.string.adbc_gr_dialog_privacy_denied),
                    getString(R.string.adbc_gr_dialog_privacy_agree),
                    new CloseClickListener(this),
                    new AgreeClickListener2(this)
            );
        }
    }

    public void getGoogleId() {
        // isGId is written as true before registration runs, whatever its outcome. Later launches
        // with agreement therefore skip this and load the fragment directly.
        getSharedPreferences("adbc_reward", Context.MODE_PRIVATE).edit().putBoolean("isGId", true).apply();
        getSharedPreferences("adbc_reward", Context.MODE_PRIVATE).edit().putString("gId", "").apply();
        // The Android ID is sent as the ad id alongside AppConfig.userId. FragmentLoadCallback
        // receives this activity.
        String newAdid = AdbcUtils.getAndroidId(this);
        GoogleAccountRegistrar ga = new GoogleAccountRegistrar();
        ga.registerAccount(AppConfig.userId, newAdid, "", new FragmentLoadCallback(this));
    }

    /**
     * Each call builds a new fragment and bundle from the current referrer and newsfeed values.
     */
    public final Fragment createFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("referrer", referrer);
        bundle.putBoolean("newsfeed", newsfeed);
        OfferListFragment fragment = new OfferListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // For a fragment not yet added, getTag() returns null, so it is placed untagged.
        // commitAllowingStateLoss lets the replace run even after state is saved, but the change
        // may then be lost on restore.
        transaction.replace(R.id.fragment_container, fragment, fragment.getTag());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // Cancel has no listener; only confirm finishes the activity.
        dialogHelper.showTwoButtonDialog(
                getString(R.string.adbc_gr_common_confirm),
                getString(R.string.adbc_gr_activity_exit),
                getString(R.string.adbc_gr_common_cancel),
                getString(R.string.adbc_gr_common_confirm),
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down is consumed and sent to the confirm dialog. Other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Close behaves exactly like back.
        if (v.getId() == R.id.close) {
            onBackPressed();
            return;
        }

        // Any id other than cs or my_info leaves this null, so nothing is shown.
        BottomSheetDialogFragment bs = null;

        if (v.getId() == R.id.cs) {
            bs = new InquireDialogFragment();
        } else if (v.getId() == R.id.my_info) {
            bs = new MyInfoBottomSheet();
        }
        if (bs != null)
            bs.show(getSupportFragmentManager(), bs.getTag());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, for example when
        // registration in onCreate failed, so the error is logged instead.
        try {
            unregisterReceiver(installReceiver);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

}
