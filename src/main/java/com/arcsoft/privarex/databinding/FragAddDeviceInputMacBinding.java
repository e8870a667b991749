/*
 * Binds frag_add_device_input_mac to its EditText and Button under a LinearLayout root. bind looks
 * up et_mac, then btn_next, inside a labeled block and throws naming the first id it could not
 * find.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

public final class FragAddDeviceInputMacBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * etMac is typed EditText, so bind's cast accepts an EditText or a subclass placed under et_mac.
   */
  @NonNull
  public final EditText etMac;

  @NonNull
  public final Button btnNext;

  private FragAddDeviceInputMacBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etMac,
      @NonNull Button btnNext) {
    this.rootView = rootView;
    this.etMac = etMac;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceInputMacBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceInputMacBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_add_device_input_mac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceInputMacBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.et_mac;
    EditText etMac = ViewBindings.findChildViewById(rootView, id);
    if (etMac == null) {
      break missingId;
    }

    // Reached only after et_mac was found, so a missing btn_next is reported only when the text
    // field exists.
    id = R.id.btn_next;
    Button btnNext = ViewBindings.findChildViewById(rootView, id);
    if (btnNext == null) {
      break missingId;
    }

      // The root cast to LinearLayout comes after both lookups, so a wrong root class surfaces as
      // ClassCastException, not the missing-view message.
      return new FragAddDeviceInputMacBinding((LinearLayout) rootView, etMac, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with btn_next absent, id equals R.id.btn_next and the message ends in id/btn_next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
