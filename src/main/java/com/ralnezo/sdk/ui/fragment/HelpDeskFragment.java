/*
 * Builds the help-desk screen. It has a white-titled toolbar whose close icon triggers the
 * activity's back press, and a ViewPager filled by HelpDeskPagerAdapter whose tabs are linked to
 * the pager.
 */
package com.ralnezo.sdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.databinding.GadFragmentHelpDeskBinding;

public class HelpDeskFragment extends Fragment {

    public GadFragmentHelpDeskBinding binding;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.gad_fragment_help_desk, container, false);
        return binding.getRoot();
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.toolbar.setNavigationIcon(R.drawable.gad_sdk_ic_baseline_close);
        binding.toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        binding.toolbar.setTitle(R.string.gad_sdk_help_desk);
        binding.toolbar.setTitleTextColor(Color.WHITE);
        // Pages are added through this fragment's child fragment manager.
        HelpDeskPagerAdapter pagerAdapter = new HelpDeskPagerAdapter(this, getChildFragmentManager());
        // With three pages, a limit of 2 on each side keeps all three pages alive from whichever
        // page is shown.
        binding.pager.setOffscreenPageLimit(2);
        binding.pager.setAdapter(pagerAdapter);
        // Tab labels come from the adapter's getPageTitle, so the adapter must be set before this
        // call.
        binding.tab.setupWithViewPager(binding.pager);
    }
}
