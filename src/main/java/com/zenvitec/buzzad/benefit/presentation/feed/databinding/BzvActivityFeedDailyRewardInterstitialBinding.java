package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.media.TickerView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzbanner.BuzzBanner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

/** View binding of bzv_activity_feed_daily_reward_interstitial.xml. */
public final class BzvActivityFeedDailyRewardInterstitialBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final View background;
  public final ImageView closeButton;
  public final BuzzBanner buzzBannerView;
  public final TickerView adTickerView;
  public final NativeAdView nativeAdView;
  public final MediaView adMediaView;
  public final ImageView adIconImage;
  public final TextView adTitleText;
  public final TextView adDescriptionText;
  public final LinearLayout cpsLayout;
  public final TextView originalPriceText;
  public final TextView discountedPriceText;
  public final TextView discountPercentageText;
  public final TextView comparePriceButton;
  public final DefaultCtaView adCtaView;

  private BzvActivityFeedDailyRewardInterstitialBinding(FrameLayout rootView, View background, ImageView closeButton, BuzzBanner buzzBannerView, TickerView adTickerView, NativeAdView nativeAdView, MediaView adMediaView, ImageView adIconImage, TextView adTitleText, TextView adDescriptionText, LinearLayout cpsLayout, TextView originalPriceText, TextView discountedPriceText, TextView discountPercentageText, TextView comparePriceButton, DefaultCtaView adCtaView) {
    this.rootView = rootView;
    this.background = background;
    this.closeButton = closeButton;
    this.buzzBannerView = buzzBannerView;
    this.adTickerView = adTickerView;
    this.nativeAdView = nativeAdView;
    this.adMediaView = adMediaView;
    this.adIconImage = adIconImage;
    this.adTitleText = adTitleText;
    this.adDescriptionText = adDescriptionText;
    this.cpsLayout = cpsLayout;
    this.originalPriceText = originalPriceText;
    this.discountedPriceText = discountedPriceText;
    this.discountPercentageText = discountPercentageText;
    this.comparePriceButton = comparePriceButton;
    this.adCtaView = adCtaView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static BzvActivityFeedDailyRewardInterstitialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BzvActivityFeedDailyRewardInterstitialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bzv_activity_feed_daily_reward_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BzvActivityFeedDailyRewardInterstitialBinding bind(View rootView) {
    View background = ViewBindings.findChildViewById(rootView, R.id.background);
    if (background == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.background));
    }
    ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
    if (closeButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.closeButton));
    }
    BuzzBanner buzzBannerView = ViewBindings.findChildViewById(rootView, R.id.buzzBannerView);
    if (buzzBannerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buzzBannerView));
    }
    TickerView adTickerView = ViewBindings.findChildViewById(rootView, R.id.adTickerView);
    if (adTickerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.adTickerView));
    }
    NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, R.id.nativeAdView);
    if (nativeAdView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.nativeAdView));
    }
    MediaView adMediaView = ViewBindings.findChildViewById(rootView, R.id.adMediaView);
    if (adMediaView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.adMediaView));
    }
    ImageView adIconImage = ViewBindings.findChildViewById(rootView, R.id.adIconImage);
    if (adIconImage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.adIconImage));
    }
    TextView adTitleText = ViewBindings.findChildViewById(rootView, R.id.adTitleText);
    if (adTitleText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.adTitleText));
    }
    TextView adDescriptionText = ViewBindings.findChildViewById(rootView, R.id.adDescriptionText);
    if (adDescriptionText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.adDescriptionText));
    }
    LinearLayout cpsLayout = ViewBindings.findChildViewById(rootView, R.id.cpsLayout);
    if (cpsLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cpsLayout));
    }
    TextView originalPriceText = ViewBindings.findChildViewById(rootView, R.id.originalPriceText);
    if (originalPriceText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.originalPriceText));
    }
    TextView discountedPriceText = ViewBindings.findChildViewById(rootView, R.id.discountedPriceText);
    if (discountedPriceText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.discountedPriceText));
    }
    TextView discountPercentageText = ViewBindings.findChildViewById(rootView, R.id.discountPercentageText);
    if (discountPercentageText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.discountPercentageText));
    }
    TextView comparePriceButton = ViewBindings.findChildViewById(rootView, R.id.comparePriceButton);
    if (comparePriceButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.comparePriceButton));
    }
    DefaultCtaView adCtaView = ViewBindings.findChildViewById(rootView, R.id.adCtaView);
    if (adCtaView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.adCtaView));
    }
    return new BzvActivityFeedDailyRewardInterstitialBinding((FrameLayout) rootView, background, closeButton, buzzBannerView, adTickerView, nativeAdView, adMediaView, adIconImage, adTitleText, adDescriptionText, cpsLayout, originalPriceText, discountedPriceText, discountPercentageText, comparePriceButton, adCtaView);
  }
}
