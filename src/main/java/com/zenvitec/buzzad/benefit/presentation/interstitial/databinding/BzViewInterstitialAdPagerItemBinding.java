/*
 * Binds the pager item layout, whose root is itself a NativeAdView, to typed fields. inflate
 * produces the view and passes it to bind. bind requires only the media view and reads every other
 * view as optional, so every field except adMediaView may be null and callers must check before
 * use. A layout lacking the price, CPS or link views therefore still binds.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.presentation.interstitial.R;
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.media.TickerView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;

/**
 * Unlike the fragment binding, the root here is the NativeAdView itself rather than a
 * ConstraintLayout that contains one.
 */
public final class BzViewInterstitialAdPagerItemBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @Nullable
  public final DefaultCtaView adCtaView;

  @Nullable
  public final TextView adDescriptionText;

  @Nullable
  public final ImageView adIconImage;

  @NonNull
  public final MediaView adMediaView;

  @Nullable
  public final TickerView adTickerView;

  @Nullable
  public final TextView adTitleText;

  @Nullable
  public final TextView comparePriceButton;

  /**
   * Typed as ConstraintLayout here, whereas the fragment binding types cpsLayout as plain View. A
   * view of another class under this id fails with ClassCastException at the assignment in bind.
   */
  @Nullable
  public final ConstraintLayout cpsLayout;

  @Nullable
  public final TextView discountPercentageText;

  @Nullable
  public final TextView discountedPriceText;

  @Nullable
  public final AppCompatImageView interstitialAdInquiryButton;

  @Nullable
  public final LinearLayout linkViewContainer;

  /**
   * Read from R.id.mediaViewContainer, not the media_view_container id that the fragment binding
   * uses.
   */
  @Nullable
  public final CardView mediaViewContainer;

  @Nullable
  public final TextView originalPriceText;

  @Nullable
  public final LinearLayout priceLayout;

  /**
   * Private; stores the views exactly as bind found them, nulls included.
   */
  private BzViewInterstitialAdPagerItemBinding(@NonNull NativeAdView rootView,
      @Nullable DefaultCtaView adCtaView, @Nullable TextView adDescriptionText,
      @Nullable ImageView adIconImage, @NonNull MediaView adMediaView,
      @Nullable TickerView adTickerView, @Nullable TextView adTitleText,
      @Nullable TextView comparePriceButton, @Nullable ConstraintLayout cpsLayout,
      @Nullable TextView discountPercentageText, @Nullable TextView discountedPriceText,
      @Nullable AppCompatImageView interstitialAdInquiryButton,
      @Nullable LinearLayout linkViewContainer, @Nullable CardView mediaViewContainer,
      @Nullable TextView originalPriceText, @Nullable LinearLayout priceLayout) {
    this.rootView = rootView;
    this.adCtaView = adCtaView;
    this.adDescriptionText = adDescriptionText;
    this.adIconImage = adIconImage;
    this.adMediaView = adMediaView;
    this.adTickerView = adTickerView;
    this.adTitleText = adTitleText;
    this.comparePriceButton = comparePriceButton;
    this.cpsLayout = cpsLayout;
    this.discountPercentageText = discountPercentageText;
    this.discountedPriceText = discountedPriceText;
    this.interstitialAdInquiryButton = interstitialAdInquiryButton;
    this.linkViewContainer = linkViewContainer;
    this.mediaViewContainer = mediaViewContainer;
    this.originalPriceText = originalPriceText;
    this.priceLayout = priceLayout;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static BzViewInterstitialAdPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzViewInterstitialAdPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled after inflation so that bind gets the NativeAdView root rather than the
    // parent. Passing true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.bz_view_interstitial_ad_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzViewInterstitialAdPagerItemBinding bind(@NonNull View rootView) {
    // Only the media view is required; the other views may be absent from the layout.
    int id;
    // Only the media view lookup sets id, so if this block is left by break, id is necessarily
    // R.id.ad_media_view and the error names that view.
    missingId: {
      // The optional lookups before the media view run whatever the outcome; a missing one just
      // yields null for its field.
      DefaultCtaView adCtaView = ViewBindings.findChildViewById(rootView, R.id.ad_cta_view);

      TextView adDescriptionText = ViewBindings.findChildViewById(rootView,
          R.id.ad_description_text);

      ImageView adIconImage = ViewBindings.findChildViewById(rootView, R.id.ad_icon_image);

      id = R.id.ad_media_view;
      MediaView adMediaView = ViewBindings.findChildViewById(rootView, id);
      if (adMediaView == null) {
        break missingId;
      }

      TickerView adTickerView = ViewBindings.findChildViewById(rootView, R.id.ad_ticker_view);

      TextView adTitleText = ViewBindings.findChildViewById(rootView, R.id.ad_title_text);

      TextView comparePriceButton = ViewBindings.findChildViewById(rootView,
          R.id.comparePriceButton);

      ConstraintLayout cpsLayout = ViewBindings.findChildViewById(rootView, R.id.cpsLayout);

      TextView discountPercentageText = ViewBindings.findChildViewById(rootView,
          R.id.discountPercentageText);

      TextView discountedPriceText = ViewBindings.findChildViewById(rootView,
          R.id.discountedPriceText);

      AppCompatImageView interstitialAdInquiryButton = ViewBindings.findChildViewById(rootView,
          R.id.interstitial_ad_inquiry_button);

      LinearLayout linkViewContainer = ViewBindings.findChildViewById(rootView,
          R.id.linkViewContainer);

      CardView mediaViewContainer = ViewBindings.findChildViewById(rootView,
          R.id.mediaViewContainer);

      TextView originalPriceText = ViewBindings.findChildViewById(rootView,
          R.id.originalPriceText);

      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, R.id.priceLayout);

      // The cast to NativeAdView happens only once the media view has been found; a root of
      // another class raises ClassCastException here.
      return new BzViewInterstitialAdPagerItemBinding((NativeAdView) rootView, adCtaView,
          adDescriptionText, adIconImage, adMediaView, adTickerView, adTitleText,
          comparePriceButton, cpsLayout, discountPercentageText, discountedPriceText,
          interstitialAdInquiryButton, linkViewContainer, mediaViewContainer, originalPriceText,
          priceLayout);
    }
    // Builds the message from the resource name of the missing media view, in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
