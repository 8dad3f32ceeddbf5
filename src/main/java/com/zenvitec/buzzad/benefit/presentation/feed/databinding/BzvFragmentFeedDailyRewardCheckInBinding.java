package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

/** View binding of bzv_fragment_feed_daily_reward_check_in.xml. */
public final class BzvFragmentFeedDailyRewardCheckInBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView ctaButton;
  public final TextView description;
  public final ImageView closeButton;

  private BzvFragmentFeedDailyRewardCheckInBinding(LinearLayout rootView, TextView ctaButton, TextView description, ImageView closeButton) {
    this.rootView = rootView;
    this.ctaButton = ctaButton;
    this.description = description;
    this.closeButton = closeButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BzvFragmentFeedDailyRewardCheckInBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BzvFragmentFeedDailyRewardCheckInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bzv_fragment_feed_daily_reward_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BzvFragmentFeedDailyRewardCheckInBinding bind(View rootView) {
    TextView ctaButton = ViewBindings.findChildViewById(rootView, R.id.ctaButton);
    if (ctaButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ctaButton));
    }
    TextView description = ViewBindings.findChildViewById(rootView, R.id.description);
    if (description == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.description));
    }
    ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
    if (closeButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.closeButton));
    }
    return new BzvFragmentFeedDailyRewardCheckInBinding((LinearLayout) rootView, ctaButton, description, closeButton);
  }
}
