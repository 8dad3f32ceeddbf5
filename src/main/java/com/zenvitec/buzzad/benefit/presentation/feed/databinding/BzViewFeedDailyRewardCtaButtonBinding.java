package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

/** View binding of bz_view_feed_daily_reward_cta_button.xml. */
public final class BzViewFeedDailyRewardCtaButtonBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final View background;
  public final ImageView icon;
  public final TextView title;
  public final View nudge;

  private BzViewFeedDailyRewardCtaButtonBinding(FrameLayout rootView, View background, ImageView icon, TextView title, View nudge) {
    this.rootView = rootView;
    this.background = background;
    this.icon = icon;
    this.title = title;
    this.nudge = nudge;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static BzViewFeedDailyRewardCtaButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BzViewFeedDailyRewardCtaButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bz_view_feed_daily_reward_cta_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BzViewFeedDailyRewardCtaButtonBinding bind(View rootView) {
    View background = ViewBindings.findChildViewById(rootView, R.id.background);
    if (background == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.background));
    }
    ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
    if (icon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.icon));
    }
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    View nudge = ViewBindings.findChildViewById(rootView, R.id.nudge);
    if (nudge == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.nudge));
    }
    return new BzViewFeedDailyRewardCtaButtonBinding((FrameLayout) rootView, background, icon, title, nudge);
  }
}
