/*
 * Holds typed references to header_device_list_banner: a FrameLayout root containing a FrameLayout
 * container, a FlyBanner, a LinearLayout, a close image, a LinearLayout confirm group, a CheckBox
 * and a Button. The inflate overloads build the tree and call bind, which fetches the seven
 * children in a fixed order and throws at the first one missing. Only a tree with all seven
 * present yields a binding.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

public final class HeaderDeviceListBannerBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * Declared as FrameLayout, so the view under id cl_main_container in this layout must be a
   * FrameLayout. The same id is bound as a LinearLayout in header_device_list_functions, which
   * works because each binding searches only its own tree.
   */
  @NonNull
  public final android.widget.FrameLayout clMainContainer;

  /**
   * The com.arcsoft.flybanner.FlyBanner class must be the one under id fly_banner, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final com.arcsoft.flybanner.FlyBanner flyBanner;

  @NonNull
  public final android.widget.LinearLayout layIndicator;

  @NonNull
  public final android.widget.ImageView flyBannerClose;

  @NonNull
  public final android.widget.LinearLayout closeConfirm;

  @NonNull
  public final android.widget.CheckBox isConfirm;

  @NonNull
  public final android.widget.Button confirmCloseBtn;

  /**
   * Stores the already-validated views; bind is its only caller.
   */
  private HeaderDeviceListBannerBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout clMainContainer, @NonNull com.arcsoft.flybanner.FlyBanner flyBanner, @NonNull android.widget.LinearLayout layIndicator, @NonNull android.widget.ImageView flyBannerClose, @NonNull android.widget.LinearLayout closeConfirm, @NonNull android.widget.CheckBox isConfirm, @NonNull android.widget.Button confirmCloseBtn) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
    this.flyBanner = flyBanner;
    this.layIndicator = layIndicator;
    this.flyBannerClose = flyBannerClose;
    this.closeConfirm = closeConfirm;
    this.isConfirm = isConfirm;
    this.confirmCloseBtn = confirmCloseBtn;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderDeviceListBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDeviceListBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params. attachToParent true then relies on a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.header_device_list_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDeviceListBannerBinding bind(@NonNull View rootView) {
    // findViewById searches rootView first, then its descendants depth first; with a repeated id
    // the earliest view in that order is bound.
    android.widget.FrameLayout clMainContainer = rootView.findViewById(R.id.cl_main_container);
    if (clMainContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cl_main_container));
    }
    com.arcsoft.flybanner.FlyBanner flyBanner = rootView.findViewById(R.id.fly_banner);
    if (flyBanner == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fly_banner));
    }
    android.widget.LinearLayout layIndicator = rootView.findViewById(R.id.lay_indicator);
    if (layIndicator == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lay_indicator));
    }
    android.widget.ImageView flyBannerClose = rootView.findViewById(R.id.fly_banner_close);
    if (flyBannerClose == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fly_banner_close));
    }
    android.widget.LinearLayout closeConfirm = rootView.findViewById(R.id.close_confirm);
    if (closeConfirm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.close_confirm));
    }
    // The checks stop at the first null. If both is_confirm and confirm_close_btn were missing,
    // only is_confirm would be named.
    android.widget.CheckBox isConfirm = rootView.findViewById(R.id.is_confirm);
    if (isConfirm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.is_confirm));
    }
    android.widget.Button confirmCloseBtn = rootView.findViewById(R.id.confirm_close_btn);
    if (confirmCloseBtn == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.confirm_close_btn));
    }
    // The cast needs a FrameLayout root; it runs only after all seven lookups succeed.
    return new HeaderDeviceListBannerBinding((android.widget.FrameLayout) rootView, clMainContainer, flyBanner, layIndicator, flyBannerClose, closeConfirm, isConfirm, confirmCloseBtn);
  }
}
