/*
 * Gives typed access to the one button of item_debug_data_tab. There is no inflate here, so
 * callers inflate the layout themselves and pass the root to bind.
 */
package com.arcsoft.privarex.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.privarex.R;

/** Binds item_debug_data_tab: one tab button of the debug data page. */
public final class ItemDebugDataTabBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts a root of any type without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  private ItemDebugDataTabBinding(@NonNull View rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDebugDataTabBinding bind(@NonNull View rootView) {
    // findViewById also matches rootView itself, so a root that is the button with this id would
    // satisfy the lookup.
    Button button = rootView.findViewById(R.id.button);
    if (button == null) {
      // Unlike the other bindings, the message names the layout rather than the missing id.
      throw new NullPointerException("Missing required view in item_debug_data_tab");
    }
    return new ItemDebugDataTabBinding(rootView, button);
  }
}
