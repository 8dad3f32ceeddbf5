/*
 * Supplies the reward list as LiveData straight from the inherited repository. RewardListFragment
 * observes it and treats a null value as a failed load.
 */
package com.ralnezo.sdk.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.ralnezo.sdk.model.RewardListResponse;

public class GadRewardListViewModel extends GadViewModel {
    public GadRewardListViewModel(Application application) {
        super(application);
    }

    public LiveData<RewardListResponse> getRewards() {
        return mRepository.getRewards();
    }
}
