/*
 * Binds frag_add_device_add_sos_tip1 to three Button fields under a LinearLayout root. bind
 * resolves them inside a labeled block in which each step records the id it is about to look up,
 * so any failed lookup can break out and report that exact id.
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

public final class FragAddDeviceAddSosTip1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final Button btPair;

  @NonNull
  public final Button btSkip;

  private FragAddDeviceAddSosTip1Binding(@NonNull LinearLayout rootView, @NonNull Button btNext, @NonNull Button btPair, @NonNull Button btSkip) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.btPair = btPair;
    this.btSkip = btSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceAddSosTip1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceAddSosTip1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_add_device_add_sos_tip1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceAddSosTip1Binding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.bt_next;
      // ViewBindings.findChildViewById searches the root's descendants but skips the root itself.
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_pair;
      Button btPair = ViewBindings.findChildViewById(rootView, id);
      if (btPair == null) {
        break missingId;
      }

      id = R.id.bt_skip;
      Button btSkip = ViewBindings.findChildViewById(rootView, id);
      if (btSkip == null) {
        break missingId;
      }

      return new FragAddDeviceAddSosTip1Binding((LinearLayout) rootView, btNext, btPair, btSkip);
    }
    // Example: bt_next found and bt_pair absent means id was last set to R.id.bt_pair, so the
    // message ends with that resource name. Labels and locals use separate namespaces, so this
    // missingId does not clash with the label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
