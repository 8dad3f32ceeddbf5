/*
 * Supplies the mission list as LiveData taken directly from the repository held by GadViewModel,
 * alongside all the inherited repository calls.
 */
package com.ralnezo.sdk.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.ralnezo.sdk.model.MissionListResponse;

public class GadMissionListViewModel extends GadViewModel {
    public GadMissionListViewModel(Application application) {
        super(application);
    }

    public LiveData<MissionListResponse> getMissions() {
        return mRepository.getMissions();
    }
}
