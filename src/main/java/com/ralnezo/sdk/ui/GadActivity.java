package com.ralnezo.sdk.ui;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.databinding.GadActivityBaseBinding;
import com.ralnezo.sdk.ui.fragment.GadListFragment;
import com.ralnezo.sdk.ui.fragment.HelpDeskFragment;

/**
 * The ad list screen (Gad.showAdList): the list fragment, and the help desk over it.
 */
public class GadActivity extends BaseGadActivity {
    public GadActivityBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.gad_activity_base);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new GadListFragment()).commit();
        }
    }

    public void showHelpDesk() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new HelpDeskFragment())
                .addToBackStack("HelpDesk").commit();
    }
}
