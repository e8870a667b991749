/*
 * Binds frag_add_device_add_sos_tip2, giving a Button and a TextView under a LinearLayout root as
 * typed fields. bind tries bt_complete, then tv_no_sound, storing each id before its lookup so a
 * break from the labeled block reports the one that failed.
 */
package com.arcsoft.privarex.databinding;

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

import com.arcsoft.privarex.R;

public final class FragAddDeviceAddSosTip2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btComplete;

  @NonNull
  public final TextView tvNoSound;

  private FragAddDeviceAddSosTip2Binding(@NonNull LinearLayout rootView, @NonNull Button btComplete, @NonNull TextView tvNoSound) {
    this.rootView = rootView;
    this.btComplete = btComplete;
    this.tvNoSound = tvNoSound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceAddSosTip2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceAddSosTip2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_add_device_add_sos_tip2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceAddSosTip2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_complete;
      Button btComplete = ViewBindings.findChildViewById(rootView, id);
      if (btComplete == null) {
        break missingId;
      }

      id = R.id.tv_no_sound;
      // tvNoSound is cast to TextView, so a Button or any other TextView subclass under
      // tv_no_sound also satisfies it.
      TextView tvNoSound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSound == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root cast to LinearLayout throws
      // ClassCastException if the layout root is another class.
      return new FragAddDeviceAddSosTip2Binding((LinearLayout) rootView, btComplete, tvNoSound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a missing tv_no_sound yields a message ending in id/tv_no_sound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
