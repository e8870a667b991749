/*
 * Holds typed references to the six children of the header_device_list_top_weather layout, one
 * title text and five images, beneath a ConstraintLayout root. Both inflate overloads end in bind,
 * which is also the entry point for a tree that is already inflated. bind finds every child first
 * and only then calls the private constructor, so the fields are all set together.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

public final class HeaderDeviceListTopWeatherBinding implements ViewBinding {
  /**
   * Exactly the view given to bind, kept as a ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnAddPop;

  @NonNull
  public final ImageView btnAdd;

  private HeaderDeviceListTopWeatherBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgIcon, @NonNull TextView txtTitle, @NonNull ImageView imgMessage, @NonNull ImageView btnShare, @NonNull ImageView btnAddPop, @NonNull ImageView btnAdd) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.txtTitle = txtTitle;
    this.imgMessage = imgMessage;
    this.btnShare = btnShare;
    this.btnAddPop = btnAddPop;
    this.btnAdd = btnAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderDeviceListTopWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: parent is null and attachToParent is false, so no addView
    // happens.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDeviceListTopWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, so the inflater only reads layout params from
    // parent; attaching, when asked for, is the separate addView step, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.header_device_list_top_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDeviceListTopWeatherBinding bind(@NonNull View rootView) {
    // Lookup order decides which id the error names: if both img_icon and btn_add were absent,
    // only img_icon would be reported.
    ImageView imgIcon = rootView.findViewById(R.id.img_icon);
    if (imgIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.img_icon));
    }
    TextView txtTitle = rootView.findViewById(R.id.txt_title);
    if (txtTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txt_title));
    }
    ImageView imgMessage = rootView.findViewById(R.id.img_message);
    if (imgMessage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.img_message));
    }
    ImageView btnShare = rootView.findViewById(R.id.btn_share);
    if (btnShare == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_share));
    }
    ImageView btnAddPop = rootView.findViewById(R.id.btn_add_pop);
    if (btnAddPop == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_add_pop));
    }
    // btn_add is typed ImageView here, while the same id is read as a Button in
    // HomeTopAddPopBinding; this works because each bind searches only its own tree.
    ImageView btnAdd = rootView.findViewById(R.id.btn_add);
    if (btnAdd == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_add));
    }
    // Throws ClassCastException when the inflated root is not a ConstraintLayout.
    return new HeaderDeviceListTopWeatherBinding((ConstraintLayout) rootView, imgIcon, txtTitle, imgMessage, btnShare, btnAddPop, btnAdd);
  }
}
