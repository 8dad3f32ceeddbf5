/*
 * Holds typed references to the views of the bz_view_privacy_policy_fragment layout: a check
 * image, exit and grant buttons, link, required and title texts, and the ConstraintLayout root.
 * inflate builds the view tree and passes it to bind, which finds six children by id and throws
 * with the resource name of the first one that is absent. Unlike the other fields, privacyPolicyUi
 * is not looked up at all; it is the root view itself, so getRoot() and privacyPolicyUi return the
 * same object.
 */
package com.zenvitec.buzzad.benefit.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.base.R;

public final class BzViewPrivacyPolicyFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView privacyPolicyCheckImageView;

  public final ImageView privacyPolicyExitButton;

  public final Button privacyPolicyGrantButton;

  public final TextView privacyPolicyLinkTextView;

  public final TextView privacyPolicyRequiredTextView;

  public final TextView privacyPolicyTitleTextView;

  /**
   * Same object as rootView; bind fills it from a cast of the root, not a child lookup, so its
   * presence is never checked.
   */
  public final ConstraintLayout privacyPolicyUi;

  private BzViewPrivacyPolicyFragmentBinding(ConstraintLayout rootView,
      ImageView privacyPolicyCheckImageView, ImageView privacyPolicyExitButton,
      Button privacyPolicyGrantButton, TextView privacyPolicyLinkTextView,
      TextView privacyPolicyRequiredTextView,
      TextView privacyPolicyTitleTextView,
      ConstraintLayout privacyPolicyUi) {
    this.rootView = rootView;
    this.privacyPolicyCheckImageView = privacyPolicyCheckImageView;
    this.privacyPolicyExitButton = privacyPolicyExitButton;
    this.privacyPolicyGrantButton = privacyPolicyGrantButton;
    this.privacyPolicyLinkTextView = privacyPolicyLinkTextView;
    this.privacyPolicyRequiredTextView = privacyPolicyRequiredTextView;
    this.privacyPolicyTitleTextView = privacyPolicyTitleTextView;
    this.privacyPolicyUi = privacyPolicyUi;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BzViewPrivacyPolicyFragmentBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is built without
    // container layout params and left detached.
    return inflate(inflater, null, false);
  }

  public static BzViewPrivacyPolicyFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent, when given, only shapes layout params,
    // and the addView below attaches the root. That call throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.bz_view_privacy_policy_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BzViewPrivacyPolicyFragmentBinding bind(View rootView) {
    // On the first missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      // Lookups run in field order. For example, if both the link and title texts are missing, the
      // break fires at the link check and the message names only privacyPolicyLinkTextView.
      id = R.id.privacyPolicyCheckImageView;
      ImageView privacyPolicyCheckImageView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyCheckImageView == null) {
        break missingId;
      }

      id = R.id.privacyPolicyExitButton;
      ImageView privacyPolicyExitButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyExitButton == null) {
        break missingId;
      }

      id = R.id.privacyPolicyGrantButton;
      Button privacyPolicyGrantButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyGrantButton == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLinkTextView;
      TextView privacyPolicyLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLinkTextView == null) {
        break missingId;
      }

      id = R.id.privacyPolicyRequiredTextView;
      TextView privacyPolicyRequiredTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyRequiredTextView == null) {
        break missingId;
      }

      id = R.id.privacyPolicyTitleTextView;
      TextView privacyPolicyTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTitleTextView == null) {
        break missingId;
      }

      // No id lookup here: the root serves as privacyPolicyUi. This cast throws ClassCastException
      // if the root is not a ConstraintLayout, before the constructor call repeats the same cast.
      ConstraintLayout privacyPolicyUi = (ConstraintLayout) rootView;

      return new BzViewPrivacyPolicyFragmentBinding((ConstraintLayout) rootView,
          privacyPolicyCheckImageView, privacyPolicyExitButton, privacyPolicyGrantButton,
          privacyPolicyLinkTextView, privacyPolicyRequiredTextView, privacyPolicyTitleTextView,
          privacyPolicyUi);
    }
    // Reached only through a break; getResourceName makes the message show the view's resource
    // name instead of a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
