/*
 * Exposes the views of the gad_fragment_ad_list_inner layout as typed final fields and provides
 * the factories that inflate or bind that layout. Each short factory fills in
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload. That overload calls
 * ViewDataBinding's inflateInternal or bind with the layout resource, and the subclass built there
 * passes the views to the constructor. The layout has no bindable variables, so the class only
 * holds view references.
 */
package com.ralnezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnezo.sdk.R;

/**
 * Suppresses the warnings raised because the short factories call the deprecated overloads below.
 */
@SuppressWarnings("deprecation")
public abstract class GadFragmentAdListInnerBinding extends ViewDataBinding {

    /**
     * Each view field is set once in the constructor from the views the subclass maps out of the
     * layout, and is marked non-null so callers use it without checks.
     */
    @NonNull
    public final RecyclerView adList;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TextView descEmpty;

    @NonNull
    public final AppCompatImageView progress;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final SwipeRefreshLayout swipe;

    @NonNull
    public final Toolbar toolbar;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks, zero for this layout;
     * the view arguments arrive in the order the subclass casts them from its bindings array.
     */
    public GadFragmentAdListInnerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView adList, ConstraintLayout content, TextView descEmpty, AppCompatImageView progress, SearchView searchView, SwipeRefreshLayout swipe, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adList = adList;
        this.content = content;
        this.descEmpty = descEmpty;
        this.progress = progress;
        this.searchView = searchView;
        this.swipe = swipe;
        this.toolbar = toolbar;
    }

    /**
     * With attachToRoot true the inflated hierarchy is added to root; with false, root only
     * supplies layout parameters.
     */
    public static GadFragmentAdListInnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GadFragmentAdListInnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static GadFragmentAdListInnerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdListInnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.gad_fragment_ad_list_inner, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdListInnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.gad_fragment_ad_list_inner, null, false, component);
    }

    @Deprecated
    public static GadFragmentAdListInnerBinding bind(@NonNull View view, @Nullable Object component) {
        return (GadFragmentAdListInnerBinding)bind(component, view, R.layout.gad_fragment_ad_list_inner);
    }
}
