/*
 * Wraps an already built FrameLayout in a binding that has no child views. There is no inflate
 * here, so the caller supplies the tree.
 */
package com.arcsoft.closeli.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutDeviceListItemCommonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutDeviceListItemCommonBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceListItemCommonBinding bind(@NonNull View rootView) {
    // A null root is rejected with an NPE whose message is just "rootView". A root that is not a
    // FrameLayout fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutDeviceListItemCommonBinding((FrameLayout) rootView);
  }
}
