package com.ralnezo.sdk.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.ralnezo.sdk.model.GadResponse;
import com.ralnezo.sdk.model.JoinListResponse;

import okhttp3.MultipartBody;

public class GadInquiryViewModel extends GadViewModel {
    public GadInquiryViewModel(Application application) {
        super(application);
    }

    public LiveData<JoinListResponse> getJoinList() {
        return mRepository.getJoinList();
    }

    public LiveData<GadResponse> inquire(String adKey, String message, MultipartBody.Part part) {
        return mRepository.inquire(adKey, message, part);
    }
}
