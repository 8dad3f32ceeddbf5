package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

/** View binding of bz_feed_fullscreen_activity.xml. */
public final class BzFeedFullscreenActivityBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final FrameLayout toolbarLayout;
  public final ProgressBar progressBar;

  private BzFeedFullscreenActivityBinding(FrameLayout rootView, FrameLayout toolbarLayout, ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.progressBar = progressBar;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static BzFeedFullscreenActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BzFeedFullscreenActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bz_feed_fullscreen_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BzFeedFullscreenActivityBinding bind(View rootView) {
    FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, R.id.toolbarLayout);
    if (toolbarLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbarLayout));
    }
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
    if (progressBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progressBar));
    }
    return new BzFeedFullscreenActivityBinding((FrameLayout) rootView, toolbarLayout, progressBar);
  }
}
