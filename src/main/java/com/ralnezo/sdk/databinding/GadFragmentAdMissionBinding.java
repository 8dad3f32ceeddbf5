/*
 * Exposes the views of the gad_fragment_ad_mission layout as typed fields, including the binding
 * of the included gad_item_advertisement layout, and holds two bindable variables: an
 * Advertisement and an OnItemClickListener. The setters are abstract: the subclass stores each
 * value, marks it dirty and schedules a rebind, while the getters here just return the stored
 * fields. The static factories forward to deprecated overloads with the default component, which
 * inflate or bind the layout resource and return that subclass.
 */
package com.ralnezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.model.Advertisement;
import com.ralnezo.sdk.ui.fragment.OnItemClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Suppresses the warnings raised by the short factories calling the deprecated overloads.
 */
@SuppressWarnings("deprecation")
public abstract class GadFragmentAdMissionBinding extends ViewDataBinding {

    @NonNull
    public final ImageView add0;

    @NonNull
    public final ImageView add1;

    @NonNull
    public final ImageView add2;

    /**
     * In the subclass, attachment1 and attachment2 get click callbacks that report positions 1 and
     * 2; position 0 comes from a view that has no field here.
     */
    @NonNull
    public final MaterialCardView attachment0;

    @NonNull
    public final MaterialCardView attachment1;

    @NonNull
    public final MaterialCardView attachment2;

    @NonNull
    public final ConstraintLayout bottom;

    @NonNull
    public final MaterialCardView cardDescription;

    @NonNull
    public final MaterialCardView cardEdit;

    @NonNull
    public final MaterialCardView cardImage;

    @NonNull
    public final MaterialCardView cardMission;

    @NonNull
    public final MaterialButton close;

    @NonNull
    public final MaterialButton confirm;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final EditText edit;

    @NonNull
    public final AppCompatImageView iconPencil;

    @NonNull
    public final ImageView image0;

    @NonNull
    public final ImageView image1;

    @NonNull
    public final ImageView image2;

    /**
     * A nested binding rather than a View: the subclass forwards the advertisement, the lifecycle
     * owner and full invalidation to it and runs its pending bindings inside its own pass.
     */
    @NonNull
    public final GadItemAdvertisementBinding top;

    @NonNull
    public final MaterialCardView topCard;

    /**
     * Written by the subclass's setAdvertisement and read during executeBindings to fill the
     * mission text and the top binding; null until set.
     */
    @Bindable
    protected Advertisement mAdvertisement;

    /**
     * Read only when a click callback fires, so a new listener takes effect on the next click
     * without any view being rebound.
     */
    @Bindable
    protected OnItemClickListener mListener;

    /**
     * The subclass passes 1 as _localFieldCount, the one slot it observes for changes in top.
     */
    public GadFragmentAdMissionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView add0, ImageView add1, ImageView add2, MaterialCardView attachment0, MaterialCardView attachment1, MaterialCardView attachment2, ConstraintLayout bottom, MaterialCardView cardDescription, MaterialCardView cardEdit, MaterialCardView cardImage, MaterialCardView cardMission, MaterialButton close, MaterialButton confirm, ConstraintLayout container, ConstraintLayout content, EditText edit, AppCompatImageView iconPencil, ImageView image0, ImageView image1, ImageView image2, GadItemAdvertisementBinding top, MaterialCardView topCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.add0 = add0;
        this.add1 = add1;
        this.add2 = add2;
        this.attachment0 = attachment0;
        this.attachment1 = attachment1;
        this.attachment2 = attachment2;
        this.bottom = bottom;
        this.cardDescription = cardDescription;
        this.cardEdit = cardEdit;
        this.cardImage = cardImage;
        this.cardMission = cardMission;
        this.close = close;
        this.confirm = confirm;
        this.container = container;
        this.content = content;
        this.edit = edit;
        this.iconPencil = iconPencil;
        this.image0 = image0;
        this.image1 = image1;
        this.image2 = image2;
        this.top = top;
        this.topCard = topCard;
    }

    /**
     * Adds the inflated views to root only when attachToRoot is true.
     */
    public static GadFragmentAdMissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GadFragmentAdMissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For a view already inflated from this layout; uses the default binding component.
     */
    public static GadFragmentAdMissionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdMissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.gad_fragment_ad_mission, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdMissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.gad_fragment_ad_mission, null, false, component);
    }

    @Deprecated
    public static GadFragmentAdMissionBinding bind(@NonNull View view, @Nullable Object component) {
        return (GadFragmentAdMissionBinding)bind(component, view, R.layout.gad_fragment_ad_mission);
    }

    /**
     * During the next rebind the value also goes on to the top binding.
     */
    public abstract void setAdvertisement(@Nullable Advertisement client);

    @Nullable
    public Advertisement getAdvertisement() {
        return mAdvertisement;
    }

    /**
     * Setting only this variable changes no view in the subclass; the value is picked up at click
     * time.
     */
    public abstract void setListener(@Nullable OnItemClickListener listener);

    @Nullable
    public OnItemClickListener getListener() {
        return mListener;
    }
}
