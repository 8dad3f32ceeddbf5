/*
 * Adds nothing to GadViewModel beyond a class of its own, so it offers only the shared repository
 * calls.
 */
package com.ralnezo.sdk.viewmodel;

import android.app.Application;

public class GadListViewModel extends GadViewModel {
    private static final String TAG = "GadListViewModel";

    public GadListViewModel(Application application) {
        super(application);
    }
}
