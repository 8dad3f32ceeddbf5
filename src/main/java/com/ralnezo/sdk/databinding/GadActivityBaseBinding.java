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
import com.ralnezo.sdk.R;

/**
 * Base binding for gad_activity_base: the fragment container and the progress view of the list activity.
 */
public abstract class GadActivityBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout fragment;

    @NonNull
    public final ProgressBar progress;

    public GadActivityBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout fragment, ProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragment = fragment;
        this.progress = progress;
    }

    @NonNull
    public static GadActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GadActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GadActivityBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GadActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<GadActivityBaseBinding>inflateInternal(inflater, R.layout.gad_activity_base, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GadActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<GadActivityBaseBinding>inflateInternal(inflater, R.layout.gad_activity_base, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GadActivityBaseBinding bind(@NonNull View view, @Nullable Object component) {
        return (GadActivityBaseBinding)bind(component, view, R.layout.gad_activity_base);
    }
}
