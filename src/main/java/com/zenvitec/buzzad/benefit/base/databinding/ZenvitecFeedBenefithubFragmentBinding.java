package com.zenvitec.buzzad.benefit.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.base.R;
import com.zenvitec.buzzsdkmediator.buzzbanner.BuzzBannerWrapper;

/** View binding of zenvitec_feed_benefithub_fragment.xml. */
public final class ZenvitecFeedBenefithubFragmentBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout webViewContainer;

  public final BuzzBannerWrapper buzzBannerViewWrapper;

  public final FrameLayout fullScreenErrorModalLayout;

  public final LinearLayout fullScreenErrorModalLayoutContent;

  public final TextView fullScreenErrorModalTitle;

  public final TextView fullScreenErrorModalDescription;

  public final Button fullScreenErrorModalButton;

  private ZenvitecFeedBenefithubFragmentBinding(FrameLayout rootView, FrameLayout webViewContainer,
      BuzzBannerWrapper buzzBannerViewWrapper, FrameLayout fullScreenErrorModalLayout,
      LinearLayout fullScreenErrorModalLayoutContent, TextView fullScreenErrorModalTitle,
      TextView fullScreenErrorModalDescription, Button fullScreenErrorModalButton) {
    this.rootView = rootView;
    this.webViewContainer = webViewContainer;
    this.buzzBannerViewWrapper = buzzBannerViewWrapper;
    this.fullScreenErrorModalLayout = fullScreenErrorModalLayout;
    this.fullScreenErrorModalLayoutContent = fullScreenErrorModalLayoutContent;
    this.fullScreenErrorModalTitle = fullScreenErrorModalTitle;
    this.fullScreenErrorModalDescription = fullScreenErrorModalDescription;
    this.fullScreenErrorModalButton = fullScreenErrorModalButton;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ZenvitecFeedBenefithubFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.zenvitec_feed_benefithub_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ZenvitecFeedBenefithubFragmentBinding bind(View rootView) {
    int id = R.id.webViewContainer;
    FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
    BuzzBannerWrapper buzzBannerViewWrapper = ViewBindings.findChildViewById(rootView, id = R.id.buzzBannerViewWrapper);
    FrameLayout modal = ViewBindings.findChildViewById(rootView, id = R.id.fullScreenErrorModalLayout);
    LinearLayout content = ViewBindings.findChildViewById(rootView, id = R.id.fullScreenErrorModalLayoutContent);
    TextView title = ViewBindings.findChildViewById(rootView, id = R.id.fullScreenErrorModalTitle);
    TextView description = ViewBindings.findChildViewById(rootView, id = R.id.fullScreenErrorModalDescription);
    Button button = ViewBindings.findChildViewById(rootView, id = R.id.fullScreenErrorModalButton);
    if (webViewContainer == null || buzzBannerViewWrapper == null || modal == null || content == null
        || title == null || description == null || button == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return new ZenvitecFeedBenefithubFragmentBinding((FrameLayout) rootView, webViewContainer,
        buzzBannerViewWrapper, modal, content, title, description, button);
  }
}
