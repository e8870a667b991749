/*
 * Binds the floating ad layout. inflate builds the view tree and bind checks for an
 * empty-container FrameLayout and a close ImageView before wrapping them. The root FrameLayout is
 * exposed both through getRoot and as layFloatAd.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class FloatAdDeviceBottomBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.FrameLayout cvEmptyContainer;

  @NonNull
  public final android.widget.ImageView btnClose;

  @NonNull
  public final android.widget.FrameLayout layFloatAd;

  private FloatAdDeviceBottomBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout cvEmptyContainer, @NonNull android.widget.ImageView btnClose) {
    this.rootView = rootView;
    // layFloatAd is not looked up by id; it is the root itself, so it and getRoot() are always the
    // same object.
    this.layFloatAd = rootView;
    this.cvEmptyContainer = cvEmptyContainer;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatAdDeviceBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatAdDeviceBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.float_ad_device_bottom, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatAdDeviceBottomBinding bind(@NonNull View rootView) {
    // Checks run one at a time, so a missing cv_empty_container throws before btn_close is
    // searched.
    android.widget.FrameLayout cvEmptyContainer = rootView.findViewById(R.id.cv_empty_container);
    if (cvEmptyContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cv_empty_container));
    }
    android.widget.ImageView btnClose = rootView.findViewById(R.id.btn_close);
    if (btnClose == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_close));
    }
    // findViewById can also match the root itself. The cast throws ClassCastException if the root
    // is not a FrameLayout.
    return new FloatAdDeviceBottomBinding((android.widget.FrameLayout) rootView, cvEmptyContainer, btnClose);
  }
}
