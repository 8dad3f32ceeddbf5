/*
 * Gives typed access to the views of the help desk fragment layout (a toolbar, a tab strip, a
 * pager and the top ConstraintLayout) and offers static factories that either inflate that layout
 * or wrap a view tree already inflated from it. Every factory passes through ViewDataBinding with
 * R.layout.gad_fragment_help_desk, which returns the concrete binding whose public final fields
 * the caller then reads.
 */
package com.ralnezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ralnezo.sdk.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

public abstract class GadFragmentHelpDeskBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only stores the views it is handed, so the caller must pass views already found in the
   * inflated tree; _localFieldCount is the number of observed fields, which the concrete class
   * passes as zero.
   */
  public GadFragmentHelpDeskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager pager, ConstraintLayout root, TabLayout tab, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
    this.root = root;
    this.tab = tab;
    this.toolbar = toolbar;
  }

  @NonNull
  public static GadFragmentHelpDeskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default binding component; the
    // caller must add the returned getRoot() view to a parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GadFragmentHelpDeskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the layout is added to root; with false, root only supplies layout
    // params, following LayoutInflater's rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GadFragmentHelpDeskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here: inflateInternal inflates the layout resource and returns
    // its binding, typed by the explicit type argument.
    return ViewDataBinding.<GadFragmentHelpDeskBinding>inflateInternal(inflater, R.layout.gad_fragment_help_desk, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GadFragmentHelpDeskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GadFragmentHelpDeskBinding>inflateInternal(inflater, R.layout.gad_fragment_help_desk, null, false, component);
  }

  public static GadFragmentHelpDeskBinding bind(@NonNull View view) {
    // Wraps an existing view tree instead of inflating a new one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GadFragmentHelpDeskBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick the binding class that matches this layout before the
    // result is cast.
    return (GadFragmentHelpDeskBinding)bind(component, view, R.layout.gad_fragment_help_desk);
  }
}
