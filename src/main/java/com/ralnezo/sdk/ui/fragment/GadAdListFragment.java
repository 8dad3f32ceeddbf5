package com.ralnezo.sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.databinding.GadFragmentAdListInnerBinding;
import com.ralnezo.sdk.filter.AdTypeFilter;
import com.ralnezo.sdk.model.Advertisement;
import com.ralnezo.sdk.ui.GadActivity;
import com.ralnezo.sdk.ui.GadDialogActivity;
import com.ralnezo.sdk.ui.adapter.AdvertisementAdapter;
import com.ralnezo.sdk.viewmodel.GadAdListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ads: loaded through the filter, less the hidden and the completed ones, searched by
 * title, refreshed by a swipe. A click opens the ad (or its mission submit screen while the
 * mission is in progress); a long click hides it.
 */
public class GadAdListFragment extends BaseAdFragment {
    public GadFragmentAdListInnerBinding binding;
    public GadAdListViewModel viewModel;
    public AdTypeFilter filter;
    public AdvertisementAdapter adapter;
    private List<Advertisement> advertisements = new ArrayList<>();

    public GadAdListFragment() {
    }

    public void setFilter(AdTypeFilter filter) {
        this.filter = filter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.gad_fragment_ad_list_inner, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(GadAdListViewModel.class);
        binding.toolbar.setNavigationIcon(R.drawable.gad_sdk_ic_baseline_close);
        binding.toolbar.setNavigationOnClickListener(v -> requireActivity().finish());
        if (requireActivity() instanceof GadActivity) {
            binding.toolbar.getMenu().add(R.string.gad_sdk_help_desk)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setOnMenuItemClickListener(item -> {
                        ((GadActivity) requireActivity()).showHelpDesk();
                        return true;
                    });
        }
        adapter = new AdvertisementAdapter(this::openAdvertisement, (v, ad) -> {
            viewModel.hideAdvertisement(ad.getKey());
            showAdvertisements();
        });
        binding.adList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.adList.setAdapter(adapter);
        binding.swipe.setOnRefreshListener(this::load);
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                showAdvertisements();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                showAdvertisements();
                return true;
            }
        });
        if (!viewModel.hasHistory()) {
            viewModel.loadHistories().observe(getViewLifecycleOwner(), res -> {
                if (res != null && res.getCode() == 0 && res.getItems() != null) {
                    viewModel.addParticipations(res.getItems().toArray(new String[0]));
                    viewModel.setHistory(true);
                }
            });
        }
        load();
    }

    public void load() {
        binding.progress.setVisibility(View.VISIBLE);
        viewModel.getAdvertisements(filter).observe(getViewLifecycleOwner(), res -> {
            binding.progress.setVisibility(View.GONE);
            binding.swipe.setRefreshing(false);
            if (res == null) {
                Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_get_advertisement, Toast.LENGTH_SHORT).show();
            } else if (res.getCode() != 0) {
                Toast.makeText(requireContext(), res.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                advertisements = res.getItems() != null ? res.getItems() : new ArrayList<>();
            }
            showAdvertisements();
        });
    }

    public void showAdvertisements() {
        List<String> hidden = viewModel.getHiddenList().getValue();
        List<String> completed = viewModel.getLocalCompleteList().getValue();
        String query = binding.searchView.getQuery().toString().trim();
        List<Advertisement> shown = new ArrayList<>();
        for (Advertisement ad : advertisements) {
            if (hidden.contains(ad.getKey()) || completed.contains(ad.getKey())) continue;
            if (!query.isEmpty() && (ad.getTitle() == null || !ad.getTitle().contains(query))) continue;
            shown.add(ad);
        }
        adapter.advertisements = shown;
        adapter.notifyDataSetChanged();
        binding.descEmpty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void openAdvertisement(View view, Advertisement advertisement) {
        if (advertisement == null) return;
        viewModel.setCurrentAdvertisement(advertisement);
        Bundle args = new Bundle();
        List<String> missions = viewModel.getLocalMissionList().getValue();
        args.putBoolean("mission", advertisement.getType() == 3 && missions.contains(advertisement.getKey()));
        Intent intent = new Intent(requireContext(), GadDialogActivity.class);
        intent.putExtra("args", args);
        startActivity(intent);
    }
}
