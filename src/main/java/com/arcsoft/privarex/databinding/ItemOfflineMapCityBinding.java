/*
 * Binds one offline-map city row, a LinearLayout holding three text views. inflate produces the
 * row and bind resolves the name, status and subtitle views in that order. bind returns a complete
 * binding or throws a NullPointerException naming the absent view.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds item_offline_map_city, one city row: its name, the base-map mark and its status.
 */
public final class ItemOfflineMapCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubTitle;

  private ItemOfflineMapCityBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvStatus, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflineMapCityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the XML root's layout params are ignored and the row is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflineMapCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose: the parent only provides layout params, and the flag below
    // decides attachment.
    View root = inflater.inflate(R.layout.item_offline_map_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineMapCityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if tv_name and tv_status resolve but tv_sub_title does not, id ends as
    // R.id.tv_sub_title and the thrown message names that entry.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ItemOfflineMapCityBinding((LinearLayout) rootView, tvName, tvStatus, tvSubTitle);
    }
    // The local String shadows the block label, which is legal because labels and variables use
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
