package com.ralnezo.sdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnezo.sdk.databinding.GadItemMissionBinding;
import com.ralnezo.sdk.model.Mission;

import java.util.List;

/**
 * Rows of gad_item_mission; the list is replaced by its owner, which then notifies the adapter.
 */
public class MissionAdapter extends RecyclerView.Adapter<MissionAdapter.Holder> {
    public List<Mission> missions;
    private final MissionClickListener listener;

    public MissionAdapter(MissionClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(GadItemMissionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.binding.setMission(missions.get(position));
        holder.binding.setCallback(listener);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return missions == null ? 0 : missions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final GadItemMissionBinding binding;

        Holder(GadItemMissionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
