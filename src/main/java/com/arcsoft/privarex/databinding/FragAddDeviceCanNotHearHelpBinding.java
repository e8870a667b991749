/*
 * Binds the can-not-hear help layout, whose root is a LinearLayoutCompat holding one required
 * child with the help_step ID, also a LinearLayoutCompat. Inflating builds the tree and passes it
 * to bind, which either wraps the root and that child or throws a NullPointerException naming
 * help_step.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

/**
 * 未听到音频 引导页面
 */
public final class FragAddDeviceCanNotHearHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat helpStep;

  private FragAddDeviceCanNotHearHelpBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat helpStep) {
    this.rootView = rootView;
    this.helpStep = helpStep;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceCanNotHearHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceCanNotHearHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_add_device_can_not_hear_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceCanNotHearHelpBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block; the null check throws directly. The
    // lookup searches below rootView, not rootView itself.
    LinearLayoutCompat helpStep = ViewBindings.findChildViewById(rootView, R.id.help_step);
    if (helpStep == null) {
      String missingId = rootView.getResources().getResourceName(R.id.help_step);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast of rootView to LinearLayoutCompat throws ClassCastException if the root has another
    // type.
    return new FragAddDeviceCanNotHearHelpBinding((LinearLayoutCompat) rootView, helpStep);
  }
}
