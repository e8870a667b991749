/*
 * Gives typed access to item_add_device_reset_step: two TextViews and an ImageView under a
 * LinearLayout root. Both inflate overloads build the tree and hand the root to bind. bind checks
 * step_title, step_content and step_image in that order. It returns an instance only when all
 * three are present and otherwise throws a NullPointerException naming the first absent id.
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

/** Binds item_add_device_reset_step: one reset step (its number, text and picture). */
public final class ItemAddDeviceResetStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stepTitle;

  @NonNull
  public final TextView stepContent;

  @NonNull
  public final ImageView stepImage;

  private ItemAddDeviceResetStepBinding(@NonNull LinearLayout rootView,
      @NonNull TextView stepTitle,
      @NonNull TextView stepContent,
      @NonNull ImageView stepImage) {
    this.rootView = rootView;
    this.stepTitle = stepTitle;
    this.stepContent = stepContent;
    this.stepImage = stepImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddDeviceResetStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from XML are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddDeviceResetStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so this returns the item root itself, which is what bind must receive.
    // The parent still shapes the layout parameters.
    View root = inflater.inflate(R.layout.item_add_device_reset_step, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddDeviceResetStepBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it holds the id that failed. If step_title
    // and step_content are found but step_image is not, id is R.id.step_image at the throw.
    missingId: {
      id = R.id.step_title;
      // findChildViewById searches below rootView only and returns null when nothing carries the
      // id.
      TextView stepTitle = ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) {
        break missingId;
      }

      id = R.id.step_content;
      TextView stepContent = ViewBindings.findChildViewById(rootView, id);
      if (stepContent == null) {
        break missingId;
      }

      id = R.id.step_image;
      ImageView stepImage = ViewBindings.findChildViewById(rootView, id);
      if (stepImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws a ClassCastException.
      return new ItemAddDeviceResetStepBinding((LinearLayout) rootView, stepTitle, stepContent, stepImage);
    }
    // The resource name turns the bare number into a readable package:id/entry form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
