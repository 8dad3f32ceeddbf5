package com.ralnezo.sdk.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnezo.sdk.Gad;
import com.ralnezo.sdk.R;

/**
 * Base of the SDK's activities: shows and hides the progress view of their layout, unless
 * Gad.setProgressAnimation(false) turned it off.
 */
public abstract class BaseGadActivity extends AppCompatActivity {
    public void showProgress() {
        View progress = findViewById(R.id.progress);
        if (progress != null && Gad.PROGRESS_ANIMATION) progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        View progress = findViewById(R.id.progress);
        if (progress != null) progress.setVisibility(View.GONE);
    }
}
