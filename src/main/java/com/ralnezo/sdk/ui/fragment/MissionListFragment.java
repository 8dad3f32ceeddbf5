/*
 * Shows the mission list under a toolbar with a close button. It observes the view model's
 * missions and hands each response to showMissions, which fills the adapter and toggles the empty
 * view.
 */
package com.ralnezo.sdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.databinding.GadFragmentMissionListBinding;
import com.ralnezo.sdk.model.MissionListResponse;
import com.ralnezo.sdk.ui.adapter.MissionAdapter;
import com.ralnezo.sdk.viewmodel.GadMissionListViewModel;

public class MissionListFragment extends BaseAdFragment {
    public GadFragmentMissionListBinding binding;
    public MissionAdapter adapter;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.gad_fragment_mission_list, container, false);
        return binding.getRoot();
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GadMissionListViewModel viewModel = new ViewModelProvider(this).get(GadMissionListViewModel.class);

        binding.toolbar.setNavigationIcon(R.drawable.gad_sdk_ic_baseline_close);
        binding.toolbar.setNavigationOnClickListener(view -> requireActivity().onBackPressed());
        binding.toolbar.setTitleTextColor(Color.WHITE);
        binding.toolbar.setTitle(R.string.gad_sdk_mission_list);

        // The click listener does nothing, so tapping a mission has no effect.
        adapter = new MissionAdapter((view, mission) -> { });
        binding.missionList.setAdapter(adapter);

        viewModel.getMissions().observe(getViewLifecycleOwner(), this::showMissions);
    }

    public final void showMissions(MissionListResponse response) {
        // Progress is hidden before any branch so it also clears on failure.
        hideProgress();
        if (response == null) {
            Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_get_missions, Toast.LENGTH_SHORT).show();
            return;
        }
        // Items are assigned directly to the adapter's field, and notifyDataSetChanged then
        // redraws the list.
        adapter.missions = response.getItems();
        adapter.notifyDataSetChanged();
        // The empty view shows when the item list is null or has zero items.
        binding.empty.setVisibility(response.getItems() == null || response.getItems().size() <= 0 ? View.VISIBLE : View.GONE);
    }
}
