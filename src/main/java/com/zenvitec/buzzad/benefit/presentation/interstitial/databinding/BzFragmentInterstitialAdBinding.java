/*
 * Binds the views of the interstitial ad fragment layout to typed fields so callers can reach them
 * without repeated lookups. Either inflate overload creates the layout and hands its root to bind,
 * which looks up each view under that root. Views marked @NonNull must be found or bind throws,
 * while @Nullable ones are stored as found, possibly null. The resulting object has only final
 * fields, and getRoot returns the ConstraintLayout that bind received.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.presentation.interstitial.R;
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.media.TickerView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;

public final class BzFragmentInterstitialAdBinding implements ViewBinding {
  /**
   * The layout root exactly as bind received it, cast to ConstraintLayout, and returned by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required: bind throws if no view with R.id.ad_cta_view exists under the root.
   */
  @NonNull
  public final DefaultCtaView adCtaView;

  @NonNull
  public final TextView adDescriptionText;

  @NonNull
  public final ImageView adIconImage;

  @NonNull
  public final MediaView adMediaView;

  @NonNull
  public final TickerView adTickerView;

  @NonNull
  public final TextView adTitleText;

  @Nullable
  public final Guideline bottomPadding;

  /**
   * Declared as a plain View, so whatever view class carries this id in the layout satisfies the
   * lookup; callers must cast to use anything beyond View.
   */
  @NonNull
  public final View cardView;

  @Nullable
  public final Space closeButtonSpace;

  @NonNull
  public final TextView comparePriceButton;

  @Nullable
  public final TextView cpsDescription;

  /**
   * Like cardView, typed as plain View; the pager item binding types its cpsLayout as
   * ConstraintLayout instead.
   */
  @NonNull
  public final View cpsLayout;

  @Nullable
  public final Space ctaLinkSpace;

  @Nullable
  public final Space ctaTopSpace;

  @NonNull
  public final TextView discountPercentageText;

  @NonNull
  public final TextView discountedPriceText;

  @Nullable
  public final Space imageTitleSpace;

  @Nullable
  public final Guideline inquiryTopPadding;

  @NonNull
  public final AppCompatImageView interstitialAdCloseButton;

  @NonNull
  public final AppCompatImageView interstitialAdInquiryButton;

  @NonNull
  public final ConstraintLayout interstitialAdLayout;

  @Nullable
  public final Guideline leftMargin;

  @Nullable
  public final Guideline leftPadding;

  @NonNull
  public final LinearLayout linkViewContainer;

  @Nullable
  public final Guideline mediaViewBottomMargin;

  /**
   * Looked up by R.id.media_view_container; the pager item binding reads its container from
   * R.id.mediaViewContainer, a separate id.
   */
  @Nullable
  public final CardView mediaViewContainer;

  @Nullable
  public final LinearLayout mediaViewContainerWrapper;

  @Nullable
  public final Guideline mediaViewLeftMargin;

  @Nullable
  public final Space mediaViewRightMargin;

  @Nullable
  public final Guideline mediaViewTopMargin;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView originalPriceText;

  @Nullable
  public final LinearLayout priceLayout;

  @Nullable
  public final Guideline rightMargin;

  @Nullable
  public final Guideline rightPadding;

  @Nullable
  public final Space titleDescriptionSpace;

  @Nullable
  public final Guideline topPadding;

  /**
   * Private, so instances come only from bind; it stores each argument unchanged without further
   * checks and relies on bind to have null-checked the required views.
   */
  private BzFragmentInterstitialAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultCtaView adCtaView, @NonNull TextView adDescriptionText,
      @NonNull ImageView adIconImage, @NonNull MediaView adMediaView,
      @NonNull TickerView adTickerView, @NonNull TextView adTitleText,
      @Nullable Guideline bottomPadding, @NonNull View cardView, @Nullable Space closeButtonSpace,
      @NonNull TextView comparePriceButton, @Nullable TextView cpsDescription,
      @NonNull View cpsLayout, @Nullable Space ctaLinkSpace, @Nullable Space ctaTopSpace,
      @NonNull TextView discountPercentageText, @NonNull TextView discountedPriceText,
      @Nullable Space imageTitleSpace, @Nullable Guideline inquiryTopPadding,
      @NonNull AppCompatImageView interstitialAdCloseButton,
      @NonNull AppCompatImageView interstitialAdInquiryButton,
      @NonNull ConstraintLayout interstitialAdLayout, @Nullable Guideline leftMargin,
      @Nullable Guideline leftPadding, @NonNull LinearLayout linkViewContainer,
      @Nullable Guideline mediaViewBottomMargin, @Nullable CardView mediaViewContainer,
      @Nullable LinearLayout mediaViewContainerWrapper, @Nullable Guideline mediaViewLeftMargin,
      @Nullable Space mediaViewRightMargin, @Nullable Guideline mediaViewTopMargin,
      @NonNull NativeAdView nativeAdView, @NonNull TextView originalPriceText,
      @Nullable LinearLayout priceLayout, @Nullable Guideline rightMargin,
      @Nullable Guideline rightPadding, @Nullable Space titleDescriptionSpace,
      @Nullable Guideline topPadding) {
    this.rootView = rootView;
    this.adCtaView = adCtaView;
    this.adDescriptionText = adDescriptionText;
    this.adIconImage = adIconImage;
    this.adMediaView = adMediaView;
    this.adTickerView = adTickerView;
    this.adTitleText = adTitleText;
    this.bottomPadding = bottomPadding;
    this.cardView = cardView;
    this.closeButtonSpace = closeButtonSpace;
    this.comparePriceButton = comparePriceButton;
    this.cpsDescription = cpsDescription;
    this.cpsLayout = cpsLayout;
    this.ctaLinkSpace = ctaLinkSpace;
    this.ctaTopSpace = ctaTopSpace;
    this.discountPercentageText = discountPercentageText;
    this.discountedPriceText = discountedPriceText;
    this.imageTitleSpace = imageTitleSpace;
    this.inquiryTopPadding = inquiryTopPadding;
    this.interstitialAdCloseButton = interstitialAdCloseButton;
    this.interstitialAdInquiryButton = interstitialAdInquiryButton;
    this.interstitialAdLayout = interstitialAdLayout;
    this.leftMargin = leftMargin;
    this.leftPadding = leftPadding;
    this.linkViewContainer = linkViewContainer;
    this.mediaViewBottomMargin = mediaViewBottomMargin;
    this.mediaViewContainer = mediaViewContainer;
    this.mediaViewContainerWrapper = mediaViewContainerWrapper;
    this.mediaViewLeftMargin = mediaViewLeftMargin;
    this.mediaViewRightMargin = mediaViewRightMargin;
    this.mediaViewTopMargin = mediaViewTopMargin;
    this.nativeAdView = nativeAdView;
    this.originalPriceText = originalPriceText;
    this.priceLayout = priceLayout;
    this.rightMargin = rightMargin;
    this.rightPadding = rightPadding;
    this.titleDescriptionSpace = titleDescriptionSpace;
    this.topPadding = topPadding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzFragmentInterstitialAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzFragmentInterstitialAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attaching. A non-null parent only supplies layout
    // params for the root, and attaching is done separately below, so the inflater returns the
    // layout root rather than the parent and that root is what bind receives.
    View root = inflater.inflate(R.layout.bz_fragment_interstitial_ad, parent, false);
    // Precondition: attachToParent true requires a non-null parent, since parent.addView is called
    // directly on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzFragmentInterstitialAdBinding bind(@NonNull View rootView) {
    // Required views are null-checked; optional ones may be absent from the layout.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // below; reaching the return means every required view was found. Example: if ad_cta_view is
    // found but ad_description_text is not, id holds R.id.ad_description_text when the break runs,
    // and the exception names that view.
    missingId: {
      id = R.id.ad_cta_view;
      DefaultCtaView adCtaView = ViewBindings.findChildViewById(rootView, id);
      if (adCtaView == null) {
        break missingId;
      }

      id = R.id.ad_description_text;
      TextView adDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (adDescriptionText == null) {
        break missingId;
      }

      id = R.id.ad_icon_image;
      ImageView adIconImage = ViewBindings.findChildViewById(rootView, id);
      if (adIconImage == null) {
        break missingId;
      }

      id = R.id.ad_media_view;
      MediaView adMediaView = ViewBindings.findChildViewById(rootView, id);
      if (adMediaView == null) {
        break missingId;
      }

      id = R.id.ad_ticker_view;
      TickerView adTickerView = ViewBindings.findChildViewById(rootView, id);
      if (adTickerView == null) {
        break missingId;
      }

      id = R.id.ad_title_text;
      TextView adTitleText = ViewBindings.findChildViewById(rootView, id);
      if (adTitleText == null) {
        break missingId;
      }

      // Optional lookup: a null result is passed to the constructor as is and does not stop
      // binding.
      Guideline bottomPadding = ViewBindings.findChildViewById(rootView, R.id.bottom_padding);

      id = R.id.card_view;
      View cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      Space closeButtonSpace = ViewBindings.findChildViewById(rootView, R.id.closeButtonSpace);

      id = R.id.comparePriceButton;
      TextView comparePriceButton = ViewBindings.findChildViewById(rootView, id);
      if (comparePriceButton == null) {
        break missingId;
      }

      TextView cpsDescription = ViewBindings.findChildViewById(rootView, R.id.cpsDescription);

      id = R.id.cpsLayout;
      View cpsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cpsLayout == null) {
        break missingId;
      }

      Space ctaLinkSpace = ViewBindings.findChildViewById(rootView, R.id.ctaLinkSpace);

      Space ctaTopSpace = ViewBindings.findChildViewById(rootView, R.id.ctaTopSpace);

      id = R.id.discountPercentageText;
      TextView discountPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (discountPercentageText == null) {
        break missingId;
      }

      id = R.id.discountedPriceText;
      TextView discountedPriceText = ViewBindings.findChildViewById(rootView, id);
      if (discountedPriceText == null) {
        break missingId;
      }

      Space imageTitleSpace = ViewBindings.findChildViewById(rootView, R.id.imageTitleSpace);

      Guideline inquiryTopPadding = ViewBindings.findChildViewById(rootView, R.id.inquiryTopPadding);

      id = R.id.interstitial_ad_close_button;
      AppCompatImageView interstitialAdCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdCloseButton == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_inquiry_button;
      AppCompatImageView interstitialAdInquiryButton = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdInquiryButton == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_layout;
      ConstraintLayout interstitialAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdLayout == null) {
        break missingId;
      }

      Guideline leftMargin = ViewBindings.findChildViewById(rootView, R.id.left_margin);

      Guideline leftPadding = ViewBindings.findChildViewById(rootView, R.id.left_padding);

      id = R.id.linkViewContainer;
      LinearLayout linkViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (linkViewContainer == null) {
        break missingId;
      }

      Guideline mediaViewBottomMargin = ViewBindings.findChildViewById(rootView,
          R.id.media_view_bottom_margin);

      CardView mediaViewContainer = ViewBindings.findChildViewById(rootView,
          R.id.media_view_container);

      LinearLayout mediaViewContainerWrapper = ViewBindings.findChildViewById(rootView,
          R.id.media_view_container_wrapper);

      Guideline mediaViewLeftMargin = ViewBindings.findChildViewById(rootView,
          R.id.media_view_left_margin);

      Space mediaViewRightMargin = ViewBindings.findChildViewById(rootView,
          R.id.media_view_right_margin);

      Guideline mediaViewTopMargin = ViewBindings.findChildViewById(rootView,
          R.id.media_view_top_margin);

      id = R.id.native_ad_view;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.originalPriceText;
      TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, R.id.priceLayout);

      Guideline rightMargin = ViewBindings.findChildViewById(rootView, R.id.right_margin);

      Guideline rightPadding = ViewBindings.findChildViewById(rootView, R.id.right_padding);

      Space titleDescriptionSpace = ViewBindings.findChildViewById(rootView,
          R.id.titleDescriptionSpace);

      Guideline topPadding = ViewBindings.findChildViewById(rootView, R.id.top_padding);

      // The cast to ConstraintLayout happens only after every required view has been found, so a
      // root of another class raises ClassCastException at this point rather than earlier.
      return new BzFragmentInterstitialAdBinding((ConstraintLayout) rootView, adCtaView,
          adDescriptionText, adIconImage, adMediaView, adTickerView, adTitleText, bottomPadding,
          cardView, closeButtonSpace, comparePriceButton, cpsDescription, cpsLayout, ctaLinkSpace,
          ctaTopSpace, discountPercentageText, discountedPriceText, imageTitleSpace,
          inquiryTopPadding, interstitialAdCloseButton, interstitialAdInquiryButton,
          interstitialAdLayout, leftMargin, leftPadding, linkViewContainer, mediaViewBottomMargin,
          mediaViewContainer, mediaViewContainerWrapper, mediaViewLeftMargin, mediaViewRightMargin,
          mediaViewTopMargin, nativeAdView, originalPriceText, priceLayout, rightMargin,
          rightPadding, titleDescriptionSpace, topPadding);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message is readable. Only the first missing required view in lookup order is reported, even
    // if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning a partial binding makes a layout that lacks a required
    // view fail at bind time rather than at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
