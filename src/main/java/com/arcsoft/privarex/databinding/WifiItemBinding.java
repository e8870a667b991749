/*
 * Binds one row of the wifi_item layout: a LinearLayout root holding a TextView, two ImageViews
 * and a FrameLayout. inflate creates the row and passes its root to bind. bind looks the four
 * views up in a fixed order and returns the holder only when every one is found, so a holder made
 * here never carries a null view.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

public final class WifiItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wifiName;

  @NonNull
  public final ImageView wifiSelected;

  @NonNull
  public final ImageView wifiLevel;

  @NonNull
  public final FrameLayout enableFrame;

  private WifiItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView wifiName,
      @NonNull ImageView wifiSelected,
      @NonNull ImageView wifiLevel,
      @NonNull FrameLayout enableFrame) {
    this.rootView = rootView;
    this.wifiName = wifiName;
    this.wifiSelected = wifiSelected;
    this.wifiLevel = wifiLevel;
    this.enableFrame = enableFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater size the row's layout params for that
    // parent. With attachToParent true, the row is added by hand, and a null parent then throws.
    View root = inflater.inflate(R.layout.wifi_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run wifi_name, wifi_selected, wifi_level, enable_frame, and id is overwritten before
    // each. So if the first two exist but wifi_level does not, the break leaves id as
    // R.id.wifi_level and the message names it; enable_frame is never searched.
    missingId: {
    id = R.id.wifi_name;
    TextView wifiName = ViewBindings.findChildViewById(rootView, id);
    if (wifiName == null) {
      break missingId;
    }

    id = R.id.wifi_selected;
    ImageView wifiSelected = ViewBindings.findChildViewById(rootView, id);
    if (wifiSelected == null) {
      break missingId;
    }

    id = R.id.wifi_level;
    ImageView wifiLevel = ViewBindings.findChildViewById(rootView, id);
    if (wifiLevel == null) {
      break missingId;
    }

    id = R.id.enable_frame;
    FrameLayout enableFrame = ViewBindings.findChildViewById(rootView, id);
    if (enableFrame == null) {
      break missingId;
    }

      return new WifiItemBinding((LinearLayout) rootView, wifiName, wifiSelected, wifiLevel, enableFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
