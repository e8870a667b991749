/*
 * Wraps the item_header_functions layout: bind finds an icon ImageView and a title TextView under
 * a LinearLayout root and stores them with that root, and the inflate overloads inflate the layout
 * before delegating to bind.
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

public final class ItemHeaderFunctionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final TextView tvTitle;

  private ItemHeaderFunctionsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDeviceIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderFunctionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderFunctionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the code adds root to parent itself, so
    // parent may not be null in that case.
    View root = inflater.inflate(R.layout.item_header_functions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderFunctionsBinding bind(@NonNull View rootView) {
    // The icon is looked up first, so a tree lacking both ids reports iv_device_icon.
    ImageView ivDeviceIcon = rootView.findViewById(R.id.iv_device_icon);
    if (ivDeviceIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_device_icon));
    }
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title));
    }
    // A root other than LinearLayout throws ClassCastException here.
    return new ItemHeaderFunctionsBinding((LinearLayout) rootView, ivDeviceIcon, tvTitle);
  }
}
