/*
 * Base view model for the SDK. It takes the repository from Gad.getRepository() when created and
 * wraps it in thin pass-through methods for participations, hidden and local lists, account and
 * mode settings, setup and logging. Only getUri and log add work of their own. Subclasses in this
 * package reach the repository through the package-private field.
 */
package com.ralnezo.sdk.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ralnezo.sdk.Gad;
import com.ralnezo.sdk.filter.Target;
import com.ralnezo.sdk.model.Advertisement;
import com.ralnezo.sdk.model.GadResponse;
import com.ralnezo.sdk.model.ScriptResponse;
import com.ralnezo.sdk.repo.GadRepository;

import java.util.ArrayList;

public class GadViewModel extends AndroidViewModel {
    /**
     * Package-private so the view models in this package can call the repository directly. It is
     * assigned once, in the constructor.
     */
    GadRepository mRepository;
    public static final String TAG = "GadViewModel";

    public GadViewModel(Application application) {
        super(application);
        this.mRepository = Gad.getRepository();
    }

    public void addParticipation(@NonNull String uid) {
        mRepository.addParticipation(uid);
    }

    public void addParticipations(String[] uids) {
        mRepository.addParticipations(uids);
    }

    public void clearHiddenList() {
        mRepository.clearHiddenList();
    }

    public void completeLocally(@NonNull String adKey) {
        mRepository.completeLocally(adKey);
    }

    public String getAccount() {
        return mRepository.getAccount();
    }

    public LiveData<ArrayList<String>> getHiddenList() {
        return mRepository.getHiddenList();
    }

    public LiveData<ArrayList<String>> getLocalCompleteList() {
        return mRepository.getLocalCompleteList();
    }

    public LiveData<ArrayList<String>> getLocalJoinList() {
        return mRepository.getLocalJoinList();
    }

    public LiveData<ArrayList<String>> getLocalMissionList() {
        return mRepository.getLocalMissionList();
    }

    public LiveData<ArrayList<String>> getLocalParticipationList() {
        return mRepository.getLocalParticipationList();
    }

    public String getMode() {
        return mRepository.getMode();
    }

    public Uri getUri(String url, String adKey) {
        // Keeps the URL's existing query and appends the SDK parameters in order: media key, the
        // given ad key, user id and ad id, all taken from the repository. Uri.Builder encodes each
        // value. For example, a page URL with query a=1 and ad key K gains
        // &gad_media=…&gad_adKey=K&gad_uid=… after a=1.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("gad_media", mRepository.getMediaKey())
                .appendQueryParameter("gad_adKey", adKey)
                .appendQueryParameter("gad_uid", mRepository.getUserId())
                .appendQueryParameter("gad_adid", mRepository.getAdid())
                .appendQueryParameter("gad_info", null)
                .build();
    }

    public Target getUserInfo() {
        return mRepository.getTarget();
    }

    public void hideAdvertisement(@NonNull String adKey) {
        mRepository.hideAdvertisement(adKey);
    }

    public boolean isApiMode(){
        return mRepository.isApiMode();
    }

    public boolean isServiceValid() {
        return mRepository.isValid();
    }

    public void log(String msg) {
        // A LiveData stays inactive until something observes it. observeForever provides an
        // observer without a lifecycle owner, and the response is discarded.
        mRepository.log(msg).observeForever(gadResponse -> { });
    }

    public void missionInProgress(@NonNull String uid) {
        mRepository.missionInProgress(uid);
    }

    public LiveData<ScriptResponse> prepare() {
        return mRepository.prepare();
    }

    public LiveData<GadResponse> publishAdvertisement(String adKey) {
        return mRepository.publishAdvertisement(adKey);
    }

    public LiveData<GadResponse> removeHistory(boolean toRemove) {
        return mRepository.removeHistory(toRemove);
    }

    public void resetMissionProgress(@NonNull String uid) {
        mRepository.resetMissionProgress(uid);
    }

    public void setAccount(String account) {
        mRepository.setAccount(account);
    }

    public void setApiMode(boolean apiMode) {
        mRepository.setApiMode(apiMode);
    }

    public void setCurrentAdvertisement(@Nullable Advertisement advertisement) {
        mRepository.setCurrentAdvertisement(advertisement);
    }

    public LiveData<ScriptResponse> setup() {
        return mRepository.setup();
    }
}
