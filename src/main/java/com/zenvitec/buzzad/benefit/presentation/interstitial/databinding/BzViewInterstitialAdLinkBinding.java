/*
 * Binds the small link layout, a LinearLayout root holding a navigation icon and a title text,
 * both required. inflate creates the layout and passes its root to bind, which throws
 * NullPointerException naming the first missing view; the icon is checked before the title.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.presentation.interstitial.R;

public final class BzViewInterstitialAdLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navigationIcon;

  @NonNull
  public final TextView navigationTitleText;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private BzViewInterstitialAdLinkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView navigationIcon, @NonNull TextView navigationTitleText) {
    this.rootView = rootView;
    this.navigationIcon = navigationIcon;
    this.navigationTitleText = navigationTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzViewInterstitialAdLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzViewInterstitialAdLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so the inflater returns the layout root itself. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.bz_view_interstitial_ad_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzViewInterstitialAdLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigationIcon;
      ImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.navigationTitleText;
      TextView navigationTitleText = ViewBindings.findChildViewById(rootView, id);
      if (navigationTitleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both views are found; a root of another class
      // raises ClassCastException here.
      return new BzViewInterstitialAdLinkBinding((LinearLayout) rootView, navigationIcon,
          navigationTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
