/*
 * Binds the frag_add_device_connect_wifi layout to one object exposing its ConstraintLayout root
 * and ten child views, among them two GeneralEditText fields, etWifiName and etWifiPwd, and two
 * checkboxes of different classes. Both inflate overloads build the tree and route its root
 * through bind. bind looks each id up in field order and constructs the binding only after all ten
 * are found. A missing view stops it with a NullPointerException naming the first absent id.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.GeneralEditText;
import com.arcsoft.privarex.widget.TextViewSupportRtl;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAddDeviceConnectWifiBinding implements ViewBinding {
  /**
   * Same object passed to bind, cast to ConstraintLayout; exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat bottomButtonFrame;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatTextView btnTip;

  @NonNull
  public final TextView changeWifi;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final GeneralEditText etWifiName;

  @NonNull
  public final GeneralEditText etWifiPwd;

  /**
   * A plain CheckBox, unlike the AppCompatCheckBox in checkbox; the layout must declare it with a
   * compatible class.
   */
  @NonNull
  public final CheckBox ivShowPassword;

  @NonNull
  public final TextViewSupportRtl tvLocationPermission;

  @NonNull
  public final TextView wifiSupportTip;

  /**
   * Private and reached only from bind, so every field is set to a found, non-null view.
   */
  private FragAddDeviceConnectWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat bottomButtonFrame, @NonNull AppCompatButton btnNext,
      @NonNull AppCompatTextView btnTip, @NonNull TextView changeWifi,
      @NonNull AppCompatCheckBox checkbox, @NonNull GeneralEditText etWifiName,
      @NonNull GeneralEditText etWifiPwd, @NonNull CheckBox ivShowPassword,
      @NonNull TextViewSupportRtl tvLocationPermission, @NonNull TextView wifiSupportTip) {
    this.rootView = rootView;
    this.bottomButtonFrame = bottomButtonFrame;
    this.btnNext = btnNext;
    this.btnTip = btnTip;
    this.changeWifi = changeWifi;
    this.checkbox = checkbox;
    this.etWifiName = etWifiName;
    this.etWifiPwd = etWifiPwd;
    this.ivShowPassword = ivShowPassword;
    this.tvLocationPermission = tvLocationPermission;
    this.wifiSupportTip = wifiSupportTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceConnectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached and its root layout params are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceConnectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout attributes; the root is added below on request, so it is
    // never added twice.
    View root = inflater.inflate(R.layout.frag_add_device_connect_wifi, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceConnectWifiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips construction; id then still holds the lookup that failed.
    missingId: {
      id = R.id.bottom_button_frame;
      // Searches beneath rootView and yields null when the id is absent; that null is what
      // triggers the break.
      LinearLayoutCompat bottomButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonFrame == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnTip;
      AppCompatTextView btnTip = ViewBindings.findChildViewById(rootView, id);
      if (btnTip == null) {
        break missingId;
      }

      id = R.id.change_wifi;
      TextView changeWifi = ViewBindings.findChildViewById(rootView, id);
      if (changeWifi == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // etWifiName and etWifiPwd share a class but have distinct ids, so each field gets its own
      // view.
      id = R.id.etWifiName;
      GeneralEditText etWifiName = ViewBindings.findChildViewById(rootView, id);
      if (etWifiName == null) {
        break missingId;
      }

      id = R.id.etWifiPwd;
      GeneralEditText etWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPwd == null) {
        break missingId;
      }

      id = R.id.iv_show_password;
      // The result type is inferred from this variable, so a view with this id that is not a
      // CheckBox throws ClassCastException here rather than returning null.
      CheckBox ivShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPassword == null) {
        break missingId;
      }

      id = R.id.tv_location_permission;
      TextViewSupportRtl tvLocationPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationPermission == null) {
        break missingId;
      }

      id = R.id.wifi_support_tip;
      TextView wifiSupportTip = ViewBindings.findChildViewById(rootView, id);
      if (wifiSupportTip == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new FragAddDeviceConnectWifiBinding((ConstraintLayout) rootView, bottomButtonFrame,
          btnNext, btnTip, changeWifi, checkbox, etWifiName, etWifiPwd, ivShowPassword,
          tvLocationPermission, wifiSupportTip);
    }
    // Turns the numeric id into its package:type/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
