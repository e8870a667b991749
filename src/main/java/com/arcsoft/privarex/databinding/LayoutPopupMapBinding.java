/*
 * Binds the map popup on a FrameLayout root: a map container, a back button image and a
 * LinearLayout that serves as the offline-map button. inflate creates the popup and passes it to
 * bind. bind checks each child as soon as it looks it up and throws for the first absent one.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class LayoutPopupMapBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.FrameLayout flMapContainer;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.LinearLayout llBtnOfflineMap;

  private LayoutPopupMapBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout flMapContainer, @NonNull android.widget.ImageView ivBack, @NonNull android.widget.LinearLayout llBtnOfflineMap) {
    this.rootView = rootView;
    this.flMapContainer = flMapContainer;
    this.ivBack = ivBack;
    this.llBtnOfflineMap = llBtnOfflineMap;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's XML layout params are not applied and the popup
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params during inflation; addView runs only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_popup_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupMapBinding bind(@NonNull View rootView) {
    // Lookups run in the order map container, back icon, offline-map button. A layout missing both
    // iv_back and ll_btn_offline_map therefore fails naming iv_back.
    android.widget.FrameLayout flMapContainer = rootView.findViewById(R.id.fl_map_container);
    if (flMapContainer == null) {
      // getResourceName turns the id into its package:type/entry name so the exception names the
      // view.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fl_map_container));
    }
    android.widget.ImageView ivBack = rootView.findViewById(R.id.iv_back);
    if (ivBack == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_back));
    }
    // The offline-map button is typed as LinearLayout, so the view with this id must be a
    // LinearLayout or a subclass for the assignment to succeed.
    android.widget.LinearLayout llBtnOfflineMap = rootView.findViewById(R.id.ll_btn_offline_map);
    if (llBtnOfflineMap == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_btn_offline_map));
    }
    // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
    return new LayoutPopupMapBinding((android.widget.FrameLayout) rootView, flMapContainer, ivBack, llBtnOfflineMap);
  }
}
