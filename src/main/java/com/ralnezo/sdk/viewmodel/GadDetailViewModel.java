/*
 * View model for a single advertisement. It exposes the repository's current advertisement through
 * its own MediatorLiveData, and forwards action, join-check, single-ad lookup and completion
 * requests to the repository.
 */
package com.ralnezo.sdk.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.ralnezo.sdk.Gad;
import com.ralnezo.sdk.model.Advertisement;
import com.ralnezo.sdk.model.AdvertisementResponse;
import com.ralnezo.sdk.model.JoinResponse;
import com.ralnezo.sdk.model.RewardResponse;
import com.ralnezo.sdk.repo.GadRepository;

public class GadDetailViewModel extends GadViewModel {
    private static final String TAG = "GadDetailViewModel";
    /**
     * This field hides the package-private field inherited from GadViewModel. Both are filled from
     * Gad.getRepository().
     */
    private final GadRepository mRepository;
    private final MediatorLiveData<Advertisement> mObservableAdvertisement;

    public GadDetailViewModel(Application application) {
        super(application);
        mRepository = Gad.getRepository();
        mObservableAdvertisement = new MediatorLiveData<>();
        // The mediator copies every value of the repository's current advertisement. It observes
        // that source only while the returned LiveData has an active observer.
        mObservableAdvertisement.addSource(mRepository.getCurrentAdvertisement(),
                mObservableAdvertisement::setValue);
    }

    public LiveData<RewardResponse> action(String adKey, String type) {
        return mRepository.action(adKey, type);
    }

    public LiveData<JoinResponse> checkJoin(String adKey, String uid, String nickname) {
        return mRepository.checkJoin(adKey, uid, nickname);
    }

    public LiveData<AdvertisementResponse> getAdvertisement(String adKey) {
        return mRepository.getAdvertisement(adKey);
    }

    public LiveData<Advertisement> getCurrentAdvertisement() {
        return mObservableAdvertisement;
    }

    public LiveData<RewardResponse> requestComplete(String adKey, String uid) {
        return mRepository.requestComplete(adKey, uid);
    }
}
