/*
 * Base class for the ad fragments. It forwards progress show and hide requests to the host
 * activity when that activity is a BaseGadActivity, and reports whether they were forwarded;
 * progress is hidden when the fragment is destroyed.
 */
package com.ralnezo.sdk.ui.fragment;

import androidx.fragment.app.Fragment;

import com.ralnezo.sdk.ui.BaseGadActivity;

public abstract class BaseAdFragment extends Fragment {

    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    public boolean showProgress() {
        // requireActivity throws IllegalStateException when the fragment is detached; the catch
        // turns that case into a false result.
        try {
            if ((requireActivity() instanceof BaseGadActivity)) {
                BaseGadActivity activity = (BaseGadActivity) requireActivity();
                activity.showProgress();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean hideProgress() {
        try {
            if ((requireActivity() instanceof BaseGadActivity)) {
                BaseGadActivity activity = (BaseGadActivity) requireActivity();
                activity.hideProgress();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
