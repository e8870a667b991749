/*
 * Gives typed access to item_device_list_nvr: one TextView under a LinearLayout root. inflate
 * builds the tree and passes the root to bind, which throws if tv_child_device_number cannot be
 * found. Widget types are written fully qualified because android.widget is not imported.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class ItemDeviceListNvrBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvChildDeviceNumber;

  private ItemDeviceListNvrBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvChildDeviceNumber) {
    this.rootView = rootView;
    this.tvChildDeviceNumber = tvChildDeviceNumber;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceListNvrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceListNvrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root for bind; a true attachToParent then requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_device_list_nvr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceListNvrBinding bind(@NonNull View rootView) {
    // findViewById checks rootView itself as well as its descendants and returns null when the id
    // is absent.
    android.widget.TextView tvChildDeviceNumber = rootView.findViewById(R.id.tv_child_device_number);
    if (tvChildDeviceNumber == null) {
      // Builds the same "Missing required view with ID:" message as the labeled-block bindings,
      // with the id's resource name appended.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_child_device_number));
    }
    // The root must be a LinearLayout, or the cast throws a ClassCastException.
    return new ItemDeviceListNvrBinding((android.widget.LinearLayout) rootView, tvChildDeviceNumber);
  }
}
