/*
 * Wraps the device-list service item layout so callers reach its icon, corner text and "now" text
 * through typed fields instead of repeated lookups. An instance comes either from inflate, which
 * inflates the layout and passes its root to bind, or from bind on a root inflated elsewhere. bind
 * either resolves every child by id and returns a populated binding, or throws.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.TextViewSupportRtl;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDeviceListServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextViewSupportRtl tvCornerIcon;

  @NonNull
  public final TextView tvNow;

  private ItemDeviceListServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextViewSupportRtl tvCornerIcon,
      @NonNull TextView tvNow) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvCornerIcon = tvCornerIcon;
    this.tvNow = tvNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceListServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceListServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply only layout parameters. addView then attaches
    // the view only when asked, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_device_list_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceListServiceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_corner_icon;
      TextViewSupportRtl tvCornerIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvCornerIcon == null) {
        break missingId;
      }

      id = R.id.tv_now;
      TextView tvNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNow == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type fails here with a
      // ClassCastException even when all three children were found.
      return new ItemDeviceListServiceBinding((ConstraintLayout) rootView, ivIcon, tvCornerIcon,
          tvNow);
    }
    // id still holds the last id tried, so the message names the first missing view in check
    // order; if iv_icon and tv_now are both absent, only iv_icon is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
