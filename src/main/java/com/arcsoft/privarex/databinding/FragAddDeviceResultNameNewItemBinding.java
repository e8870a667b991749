/*
 * Binds one row of the name list: a LinearLayoutCompat root holding an image and a text. inflate
 * builds it from R.layout.frag_add_device_result_name_new_item. bind resolves img and txt as
 * descendants, while layItem is the root itself, so layItem and getRoot return the same object.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAddDeviceResultNameNewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView img;

  /**
   * Same object as rootView. It is not looked up by id because findChildViewById searches only
   * below the view it is given and would never return the root.
   */
  @NonNull
  public final LinearLayoutCompat layItem;

  @NonNull
  public final TextView txt;

  private FragAddDeviceResultNameNewItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView img, @NonNull LinearLayoutCompat layItem, @NonNull TextView txt) {
    this.rootView = rootView;
    this.img = img;
    this.layItem = layItem;
    this.txt = txt;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceResultNameNewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceResultNameNewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the list as parent with attachToParent false gives the row correct layout parameters
    // and leaves adding it to the list's own code.
    View root = inflater.inflate(R.layout.frag_add_device_result_name_new_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceResultNameNewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // img is checked before the layItem cast, so if img is absent it is reported even when the
      // root is not a LinearLayoutCompat.
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The root view itself serves as the item layout.
      LinearLayoutCompat layItem = (LinearLayoutCompat) rootView;

      // layItem has no lookup or null check of its own. If txt is absent, id points at txt and the
      // message names it.
      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as layItem.
      return new FragAddDeviceResultNameNewItemBinding((LinearLayoutCompat) rootView, img, layItem, txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
