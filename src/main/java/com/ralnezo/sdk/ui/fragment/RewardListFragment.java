/*
 * Shows the user's rewards in a list. The view is inflated through data binding, and the toolbar
 * and adapter are set up once the activity exists. A view model's LiveData then pushes each
 * rewards response into showRewards, which refreshes the adapter and the empty-state view.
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
import com.ralnezo.sdk.databinding.GadFragmentRewardListBinding;
import com.ralnezo.sdk.model.RewardListResponse;
import com.ralnezo.sdk.ui.adapter.RewardAdapter;
import com.ralnezo.sdk.viewmodel.GadRewardListViewModel;

/**
 * A fragment representing the list of rewards.
 */
public class RewardListFragment extends BaseAdFragment {

    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onActivityCreated reads
     * it.
     */
    public GadFragmentRewardListBinding binding;
    public RewardAdapter adapter;

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final GadRewardListViewModel viewModel = new ViewModelProvider(this).get(GadRewardListViewModel.class);

        binding.toolbar.setNavigationIcon(R.drawable.gad_sdk_ic_baseline_close);
        binding.toolbar.setNavigationOnClickListener(view -> requireActivity().onBackPressed());
        binding.toolbar.setTitleTextColor(Color.WHITE);
        binding.toolbar.setTitle(R.string.gad_sdk_reward_list);

        // Item clicks are accepted but do nothing.
        adapter = new RewardAdapter((v, item) -> {

        });
        binding.rewardList.setAdapter(adapter);

        // Observing with the view lifecycle owner stops updates once the fragment's view is
        // destroyed, so showRewards never works on a binding whose view is gone.
        viewModel.getRewards().observe(getViewLifecycleOwner(), this::showRewards);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.gad_fragment_reward_list, container, false);
        return binding.getRoot();
    }

    public final void showRewards(RewardListResponse response) {
        // Progress is hidden on both outcomes. A null response is treated as a failure: a toast
        // appears and the current list stays unchanged. Otherwise the adapter takes the items, and
        // the empty view shows when the item list is null or has no entries.
        hideProgress();

        if (response == null) {
            Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_get_rewards, Toast.LENGTH_SHORT).show();
        } else {
            adapter.rewards = response.getItems();
            adapter.notifyDataSetChanged();
            binding.empty.setVisibility(response.getItems() != null && response.getItems().size() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
