package com.ralnezo.sdk.ui;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.databinding.GadActivityDialogBinding;
import com.ralnezo.sdk.ui.fragment.AdDetailFragment;
import com.ralnezo.sdk.ui.fragment.MissionSubmitFragment;

/**
 * One ad: its detail (extra "args" = Bundle{adKey, api}, or the current advertisement when there
 * is no key), or the mission submit screen when args has "mission".
 */
public class GadDialogActivity extends BaseGadActivity {
    public GadActivityDialogBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.gad_activity_dialog);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getBundleExtra("args");
            Fragment fragment = args != null && args.getBoolean("mission") ? new MissionSubmitFragment() : new AdDetailFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
        }
    }
}
