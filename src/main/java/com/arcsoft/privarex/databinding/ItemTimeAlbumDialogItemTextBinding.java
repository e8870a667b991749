/*
 * Binds a dialog list item whose whole layout is a single TextView. No child lookup is needed:
 * bind only casts the root.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class ItemTimeAlbumDialogItemTextBinding implements ViewBinding {
  @NonNull
  private final android.widget.TextView rootView;

  @NonNull
  public final android.widget.TextView tvItemName;

  private ItemTimeAlbumDialogItemTextBinding(@NonNull android.widget.TextView rootView) {
    this.rootView = rootView;
    // Both fields point at the same TextView, so setting text through tvItemName changes the root
    // view itself.
    this.tvItemName = rootView;
  }

  @Override
  @NonNull
  public android.widget.TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeAlbumDialogItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the TextView's XML layout params are ignored and it is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeAlbumDialogItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching follows the caller's flag.
    View root = inflater.inflate(R.layout.item_time_album_dialog_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeAlbumDialogItemTextBinding bind(@NonNull View rootView) {
    // No id is checked. The only failure is a ClassCastException when the layout's root is not a
    // TextView.
    return new ItemTimeAlbumDialogItemTextBinding((android.widget.TextView) rootView);
  }
}
