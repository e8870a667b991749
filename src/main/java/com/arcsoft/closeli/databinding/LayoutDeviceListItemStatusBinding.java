/*
 * Gives a typed FrameLayout handle over layout_device_list_item_status. inflate creates the tree
 * and bind only casts the root, because no child views are looked up.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.closeli.R;

/** Binds layout_device_list_item_status: the place over a player where the camera's state (offline, off, asleep) shows. */
public final class LayoutDeviceListItemStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutDeviceListItemStatusBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceListItemStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_device_list_item_status, parent, false);
    // A null parent skips addView, so the returned view stays detached even when attachToParent is
    // true.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceListItemStatusBinding bind(@NonNull View rootView) {
    // There are no id checks; the only failure is a ClassCastException when the root is not a
    // FrameLayout.
    return new LayoutDeviceListItemStatusBinding((FrameLayout) rootView);
  }
}
