/*
 * Concrete binding for the advertisement row. It finds the views once and tracks which inputs
 * changed as bits in a mask. When the framework runs executeBindings, it copies the Advertisement
 * into the views, applying only the groups whose bits are set. setAdvertisement and setCallback
 * store the value, set their bit under synchronized(this) and request a rebind; that mask is the
 * only state shared between the setters and the rebind. Taps on the header go through a single
 * OnClickCallback, which calls back into _internalCallbackOnClick; that method reads the current
 * listener and item at the moment of the tap.
 */
package com.ralnezo.sdk.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.ralnezo.sdk.BR;
import com.ralnezo.sdk.Gad;
import com.ralnezo.sdk.R;
import com.ralnezo.sdk.generated.callback.ClickCallbackListener;

public class GadItemAdvertisementBindingImpl extends GadItemAdvertisementBinding implements ClickCallbackListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions. They map to slots 5–8, after the bound views
     * in slots 0–4, and these slot numbers must match the casts in the private constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon_container, 5);
        sViewsWithIds.put(R.id.type_container, 6);
        sViewsWithIds.put(R.id.status_container, 7);
        sViewsWithIds.put(R.id.status, 8);
    }
    // listeners
    private final View.OnClickListener mCallback1;

    public GadItemAdvertisementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the total slot count: five bound views plus the four id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private GadItemAdvertisementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (io.github.florent37.shapeofview.shapes.RoundRectView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (io.github.florent37.shapeofview.shapes.RoundRectView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (io.github.florent37.shapeofview.shapes.RoundRectView) bindings[6]
            );
        // Removes the tags the layout used to locate these views during mapBindings. setRootTag
        // then links the root view to this binding.
        this.header.setTag(null);
        this.icon.setTag(null);
        this.point.setTag(null);
        this.title.setTag(null);
        this.type.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ralnezo.sdk.generated.callback.OnClickCallback(this, 1);
        // Marks everything dirty, so the first rebind attaches the click listener and fills every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough. Both checks in executeBindings test
                // masks that contain 0x4 (0x5 and 0x4), so 0x4 alone triggers all the work.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit reports pending work, including the callback-only bit 0x2, even though
            // that bit changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for variable ids this layout does not declare, so the caller can tell the
        // value was not applied. A value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.advertisement == variableId) {
            setAdvertisement((com.ralnezo.sdk.model.Advertisement) variable);
        }
        else if (BR.callback == variableId) {
            setCallback((com.ralnezo.sdk.ui.adapter.AdvertisementClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdvertisement(@Nullable com.ralnezo.sdk.model.Advertisement Advertisement) {
        this.mAdvertisement = Advertisement;
        synchronized(this) {
            // Bit 0x1 marks the item for the next executeBindings. The lock stops this OR from
            // racing the read-and-clear done there.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of this binding, and requestRebind schedules
        // executeBindings instead of running it immediately.
        notifyPropertyChanged(BR.advertisement);
        super.requestRebind();
    }
    @Override
    public void setCallback(@Nullable com.ralnezo.sdk.ui.adapter.AdvertisementClickListener Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            // Bit 0x2 alone fails both the 0x5 and the 0x4 tests, so a callback change updates no
            // view. The listener is read at tap time instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so field changes never trigger a rebind here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the mask in one locked step. A setter called while the views
            // are updating then leaves its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidStringMissionTypeParticipationAndroidStringMissionTypeCpsAndroidStringMissionTypeMissionAndroidStringMissionTypeInstallAndroidStringMissionTypeLaunchAndroidStringMissionTypeAction = null;
        int android_colorMissionTypeParticipationAndroidColorMissionTypeCpsAndroidColorMissionTypeMissionAndroidColorMissionTypeInstallAndroidColorMissionTypeLaunchAndroidColorMissionTypeAction = 0;
        com.ralnezo.sdk.model.Advertisement advertisement = mAdvertisement;
        java.lang.String advertisementIcon = null;
        int advertisementType = 0;
        int advertisementPoint = 0;
        java.lang.String advertisementTitle = null;

        // 0x5 covers a new item (0x1) and a full rebind (0x4). For a null item every value keeps
        // its default: null strings, and 0 for type and point.
        if ((dirtyFlags & 0x5L) != 0) {

                if (advertisement != null) {
                    // read advertisement.icon
                    advertisementIcon = advertisement.getIcon();
                    // read advertisement.type
                    advertisementType = advertisement.getType();
                    // read advertisement.point
                    advertisementPoint = advertisement.getPoint();
                    // read advertisement.title
                    advertisementTitle = advertisement.getTitle();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full rebind. The listener object never changes, so later item or
            // callback changes need not reattach it.
            this.header.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null or empty icon clears any Glide request for this view and drops its drawable.
            // This stops a reused row from keeping, or later receiving, an earlier item's image.
            if (!TextUtils.isEmpty(advertisementIcon)) {
                Glide.with(this.icon.getContext()).load(advertisementIcon).into(this.icon);
            } else {
                Glide.with(this.icon.getContext()).clear(this.icon);
                this.icon.setImageDrawable(null);
            }
            // The point unit is fetched from the SDK repository on each rebind, so a changed unit
            // appears only after the row rebinds.
            java.lang.String pointNameAndroidPointFormat = Gad.getRepository().getPointUnit();
            // Example: point 150 with unit "P" gives "150 P", while a null unit gives "150 " with
            // a trailing space. The default locale decides how %d renders digits.
            java.lang.String androidPointFormatPointNameAndPointName = java.lang.String.format(java.util.Locale.getDefault(), "%d %s", advertisementPoint, pointNameAndroidPointFormat == null ? "" : pointNameAndroidPointFormat);
            this.point.setText(androidPointFormatPointNameAndPointName);
            // The adapter skips setText when the text has not changed, which saves layout work on
            // repeated rebinds.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, advertisementTitle);
            // advertisement type: 1 install, 2 launch, 3 mission, 4 action, 5 cps, otherwise participation
            if(advertisementType == 1) {
                        // Example: type 3 picks TYPE_MISSION and gad_sdk_type_mission. Any value
                        // outside 1–5, including the 0 left by a null item, falls through to
                        // participation.
                        androidStringMissionTypeParticipationAndroidStringMissionTypeCpsAndroidStringMissionTypeMissionAndroidStringMissionTypeInstallAndroidStringMissionTypeLaunchAndroidStringMissionTypeAction = com.ralnezo.sdk.util.GadUtils.names.TYPE_INSTALL;
                        android_colorMissionTypeParticipationAndroidColorMissionTypeCpsAndroidColorMissionTypeMissionAndroidColorMissionTypeInstallAndroidColorMissionTypeLaunchAndroidColorMissionTypeAction = com.ralnezo.sdk.R.color.gad_sdk_type_install;
            }
                else if(advertisementType == 2) {
                        androidStringMissionTypeParticipationAndroidStringMissionTypeCpsAndroidStringMissionTypeMissionAndroidStringMissionTypeInstallAndroidStringMissionTypeLaunchAndroidStringMissionTypeAction = com.ralnezo.sdk.util.GadUtils.names.TYPE_LAUNCH;
                        android_colorMissionTypeParticipationAndroidColorMissionTypeCpsAndroidColorMissionTypeMissionAndroidColorMissionTypeInstallAndroidColorMissionTypeLaunchAndroidColorMissionTypeAction = com.ralnezo.sdk.R.color.gad_sdk_type_launch;
            }
                else if(advertisementType == 3) {
                        androidStringMissionTypeParticipationAndroidStringMissionTypeCpsAndroidStringMissionTypeMissionAndroidStringMissionTypeInstallAndroidStringMissionTypeLaunchAndroidStringMissionTypeAction = com.ralnezo.sdk.util.GadUtils.names.TYPE_MISSION;
                        android_colorMissionTypeParticipationAndroidColorMissionTypeCpsAndroidColorMissionTypeMissionAndroidColorMissionTypeInstallAndroidColorMissionTypeLaunchAndroidColorMissionTypeAction = com.ralnezo.sdk.R.color.gad_sdk_type_mission;
            }
                else if(advertisementType == 4) {
                        androidStringMissionTypeParticipationAndroidStringMissionTypeCpsAndroidStringMissionTypeMissionAndroidStringMissionTypeInstallAndroidStringMissionTypeLaunchAndroidStringMissionTypeAction = com.ralnezo.sdk.util.GadUtils.names.TYPE_ACTION;
                        android_colorMissionTypeParticipationAndroidColorMissionTypeCpsAndroidColorMissionTypeMissionAndroidColorMissionTypeInstallAndroidColorMissionTypeLaunchAndroidColorMissionTypeAction = com.ralnezo.sdk.R.color.gad_sdk_type_action;
            }
                else if(advertisementType == 5) {
                        androidStringMissionTypeParticipationAndroidStringMissionTypeCpsAndroidStringMissionTypeMissionAndroidStringMissionTypeInstallAndroidStringMissionTypeLaunchAndroidStringMissionTypeAction = com.ralnezo.sdk.util.GadUtils.names.TYPE_CPS;
                        android_colorMissionTypeParticipationAndroidColorMissionTypeCpsAndroidColorMissionTypeMissionAndroidColorMissionTypeInstallAndroidColorMissionTypeLaunchAndroidColorMissionTypeAction = com.ralnezo.sdk.R.color.gad_sdk_type_cps;
            }
                else {
                        androidStringMissionTypeParticipationAndroidStringMissionTypeCpsAndroidStringMissionTypeMissionAndroidStringMissionTypeInstallAndroidStringMissionTypeLaunchAndroidStringMissionTypeAction = com.ralnezo.sdk.util.GadUtils.names.TYPE_PARTICIPATION;
                        android_colorMissionTypeParticipationAndroidColorMissionTypeCpsAndroidColorMissionTypeMissionAndroidColorMissionTypeInstallAndroidColorMissionTypeLaunchAndroidColorMissionTypeAction = com.ralnezo.sdk.R.color.gad_sdk_type_participation;
            }
            // The color resource is resolved with the type view's own context, so its theme
            // applies.
            this.type.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this.type.getContext(), android_colorMissionTypeParticipationAndroidColorMissionTypeCpsAndroidColorMissionTypeMissionAndroidColorMissionTypeInstallAndroidColorMissionTypeLaunchAndroidColorMissionTypeAction));
            this.type.setText(androidStringMissionTypeParticipationAndroidStringMissionTypeCpsAndroidStringMissionTypeMissionAndroidStringMissionTypeInstallAndroidStringMissionTypeLaunchAndroidStringMissionTypeAction);
        }
    }

    /**
     * Runs when the header is tapped and reads both fields at that moment. A listener set after
     * the last rebind still receives the tap, the item passed may be null, and with no listener
     * the tap is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // callback != null
        boolean callbackJavaLangObjectNull = false;
        // advertisement
        com.ralnezo.sdk.model.Advertisement advertisement = mAdvertisement;
        // callback
        com.ralnezo.sdk.ui.adapter.AdvertisementClickListener callback = mCallback;



        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {


            callback.onItemClick(callbackArg_0, advertisement);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): advertisement
        flag 1 (0x2L): callback
        flag 2 (0x4L): null
    flag mapping end*/
}
