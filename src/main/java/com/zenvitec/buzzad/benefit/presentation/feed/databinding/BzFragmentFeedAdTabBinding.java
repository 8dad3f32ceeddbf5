package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

/** View binding of bz_fragment_feed_ad_tab.xml. */
public final class BzFragmentFeedAdTabBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final RecyclerView feedListView;
  public final ProgressBar feedLoadingView;
  public final FrameLayout tabContainer;

  private BzFragmentFeedAdTabBinding(FrameLayout rootView, RecyclerView feedListView, ProgressBar feedLoadingView, FrameLayout tabContainer) {
    this.rootView = rootView;
    this.feedListView = feedListView;
    this.feedLoadingView = feedLoadingView;
    this.tabContainer = tabContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static BzFragmentFeedAdTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BzFragmentFeedAdTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bz_fragment_feed_ad_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BzFragmentFeedAdTabBinding bind(View rootView) {
    RecyclerView feedListView = ViewBindings.findChildViewById(rootView, R.id.feedListView);
    if (feedListView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.feedListView));
    }
    ProgressBar feedLoadingView = ViewBindings.findChildViewById(rootView, R.id.feedLoadingView);
    if (feedLoadingView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.feedLoadingView));
    }
    FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, R.id.tabContainer);
    if (tabContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tabContainer));
    }
    return new BzFragmentFeedAdTabBinding((FrameLayout) rootView, feedListView, feedLoadingView, tabContainer);
  }
}
