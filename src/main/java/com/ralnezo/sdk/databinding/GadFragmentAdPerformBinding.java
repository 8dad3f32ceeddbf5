/*
 * Exposes the views of the gad_fragment_ad_perform layout as typed fields, among them two
 * WebViews, a toolbar and a completion area, and holds one bindable Advertisement. The static
 * factories forward to deprecated overloads with the default component, which inflate or bind the
 * layout resource and return the subclass; setAdvertisement is left to that subclass.
 */
package com.ralnezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.model.Advertisement;
import com.google.android.material.appbar.MaterialToolbar;

@SuppressWarnings("deprecation")
public abstract class GadFragmentAdPerformBinding extends ViewDataBinding {

    @NonNull
    public final TextView complete;

    @NonNull
    public final ConstraintLayout content;

    /**
     * Nothing in the binding loads or configures either WebView; callers set them up after
     * inflation.
     */
    @NonNull
    public final WebView hiddenWebView;

    /**
     * The layout's root view, slot 0 in the subclass; unrelated to the root parameter of the
     * inflate factories, which is the parent to attach to.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout shapeComplete;

    @NonNull
    public final Space space;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final WebView webView;

    /**
     * Stored by the subclass's setAdvertisement; no view in this layout reads it during binding.
     */
    @Bindable
    protected Advertisement mAdvertisement;

    /**
     * The subclass passes 0 for _localFieldCount, as nothing here is observed.
     */
    public GadFragmentAdPerformBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView complete, ConstraintLayout content, WebView hiddenWebView, ConstraintLayout root, FrameLayout shapeComplete, Space space, MaterialToolbar toolbar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.complete = complete;
        this.content = content;
        this.hiddenWebView = hiddenWebView;
        this.root = root;
        this.shapeComplete = shapeComplete;
        this.space = space;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    /**
     * attachToRoot decides whether the inflated views are added to root or root only supplies
     * layout parameters.
     */
    public static GadFragmentAdPerformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GadFragmentAdPerformBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For a view already inflated from this layout; uses the default binding component.
     */
    public static GadFragmentAdPerformBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdPerformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.gad_fragment_ad_perform, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdPerformBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.gad_fragment_ad_perform, null, false, component);
    }

    @Deprecated
    public static GadFragmentAdPerformBinding bind(@NonNull View view, @Nullable Object component) {
        return (GadFragmentAdPerformBinding)bind(component, view, R.layout.gad_fragment_ad_perform);
    }

    public abstract void setAdvertisement(@Nullable Advertisement client);

    /**
     * Returns null until setAdvertisement has been called.
     */
    @Nullable
    public Advertisement getAdvertisement() {
        return mAdvertisement;
    }
}
