/*
 * Holds typed references to the views of the bz_profile_form_fragment layout: a birth-year
 * spinner, a gender radio group with two buttons, two guide texts, and skip and submit buttons.
 * Both inflate overloads end in bind, which looks up every child by id and fails fast if any is
 * absent. As a result, a constructed binding has all eight view fields non-null. getRoot returns
 * the LinearLayout the binding was built on.
 */
package com.zenvitec.buzzad.benefit.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.base.R;
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecButton;

public final class BzProfileFormFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatSpinner birthYear;

  public final TextView birthYearGuide;

  public final RadioGroup gender;

  public final TextView genderGuide;

  public final RadioButton radioMan;

  public final RadioButton radioWoman;

  public final ZenvitecButton skipButton;

  public final ZenvitecButton submitButton;

  private BzProfileFormFragmentBinding(LinearLayout rootView,
      AppCompatSpinner birthYear, TextView birthYearGuide,
      RadioGroup gender, TextView genderGuide, RadioButton radioMan,
      RadioButton radioWoman, ZenvitecButton skipButton,
      ZenvitecButton submitButton) {
    this.rootView = rootView;
    this.birthYear = birthYear;
    this.birthYearGuide = birthYearGuide;
    this.gender = gender;
    this.genderGuide = genderGuide;
    this.radioMan = radioMan;
    this.radioWoman = radioWoman;
    this.skipButton = skipButton;
    this.submitButton = submitButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the inflated root gets no layout params from a
   * container.
   */
  public static BzProfileFormFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BzProfileFormFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater; parent only supplies layout params here and
    // the addView below does the attaching. Passing true with a null parent therefore throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.bz_profile_form_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BzProfileFormFragmentBinding bind(View rootView) {
    // On the first missing child view, id holds the id that was looked up last.
    int id;
    // Checks run in field order and stop at the first absent view. For example, with radioMan
    // missing, the break fires at that check, radioWoman and both buttons are never looked up, and
    // the message names radioMan.
    missingId: {
      id = R.id.birthYear;
      AppCompatSpinner birthYear = ViewBindings.findChildViewById(rootView, id);
      if (birthYear == null) {
        break missingId;
      }

      id = R.id.birthYearGuide;
      TextView birthYearGuide = ViewBindings.findChildViewById(rootView, id);
      if (birthYearGuide == null) {
        break missingId;
      }

      id = R.id.gender;
      RadioGroup gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.genderGuide;
      TextView genderGuide = ViewBindings.findChildViewById(rootView, id);
      if (genderGuide == null) {
        break missingId;
      }

      id = R.id.radioMan;
      RadioButton radioMan = ViewBindings.findChildViewById(rootView, id);
      if (radioMan == null) {
        break missingId;
      }

      id = R.id.radioWoman;
      RadioButton radioWoman = ViewBindings.findChildViewById(rootView, id);
      if (radioWoman == null) {
        break missingId;
      }

      id = R.id.skipButton;
      ZenvitecButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      ZenvitecButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here even when every child was found.
      return new BzProfileFormFragmentBinding((LinearLayout) rootView, birthYear, birthYearGuide,
          gender, genderGuide, radioMan, radioWoman, skipButton, submitButton);
    }
    // getResourceName turns the int id into its full resource name so the error text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
