/*
 * Binds two buttons, bt_complete and bt_remove, of frag_add_device_add_sos_tip3 under a
 * LinearLayout root. Both inflate overloads end in bind, which finds bt_complete and then
 * bt_remove. It builds the binding only if both are present, otherwise throwing a
 * NullPointerException that names the first missing id.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;

public final class FragAddDeviceAddSosTip3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btComplete;

  @NonNull
  public final Button btRemove;

  private FragAddDeviceAddSosTip3Binding(@NonNull LinearLayout rootView, @NonNull Button btComplete, @NonNull Button btRemove) {
    this.rootView = rootView;
    this.btComplete = btComplete;
    this.btRemove = btRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceAddSosTip3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for LayoutParams and never attaches, so bind receives the layout
   * root; addView attaches on request, which needs a non-null parent.
   */
  @NonNull
  public static FragAddDeviceAddSosTip3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_add_device_add_sos_tip3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceAddSosTip3Binding bind(@NonNull View rootView) {
    // id records which lookup is running; a break leaves it at the failed one for the message
    // below.
    int id;
    missingId: {
      id = R.id.bt_complete;
      Button btComplete = ViewBindings.findChildViewById(rootView, id);
      if (btComplete == null) {
        break missingId;
      }

      id = R.id.bt_remove;
      Button btRemove = ViewBindings.findChildViewById(rootView, id);
      if (btRemove == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new FragAddDeviceAddSosTip3Binding((LinearLayout) rootView, btComplete, btRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
