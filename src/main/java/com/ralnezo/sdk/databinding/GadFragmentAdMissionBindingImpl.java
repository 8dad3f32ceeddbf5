/*
 * Binds the ad mission layout to an Advertisement and an OnItemClickListener, tracking changes
 * with dirty bits: 0x1 for the included top binding, 0x2 for the advertisement, 0x4 for the
 * listener and 0x8 for a full invalidation. executeBindings takes and clears the flags under the
 * lock, writes the required-mission text, passes the advertisement to top, attaches click
 * listeners on a full invalidation, then runs top's pending bindings. Clicks return through
 * OnClickCallback to _internalCallbackOnClick, which turns the callback id into a position.
 */
package com.ralnezo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.ralnezo.sdk.BR;
import com.ralnezo.sdk.R;
import com.ralnezo.sdk.generated.callback.ClickCallbackListener;
import com.ralnezo.sdk.generated.callback.OnClickCallback;
import com.ralnezo.sdk.model.Advertisement;
import com.ralnezo.sdk.model.AdvertisementDetail;
import com.ralnezo.sdk.ui.fragment.OnItemClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("ConstantConditions,all")
public class GadFragmentAdMissionBindingImpl extends GadFragmentAdMissionBinding implements ClickCallbackListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The table has one entry per binding slot; setIncludes places the gad_item_advertisement
        // layout at slot 6, inside the view at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(1, new String[] {"gad_item_advertisement"}, new int[] {6}, new int[] {R.layout.gad_item_advertisement});
        // Ids map to slots 7 to 24; slots 1 to 5 are not listed and are found through the tags
        // mapBindings reads, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_card, 7);
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.card_image, 9);
        sViewsWithIds.put(R.id.attachment0, 10);
        sViewsWithIds.put(R.id.add0, 11);
        sViewsWithIds.put(R.id.image0, 12);
        sViewsWithIds.put(R.id.add1, 13);
        sViewsWithIds.put(R.id.image1, 14);
        sViewsWithIds.put(R.id.add2, 15);
        sViewsWithIds.put(R.id.image2, 16);
        sViewsWithIds.put(R.id.card_mission, 17);
        sViewsWithIds.put(R.id.icon_pencil, 18);
        sViewsWithIds.put(R.id.card_edit, 19);
        sViewsWithIds.put(R.id.edit, 20);
        sViewsWithIds.put(R.id.card_description, 21);
        sViewsWithIds.put(R.id.bottom, 22);
        sViewsWithIds.put(R.id.confirm, 23);
        sViewsWithIds.put(R.id.close, 24);
    }

    private long mDirtyFlags = -1;
    /**
     * mboundView1 contains the included layout, mboundView2 reports position 0 when clicked and
     * mboundView5 shows the required-mission text.
     */
    @NonNull
    private final ConstraintLayout mboundView1;
    @NonNull
    private final ConstraintLayout mboundView2;
    @NonNull
    private final TextView mboundView5;

    /**
     * Each callback carries a fixed id, 1 to 3, handed back to _internalCallbackOnClick; they are
     * built once and attached only on a full invalidation.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;

    public GadFragmentAdMissionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private GadFragmentAdMissionBindingImpl(DataBindingComponent bindingComponent, View root, @NonNull Object[] bindings) {
        // Passes 1 observed field for top; attachment0 comes from the id slots, while attachment1
        // and attachment2 come from slots 3 and 4 alongside the other views with bindings.
        super(bindingComponent, root, 1, (ImageView) bindings[11], (ImageView) bindings[13], (ImageView) bindings[15], (MaterialCardView) bindings[10], (MaterialCardView) bindings[3], (MaterialCardView) bindings[4], (ConstraintLayout) bindings[22], (MaterialCardView) bindings[21], (MaterialCardView) bindings[19], (MaterialCardView) bindings[9], (MaterialCardView) bindings[17], (MaterialButton) bindings[24], (MaterialButton) bindings[23], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[8], (EditText) bindings[20], (AppCompatImageView) bindings[18], (ImageView) bindings[12], (ImageView) bindings[14], (ImageView) bindings[16], (GadItemAdvertisementBinding) bindings[6], (MaterialCardView) bindings[7]);
        this.attachment1.setTag(null);
        this.attachment2.setTag(null);
        this.container.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        // Links top to this binding, so a rebind requested by top is scheduled through this one.
        setContainedBinding(this.top);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickCallback(this, 2);
        mCallback3 = new OnClickCallback(this, 3);
        mCallback1 = new OnClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (top.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.advertisement == variableId) {
            setAdvertisement((Advertisement) variable);
        }
        else if (BR.listener == variableId) {
            setListener((OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x8, which matches both masks in executeBindings: 0x8 & 0xa
            // and 0x8 & 0x8 are nonzero, so the text, top and the click listeners are all
            // refreshed.
            mDirtyFlags = 8L;
        }
        top.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTop((GadItemAdvertisementBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTop(GadItemAdvertisementBinding Top, int fieldId) {
        // Only a whole-binding change of top sets 0x1; with flags 0x1 both masks in
        // executeBindings give zero, so the pass just runs executeBindingsOn(top).
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setAdvertisement(@Nullable Advertisement AdvertisementModel) {
        this.mAdvertisement = AdvertisementModel;
        synchronized (this) {
            // 0x2 is inside the 0xa mask, so the next pass rewrites the text and top;
            // notifyPropertyChanged tells observers of this binding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.advertisement);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        top.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setListener(@Nullable OnItemClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // 0x4 falls outside both masks, so with flags 0x4 the next pass changes no view here;
            // the new listener is read at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Callback id 1 (mboundView2) reports position 0, id 2 (attachment1) position 1 and id 3
        // (attachment2) position 2; with no listener set the click is dropped.
        switch(sourceId) {
            case 1: {
                OnItemClickListener listener = mListener;
                if (listener != null) {
                    listener.onItemClick(callbackArg_0,0);
                }
                break;
            }
            case 2: {
                OnItemClickListener listener = mListener;
                if (listener != null) {
                    listener.onItemClick(callbackArg_0,1);
                }
                break;
            }
            case 3: {
                OnItemClickListener listener = mListener;
                if (listener != null) {
                    listener.onItemClick(callbackArg_0,2);
                }
                break;
            }
        }
    }

    /**
     * Executes data binding.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setter called during this pass sets bits
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Advertisement advertisement = mAdvertisement;
        String requireMission = null;
        AdvertisementDetail adDetail = null;

        // 0xa is 0x2 | 0x8, so this runs when the advertisement changed or everything was
        // invalidated; a null advertisement or detail leaves requireMission null.
        if ((dirtyFlags & 0xaL) != 0) {

                if (advertisement != null) {
                    // read adDetail
                    adDetail = advertisement.getDetail();
                }

                if (adDetail != null) {
                    // read adDetail.getRequire()
                    requireMission = adDetail.getRequire();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.attachment1.setOnClickListener(mCallback2);
            this.attachment2.setOnClickListener(mCallback3);
            this.mboundView2.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, requireMission);
            this.top.setAdvertisement(advertisement);
        }
        // Runs top's pending bindings now, after it received the advertisement, so both layouts
        // update in one pass.
        executeBindingsOn(top);
    }
}
