package com.ralnezo.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayoutMediator;
import com.ralnezo.sdk.R;
import com.ralnezo.sdk.databinding.GadFragmentAdListBinding;
import com.ralnezo.sdk.filter.AdTypeFilter;
import com.ralnezo.sdk.util.GadUtils;

/**
 * The ad list: one page of ads through the filter, or, with showSecondTab, a second page of CPS
 * ads (ListPagerAdapter), under a tab strip.
 */
public class GadListFragment extends Fragment {
    public boolean showSecondTab;
    public AdTypeFilter filter;
    public GadFragmentAdListBinding binding;

    public void setFilter(AdTypeFilter filter) {
        this.filter = filter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.gad_fragment_ad_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.pager.setAdapter(new ListPagerAdapter(this, this));
        new TabLayoutMediator(binding.tab, binding.pager, (tab, position) ->
                tab.setText(position == 0 ? getString(R.string.gad_sdk_tab_all) : GadUtils.names.TYPE_CPS)).attach();
    }
}
