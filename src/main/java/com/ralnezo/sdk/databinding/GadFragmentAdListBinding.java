package com.ralnezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.ralnezo.sdk.R;

/**
 * Base binding for gad_fragment_ad_list: the tab strip over the pager of ad lists.
 */
public abstract class GadFragmentAdListBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabLayout tab;

    public GadFragmentAdListBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 pager, TabLayout tab) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
        this.tab = tab;
    }

    @NonNull
    public static GadFragmentAdListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GadFragmentAdListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GadFragmentAdListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<GadFragmentAdListBinding>inflateInternal(inflater, R.layout.gad_fragment_ad_list, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<GadFragmentAdListBinding>inflateInternal(inflater, R.layout.gad_fragment_ad_list, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdListBinding bind(@NonNull View view, @Nullable Object component) {
        return (GadFragmentAdListBinding)bind(component, view, R.layout.gad_fragment_ad_list);
    }
}
