package com.ralnezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.github.chrisbanes.photoview.PhotoView;
import com.ralnezo.sdk.R;

/**
 * Base binding for gad_activity_dialog: the detail container, the full-screen container that the perform page uses, the full-size image and the progress view.
 */
public abstract class GadActivityDialogBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout fragment;

    @NonNull
    public final FrameLayout fragmentFull;

    @NonNull
    public final PhotoView fullSizeImage;

    @NonNull
    public final ProgressBar progress;

    public GadActivityDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout fragment, FrameLayout fragmentFull, PhotoView fullSizeImage, ProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragment = fragment;
        this.fragmentFull = fragmentFull;
        this.fullSizeImage = fullSizeImage;
        this.progress = progress;
    }

    @NonNull
    public static GadActivityDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GadActivityDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GadActivityDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GadActivityDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<GadActivityDialogBinding>inflateInternal(inflater, R.layout.gad_activity_dialog, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GadActivityDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<GadActivityDialogBinding>inflateInternal(inflater, R.layout.gad_activity_dialog, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GadActivityDialogBinding bind(@NonNull View view, @Nullable Object component) {
        return (GadActivityDialogBinding)bind(component, view, R.layout.gad_activity_dialog);
    }
}
