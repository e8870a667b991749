/*
 * Binds the wifi_freq_group layout: a LinearLayout root and the one TextView inside it. inflate
 * builds the layout without attaching through the inflater, so it gets the root back. It then
 * optionally adds the root to parent and hands it to bind.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

public final class WifiFreqGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wifiFreqGroup;

  private WifiFreqGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView wifiFreqGroup) {
    this.rootView = rootView;
    this.wifiFreqGroup = wifiFreqGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiFreqGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiFreqGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wifi_freq_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiFreqGroupBinding bind(@NonNull View rootView) {
    int id;
    // ViewBindings.findChildViewById searches only the root's children and their descendants, not
    // the root itself. When the TextView is missing, id still holds its id, so the message names
    // wifi_freq_group.
    missingId: {
    id = R.id.wifi_freq_group;
    TextView wifiFreqGroup = ViewBindings.findChildViewById(rootView, id);
    if (wifiFreqGroup == null) {
      break missingId;
    }

      // Throws a ClassCastException if the root is not a LinearLayout.
      return new WifiFreqGroupBinding((LinearLayout) rootView, wifiFreqGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
