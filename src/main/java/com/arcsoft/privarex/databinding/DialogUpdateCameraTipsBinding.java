/*
 * Gives typed access to the dialog_update_camera_tips layout: three text views and an image view
 * under a LinearLayout root. inflate builds the tree and hands it to bind, which resolves each
 * child by id and throws if one is missing, so a returned binding has every field set.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

public final class DialogUpdateCameraTipsBinding implements ViewBinding {
  /**
   * Unlike the other dialog bindings, this root is a LinearLayout, and bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelAction;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final ImageView deviceTypeIcon;

  @NonNull
  public final TextView updateTip;

  private DialogUpdateCameraTipsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelAction, @NonNull TextView confirm, @NonNull ImageView deviceTypeIcon,
      @NonNull TextView updateTip) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.confirm = confirm;
    this.deviceTypeIcon = deviceTypeIcon;
    this.updateTip = updateTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateCameraTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no container layout parameters apply and the tree stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateCameraTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the tree; the addView below does that only when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_update_camera_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateCameraTipsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it is the missing one, for example update_tip
    // when the first three views are found and it is not.
    int id;
    // The lookups run in field order, and any null exits this block before the constructor is
    // reached.
    missingId: {
      id = R.id.cancel_action;
      TextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.device_type_icon;
      ImageView deviceTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeIcon == null) {
        break missingId;
      }

      id = R.id.update_tip;
      TextView updateTip = ViewBindings.findChildViewById(rootView, id);
      if (updateTip == null) {
        break missingId;
      }

      // Passing a root that is not a LinearLayout makes this cast throw ClassCastException.
      return new DialogUpdateCameraTipsBinding((LinearLayout) rootView, cancelAction, confirm,
          deviceTypeIcon, updateTip);
    }
    // Converts the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
