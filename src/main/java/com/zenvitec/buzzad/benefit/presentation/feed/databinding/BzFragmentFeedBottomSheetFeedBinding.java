package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

/** View binding of bz_fragment_feed_bottom_sheet_feed.xml. */
public final class BzFragmentFeedBottomSheetFeedBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final FrameLayout feedFragmentContainer;
  public final FrameLayout toolbarLayout;

  private BzFragmentFeedBottomSheetFeedBinding(LinearLayout rootView, FrameLayout feedFragmentContainer, FrameLayout toolbarLayout) {
    this.rootView = rootView;
    this.feedFragmentContainer = feedFragmentContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BzFragmentFeedBottomSheetFeedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BzFragmentFeedBottomSheetFeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bz_fragment_feed_bottom_sheet_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BzFragmentFeedBottomSheetFeedBinding bind(View rootView) {
    FrameLayout feedFragmentContainer = ViewBindings.findChildViewById(rootView, R.id.feedFragmentContainer);
    if (feedFragmentContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.feedFragmentContainer));
    }
    FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, R.id.toolbarLayout);
    if (toolbarLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbarLayout));
    }
    return new BzFragmentFeedBottomSheetFeedBinding((LinearLayout) rootView, feedFragmentContainer, toolbarLayout);
  }
}
