/*
 * Gives typed, final references to the views of the layout_fake_three_channel_player layout: two
 * player views with their preview images, progress bars and cover views, zoom controls, time
 * labels, a watermark row and two device status areas. Control runs one way. Either inflate method
 * inflates the layout and passes its root to bind. bind then resolves each required child by id in
 * a fixed order before calling the private constructor. The first absent child stops bind with an
 * exception naming that id, so a half-filled binding is never returned. The root itself serves as
 * both getRoot() and clFakeThreeChannelRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ui.DevicePreviewImageView;
import com.arcsoft.closeli.ui.GunballDragView;
import com.arcsoft.closeli.widget.SvgProgressBar;
import com.arcsoft.closeli.widget.TextSeekBar;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.v2.clsdk.player.CLXPlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each public field is set once by the constructor from bind's lookups and cannot be reassigned,
 * so a binding stays tied to the view tree it was built from.
 */
public final class LayoutFakeThreeChannelPlayerBinding implements ViewBinding {
  /**
   * The inflated top-level view; it is the same object as clFakeThreeChannelRoot, so code that
   * needs the root can use either.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clBinocularZoomContainer;

  @NonNull
  public final ConstraintLayout clFakeThreeChannelRoot;

  @NonNull
  public final ConstraintLayout clOpticalZoomContainer;

  /**
   * Same type as dhPlayerBall; the two are looked up under different ids, so the layout must
   * declare both.
   */
  @NonNull
  public final CLXPlayerView dhPlayer;

  @NonNull
  public final CLXPlayerView dhPlayerBall;

  @NonNull
  public final DevicePreviewImageView dhplayerFirstShowImage;

  @NonNull
  public final ImageView dhplayerFirstShowImageBall;

  @NonNull
  public final SvgProgressBar dhplayerbarProgressbar;

  @NonNull
  public final SvgProgressBar dhplayerbarProgressbarBall;

  @NonNull
  public final GunballDragView dragView;

  @NonNull
  public final ImageView ivBinocularZoomEnlarge;

  @NonNull
  public final ImageView ivBinocularZoomNarrow;

  @NonNull
  public final ConstraintLayout layBall;

  @NonNull
  public final ConstraintLayout layGun;

  /**
   * Not a view but a nested binding that bind builds with LayoutDeviceListItemStatusBinding.bind
   * over the view with id layout_gunball_device_status_ball; the included view itself is not kept
   * as a field here.
   */
  @NonNull
  public final LayoutDeviceListItemStatusBinding layoutGunballDeviceStatusBall;

  @NonNull
  public final LayoutDeviceListItemStatusBinding layoutGunballDeviceStatusGun;

  @NonNull
  public final LinearLayout llWatermark;

  @NonNull
  public final TextSeekBar sbBinocularZoom;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final TextView tvTimeRight;

  @NonNull
  public final TextView tvZoomNumber;

  @NonNull
  public final VerticalSeekBar verticalSeekBar;

  @NonNull
  public final View viewPlayerBallCover;

  @NonNull
  public final View viewPlayerCover;

  @NonNull
  public final ImageView zoomPlus;

