/*
 * Binds a layout whose LinearLayout root holds one RecyclerView with the mRecyclerView ID, giving
 * callers direct access to that list. Both inflate methods use layout frag_add_device_common_list
 * and end in bind, which throws a NullPointerException if the list is absent.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

/**
 * Instances come only from bind, through the private constructor, so mRecyclerView is always the
 * child that was found and is never null.
 */
public final class FragAddDeviceCommonListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mRecyclerView;

  private FragAddDeviceCommonListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mRecyclerView) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_add_device_common_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceCommonListBinding bind(@NonNull View rootView) {
    RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, R.id.mRecyclerView);
    if (mRecyclerView == null) {
      // Runs only when the lookup fails; the resource name, which ends in id/mRecyclerView, shows
      // in the message which ID the layout lacks.
      String missingId = rootView.getResources().getResourceName(R.id.mRecyclerView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout; any other type throws ClassCastException at this cast.
    return new FragAddDeviceCommonListBinding((LinearLayout) rootView, mRecyclerView);
  }
}
