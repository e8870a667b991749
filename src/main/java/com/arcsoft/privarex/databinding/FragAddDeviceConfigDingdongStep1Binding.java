/*
 * Binds the frag_add_device_config_dingdong_step1 layout to an object holding its root and two
 * child views, btnNext and installSuggestion. The inflate overloads build the tree and hand its
 * root to bind. bind looks up both ids and constructs the binding only if each is found; otherwise
 * it throws a NullPointerException naming the missing id.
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

public final class FragAddDeviceConfigDingdongStep1Binding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final TextViewSupportRtl installSuggestion;

  /**
   * Only bind calls this, so both fields are always non-null.
   */
  private FragAddDeviceConfigDingdongStep1Binding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnNext, @NonNull TextViewSupportRtl installSuggestion) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.installSuggestion = installSuggestion;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceConfigDingdongStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceConfigDingdongStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout attributes; attaching happens below on request,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.frag_add_device_config_dingdong_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceConfigDingdongStep1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // btnNext is checked before install_suggestion, so if both are absent the message names
    // btnNext.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.install_suggestion;
      // installSuggestion is typed TextViewSupportRtl, so a view with this id of another class
      // fails with ClassCastException here rather than returning null.
      TextViewSupportRtl installSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (installSuggestion == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new FragAddDeviceConfigDingdongStep1Binding((LinearLayoutCompat) rootView, btnNext,
          installSuggestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
