/*
 * Binds the frag_add_device_config_dingdong_step2 layout to an object holding its root plus
 * btnNext and canNotHear. The inflate overloads build the tree and pass its root to bind. bind
 * constructs the binding only when both ids are found beneath the root; otherwise it throws a
 * NullPointerException naming the first missing one.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.TextViewSupportRtl;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAddDeviceConfigDingdongStep2Binding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final TextViewSupportRtl canNotHear;

  /**
   * Only bind calls this, after both lookups succeeded, so neither field is ever null.
   */
  private FragAddDeviceConfigDingdongStep2Binding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnNext, @NonNull TextViewSupportRtl canNotHear) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.canNotHear = canNotHear;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceConfigDingdongStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the caller gets an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceConfigDingdongStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout attributes here; the root is added to it below when
    // requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.frag_add_device_config_dingdong_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceConfigDingdongStep2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The order of lookups decides the report: if both views are absent, id still holds
    // R.id.btnNext at the break, so that name appears in the message.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.can_not_hear;
      TextViewSupportRtl canNotHear = ViewBindings.findChildViewById(rootView, id);
      if (canNotHear == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new FragAddDeviceConfigDingdongStep2Binding((LinearLayoutCompat) rootView, btnNext,
          canNotHear);
    }
    // Converts the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
