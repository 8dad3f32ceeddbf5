/*
 * View model that mirrors the repository's current advertisement and fetches a script for a URL.
 * It also requests completion for an ad and user, and supplies the completion and forced-quit
 * message texts from string resources.
 */
package com.ralnezo.sdk.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.model.Advertisement;
import com.ralnezo.sdk.model.RewardResponse;
import com.ralnezo.sdk.model.ScriptResponse;

public class GadPerformViewModel extends GadViewModel {
    private final MediatorLiveData<Advertisement> mObservableAdvertisement;

    public GadPerformViewModel(Application application) {
        super(application);
        mObservableAdvertisement = new MediatorLiveData<>();
        mObservableAdvertisement.addSource(mRepository.getCurrentAdvertisement(),
                mObservableAdvertisement::setValue);
    }

    public LiveData<Advertisement> getAdvertisement() {
        return mObservableAdvertisement;
    }

    /**
     * The context is passed in for each call and not stored, so the view model keeps no reference
     * to an activity.
     */
    public CharSequence getCompleteMessage(@NonNull Context context) {
        return context.getString(R.string.gad_sdk_msg_ad_complete);
    }

    public CharSequence getQuitMessage(@NonNull Context context) {
        return context.getString(R.string.gad_sdk_msg_force_ad_quit);
    }

    /**
     * Returns the repository's LiveData for the script at the given URL, unchanged.
     */
    public LiveData<ScriptResponse> getScript(String url) {
        return mRepository.getScript(url);
    }

    public LiveData<RewardResponse> requestComplete(String adKey, String uid) {
        return mRepository.requestComplete(adKey, uid);
    }
}
