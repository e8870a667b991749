/*
 * Binds a layout whose root is itself a single TextView, exposed both as the root and as
 * tvSheetMenu; bind does no id lookup, so it cannot fail for a missing id.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;

public final class ItemDialogActionSheetBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSheetMenu;

  private ItemDialogActionSheetBinding(@NonNull TextView rootView, @NonNull TextView tvSheetMenu) {
    this.rootView = rootView;
    this.tvSheetMenu = tvSheetMenu;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dialog_action_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogActionSheetBinding bind(@NonNull View rootView) {
    // With no lookup to fail first, a null root would otherwise pass the cast and yield a binding
    // holding null, so it is rejected here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvSheetMenu and the root are the same object, so changes through either field affect the one
    // view.
    TextView tvSheetMenu = (TextView) rootView;

    return new ItemDialogActionSheetBinding((TextView) rootView, tvSheetMenu);
  }
}
