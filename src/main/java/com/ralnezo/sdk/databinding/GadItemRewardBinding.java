/*
 * Typed handle for the reward list-item layout. It holds four public view fields, the bindable
 * Reward and its click listener, and static inflate and bind factories that pass gad_item_reward
 * to ViewDataBinding. The setters are abstract so the subclass can mark each change dirty and
 * schedule a rebind. The getters return the last values set, which are null before any call.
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
import com.ralnezo.sdk.model.Reward;
import com.ralnezo.sdk.ui.adapter.RewardClickListener;

public abstract class GadItemRewardBinding extends ViewDataBinding {
  @NonNull
  public final TextView campaign;

  @NonNull
  public final TextView cost;

  @NonNull
  public final TextView date;

  @NonNull
  public final ConstraintLayout rewardLayout;

  /**
   * Tap listener for the row. When it is null, taps are ignored.
   */
  @Bindable
  protected RewardClickListener mCallback;

  /**
   * The reward shown in the row. It may be null, in which case the subclass binds default values.
   */
  @Bindable
  protected Reward mReward;

  public GadItemRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView campaign, TextView cost, TextView date, ConstraintLayout rewardLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.campaign = campaign;
    this.cost = cost;
    this.date = date;
    this.rewardLayout = rewardLayout;
  }

  public abstract void setCallback(@Nullable RewardClickListener callback);

  @Nullable
  public RewardClickListener getCallback() {
    return mCallback;
  }

  public abstract void setReward(@Nullable Reward reward);

  @Nullable
  public Reward getReward() {
    return mReward;
  }

  @NonNull
  public static GadItemRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root may be null, which inflates the view without parent layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GadItemRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GadItemRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates gad_item_reward and returns its binding. The view is attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<GadItemRewardBinding>inflateInternal(inflater, R.layout.gad_item_reward, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GadItemRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller must add the returned root view to a parent itself.
    return ViewDataBinding.<GadItemRewardBinding>inflateInternal(inflater, R.layout.gad_item_reward, null, false, component);
  }

  @NonNull
  public static GadItemRewardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GadItemRewardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a gad_item_reward layout.
    return (GadItemRewardBinding)bind(component, view, R.layout.gad_item_reward);
  }
}
