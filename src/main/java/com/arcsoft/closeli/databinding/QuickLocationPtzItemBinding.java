/*
 * Binds the quick_location_ptz_item layout, a FrameLayout with an image, a delete text and a name
 * text. bind tries the three IDs in turn inside a labelled block, and on the first miss breaks out
 * to build a NullPointerException from that ID's resource name; only when all are found does it
 * return the binding.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;

public final class QuickLocationPtzItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivQuickLocationPtz;

  @NonNull
  public final TextView ivQuickLocationPtzDelete;

  @NonNull
  public final TextView txtName;

  private QuickLocationPtzItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivQuickLocationPtz, @NonNull TextView ivQuickLocationPtzDelete, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.ivQuickLocationPtz = ivQuickLocationPtz;
    this.ivQuickLocationPtzDelete = ivQuickLocationPtzDelete;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickLocationPtzItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickLocationPtzItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_location_ptz_item, parent, false);
    // Needs a non-null parent when attachToParent is true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickLocationPtzItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being tried, so after a break it names the view that was missing.
    missingId: {
      id = R.id.iv_quick_location_ptz;
      // ViewBindings.findChildViewById searches the root's children, not the root itself, so an ID
      // set only on rootView is not found.
      ImageView ivQuickLocationPtz = ViewBindings.findChildViewById(rootView, id);
      if (ivQuickLocationPtz == null) {
        break missingId;
      }

      id = R.id.iv_quick_location_ptz_delete;
      TextView ivQuickLocationPtzDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivQuickLocationPtzDelete == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a FrameLayout or the cast
      // throws.
      return new QuickLocationPtzItemBinding((FrameLayout) rootView, ivQuickLocationPtz, ivQuickLocationPtzDelete, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
