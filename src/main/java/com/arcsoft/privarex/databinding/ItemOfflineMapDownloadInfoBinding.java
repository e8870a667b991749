/*
 * Binds one offline-map download row on a LinearLayout root: a progress bar plus four text views
 * for city name, data size, subtitle and state. inflate creates the row and passes it to bind.
 * bind resolves the five children in a fixed order and stops at the first absent one, so a
 * returned binding has all fields set.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds item_offline_map_download_info, one row of the download list: the city, its size, the base-map
 * mark, its state and the download progress.
 */
public final class ItemOfflineMapDownloadInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbDownloadProgress;

  @NonNull
  public final TextView tvCityDataSize;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvSubTitle;

  private ItemOfflineMapDownloadInfoBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbDownloadProgress, @NonNull TextView tvCityDataSize, @NonNull TextView tvCityName, @NonNull TextView tvState, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.pbDownloadProgress = pbDownloadProgress;
    this.tvCityDataSize = tvCityDataSize;
    this.tvCityName = tvCityName;
    this.tvState = tvState;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflineMapDownloadInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the row's XML layout params are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflineMapDownloadInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching waits for the flag below.
    View root = inflater.inflate(R.layout.item_offline_map_download_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineMapDownloadInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run progress bar, data size, city name, state, subtitle. For example, a layout
    // missing only tv_state gets past the first three, breaks with id = R.id.tv_state, and throws
    // with that name. The later tv_sub_title is never looked up.
    missingId: {
      id = R.id.pb_download_progress;
      // pbDownloadProgress is typed as ProgressBar, so the view with this id must be a ProgressBar
      // or a subclass for the assignment to succeed.
      ProgressBar pbDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbDownloadProgress == null) {
        break missingId;
      }

      id = R.id.tv_city_data_size;
      TextView tvCityDataSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCityDataSize == null) {
        break missingId;
      }

      id = R.id.tv_city_name;
      TextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ItemOfflineMapDownloadInfoBinding((LinearLayout) rootView, pbDownloadProgress, tvCityDataSize, tvCityName, tvState, tvSubTitle);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
