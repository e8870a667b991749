/*
 * Gives typed access to item_add_device_tips_step: two TextViews under a LinearLayout root.
 * inflate builds the tree and passes the root to bind. bind checks step_position and then
 * step_content, and throws with the first missing id's resource name if either is absent.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

/**
 * Fields are set once in the private constructor, which bind calls only after both lookups
 * succeed.
 */
public final class ItemAddDeviceTipsStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stepPosition;

  @NonNull
  public final TextView stepContent;

  private ItemAddDeviceTipsStepBinding(@NonNull LinearLayout rootView,
      @NonNull TextView stepPosition,
      @NonNull TextView stepContent) {
    this.rootView = rootView;
    this.stepPosition = stepPosition;
    this.stepContent = stepContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddDeviceTipsStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddDeviceTipsStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, reaches bind; the parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.item_add_device_tips_step, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddDeviceTipsStepBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id naming the absent view. If both are
    // missing, step_position is reported, because it is searched first.
    missingId: {
    id = R.id.step_position;
    TextView stepPosition = ViewBindings.findChildViewById(rootView, id);
    if (stepPosition == null) {
      break missingId;
    }

    id = R.id.step_content;
    TextView stepContent = ViewBindings.findChildViewById(rootView, id);
    if (stepContent == null) {
      break missingId;
    }

      // Reached only when both TextViews exist; the cast throws a ClassCastException unless the
      // root is a LinearLayout.
      return new ItemAddDeviceTipsStepBinding((LinearLayout) rootView, stepPosition, stepContent);
    }
    // getResourceName maps the failed id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
