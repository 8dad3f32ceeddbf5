/*
 * View model for the ad list. It passes filtered ad queries, the history flag and history loading
 * straight to the repository inherited from GadViewModel.
 */
package com.ralnezo.sdk.viewmodel;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.ralnezo.sdk.filter.AdTypeFilter;
import com.ralnezo.sdk.model.AdvertisementsResponse;
import com.ralnezo.sdk.model.HistoryResponse;

public class GadAdListViewModel extends GadViewModel {
    private static final String TAG = "GadAdListViewModel";

    public GadAdListViewModel(Application application) {
        super(application);
    }

    /**
     * A null filter is passed on unchanged, and the repository decides how to treat it.
     */
    public LiveData<AdvertisementsResponse> getAdvertisements(@Nullable final AdTypeFilter filter) {
        return mRepository.getAdvertisements(filter);
    }

    public boolean hasHistory() {
        return mRepository.hasHistory();
    }

    public LiveData<HistoryResponse> loadHistories() {
        return mRepository.loadHistory();
    }

    public void setHistory(boolean state) {
        mRepository.setHistory(state);
    }
}
