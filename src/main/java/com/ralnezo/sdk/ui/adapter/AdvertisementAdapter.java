package com.ralnezo.sdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnezo.sdk.databinding.GadItemAdvertisementBinding;
import com.ralnezo.sdk.model.Advertisement;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of gad_item_advertisement. A click goes to the listener; a long click hides the ad.
 */
public class AdvertisementAdapter extends RecyclerView.Adapter<AdvertisementAdapter.Holder> {
    public List<Advertisement> advertisements = new ArrayList<>();
    private final AdvertisementClickListener listener;
    private final AdvertisementClickListener hideListener;

    public AdvertisementAdapter(AdvertisementClickListener listener, AdvertisementClickListener hideListener) {
        this.listener = listener;
        this.hideListener = hideListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(GadItemAdvertisementBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Advertisement advertisement = advertisements.get(position);
        holder.binding.setAdvertisement(advertisement);
        holder.binding.setCallback(listener);
        holder.binding.header.setOnLongClickListener(v -> {
            hideListener.onItemClick(v, advertisement);
            return true;
        });
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return advertisements.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final GadItemAdvertisementBinding binding;

        Holder(GadItemAdvertisementBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
