/*
 * Binds a single live-service row on a LinearLayout root: an icon, a title, a status text and a
 * corner label that is a TextView. inflate creates the row and calls bind. bind looks up the four
 * children in a fixed order and throws as soon as one is absent, so a returned binding always has
 * every field set.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class ItemLiveServiceSingleBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView serviceIcon;

  @NonNull
  public final android.widget.TextView serviceTitle;

  @NonNull
  public final android.widget.TextView serviceStatus;

  @NonNull
  public final android.widget.TextView tvServiceCornerIcon;

  private ItemLiveServiceSingleBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView serviceIcon, @NonNull android.widget.TextView serviceTitle, @NonNull android.widget.TextView serviceStatus, @NonNull android.widget.TextView tvServiceCornerIcon) {
    this.rootView = rootView;
    this.serviceIcon = serviceIcon;
    this.serviceTitle = serviceTitle;
    this.serviceStatus = serviceStatus;
    this.tvServiceCornerIcon = tvServiceCornerIcon;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveServiceSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params from the XML are not applied and the
    // row stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveServiceSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root the right layout params. The addView below
    // attaches it only when requested.
    View root = inflater.inflate(R.layout.item_live_service_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveServiceSingleBinding bind(@NonNull View rootView) {
    // The order of these checks sets which id the error reports: icon, then title, then status,
    // then corner label. For example, a layout lacking both service_status and
    // tv_service_corner_icon fails on service_status.
    android.widget.ImageView serviceIcon = rootView.findViewById(R.id.service_icon);
    if (serviceIcon == null) {
      // getResourceName turns the numeric id into its full package:type/entry name, so the message
      // is readable.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.service_icon));
    }
    android.widget.TextView serviceTitle = rootView.findViewById(R.id.service_title);
    if (serviceTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.service_title));
    }
    android.widget.TextView serviceStatus = rootView.findViewById(R.id.service_status);
    if (serviceStatus == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.service_status));
    }
    android.widget.TextView tvServiceCornerIcon = rootView.findViewById(R.id.tv_service_corner_icon);
    if (tvServiceCornerIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_service_corner_icon));
    }
    // The cast requires a LinearLayout root; another root type throws ClassCastException.
    return new ItemLiveServiceSingleBinding((android.widget.LinearLayout) rootView, serviceIcon, serviceTitle, serviceStatus, tvServiceCornerIcon);
  }
}
