package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zenvitec.buzzbanner.BuzzBanner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

/** View binding of bzv_fragment_feed_daily_reward_detail_page.xml. */
public final class BzvFragmentFeedDailyRewardDetailPageBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final BuzzBanner buzzBannerView;
  public final ImageView closeButton;
  public final TextView tooltipMessage;
  public final ImageView tooltipButton;
  public final TextView description;
  public final TextView noticeButton;
  public final LinearLayout noticeLayout;
  public final LinearLayout noticeList;
  public final TextView noticeBackButton;
  public final LinearLayout stampListLayout;

  private BzvFragmentFeedDailyRewardDetailPageBinding(FrameLayout rootView, BuzzBanner buzzBannerView, ImageView closeButton, TextView tooltipMessage, ImageView tooltipButton, TextView description, TextView noticeButton, LinearLayout noticeLayout, LinearLayout noticeList, TextView noticeBackButton, LinearLayout stampListLayout) {
    this.rootView = rootView;
    this.buzzBannerView = buzzBannerView;
    this.closeButton = closeButton;
    this.tooltipMessage = tooltipMessage;
    this.tooltipButton = tooltipButton;
    this.description = description;
    this.noticeButton = noticeButton;
    this.noticeLayout = noticeLayout;
    this.noticeList = noticeList;
    this.noticeBackButton = noticeBackButton;
    this.stampListLayout = stampListLayout;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static BzvFragmentFeedDailyRewardDetailPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BzvFragmentFeedDailyRewardDetailPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bzv_fragment_feed_daily_reward_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BzvFragmentFeedDailyRewardDetailPageBinding bind(View rootView) {
    BuzzBanner buzzBannerView = ViewBindings.findChildViewById(rootView, R.id.buzzBannerView);
    if (buzzBannerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buzzBannerView));
    }
    ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
    if (closeButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.closeButton));
    }
    TextView tooltipMessage = ViewBindings.findChildViewById(rootView, R.id.tooltipMessage);
    if (tooltipMessage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tooltipMessage));
    }
    ImageView tooltipButton = ViewBindings.findChildViewById(rootView, R.id.tooltipButton);
    if (tooltipButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tooltipButton));
    }
    TextView description = ViewBindings.findChildViewById(rootView, R.id.description);
    if (description == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.description));
    }
    TextView noticeButton = ViewBindings.findChildViewById(rootView, R.id.noticeButton);
    if (noticeButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.noticeButton));
    }
    LinearLayout noticeLayout = ViewBindings.findChildViewById(rootView, R.id.noticeLayout);
    if (noticeLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.noticeLayout));
    }
    LinearLayout noticeList = ViewBindings.findChildViewById(rootView, R.id.noticeList);
    if (noticeList == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.noticeList));
    }
    TextView noticeBackButton = ViewBindings.findChildViewById(rootView, R.id.noticeBackButton);
    if (noticeBackButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.noticeBackButton));
    }
    LinearLayout stampListLayout = ViewBindings.findChildViewById(rootView, R.id.stampListLayout);
    if (stampListLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.stampListLayout));
    }
    return new BzvFragmentFeedDailyRewardDetailPageBinding((FrameLayout) rootView, buzzBannerView, closeButton, tooltipMessage, tooltipButton, description, noticeButton, noticeLayout, noticeList, noticeBackButton, stampListLayout);
  }
}
