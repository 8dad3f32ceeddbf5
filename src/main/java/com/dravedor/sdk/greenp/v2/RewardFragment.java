/*
 * Base fragment that creates a DialogHelper in onCreate and forwards progress show and hide calls
 * to a BaseOfferwallActivity host.
 */
package com.dravedor.sdk.greenp.v2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class RewardFragment extends Fragment {

    public DialogHelper dialogHelper;

    public void showProgress2() {
        try {
            // requireActivity throws when the fragment is detached, and the cast throws for
            // another host type; both are swallowed, so nothing shows.
            BaseOfferwallActivity activity = (BaseOfferwallActivity) requireActivity();
            activity.showProgress();
        } catch (Exception ignored) {
        }
    }

    public void hideProgress2() {
        try {
            BaseOfferwallActivity activity = (BaseOfferwallActivity) requireActivity();
            activity.hideProgress();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogHelper = new DialogHelper(getActivity(), getParentFragmentManager());
    }
}
