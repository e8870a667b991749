/*
 * Gives typed access to the views of the layout_merged4_to2channel_player layout: two
 * CLXPlayerView players, each with a preview image and an SvgProgressBar, four landscape selector
 * images arranged by a Flow helper, scrollbar controls, a scroll container and two nested
 * device-status sub-layouts. Either inflate overload builds the tree and passes its root to bind.
 * bind resolves twenty children by id in a fixed order and wraps the two status sub-layouts in
 * their own LayoutDeviceListItemStatusBinding. It then passes everything to the private
 * constructor, and the root itself fills both getRoot and the layPlayer field. If any lookup
 * fails, bind throws an exception naming the first missing id, and the root must be a
 * ConstraintLayout for the casts to succeed.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerNestedScrollView;
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerScrollBar;
import com.arcsoft.closeli.ui.DevicePreviewImageView;
import com.arcsoft.closeli.widget.SvgProgressBar;
import com.v2.clsdk.player.CLXPlayerView;

public final class LayoutMerged4To2channelPlayerBinding implements ViewBinding {
  /**
   * Exposed through getRoot, and the same object is also published as the public field layPlayer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctlPlayerArea;

  @NonNull
  public final CLXPlayerView dhPlayer;

  @NonNull
  public final CLXPlayerView dhPlayerBall;

  @NonNull
  public final DevicePreviewImageView dhplayerFirstShowImage720;

  @NonNull
  public final DevicePreviewImageView dhplayerFirstShowImageBall;

  @NonNull
  public final SvgProgressBar dhplayerbarProgressbar720;

  @NonNull
  public final SvgProgressBar dhplayerbarProgressbarBall;

  /**
   * Flow is a ConstraintLayout helper that positions the views it references. It is looked up like
   * an ordinary child and must be present for binding to succeed.
   */
  @NonNull
  public final Flow flowLandPlayerSelector;

  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector1;

  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector2;

  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector3;

  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector4;

  @NonNull
  public final ImageView ivScrollbarHide;

  @NonNull
  public final ImageView ivScrollbarShow;

  /**
   * Not looked up by id: bind fills this with the root view itself, so it is always the same
   * instance that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layPlayer;

  /**
   * Holds a nested binding rather than a raw view, so callers reach the status sub-layout's
   * children through this object's own fields.
   */
  @NonNull
  public final LayoutDeviceListItemStatusBinding layoutBallDeviceStatus;

  @NonNull
  public final LayoutDeviceListItemStatusBinding layoutGunDeviceStatus;

  @NonNull
  public final LinearLayout llScrollbar;

  @NonNull
  public final MultiPlayerScrollBar msbScrollbar;

  @NonNull
  public final MultiPlayerNestedScrollView svPlayerContainer;

  @NonNull
  public final View viewTest;

  /**
   * Receives every view already resolved by bind and only stores them. It is private, so bind is
   * the only way to obtain a binding.
   */
  private LayoutMerged4To2channelPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlPlayerArea, @NonNull CLXPlayerView dhPlayer,
      @NonNull CLXPlayerView dhPlayerBall,
      @NonNull DevicePreviewImageView dhplayerFirstShowImage720,
      @NonNull DevicePreviewImageView dhplayerFirstShowImageBall,
      @NonNull SvgProgressBar dhplayerbarProgressbar720,
      @NonNull SvgProgressBar dhplayerbarProgressbarBall, @NonNull Flow flowLandPlayerSelector,
      @NonNull DevicePreviewImageView ivLandPlayerSelector1,
      @NonNull DevicePreviewImageView ivLandPlayerSelector2,
      @NonNull DevicePreviewImageView ivLandPlayerSelector3,
      @NonNull DevicePreviewImageView ivLandPlayerSelector4, @NonNull ImageView ivScrollbarHide,
      @NonNull ImageView ivScrollbarShow, @NonNull ConstraintLayout layPlayer,
      @NonNull LayoutDeviceListItemStatusBinding layoutBallDeviceStatus,
      @NonNull LayoutDeviceListItemStatusBinding layoutGunDeviceStatus,
      @NonNull LinearLayout llScrollbar, @NonNull MultiPlayerScrollBar msbScrollbar,
      @NonNull MultiPlayerNestedScrollView svPlayerContainer, @NonNull View viewTest) {
    this.rootView = rootView;
    this.ctlPlayerArea = ctlPlayerArea;
    this.dhPlayer = dhPlayer;
    this.dhPlayerBall = dhPlayerBall;
    this.dhplayerFirstShowImage720 = dhplayerFirstShowImage720;
    this.dhplayerFirstShowImageBall = dhplayerFirstShowImageBall;
    this.dhplayerbarProgressbar720 = dhplayerbarProgressbar720;
    this.dhplayerbarProgressbarBall = dhplayerbarProgressbarBall;
    this.flowLandPlayerSelector = flowLandPlayerSelector;
    this.ivLandPlayerSelector1 = ivLandPlayerSelector1;
    this.ivLandPlayerSelector2 = ivLandPlayerSelector2;
    this.ivLandPlayerSelector3 = ivLandPlayerSelector3;
    this.ivLandPlayerSelector4 = ivLandPlayerSelector4;
    this.ivScrollbarHide = ivScrollbarHide;
    this.ivScrollbarShow = ivScrollbarShow;
    this.layPlayer = layPlayer;
    this.layoutBallDeviceStatus = layoutBallDeviceStatus;
    this.layoutGunDeviceStatus = layoutGunDeviceStatus;
    this.llScrollbar = llScrollbar;
    this.msbScrollbar = msbScrollbar;
    this.svPlayerContainer = svPlayerContainer;
    this.viewTest = viewTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMerged4To2channelPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means root layout params from the layout file are not applied until the view
    // is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMerged4To2channelPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done by the explicit addView
    // below. This requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_merged4_to2channel_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMerged4To2channelPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the search, so a break leaves id at the view that returned
    // null. Only the first missing view in this order is reported; later ones are never checked.
    missingId: {
      id = R.id.ctl_player_area;
      ConstraintLayout ctlPlayerArea = ViewBindings.findChildViewById(rootView, id);
      if (ctlPlayerArea == null) {
        break missingId;
      }

      id = R.id.dh_player;
      CLXPlayerView dhPlayer = ViewBindings.findChildViewById(rootView, id);
      if (dhPlayer == null) {
        break missingId;
      }

      id = R.id.dh_player_ball;
      CLXPlayerView dhPlayerBall = ViewBindings.findChildViewById(rootView, id);
      if (dhPlayerBall == null) {
        break missingId;
      }

      id = R.id.dhplayer_first_show_image_720;
      DevicePreviewImageView dhplayerFirstShowImage720 = ViewBindings.findChildViewById(rootView, id);
      if (dhplayerFirstShowImage720 == null) {
        break missingId;
      }

      id = R.id.dhplayer_first_show_image_ball;
      DevicePreviewImageView dhplayerFirstShowImageBall = ViewBindings.findChildViewById(rootView, id);
      if (dhplayerFirstShowImageBall == null) {
        break missingId;
      }

      id = R.id.dhplayerbar_progressbar_720;
      SvgProgressBar dhplayerbarProgressbar720 = ViewBindings.findChildViewById(rootView, id);
      if (dhplayerbarProgressbar720 == null) {
        break missingId;
      }

      id = R.id.dhplayerbar_progressbar_ball;
      SvgProgressBar dhplayerbarProgressbarBall = ViewBindings.findChildViewById(rootView, id);
      if (dhplayerbarProgressbarBall == null) {
        break missingId;
      }

      id = R.id.flow_land_player_selector;
      Flow flowLandPlayerSelector = ViewBindings.findChildViewById(rootView, id);
      if (flowLandPlayerSelector == null) {
        break missingId;
      }

      id = R.id.iv_land_player_selector1;
      DevicePreviewImageView ivLandPlayerSelector1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLandPlayerSelector1 == null) {
        break missingId;
      }

      id = R.id.iv_land_player_selector2;
      DevicePreviewImageView ivLandPlayerSelector2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLandPlayerSelector2 == null) {
        break missingId;
      }

      id = R.id.iv_land_player_selector3;
      DevicePreviewImageView ivLandPlayerSelector3 = ViewBindings.findChildViewById(rootView, id);
      if (ivLandPlayerSelector3 == null) {
        break missingId;
      }

      id = R.id.iv_land_player_selector4;
      DevicePreviewImageView ivLandPlayerSelector4 = ViewBindings.findChildViewById(rootView, id);
      if (ivLandPlayerSelector4 == null) {
        break missingId;
      }

      id = R.id.iv_scrollbar_hide;
      ImageView ivScrollbarHide = ViewBindings.findChildViewById(rootView, id);
      if (ivScrollbarHide == null) {
        break missingId;
      }

      id = R.id.iv_scrollbar_show;
      ImageView ivScrollbarShow = ViewBindings.findChildViewById(rootView, id);
      if (ivScrollbarShow == null) {
        break missingId;
      }

      // The root is cast directly instead of searched for, so there is no id update or null check.
      // id still holds R.id.iv_scrollbar_show here, which does not matter because nothing below
      // breaks before id is reassigned.
      ConstraintLayout layPlayer = (ConstraintLayout) rootView;

      // Only the container view of the included sub-layout is found here. A null means the
      // sub-layout itself is absent, and the error names layout_ball_device_status.
      id = R.id.layout_ball_device_status;
      View layoutBallDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutBallDeviceStatus == null) {
        break missingId;
      }
      // Hands the found container to the nested binding's own bind, which resolves that
      // sub-layout's children. The outer binding stores the result instead of the raw view.
      LayoutDeviceListItemStatusBinding binding_layoutBallDeviceStatus = LayoutDeviceListItemStatusBinding.bind(layoutBallDeviceStatus);

      id = R.id.layout_gun_device_status;
      View layoutGunDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutGunDeviceStatus == null) {
        break missingId;
      }
      // Built the same way as the ball status binding, but on a separate container, so the two
      // nested bindings never share views.
      LayoutDeviceListItemStatusBinding binding_layoutGunDeviceStatus = LayoutDeviceListItemStatusBinding.bind(layoutGunDeviceStatus);

      id = R.id.ll_scrollbar;
      LinearLayout llScrollbar = ViewBindings.findChildViewById(rootView, id);
      if (llScrollbar == null) {
        break missingId;
      }

      id = R.id.msb_scrollbar;
      MultiPlayerScrollBar msbScrollbar = ViewBindings.findChildViewById(rootView, id);
      if (msbScrollbar == null) {
        break missingId;
      }

      id = R.id.sv_player_container;
      MultiPlayerNestedScrollView svPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (svPlayerContainer == null) {
        break missingId;
      }

      id = R.id.view_test;
      // Typed as a plain View, so callers must cast it themselves to use any subclass behavior.
      // Its absence still aborts binding like any other required view.
      View viewTest = ViewBindings.findChildViewById(rootView, id);
      if (viewTest == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The root appears twice in the arguments,
      // once as rootView and again as layPlayer, and the root cast throws ClassCastException for a
      // non-ConstraintLayout root.
      return new LayoutMerged4To2channelPlayerBinding((ConstraintLayout) rootView, ctlPlayerArea,
          dhPlayer, dhPlayerBall, dhplayerFirstShowImage720, dhplayerFirstShowImageBall,
          dhplayerbarProgressbar720, dhplayerbarProgressbarBall, flowLandPlayerSelector,
          ivLandPlayerSelector1, ivLandPlayerSelector2, ivLandPlayerSelector3, ivLandPlayerSelector4,
          ivScrollbarHide, ivScrollbarShow, layPlayer, binding_layoutBallDeviceStatus,
          binding_layoutGunDeviceStatus, llScrollbar, msbScrollbar, svPlayerContainer, viewTest);
    }
    // Turns the id left by the failed step into its package:type/name form for the exception
    // message, so a missing msb_scrollbar is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
