/*
 * Binds the dialog_add_device_wifi_confirm layout, a LinearLayout top view with one Button and one
 * ImageView. inflate builds the tree, and bind checks dialog_button before dialog_image, returning
 * the object or throwing with the first missing id's resource name.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAddDeviceWifiConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogButton;

  @NonNull
  public final ImageView dialogImage;

  /**
   * Private, so instances exist only after bind has found both views.
   */
  private DialogAddDeviceWifiConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogButton, @NonNull ImageView dialogImage) {
    this.rootView = rootView;
    this.dialogButton = dialogButton;
    this.dialogImage = dialogImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddDeviceWifiConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDeviceWifiConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the LinearLayout as the view handed to bind; when
    // attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_add_device_wifi_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDeviceWifiConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first, so when both views are absent the error names dialog_button.
      id = R.id.dialog_button;
      Button dialogButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogButton == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      // A top view that is not a LinearLayout fails this cast with ClassCastException.
      return new DialogAddDeviceWifiConfirmBinding((LinearLayout) rootView, dialogButton,
          dialogImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
