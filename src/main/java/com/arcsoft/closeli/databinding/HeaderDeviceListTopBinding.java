/*
 * Gives typed access to the views of the header_device_list_top layout: a ConstraintLayout root
 * holding one title text and four images. Either inflate overload builds the view tree and passes
 * it to bind, while callers that already own an inflated tree call bind themselves. bind resolves
 * all five children by id before the private constructor runs, so a holder never exists with a
 * field left unset, and getRoot hands back the same root that bind received.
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

public final class HeaderDeviceListTopBinding implements ViewBinding {
  /**
   * The top of the tree, fixed at construction and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivTimeAlbum;

  @NonNull
  public final ImageView ivMultiPlayer;

  @NonNull
  public final ImageView ivAddDevice;

  private HeaderDeviceListTopBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView ivTitle, @NonNull ImageView ivTimeAlbum, @NonNull ImageView ivMultiPlayer, @NonNull ImageView ivAddDevice) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.ivTitle = ivTitle;
    this.ivTimeAlbum = ivTimeAlbum;
    this.ivMultiPlayer = ivMultiPlayer;
    this.ivAddDevice = ivAddDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderDeviceListTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is inflated without parent layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDeviceListTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the parent only supplies layout params
    // here, and the addView below does the attaching, so a non-null parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.header_device_list_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDeviceListTopBinding bind(@NonNull View rootView) {
    // Each id is checked in turn and throws at once, so only the first absent view is reported;
    // getResourceName turns the int id back into its package:id/name form for the message.
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title));
    }
    ImageView ivTitle = rootView.findViewById(R.id.iv_title);
    if (ivTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_title));
    }
    ImageView ivTimeAlbum = rootView.findViewById(R.id.iv_time_album);
    if (ivTimeAlbum == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_time_album));
    }
    ImageView ivMultiPlayer = rootView.findViewById(R.id.iv_multi_player);
    if (ivMultiPlayer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_multi_player));
    }
    ImageView ivAddDevice = rootView.findViewById(R.id.iv_add_device);
    if (ivAddDevice == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_add_device));
    }
    // The cast holds only if the layout's root is a ConstraintLayout; any other root type throws
    // ClassCastException here, after all the lookups have succeeded.
    return new HeaderDeviceListTopBinding((ConstraintLayout) rootView, tvTitle, ivTitle, ivTimeAlbum, ivMultiPlayer, ivAddDevice);
  }
}
