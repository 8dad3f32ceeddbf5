/*
 * Binds a Mission to its row. The setters record each change as a bit in a mask and request a
 * rebind. executeBindings later copies the mission's campaign title, status text and date into the
 * views. Taps on the row layout reach _internalCallbackOnClick through one OnClickCallback, which
 * forwards the tap, together with the mission current at that moment, to the current listener.
 */
package com.ralnezo.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnezo.sdk.BR;
import com.ralnezo.sdk.R;
import com.ralnezo.sdk.generated.callback.ClickCallbackListener;
import com.ralnezo.sdk.ui.DateTextUtils;

public class GadItemMissionBindingImpl extends GadItemMissionBinding implements ClickCallbackListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because every view in this layout has a binding expression, so mapBindings needs no
     * id-only lookups.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    private final View.OnClickListener mCallback2;

    public GadItemMissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root layout is 0, date 1, campaign 2 and cost 3, matching the casts in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GadItemMissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.campaign.setTag(null);
        this.cost.setTag(null);
        this.date.setTag(null);
        this.missionLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.ralnezo.sdk.generated.callback.OnClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 forces both the view updates and the listener attach on the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare. A value of the wrong type throws
        // ClassCastException at the cast.
        if (BR.callback == variableId) {
            setCallback((com.ralnezo.sdk.ui.adapter.MissionClickListener) variable);
        }
        else if (BR.mission == variableId) {
            setMission((com.ralnezo.sdk.model.Mission) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCallback(@Nullable com.ralnezo.sdk.ui.adapter.MissionClickListener Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            // Sets only 0x2, which no block in executeBindings tests on its own. The listener is
            // read at tap time instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }
    @Override
    public void setMission(@Nullable com.ralnezo.sdk.model.Mission Mission) {
        this.mMission = Mission;
        synchronized(this) {
            // 0x1 makes the next pass refresh the campaign, status and date views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mission);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the mask together under the lock, so a setter running during the
            // update keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralnezo.sdk.model.Mission mission = mMission;
        java.lang.String missionAdvertisementTitle = null;
        int missionStatus = 0;
        com.ralnezo.sdk.model.Advertisement missionAdvertisement = null;
        java.lang.String missionUpdated_at = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // Each level is guarded. A null mission or a null advertisement leaves the title
                // null, and a null mission also leaves the status at 0.
                if (mission != null) {
                    // read mission.status
                    missionStatus = mission.getStatus();
                    // read mission.updated_at
                    missionUpdated_at = mission.getUpdated_at();
                    // read mission.advertisement
                    missionAdvertisement = mission.getAdvertisement();
                }


                if (missionAdvertisement != null) {
                    // read mission.advertisement.title
                    missionAdvertisementTitle = missionAdvertisement.getTitle();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.campaign, missionAdvertisementTitle);
            // A status that matches none of the three constants sets the cost view to empty text,
            // so the view does not keep a previous row's status.
            if (missionStatus == com.ralnezo.sdk.model.Mission.STATUS_VERIFICATION) {
                this.cost.setText(R.string.gad_sdk_mission_status_verification);
            } else if (missionStatus == com.ralnezo.sdk.model.Mission.STATUS_REJECT) {
                this.cost.setText(R.string.gad_sdk_mission_status_reject);
            } else if (missionStatus == com.ralnezo.sdk.model.Mission.STATUS_PERMITTED) {
                this.cost.setText(R.string.gad_sdk_mission_status_permitted);
            } else {
                this.cost.setText("");
            }
            // Date formatting is delegated to DateTextUtils. updated_at is null whenever the
            // mission is null.
            DateTextUtils.setFormattedDate(this.date, missionUpdated_at);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached on a full rebind only, because the listener object itself never changes.
            this.missionLayout.setOnClickListener(mCallback2);
        }
    }

    /**
     * Called on tap. It passes the mission current at that moment, which may be null, and does
     * nothing when there is no listener.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // callback != null
        boolean callbackJavaLangObjectNull = false;
        // mission
        com.ralnezo.sdk.model.Mission mission = mMission;
        // callback
        com.ralnezo.sdk.ui.adapter.MissionClickListener callback = mCallback;



        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {


            callback.onItemClick(callbackArg_0, mission);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mission
        flag 1 (0x2L): callback
        flag 2 (0x4L): null
    flag mapping end*/
}
