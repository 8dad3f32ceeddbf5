package com.zenvitec.buzzad.benefit.pop.optin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.zenvitec.buzzad.benefit.pop.BuzzAdPop;
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;

/**
 * The pop opt-in: asks for the permission to draw over other apps when it is missing, then shows
 * pop. Its result is RESULT_OK once pop is shown, RESULT_CANCELED when the permission was refused
 * or pop could not be shown.
 */
public class OptInAndShowPopActivity extends Activity {
    static final int REQUEST_OVERLAY_PERMISSION = 1;

    BuzzAdPop buzzAdPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BuzzAdPopInternal.isInitialized()) {
            finish();
            return;
        }
        BuzzAdPopInternal.getComponent().inject(this);
        if (savedInstanceState != null) {
            return;
        }
        if (Settings.canDrawOverlays(this)) {
            showPopAndFinish();
        } else {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
                    REQUEST_OVERLAY_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_OVERLAY_PERMISSION) {
            return;
        }
        if (Settings.canDrawOverlays(this)) {
            showPopAndFinish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void showPopAndFinish() {
        setResult(buzzAdPop.showPop() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
