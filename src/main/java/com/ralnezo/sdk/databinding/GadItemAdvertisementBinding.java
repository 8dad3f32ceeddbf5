/*
 * Typed access to the advertisement list-item layout. Nine public final fields hold its views, and
 * two bindable fields hold the Advertisement being shown and the click listener. Callers get an
 * instance through inflate or bind, which pass the layout resource to ViewDataBinding and return
 * the concrete subclass. The setters are abstract so the subclass can record each change and
 * schedule a rebind. The getters only return the last values passed to those setters, so they are
 * null until something is set.
 */
package com.ralnezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.model.Advertisement;
import com.ralnezo.sdk.ui.adapter.AdvertisementClickListener;
import com.google.android.material.button.MaterialButton;

import io.github.florent37.shapeofview.shapes.RoundRectView;

public abstract class GadItemAdvertisementBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundRectView iconContainer;

  @NonNull
  public final MaterialButton point;

  @NonNull
  public final TextView status;

  @NonNull
  public final RoundRectView statusContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  @NonNull
  public final RoundRectView typeContainer;

  /**
   * The item being shown. Only the subclass setter writes it; it is read during rebinding and
   * again when a tap arrives, and it may be null.
   */
  @Bindable
  protected Advertisement mAdvertisement;

  /**
   * Listener for taps on the header. When it is null, the subclass ignores taps.
   */
  @Bindable
  protected AdvertisementClickListener mCallback;

  public GadItemAdvertisementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout header, ImageView icon, RoundRectView iconContainer, MaterialButton point,
      TextView status, RoundRectView statusContainer, TextView title, TextView type,
      RoundRectView typeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.point = point;
    this.status = status;
    this.statusContainer = statusContainer;
    this.title = title;
    this.type = type;
    this.typeContainer = typeContainer;
  }

  public abstract void setAdvertisement(@Nullable Advertisement advertisement);

  @Nullable
  public Advertisement getAdvertisement() {
    return mAdvertisement;
  }

  public abstract void setCallback(@Nullable AdvertisementClickListener callback);

  @Nullable
  public AdvertisementClickListener getCallback() {
    return mCallback;
  }

  @NonNull
  public static GadItemAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component. As with LayoutInflater, a non-null root
    // with attachToRoot false gives the view its parent's layout params without adding it to the
    // parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GadItemAdvertisementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GadItemAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates gad_item_advertisement and returns the binding built for it. The view is attached
    // to root only when attachToRoot is true.
    return ViewDataBinding.<GadItemAdvertisementBinding>inflateInternal(inflater, R.layout.gad_item_advertisement, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GadItemAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must add the returned root view to a
    // parent itself.
    return ViewDataBinding.<GadItemAdvertisementBinding>inflateInternal(inflater, R.layout.gad_item_advertisement, null, false, component);
  }

  @NonNull
  public static GadItemAdvertisementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GadItemAdvertisementBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated. The cast assumes the view is the root of a
    // gad_item_advertisement layout.
    return (GadItemAdvertisementBinding)bind(component, view, R.layout.gad_item_advertisement);
  }
}
