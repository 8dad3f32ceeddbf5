package com.ralnezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.ralnezo.sdk.R;
import com.ralnezo.sdk.model.Advertisement;

/**
 * Base binding for gad_fragment_ad_detail: the ad's row (included), its image, its description web view and the close and join buttons.
 */
public abstract class GadFragmentAdDetailBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton close;

    @NonNull
    public final ImageView image;

    @NonNull
    public final MaterialButton join;

    @NonNull
    public final GadItemAdvertisementBinding top;

    @NonNull
    public final WebView webView;

    @Bindable
    protected Advertisement mAdvertisement;

    public GadFragmentAdDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton close, ImageView image, MaterialButton join, GadItemAdvertisementBinding top, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.image = image;
        this.join = join;
        this.top = top;
        this.webView = webView;
    }

    public abstract void setAdvertisement(@Nullable Advertisement advertisement);

    @Nullable
    public Advertisement getAdvertisement() {
        return mAdvertisement;
    }

    @NonNull
    public static GadFragmentAdDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GadFragmentAdDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GadFragmentAdDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<GadFragmentAdDetailBinding>inflateInternal(inflater, R.layout.gad_fragment_ad_detail, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<GadFragmentAdDetailBinding>inflateInternal(inflater, R.layout.gad_fragment_ad_detail, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GadFragmentAdDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (GadFragmentAdDetailBinding)bind(component, view, R.layout.gad_fragment_ad_detail);
    }
}