  @NonNull
  public final ImageView zoomSubtract;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every
   * argument was found; the constructor just stores the arguments.
   */
  private LayoutFakeThreeChannelPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clBinocularZoomContainer,
      @NonNull ConstraintLayout clFakeThreeChannelRoot,
      @NonNull ConstraintLayout clOpticalZoomContainer, @NonNull CLXPlayerView dhPlayer,
      @NonNull CLXPlayerView dhPlayerBall, @NonNull DevicePreviewImageView dhplayerFirstShowImage,
      @NonNull ImageView dhplayerFirstShowImageBall,
      @NonNull SvgProgressBar dhplayerbarProgressbar,
      @NonNull SvgProgressBar dhplayerbarProgressbarBall, @NonNull GunballDragView dragView,
      @NonNull ImageView ivBinocularZoomEnlarge, @NonNull ImageView ivBinocularZoomNarrow,
      @NonNull ConstraintLayout layBall, @NonNull ConstraintLayout layGun,
      @NonNull LayoutDeviceListItemStatusBinding layoutGunballDeviceStatusBall,
      @NonNull LayoutDeviceListItemStatusBinding layoutGunballDeviceStatusGun,
      @NonNull LinearLayout llWatermark, @NonNull TextSeekBar sbBinocularZoom,
      @NonNull TextView tvTimeLeft, @NonNull TextView tvTimeRight, @NonNull TextView tvZoomNumber,
      @NonNull VerticalSeekBar verticalSeekBar, @NonNull View viewPlayerBallCover,
      @NonNull View viewPlayerCover, @NonNull ImageView zoomPlus, @NonNull ImageView zoomSubtract) {
    this.rootView = rootView;
    this.clBinocularZoomContainer = clBinocularZoomContainer;
    this.clFakeThreeChannelRoot = clFakeThreeChannelRoot;
    this.clOpticalZoomContainer = clOpticalZoomContainer;
    this.dhPlayer = dhPlayer;
    this.dhPlayerBall = dhPlayerBall;
    this.dhplayerFirstShowImage = dhplayerFirstShowImage;
    this.dhplayerFirstShowImageBall = dhplayerFirstShowImageBall;
    this.dhplayerbarProgressbar = dhplayerbarProgressbar;
    this.dhplayerbarProgressbarBall = dhplayerbarProgressbarBall;
    this.dragView = dragView;
    this.ivBinocularZoomEnlarge = ivBinocularZoomEnlarge;
    this.ivBinocularZoomNarrow = ivBinocularZoomNarrow;
    this.layBall = layBall;
    this.layGun = layGun;
    this.layoutGunballDeviceStatusBall = layoutGunballDeviceStatusBall;
    this.layoutGunballDeviceStatusGun = layoutGunballDeviceStatusGun;
    this.llWatermark = llWatermark;
    this.sbBinocularZoom = sbBinocularZoom;
    this.tvTimeLeft = tvTimeLeft;
    this.tvTimeRight = tvTimeRight;
    this.tvZoomNumber = tvZoomNumber;
    this.verticalSeekBar = verticalSeekBar;
    this.viewPlayerBallCover = viewPlayerBallCover;
    this.viewPlayerCover = viewPlayerCover;
    this.zoomPlus = zoomPlus;
    this.zoomSubtract = zoomSubtract;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; they come from
   * whatever ViewGroup the caller later adds it to, which generates defaults on addView without
   * params.
   */
  @NonNull
  public static LayoutFakeThreeChannelPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only when parent is non-null, because the root is then added with
   * parent.addView.
   */
  @NonNull
  public static LayoutFakeThreeChannelPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // from the parent without attaching it, which leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_fake_three_channel_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException if any required child is absent, and a ClassCastException if
   * rootView is not a ConstraintLayout or a found child has an unexpected type.
   */
  @NonNull
  public static LayoutFakeThreeChannelPlayerBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookups run in declaration order and stop at the first miss, so only that one id is reported
    // even if several views are absent. For example, if dh_player is absent, the two container
    // lookups succeed and the break jumps to the exception with the dh_player id.
    missingId: {
      id = R.id.cl_binocular_zoom_container;
      LinearLayout clBinocularZoomContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clBinocularZoomContainer == null) {
        break missingId;
      }

      // No lookup here: the root view itself is this field, so its cast to ConstraintLayout also
      // fixes the type getRoot() returns.
      ConstraintLayout clFakeThreeChannelRoot = (ConstraintLayout) rootView;

      id = R.id.cl_optical_zoom_container;
      ConstraintLayout clOpticalZoomContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clOpticalZoomContainer == null) {
        break missingId;
      }

      id = R.id.dh_player;
      CLXPlayerView dhPlayer = (CLXPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (dhPlayer == null) {
        break missingId;
      }

      id = R.id.dh_player_ball;
      CLXPlayerView dhPlayerBall = (CLXPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (dhPlayerBall == null) {
        break missingId;
      }

      id = R.id.dhplayer_first_show_image;
      DevicePreviewImageView dhplayerFirstShowImage = (DevicePreviewImageView) ViewBindings.findChildViewById(rootView, id);
      if (dhplayerFirstShowImage == null) {
        break missingId;
      }

      id = R.id.dhplayer_first_show_image_ball;
      ImageView dhplayerFirstShowImageBall = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dhplayerFirstShowImageBall == null) {
        break missingId;
      }

      id = R.id.dhplayerbar_progressbar;
      SvgProgressBar dhplayerbarProgressbar = (SvgProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (dhplayerbarProgressbar == null) {
        break missingId;
      }

      id = R.id.dhplayerbar_progressbar_ball;
      SvgProgressBar dhplayerbarProgressbarBall = (SvgProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (dhplayerbarProgressbarBall == null) {
        break missingId;
      }

      id = R.id.dragView;
      GunballDragView dragView = (GunballDragView) ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.iv_binocular_zoom_enlarge;
      ImageView ivBinocularZoomEnlarge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBinocularZoomEnlarge == null) {
        break missingId;
      }

      id = R.id.iv_binocular_zoom_narrow;
      ImageView ivBinocularZoomNarrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBinocularZoomNarrow == null) {
        break missingId;
      }

      id = R.id.layBall;
      ConstraintLayout layBall = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layBall == null) {
        break missingId;
      }

      id = R.id.layGun;
      ConstraintLayout layGun = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layGun == null) {
        break missingId;
      }

      id = R.id.layout_gunball_device_status_ball;
      // Fetched as a plain View and handed to LayoutDeviceListItemStatusBinding.bind on the next
      // line; the gun status view below is handled the same way.
      View layoutGunballDeviceStatusBall = ViewBindings.findChildViewById(rootView, id);
      if (layoutGunballDeviceStatusBall == null) {
        break missingId;
      }
      LayoutDeviceListItemStatusBinding binding_layoutGunballDeviceStatusBall = LayoutDeviceListItemStatusBinding.bind(layoutGunballDeviceStatusBall);

      id = R.id.layout_gunball_device_status_gun;
      View layoutGunballDeviceStatusGun = ViewBindings.findChildViewById(rootView, id);
      if (layoutGunballDeviceStatusGun == null) {
        break missingId;
      }
      LayoutDeviceListItemStatusBinding binding_layoutGunballDeviceStatusGun = LayoutDeviceListItemStatusBinding.bind(layoutGunballDeviceStatusGun);

      id = R.id.ll_watermark;
      LinearLayout llWatermark = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWatermark == null) {
        break missingId;
      }

      id = R.id.sb_binocular_zoom;
      TextSeekBar sbBinocularZoom = (TextSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (sbBinocularZoom == null) {
        break missingId;
      }

      id = R.id.tv_time_left;
      TextView tvTimeLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.tv_time_right;
      TextView tvTimeRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRight == null) {
        break missingId;
      }

      id = R.id.tv_zoom_number;
      TextView tvZoomNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvZoomNumber == null) {
        break missingId;
      }

      id = R.id.verticalSeekBar;
      VerticalSeekBar verticalSeekBar = (VerticalSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (verticalSeekBar == null) {
        break missingId;
      }

      id = R.id.view_player_ball_cover;
      View viewPlayerBallCover = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerBallCover == null) {
        break missingId;
      }

      id = R.id.view_player_cover;
      View viewPlayerCover = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerCover == null) {
        break missingId;
      }

      id = R.id.zoom_plus;
      ImageView zoomPlus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (zoomPlus == null) {
        break missingId;
      }

      id = R.id.zoom_subtract;
      ImageView zoomSubtract = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (zoomSubtract == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root is cast again here for
      // the private rootView field.
      return new LayoutFakeThreeChannelPlayerBinding((ConstraintLayout) rootView,
          clBinocularZoomContainer, clFakeThreeChannelRoot, clOpticalZoomContainer, dhPlayer,
          dhPlayerBall, dhplayerFirstShowImage, dhplayerFirstShowImageBall, dhplayerbarProgressbar,
          dhplayerbarProgressbarBall, dragView, ivBinocularZoomEnlarge, ivBinocularZoomNarrow,
          layBall, layGun, binding_layoutGunballDeviceStatusBall,
          binding_layoutGunballDeviceStatusGun, llWatermark, sbBinocularZoom, tvTimeLeft,
          tvTimeRight, tvZoomNumber, verticalSeekBar, viewPlayerBallCover, viewPlayerCover,
          zoomPlus, zoomSubtract);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, such as one
    // ending in id/dh_player, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so a missing view fails at bind time, not later when its
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
