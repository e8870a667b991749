/*
 * Binds the device-name layout, whose LinearLayoutCompat root holds a WrapLayout group and a
 * GeneralEditText input. inflate builds it from R.layout.frag_add_device_result_name. bind
 * resolves both children in that order and returns a holder only when both exist. Otherwise it
 * throws a NullPointerException that names the first one not found.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.GeneralEditText;
import com.arcsoft.privarex.widget.WrapLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAddDeviceResultNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final WrapLayout deviceNameGroup;

  @NonNull
  public final GeneralEditText etInputDeviceName;

  private FragAddDeviceResultNameBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull WrapLayout deviceNameGroup, @NonNull GeneralEditText etInputDeviceName) {
    this.rootView = rootView;
    this.deviceNameGroup = deviceNameGroup;
    this.etInputDeviceName = etInputDeviceName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceResultNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceResultNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_add_device_result_name, parent, false);
    // attachToParent true with a null parent throws from addView. The inflater itself never
    // attaches here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceResultNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when both children are absent the message names device_name_group.
      id = R.ViewId.device_name_group;
      WrapLayout deviceNameGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameGroup == null) {
        break missingId;
      }

      id = R.ViewId.et_input_device_name;
      GeneralEditText etInputDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etInputDeviceName == null) {
        break missingId;
      }

      // The root is cast without a check, so it must be a LinearLayoutCompat or a
      // ClassCastException is thrown.
      return new FragAddDeviceResultNameBinding((LinearLayoutCompat) rootView, deviceNameGroup,
          etInputDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
