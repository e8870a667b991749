/*
 * Binds the new-name layout, a LinearLayoutCompat root with a RecyclerView list and a TextView.
 * inflate creates it from R.layout.frag_add_device_result_name_new. bind looks up rvName, then
 * txtName, and builds the holder when both are present. Otherwise it throws a NullPointerException
 * with the resource name of the view not found.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAddDeviceResultNameNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Only the list container is bound here. Rows added to it later by an adapter are not fields of
   * this class.
   */
  @NonNull
  public final RecyclerView rvName;

  @NonNull
  public final TextView txtName;

  private FragAddDeviceResultNameNewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView rvName, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.rvName = rvName;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceResultNameNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceResultNameNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout parameters but never attached by the inflater. Adding
    // is handled on the next lines.
    View root = inflater.inflate(R.layout.frag_add_device_result_name_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceResultNameNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rvName is tried first, so a layout lacking both ids reports rvName.
      id = R.id.rvName;
      RecyclerView rvName = ViewBindings.findChildViewById(rootView, id);
      if (rvName == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // Returned only after both lookups succeed. Casting the root assumes a LinearLayoutCompat
      // root.
      return new FragAddDeviceResultNameNewBinding((LinearLayoutCompat) rootView, rvName, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
