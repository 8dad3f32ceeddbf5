package com.ralnezo.sdk.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.bumptech.glide.Glide;
import com.ralnezo.sdk.BR;
import com.ralnezo.sdk.R;
import com.ralnezo.sdk.model.Advertisement;

/**
 * Dirty bits: 0x1 included top changed, 0x2 advertisement, 0x4 full invalidation.
 */
@SuppressWarnings("ConstantConditions,all")
public class GadFragmentAdDetailBindingImpl extends GadFragmentAdDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root (slot 0) includes gad_item_advertisement, whose binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"gad_item_advertisement"}, new int[] {1}, new int[] {R.layout.gad_item_advertisement});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.web_view, 3);
        sViewsWithIds.put(R.id.close, 4);
        sViewsWithIds.put(R.id.join, 5);
    }

    private long mDirtyFlags = -1;

    public GadFragmentAdDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private GadFragmentAdDetailBindingImpl(DataBindingComponent bindingComponent, View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 1, (com.google.android.material.button.MaterialButton) bindings[4], (android.widget.ImageView) bindings[2], (com.google.android.material.button.MaterialButton) bindings[5], (GadItemAdvertisementBinding) bindings[1], (android.webkit.WebView) bindings[3]);
        // Registers top as a child, so its rebinding follows this binding.
        setContainedBinding(this.top);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included row also counts.
        return top.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.advertisement == variableId) {
            setAdvertisement((Advertisement) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        top.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setAdvertisement(@Nullable Advertisement advertisement) {
        this.mAdvertisement = advertisement;
        synchronized (this) {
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

    /**
     * Executes data binding: the row shows the ad, and the image shows its first detail image,
     * or nothing.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Advertisement advertisement = mAdvertisement;
        String detailImage1 = null;
        if ((dirtyFlags & 0x6L) != 0) {
            if (advertisement != null && advertisement.getDetail() != null) {
                detailImage1 = advertisement.getDetail().getImage1();
            }
            if (!TextUtils.isEmpty(detailImage1)) {
                Glide.with(this.image.getContext()).load(detailImage1).into(this.image);
            } else {
                this.image.setImageDrawable(null);
            }
            this.top.setAdvertisement(advertisement);
        }
        executeBindingsOn(top);
    }

    /* flag mapping
        flag 0 (0x1L): top
        flag 1 (0x2L): advertisement
        flag 2 (0x4L): null
    flag mapping end*/
}
