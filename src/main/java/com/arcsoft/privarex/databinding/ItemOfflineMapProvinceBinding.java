/*
 * Binds a province row whose LinearLayout root holds a fold icon and a name text view. inflate
 * creates the row and hands it to bind, which resolves the icon first and then the name. bind
 * throws a NullPointerException naming the first absent one, so a returned binding has both fields
 * set.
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

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds item_offline_map_province, a province row: its name and the fold icon.
 */
public final class ItemOfflineMapProvinceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconFold;

  @NonNull
  public final TextView tvName;

  private ItemOfflineMapProvinceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIconFold, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIconFold = ivIconFold;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflineMapProvinceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent drops the XML root's layout params and returns the row unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflineMapProvinceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation; adding the view is left to
    // attachToParent.
    View root = inflater.inflate(R.layout.item_offline_map_province, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineMapProvinceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If iv_icon_fold is absent, the break comes before tv_name is looked up, so the message names
    // the fold icon even when both are missing.
    missingId: {
      id = R.id.iv_icon_fold;
      ImageView ivIconFold = ViewBindings.findChildViewById(rootView, id);
      if (ivIconFold == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ItemOfflineMapProvinceBinding((LinearLayout) rootView, ivIconFold, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
