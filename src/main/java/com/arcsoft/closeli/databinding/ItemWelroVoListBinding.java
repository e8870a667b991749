/*
 * Wraps a view whose root is a LinearLayout, with no child lookups; there is no inflate method, so
 * callers pass an existing view to bind.
 */
package com.arcsoft.closeli.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemWelroVoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemWelroVoListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWelroVoListBinding bind(@NonNull View rootView) {
    // A null rootView throws NullPointerException with the message rootView; a non-LinearLayout
    // root fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemWelroVoListBinding((LinearLayout) rootView);
  }
}
