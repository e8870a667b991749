/*
 * Wraps a layout whose root is a single TextView with no children to look up.
 */
package com.arcsoft.privarex.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDeviceHelpStepBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemDeviceHelpStepBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceHelpStepBinding bind(@NonNull View rootView) {
    // Fails fast with a NullPointerException whose message is just "rootView" when null is passed
    // despite the @NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must itself be a TextView; any other view type throws a ClassCastException here.
    return new ItemDeviceHelpStepBinding((TextView) rootView);
  }
}
