/*
 * Binds a live-service row that shows only a title and a status text on a LinearLayout root.
 * inflate creates the view and hands it to bind, which resolves both children, checks each one,
 * and builds the binding.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class ItemLiveServiceMultiBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView serviceTitle;

  @NonNull
  public final android.widget.TextView serviceStatus;

  private ItemLiveServiceMultiBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView serviceTitle, @NonNull android.widget.TextView serviceStatus) {
    this.rootView = rootView;
    this.serviceTitle = serviceTitle;
    this.serviceStatus = serviceStatus;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveServiceMultiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout params are dropped and the view is returned
    // unattached, ready for a caller such as a list adapter to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveServiceMultiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Adding the view to it is left to the
    // attachToParent flag.
    View root = inflater.inflate(R.layout.item_live_service_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveServiceMultiBinding bind(@NonNull View rootView) {
    // View.findViewById also matches the root itself if the root carries the id. Each result is
    // checked at once, so the exception names the first missing view, title before status.
    android.widget.TextView serviceTitle = rootView.findViewById(R.id.service_title);
    if (serviceTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.service_title));
    }
    android.widget.TextView serviceStatus = rootView.findViewById(R.id.service_status);
    if (serviceStatus == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.service_status));
    }
    // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
    return new ItemLiveServiceMultiBinding((android.widget.LinearLayout) rootView, serviceTitle, serviceStatus);
  }
}
