/*
 * View model for missions. It mirrors the repository's current advertisement into its own LiveData
 * and forwards mission submissions, with a comment and file parts, to the repository.
 */
package com.ralnezo.sdk.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.ralnezo.sdk.model.Advertisement;
import com.ralnezo.sdk.model.MissionResponse;

import okhttp3.MultipartBody;

public class GadMissionViewModel extends GadViewModel {
    private final MediatorLiveData<Advertisement> mObservableAdvertisement;

    public GadMissionViewModel(Application application) {
        super(application);
        mObservableAdvertisement = new MediatorLiveData<>();
        // The mediator pulls values from the source only while something observes
        // getAdvertisement().
        mObservableAdvertisement.addSource(mRepository.getCurrentAdvertisement(),
                mObservableAdvertisement::setValue);
    }

    public LiveData<Advertisement> getAdvertisement() {
        return mObservableAdvertisement;
    }

    /**
     * Arguments pass through unchanged, mission key first and then ad key. The caller builds the
     * files as OkHttp multipart parts.
     */
    public LiveData<MissionResponse> submitMission(String missionKey,String adKey, CharSequence comment, MultipartBody.Part[] files) {
        return mRepository.submitMission(missionKey,adKey,comment,files);
    }
}
