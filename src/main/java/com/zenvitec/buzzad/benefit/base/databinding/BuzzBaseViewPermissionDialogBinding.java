package com.zenvitec.buzzad.benefit.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvitec.buzzad.benefit.base.R;

/** View binding for buzz_base_view_permission_dialog. */
public final class BuzzBaseViewPermissionDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView allowPermissionSwitch;

  public final TextView negativeButton;

  public final TextView positiveButton;

  public final TextView textMessage;

  public final TextView textMessageAllowPermission;

  public final TextView textTitle;

  private BuzzBaseViewPermissionDialogBinding(LinearLayout rootView, ImageView allowPermissionSwitch,
      TextView negativeButton, TextView positiveButton, TextView textMessage,
      TextView textMessageAllowPermission, TextView textTitle) {
    this.rootView = rootView;
    this.allowPermissionSwitch = allowPermissionSwitch;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.textMessage = textMessage;
    this.textMessageAllowPermission = textMessageAllowPermission;
    this.textTitle = textTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BuzzBaseViewPermissionDialogBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.buzz_base_view_permission_dialog, null, false));
  }

  public static BuzzBaseViewPermissionDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.allowPermissionSwitch;
      ImageView allowPermissionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowPermissionSwitch == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textMessageAllowPermission;
      TextView textMessageAllowPermission = ViewBindings.findChildViewById(rootView, id);
      if (textMessageAllowPermission == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new BuzzBaseViewPermissionDialogBinding((LinearLayout) rootView, allowPermissionSwitch,
          negativeButton, positiveButton, textMessage, textMessageAllowPermission, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
