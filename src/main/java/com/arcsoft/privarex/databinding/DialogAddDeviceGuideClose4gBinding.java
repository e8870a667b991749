/*
 * Binds the dialog_add_device_guide_close_4g layout, which has a LinearLayout top view holding one
 * ImageView and two Buttons. inflate builds the tree and hands it to bind, which looks up
 * dialog_image, dialog_ok_button and dialog_skip_button in that order and throws with the resource
 * name of the first one not found. Click handling and content are left to the caller; this class
 * only holds references.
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

public final class DialogAddDeviceGuideClose4gBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final Button dialogOkButton;

  @NonNull
  public final Button dialogSkipButton;

  /**
   * Private, so each instance comes from bind with all three views already found.
   */
  private DialogAddDeviceGuideClose4gBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogImage, @NonNull Button dialogOkButton,
      @NonNull Button dialogSkipButton) {
    this.rootView = rootView;
    this.dialogImage = dialogImage;
    this.dialogOkButton = dialogOkButton;
    this.dialogSkipButton = dialogSkipButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddDeviceGuideClose4gBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the top LinearLayout are dropped and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDeviceGuideClose4gBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_device_guide_close_4g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDeviceGuideClose4gBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.dialog_image;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      // The two Buttons have separate ids, so a layout holding only one of them still fails,
      // naming the one that is absent.
      id = R.id.dialog_ok_button;
      Button dialogOkButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogOkButton == null) {
        break missingId;
      }

      id = R.id.dialog_skip_button;
      Button dialogSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSkipButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout top view and is reached only when all three lookups
      // succeed.
      return new DialogAddDeviceGuideClose4gBinding((LinearLayout) rootView, dialogImage,
          dialogOkButton, dialogSkipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
