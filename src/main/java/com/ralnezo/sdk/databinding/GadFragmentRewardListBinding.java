/*
 * Gives typed access to the ten views of the reward list fragment layout (a toolbar, a
 * RecyclerView, three header text views, an empty text, a duration text, a Space and two
 * ConstraintLayouts) and offers static factories that inflate R.layout.gad_fragment_reward_list or
 * wrap a tree already inflated from it. Each factory reaches ViewDataBinding, which hands back the
 * concrete binding whose fields the caller reads.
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

public abstract class GadFragmentRewardListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout content;

  /**
   * A text view apart from rewardList; nothing here toggles between them, so the caller chooses
   * which one is visible.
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
  public final TextView rewardDuration;

  /**
   * Exposed as is; the caller must supply its adapter and layout manager.
   */
  @NonNull
  public final RecyclerView rewardList;

  /**
   * The top view of the inflated layout, distinct from content even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Space space;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Parameters come in alphabetical field order. Because five TextViews and two ConstraintLayouts
   * share types, a subclass passing them in another order would compile but fill the wrong fields.
   */
  public GadFragmentRewardListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout content, TextView empty, TextView headerCampaign,
      TextView headerCost, TextView headerDate, TextView rewardDuration, RecyclerView rewardList,
      ConstraintLayout root, Space space, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.empty = empty;
    this.headerCampaign = headerCampaign;
    this.headerCost = headerCost;
    this.headerDate = headerDate;
    this.rewardDuration = rewardDuration;
    this.rewardList = rewardList;
    this.root = root;
    this.space = space;
    this.toolbar = toolbar;
  }

  @NonNull
  public static GadFragmentRewardListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; attaching getRoot() is left to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GadFragmentRewardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; with attachToRoot false it only provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GadFragmentRewardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here, inflating gad_fragment_reward_list and returning its
    // binding.
    return ViewDataBinding.<GadFragmentRewardListBinding>inflateInternal(inflater, R.layout.gad_fragment_reward_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GadFragmentRewardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GadFragmentRewardListBinding>inflateInternal(inflater, R.layout.gad_fragment_reward_list, null, false, component);
  }

  public static GadFragmentRewardListBinding bind(@NonNull View view) {
    // Wraps an existing tree from this layout instead of inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GadFragmentRewardListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the matching binding before it is cast.
    return (GadFragmentRewardListBinding)bind(component, view, R.layout.gad_fragment_reward_list);
  }
}
