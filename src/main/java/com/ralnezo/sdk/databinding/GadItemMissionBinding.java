/*
 * Typed handle for the mission list-item layout. It holds four public view fields, the bindable
 * Mission and its click listener, and static inflate and bind factories that pass gad_item_mission
 * to ViewDataBinding. The setters are abstract so the subclass can mark each change dirty and
 * schedule a rebind. The getters return whatever was last set, which is null before any call.
 */
package com.ralnezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.model.Mission;
import com.ralnezo.sdk.ui.adapter.MissionClickListener;

public abstract class GadItemMissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView campaign;

  @NonNull
  public final TextView cost;

  @NonNull
  public final TextView date;

  @NonNull
  public final ConstraintLayout missionLayout;

  /**
   * Tap listener for the row. When it is null, taps do nothing.
   */
  @Bindable
  protected MissionClickListener mCallback;

  /**
   * The mission shown in the row. It may be null, in which case the subclass binds default values.
   */
  @Bindable
  protected Mission mMission;

  public GadItemMissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView campaign, TextView cost, TextView date, ConstraintLayout missionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.campaign = campaign;
    this.cost = cost;
    this.date = date;
    this.missionLayout = missionLayout;
  }

  public abstract void setCallback(@Nullable MissionClickListener callback);

  @Nullable
  public MissionClickListener getCallback() {
    return mCallback;
  }

  public abstract void setMission(@Nullable Mission mission);

  @Nullable
  public Mission getMission() {
    return mMission;
  }

  @NonNull
  public static GadItemMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root may be null, which inflates the view without parent layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GadItemMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GadItemMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates gad_item_mission and returns its binding. The view is attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<GadItemMissionBinding>inflateInternal(inflater, R.layout.gad_item_mission, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GadItemMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller must add the returned root view to a parent itself.
    return ViewDataBinding.<GadItemMissionBinding>inflateInternal(inflater, R.layout.gad_item_mission, null, false, component);
  }

  @NonNull
  public static GadItemMissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GadItemMissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a gad_item_mission layout.
    return (GadItemMissionBinding)bind(component, view, R.layout.gad_item_mission);
  }
}
