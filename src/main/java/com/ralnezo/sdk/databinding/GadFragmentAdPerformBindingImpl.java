/*
 * Concrete binding for the perform layout. A static table maps seven view ids to slots 1 to 7 and
 * the root takes slot 0, giving the eight-entry array that the constructor casts into the parent's
 * fields. The advertisement is only stored, since no view reads it, so a rebind does nothing
 * beyond clearing the dirty flags.
 */
package com.ralnezo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnezo.sdk.BR;
import com.ralnezo.sdk.R;
import com.ralnezo.sdk.model.Advertisement;
import com.google.android.material.appbar.MaterialToolbar;

@SuppressWarnings("ConstantConditions,all")
public class GadFragmentAdPerformBindingImpl extends GadFragmentAdPerformBinding {

    /**
     * The layout includes no other layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.hidden_web_view, 3);
        sViewsWithIds.put(R.id.web_view, 4);
        sViewsWithIds.put(R.id.shape_complete, 5);
        sViewsWithIds.put(R.id.complete, 6);
        sViewsWithIds.put(R.id.space, 7);
    }

    /**
     * Starts with all bits set, so the binding counts as pending until the first pass.
     */
    private long mDirtyFlags = -1;

    public GadFragmentAdPerformBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private GadFragmentAdPerformBindingImpl(DataBindingComponent bindingComponent, View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[6], (ConstraintLayout) bindings[2], (WebView) bindings[3], (ConstraintLayout) bindings[0], (FrameLayout) bindings[5], (Space) bindings[7], (MaterialToolbar) bindings[1], (WebView) bindings[4]);
        // Clears the tag mapBindings used to find the root, then setRootTag records this binding
        // on it.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the advertisement id is accepted; any other id returns false.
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
            // 0x2 is the only bit this class sets; any nonzero value makes hasPendingBindings
            // return true.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setAdvertisement(@Nullable Advertisement AdvertisementModel) {
        // Sets neither a dirty bit nor a rebind request, as nothing here depends on the value.
        this.mAdvertisement = AdvertisementModel;
    }

    /**
     * Executes data binding.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
}
