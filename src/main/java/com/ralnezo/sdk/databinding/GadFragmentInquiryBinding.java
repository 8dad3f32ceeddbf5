/*
 * Gives typed access to the fourteen views of the inquiry fragment layout (a toolbar, a question
 * spinner, an edit field, two cards, upload and inquire buttons, several text views and two
 * ConstraintLayouts) and offers static factories that inflate R.layout.gad_fragment_inquiry or
 * wrap a tree already inflated from it. The factories chain down to ViewDataBinding, which returns
 * the concrete binding; callers then read the public final fields.
 */
package com.ralnezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnezo.sdk.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jaredrummler.materialspinner.MaterialSpinner;

public abstract class GadFragmentInquiryBinding extends ViewDataBinding {
  @NonNull
  public final TextView adDuration;

  @NonNull
  public final CardView card;

  @NonNull
  public final CardView cardUpload;

  @NonNull
  public final TextView clearHide;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView description;

  /**
   * The only editable view in the binding; any text typed into it lives in the view, because the
   * binding keeps no state of its own.
   */
  @NonNull
  public final EditText edit;

  @NonNull
  public final MaterialButton inquire;

  @NonNull
  public final TextView qnaList;

  /**
   * The top view of the inflated layout, a different field from content even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * The library's MaterialSpinner rather than android.widget.Spinner, so callers use that
   * library's API on it.
   */
  @NonNull
  public final MaterialSpinner spinnerQuestion;

  @NonNull
  public final TextView titleCheckList;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton upload;

  /**
   * Parameters follow the alphabetical order of the field names, not the order of the views in the
   * layout. A subclass must keep exactly this order, and because two CardView, five TextView and
   * two MaterialButton parameters share types, a swapped pair would still compile and put views in
   * the wrong fields.
   */
  public GadFragmentInquiryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adDuration, CardView card, CardView cardUpload, TextView clearHide,
      ConstraintLayout content, TextView description, EditText edit, MaterialButton inquire,
      TextView qnaList, ConstraintLayout root, MaterialSpinner spinnerQuestion,
      TextView titleCheckList, MaterialToolbar toolbar, MaterialButton upload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adDuration = adDuration;
    this.card = card;
    this.cardUpload = cardUpload;
    this.clearHide = clearHide;
    this.content = content;
    this.description = description;
    this.edit = edit;
    this.inquire = inquire;
    this.qnaList = qnaList;
    this.root = root;
    this.spinnerQuestion = spinnerQuestion;
    this.titleCheckList = titleCheckList;
    this.toolbar = toolbar;
    this.upload = upload;
  }

  @NonNull
  public static GadFragmentInquiryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves attaching to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GadFragmentInquiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; when attachToRoot is false it only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GadFragmentInquiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here, inflating gad_fragment_inquiry and returning its binding.
    return ViewDataBinding.<GadFragmentInquiryBinding>inflateInternal(inflater, R.layout.gad_fragment_inquiry, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GadFragmentInquiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GadFragmentInquiryBinding>inflateInternal(inflater, R.layout.gad_fragment_inquiry, null, false, component);
  }

  public static GadFragmentInquiryBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout instead of inflating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GadFragmentInquiryBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets the library choose the matching binding before the result is
    // cast.
    return (GadFragmentInquiryBinding)bind(component, view, R.layout.gad_fragment_inquiry);
  }
}
