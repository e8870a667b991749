/*
 * Gives typed access to the views of layout_device_list_item_image: a ConstraintLayout root,
 * sixteen required descendants of several types, and the root exposed a second time under its own
 * field. inflate creates the tree and calls bind. bind looks up the sixteen ids one by one with
 * findViewById and throws on the first that is absent. Only after all are found does the private
 * constructor store them, so every field of a built binding is non-null.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

/**
 * Instances come only from bind, since the constructor is private; all fields are final and set
 * once.
 */
public final class LayoutDeviceListItemImageBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * DevicePreviewImageView is an app class. The layout must declare that class under
   * iv_preview_main, or bind fails with ClassCastException when the lookup is assigned.
   */
  @NonNull
  public final com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewMain;

  @NonNull
  public final android.widget.ImageView ivDeviceImageMain;

  @NonNull
  public final android.widget.ImageView ivDeviceBigIconMain;

  @NonNull
  public final android.widget.ImageView ivIconPlay;

  /**
   * A plain FrameLayout, separate from the mergedGunball view that follows; both ids must be
   * present.
   */
  @NonNull
  public final android.widget.FrameLayout mergedGunballPreview;

  @NonNull
  public final com.arcsoft.closeli.ui.DevicePreviewImageView mergedGunball;

  @NonNull
  public final android.widget.ImageView ivDeviceBigBall;

  /**
   * Flow is a ConstraintLayout helper that is itself a View in the tree, so it is found by id and
   * checked like the others.
   */
  @NonNull
  public final androidx.constraintlayout.helper.widget.Flow flowSmallThumb;

  /**
   * The four further previews share the DevicePreviewImageView type and are checked in sub, third,
   * fourth, fifth order.
   */
  @NonNull
  public final com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewSub;

  @NonNull
  public final com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewThird;

  @NonNull
  public final com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewFourth;

  @NonNull
  public final com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewFifth;

  @NonNull
  public final android.widget.ImageView ivDeviceBigIconSub;

  @NonNull
  public final android.widget.ImageView ivDeviceBigIconThird;

  @NonNull
  public final android.widget.ImageView ivDeviceBigIconFourth;

  @NonNull
  public final android.widget.ImageView ivDeviceBigIconFifth;

  /**
   * Not looked up by id: the constructor points this at the same object as rootView.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDeviceListItemImageContainer;

  /**
   * The argument order must match the call at the end of bind. Several parameters share a type, so
   * a reordering would swap views silently instead of failing.
   */
  private LayoutDeviceListItemImageBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewMain, @NonNull android.widget.ImageView ivDeviceImageMain, @NonNull android.widget.ImageView ivDeviceBigIconMain, @NonNull android.widget.ImageView ivIconPlay, @NonNull android.widget.FrameLayout mergedGunballPreview, @NonNull com.arcsoft.closeli.ui.DevicePreviewImageView mergedGunball, @NonNull android.widget.ImageView ivDeviceBigBall, @NonNull androidx.constraintlayout.helper.widget.Flow flowSmallThumb, @NonNull com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewSub, @NonNull com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewThird, @NonNull com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewFourth, @NonNull com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewFifth, @NonNull android.widget.ImageView ivDeviceBigIconSub, @NonNull android.widget.ImageView ivDeviceBigIconThird, @NonNull android.widget.ImageView ivDeviceBigIconFourth, @NonNull android.widget.ImageView ivDeviceBigIconFifth) {
    this.rootView = rootView;
    // Both fields name the one root object, so a change made through either affects the same view.
    this.clDeviceListItemImageContainer = rootView;
    this.ivPreviewMain = ivPreviewMain;
    this.ivDeviceImageMain = ivDeviceImageMain;
    this.ivDeviceBigIconMain = ivDeviceBigIconMain;
    this.ivIconPlay = ivIconPlay;
    this.mergedGunballPreview = mergedGunballPreview;
    this.mergedGunball = mergedGunball;
    this.ivDeviceBigBall = ivDeviceBigBall;
    this.flowSmallThumb = flowSmallThumb;
    this.ivPreviewSub = ivPreviewSub;
    this.ivPreviewThird = ivPreviewThird;
    this.ivPreviewFourth = ivPreviewFourth;
    this.ivPreviewFifth = ivPreviewFifth;
    this.ivDeviceBigIconSub = ivDeviceBigIconSub;
    this.ivDeviceBigIconThird = ivDeviceBigIconThird;
    this.ivDeviceBigIconFourth = ivDeviceBigIconFourth;
    this.ivDeviceBigIconFifth = ivDeviceBigIconFifth;
  }

  /**
   * Returns the same object as clDeviceListItemImageContainer.
   */
  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached tree that gets no parent layout params.
   */
  @NonNull
  public static LayoutDeviceListItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceListItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false stops inflation from adding the view; the parent only lends layout
    // params. The addView below attaches when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_device_list_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceListItemImageBinding bind(@NonNull View rootView) {
    // View.findViewById checks the root itself and then its whole subtree, so an id at any depth
    // below is accepted.
    com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewMain = rootView.findViewById(R.id.iv_preview_main);
    if (ivPreviewMain == null) {
      // Each check throws right away, so only the first missing id is reported. For example, with
      // iv_icon_play and iv_preview_sub both absent, the message names iv_icon_play because it is
      // checked fourth.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_preview_main));
    }
    android.widget.ImageView ivDeviceImageMain = rootView.findViewById(R.id.iv_device_image_main);
    if (ivDeviceImageMain == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_device_image_main));
    }
    android.widget.ImageView ivDeviceBigIconMain = rootView.findViewById(R.id.iv_device_big_icon_main);
    if (ivDeviceBigIconMain == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_device_big_icon_main));
    }
    android.widget.ImageView ivIconPlay = rootView.findViewById(R.id.iv_icon_play);
    if (ivIconPlay == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_icon_play));
    }
    android.widget.FrameLayout mergedGunballPreview = rootView.findViewById(R.id.merged_gunball_preview);
    if (mergedGunballPreview == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.merged_gunball_preview));
    }
    com.arcsoft.closeli.ui.DevicePreviewImageView mergedGunball = rootView.findViewById(R.id.merged_gunball);
    if (mergedGunball == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.merged_gunball));
    }
    android.widget.ImageView ivDeviceBigBall = rootView.findViewById(R.id.iv_device_big_ball);
    if (ivDeviceBigBall == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_device_big_ball));
    }
    // The Flow lookup sits between the main group and the further previews. Moving it changes
    // which missing id is reported first, not whether bind fails.
    androidx.constraintlayout.helper.widget.Flow flowSmallThumb = rootView.findViewById(R.id.flow_small_thumb);
    if (flowSmallThumb == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.flow_small_thumb));
    }
    com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewSub = rootView.findViewById(R.id.iv_preview_sub);
    if (ivPreviewSub == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_preview_sub));
    }
    com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewThird = rootView.findViewById(R.id.iv_preview_third);
    if (ivPreviewThird == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_preview_third));
    }
    com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewFourth = rootView.findViewById(R.id.iv_preview_fourth);
    if (ivPreviewFourth == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_preview_fourth));
    }
    com.arcsoft.closeli.ui.DevicePreviewImageView ivPreviewFifth = rootView.findViewById(R.id.iv_preview_fifth);
    if (ivPreviewFifth == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_preview_fifth));
    }
    // Big icons are checked after all previews, so a layout missing both a preview and an icon
    // reports the preview.
    android.widget.ImageView ivDeviceBigIconSub = rootView.findViewById(R.id.iv_device_big_icon_sub);
    if (ivDeviceBigIconSub == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_device_big_icon_sub));
    }
    android.widget.ImageView ivDeviceBigIconThird = rootView.findViewById(R.id.iv_device_big_icon_third);
    if (ivDeviceBigIconThird == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_device_big_icon_third));
    }
    android.widget.ImageView ivDeviceBigIconFourth = rootView.findViewById(R.id.iv_device_big_icon_fourth);
    if (ivDeviceBigIconFourth == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_device_big_icon_fourth));
    }
    android.widget.ImageView ivDeviceBigIconFifth = rootView.findViewById(R.id.iv_device_big_icon_fifth);
    if (ivDeviceBigIconFifth == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_device_big_icon_fifth));
    }
    // All sixteen lookups passed; the root must also be a ConstraintLayout, or this cast throws
    // ClassCastException.
    return new LayoutDeviceListItemImageBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivPreviewMain, ivDeviceImageMain, ivDeviceBigIconMain, ivIconPlay, mergedGunballPreview, mergedGunball, ivDeviceBigBall, flowSmallThumb, ivPreviewSub, ivPreviewThird, ivPreviewFourth, ivPreviewFifth, ivDeviceBigIconSub, ivDeviceBigIconThird, ivDeviceBigIconFourth, ivDeviceBigIconFifth);
  }
}
