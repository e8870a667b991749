/*
 * Gives typed access to the layout_capture_bluetooth_scanning tree: a LinearLayout root, an
 * ImageView and a TextView. inflate builds the tree and calls bind. bind checks the two ids in a
 * fixed order and throws on the first one that is absent, so a binding object is only created when
 * both views exist.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;

public final class LayoutCaptureBluetoothScanningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivScanning;

  @NonNull
  public final TextView tvTitle;

  private LayoutCaptureBluetoothScanningBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivScanning, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivScanning = ivScanning;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCaptureBluetoothScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCaptureBluetoothScanningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the parent, if any, only supplies layout params, and the addView
    // below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_capture_bluetooth_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCaptureBluetoothScanningBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in order: if both iv_scanning and tv_title are absent, the break happens
    // at the first check and the message names iv_scanning. If only tv_title is absent, id has
    // moved on to R.id.tv_title before the break.
    missingId: {
      id = R.id.iv_scanning;
      ImageView ivScanning = ViewBindings.findChildViewById(rootView, id);
      if (ivScanning == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutCaptureBluetoothScanningBinding((LinearLayout) rootView, ivScanning, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
