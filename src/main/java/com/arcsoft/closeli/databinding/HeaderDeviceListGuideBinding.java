/*
 * Binds header_device_list_guide: a ConstraintLayout root and one ImageView, iv_background.
 * inflate builds the tree and bind checks for that image, throwing if it is absent.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

public final class HeaderDeviceListGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  private HeaderDeviceListGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBackground) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderDeviceListGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent, so the root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDeviceListGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout params only. The addView step requires it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.header_device_list_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDeviceListGuideBinding bind(@NonNull View rootView) {
    // findViewById also checks the root itself, and the view found must be an ImageView.
    ImageView ivBackground = rootView.findViewById(R.id.iv_background);
    if (ivBackground == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_background));
    }
    // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
    return new HeaderDeviceListGuideBinding((ConstraintLayout) rootView, ivBackground);
  }
}
