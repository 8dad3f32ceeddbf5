/*
 * Save-failure reaction for the news screen: it hides the progress overlay and the info text,
 * replaces the counter with the save-failed message and shows the error in a dialog.
 */
package com.dravedor.sdk.greenp.v2;

import android.view.View;

import com.dravedor.sdk.greenp.v2.activity.NewsContentActivity;

public class SaveFailCallback implements AdApiClient.SaveCallback {

    public final NewsContentActivity activity;

    public SaveFailCallback(NewsContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveFailed(String message) {
        activity.hideProgress();
        activity.infoText.setVisibility(View.GONE);
        activity.countText.setText(activity.getString(R.string.adbc_gr_news_save_fail));
        activity.dialogHelper.showErrorDialog(message);
    }
}
