/*
 * Binds the item_player_function_menu layout, a LinearLayout holding an ImageViewWithLongClick, a
 * name TextView and a support_wx ImageView. Only the three-argument inflate exists, so callers
 * must give a parent (or null) and an attach flag. It inflates detached and passes the tree to
 * bind, which checks each id and builds the holder.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhlive.widget.ImageViewWithLongClick;

public final class ItemPlayerFunctionMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageViewWithLongClick rather than ImageView, so the view at R.id.image must be
   * that class or a subclass.
   */
  @NonNull
  public final ImageViewWithLongClick image;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final ImageView supportWx;

  private ItemPlayerFunctionMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageViewWithLongClick image, @NonNull TextView txtName, @NonNull ImageView supportWx) {
    this.rootView = rootView;
    this.image = image;
    this.txtName = txtName;
    this.supportWx = supportWx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerFunctionMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, and needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_player_function_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerFunctionMenuBinding bind(@NonNull View rootView) {
    // Lookups throw one by one in the order image, txt_name, support_wx, so the first absent id is
    // the one named.
    ImageViewWithLongClick image = rootView.findViewById(R.id.image);
    if (image == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image));
    }
    TextView txtName = rootView.findViewById(R.id.txt_name);
    if (txtName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txt_name));
    }
    ImageView supportWx = rootView.findViewById(R.id.support_wx);
    if (supportWx == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.support_wx));
    }
    // ClassCastException here if the root is not a LinearLayout.
    return new ItemPlayerFunctionMenuBinding((LinearLayout) rootView, image, txtName, supportWx);
  }
}
