/*
 * Concrete binding for the inquiry layout. The constructor collects the thirteen views with ids
 * plus the root into one array in a single walk of the tree, passes them to the parent's fields,
 * links the root to this binding and requests a first rebind. With no variables or observed
 * fields, binding passes only reset mDirtyFlags.
 */
package com.ralnezo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnezo.sdk.R;

public class GadFragmentInquiryBindingImpl extends GadFragmentInquiryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the order of these put calls, starting at 1 because slot 0 holds the root;
        // for example R.id.inquire gets slot 13, and the constructor reads bindings[13] into the
        // inquire field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.title_check_list, 3);
        sViewsWithIds.put(R.id.qna_list, 4);
        sViewsWithIds.put(R.id.spinner_question, 5);
        sViewsWithIds.put(R.id.card, 6);
        sViewsWithIds.put(R.id.description, 7);
        sViewsWithIds.put(R.id.edit, 8);
        sViewsWithIds.put(R.id.card_upload, 9);
        sViewsWithIds.put(R.id.upload, 10);
        sViewsWithIds.put(R.id.ad_duration, 11);
        sViewsWithIds.put(R.id.clear_hide, 12);
        sViewsWithIds.put(R.id.inquire, 13);
    }

    public GadFragmentInquiryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the thirteen views with ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private GadFragmentInquiryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, so the slot numbers jump:
        // adDuration takes slot 11, card slot 6, cardUpload slot 9, and so on. Each cast must
        // match the type of the view that holds that id.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.jaredrummler.materialspinner.MaterialSpinner) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            );
        // Clears the root's plain tag, which mapBindings has already read by this point;
        // setRootTag then ties the view to this binding.
        this.root.setTag(null);
        setRootTag(root);
        // Requests the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit covers the whole layout, the only thing that can be invalidated.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never asks for a rebind, because no fields are observed (the constructor passes zero as
        // the count).
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Holds -1L only until the constructor's invalidateAll sets it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
