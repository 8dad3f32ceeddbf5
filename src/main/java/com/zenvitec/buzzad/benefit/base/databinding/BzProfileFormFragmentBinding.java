package com.zenvitec.buzzad.benefit.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.base.R;

/** View binding for bz_profile_form_fragment. */
public final class BzProfileFormFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Spinner birthYear;

  public final TextView birthYearGuide;

  public final RadioGroup gender;

  public final TextView genderGuide;

  public final Button skipButton;

  public final Button submitButton;

  private BzProfileFormFragmentBinding(LinearLayout rootView, Spinner birthYear,
      TextView birthYearGuide, RadioGroup gender, TextView genderGuide, Button skipButton,
      Button submitButton) {
    this.rootView = rootView;
    this.birthYear = birthYear;
    this.birthYearGuide = birthYearGuide;
    this.gender = gender;
    this.genderGuide = genderGuide;
    this.skipButton = skipButton;
    this.submitButton = submitButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BzProfileFormFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bz_profile_form_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BzProfileFormFragmentBinding bind(View rootView) {
    return new BzProfileFormFragmentBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.birthYear),
        ViewBindings.findChildViewById(rootView, R.id.birthYearGuide),
        ViewBindings.findChildViewById(rootView, R.id.gender),
        ViewBindings.findChildViewById(rootView, R.id.genderGuide),
        ViewBindings.findChildViewById(rootView, R.id.skipButton),
        ViewBindings.findChildViewById(rootView, R.id.submitButton));
  }
}
