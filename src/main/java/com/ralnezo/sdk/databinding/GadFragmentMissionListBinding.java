/*
 * Gives typed access to the ten views of the mission list fragment layout (a toolbar, a
 * RecyclerView, three header text views, an empty text, a duration text, a Space and two
 * ConstraintLayouts) and offers static factories that inflate R.layout.gad_fragment_mission_list
 * or wrap an existing tree. All factories go through ViewDataBinding, which returns the concrete
 * binding whose fields callers then use.
 */
package com.ralnezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnezo.sdk.R;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class GadFragmentMissionListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout content;

  /**
   * A separate text view from missionList; the binding does not switch between them, so showing
   * one and hiding the other is up to the caller.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView headerCampaign;

  @NonNull
  public final TextView headerCost;

  @NonNull
  public final TextView headerDate;

  @NonNull
  public final TextView missionDuration;

  /**
   * The binding only exposes the list; any adapter and layout manager must be set by the caller.
   */
  @NonNull
  public final RecyclerView missionList;

  /**
   * The top view of the inflated layout, a different field from content although both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Space space;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Parameters follow the alphabetical order of the field names. Five TextView parameters and two
   * ConstraintLayout parameters share types, so a subclass that swapped two of them would still
   * compile but fill the wrong fields.
   */
  public GadFragmentMissionListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout content, TextView empty, TextView headerCampaign,
      TextView headerCost, TextView headerDate, TextView missionDuration, RecyclerView missionList,
      ConstraintLayout root, Space space, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.empty = empty;
    this.headerCampaign = headerCampaign;
    this.headerCost = headerCost;
    this.headerDate = headerDate;
    this.missionDuration = missionDuration;
    this.missionList = missionList;
    this.root = root;
    this.space = space;
    this.toolbar = toolbar;
  }

  @NonNull
  public static GadFragmentMissionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller attaches getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GadFragmentMissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout params and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GadFragmentMissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here, inflating gad_fragment_mission_list and returning its
    // binding.
    return ViewDataBinding.<GadFragmentMissionListBinding>inflateInternal(inflater, R.layout.gad_fragment_mission_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GadFragmentMissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GadFragmentMissionListBinding>inflateInternal(inflater, R.layout.gad_fragment_mission_list, null, false, component);
  }

  public static GadFragmentMissionListBinding bind(@NonNull View view) {
    // Binds a tree already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GadFragmentMissionListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the matching binding before the cast.
    return (GadFragmentMissionListBinding)bind(component, view, R.layout.gad_fragment_mission_list);
  }
}
