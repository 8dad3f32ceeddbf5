/*
 * Binds a Reward to its row. The setters set a dirty bit under the object lock and request a
 * rebind. executeBindings then writes the advertisement title, the formatted point amount and the
 * date into the views. Taps on the row layout go through one OnClickCallback to
 * _internalCallbackOnClick, which hands the current reward to the current listener.
 */
package com.ralnezo.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnezo.sdk.BR;
import com.ralnezo.sdk.Gad;
import com.ralnezo.sdk.generated.callback.ClickCallbackListener;
import com.ralnezo.sdk.ui.DateTextUtils;

import java.util.Locale;

public class GadItemRewardBindingImpl extends GadItemRewardBinding implements ClickCallbackListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    private final View.OnClickListener mCallback3;

    public GadItemRewardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root layout is 0, date 1, campaign 2 and cost 3, matching the casts in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GadItemRewardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.campaign.setTag(null);
        this.cost.setTag(null);
        this.date.setTag(null);
        this.rewardLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.ralnezo.sdk.generated.callback.OnClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone makes the next pass refresh every view and attach the listener.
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
            setCallback((com.ralnezo.sdk.ui.adapter.RewardClickListener) variable);
        }
        else if (BR.reward == variableId) {
            setReward((com.ralnezo.sdk.model.Reward) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCallback(@Nullable com.ralnezo.sdk.ui.adapter.RewardClickListener Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            // 0x2 passes neither the 0x5 nor the 0x4 test, so a listener change updates no view.
            // The listener is read at tap time instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }
    @Override
    public void setReward(@Nullable com.ralnezo.sdk.model.Reward Reward) {
        this.mReward = Reward;
        synchronized(this) {
            // 0x1 refreshes the campaign, cost and date views on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.reward);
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
            // Snapshots and clears the mask in one locked step, so a setter called during the
            // update keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralnezo.sdk.model.Reward reward = mReward;
        int rewardRewardPoint = 0;
        java.lang.String rewardUpdated_at = null;
        com.ralnezo.sdk.model.Advertisement rewardAdvertisement = null;
        java.lang.String rewardAdvertisementTitle = null;

        if ((dirtyFlags & 0x5L) != 0) {

            // A null reward leaves the points at 0 and the date and advertisement null. A null
            // advertisement leaves the campaign title null.
            if (reward != null) {
                // read reward.reward_point
                rewardRewardPoint = reward.getReward_point();
                // read reward.updated_at
                rewardUpdated_at = reward.getUpdated_at();
                // read reward.advertisement
                rewardAdvertisement = reward.getAdvertisement();
            }


            if (rewardAdvertisement != null) {
                // read reward.advertisement.title
                rewardAdvertisementTitle = rewardAdvertisement.getTitle();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.campaign, rewardAdvertisementTitle);
            // The point unit is read from the SDK repository on each rebind.
            java.lang.String androidPointSuffix = Gad.getRepository().getPointUnit();
            // Example: 300 points with unit "coins" gives "300 coins". A null unit gives "300 "
            // with a trailing space, and a null reward gives "0 " followed by the unit.
            this.cost.setText(java.lang.String.format(Locale.getDefault(), "%d %s", rewardRewardPoint, androidPointSuffix == null ? "" : androidPointSuffix));
            // Date formatting is delegated to DateTextUtils. updated_at is null whenever the
            // reward is null.
            DateTextUtils.setFormattedDate(this.date, rewardUpdated_at);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full rebind, because the listener object never changes.
            this.rewardLayout.setOnClickListener(mCallback3);
        }
    }

    /**
     * Called on tap. It reads the reward and listener current at that moment, so the reward passed
     * may be null, and with no listener the tap is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // reward
        com.ralnezo.sdk.model.Reward reward = mReward;
        // callback != null
        boolean callbackJavaLangObjectNull = false;
        // callback
        com.ralnezo.sdk.ui.adapter.RewardClickListener callback = mCallback;



        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {


            callback.onItemClick(callbackArg_0, reward);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reward
        flag 1 (0x2L): callback
        flag 2 (0x4L): null
    flag mapping end*/
}
