package com.ralnezo.sdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnezo.sdk.databinding.GadItemRewardBinding;
import com.ralnezo.sdk.model.Reward;

import java.util.List;

/**
 * Rows of gad_item_reward; the list is replaced by its owner, which then notifies the adapter.
 */
public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.Holder> {
    public List<Reward> rewards;
    private final RewardClickListener listener;

    public RewardAdapter(RewardClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(GadItemRewardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.binding.setReward(rewards.get(position));
        holder.binding.setCallback(listener);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return rewards == null ? 0 : rewards.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final GadItemRewardBinding binding;

        Holder(GadItemRewardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
