/*
 * Binds the dialog that guides the user to connect to Wi-Fi: a close image, a description and a
 * connect button under a LinearLayout root. inflate builds the tree, and bind looks up the three
 * views in order and throws on the first one that is missing.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class DialogGuideToConnectWifiBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Named like a button but typed ImageView, so bt_close in the layout must be an ImageView or a
   * subclass.
   */
  @NonNull
  public final android.widget.ImageView btClose;

  @NonNull
  public final android.widget.TextView tvDesc;

  @NonNull
  public final android.widget.Button btConnectWifi;

  private DialogGuideToConnectWifiBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView btClose, @NonNull android.widget.TextView tvDesc, @NonNull android.widget.Button btConnectWifi) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.tvDesc = tvDesc;
    this.btConnectWifi = btConnectWifi;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideToConnectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideToConnectWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the returned view as the layout's own
    // root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_guide_to_connect_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuideToConnectWifiBinding bind(@NonNull View rootView) {
    android.widget.ImageView btClose = rootView.findViewById(R.id.bt_close);
    if (btClose == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_close));
    }
    android.widget.TextView tvDesc = rootView.findViewById(R.id.tv_desc);
    if (tvDesc == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_desc));
    }
    android.widget.Button btConnectWifi = rootView.findViewById(R.id.bt_connect_wifi);
    if (btConnectWifi == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_connect_wifi));
    }
    // The cast to LinearLayout throws ClassCastException if the layout's root element changes
    // type.
    return new DialogGuideToConnectWifiBinding((android.widget.LinearLayout) rootView, btClose, tvDesc, btConnectWifi);
  }
}
