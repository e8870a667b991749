/*
 * Binds the views of the layout_single_player layout, rooted in a FrameLayout, to typed fields.
 * bind does every lookup up front, then checks the eight required views in one combined condition
 * before calling the constructor, which only stores what it is given. The status container is
 * wrapped in its own binding before construction. inflate creates the tree detached, attaches it
 * only when asked with a real parent, and then calls bind.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.widget.PartialImageView;
import com.arcsoft.closeli.widget.SvgProgressBar;
import com.arcsoft.privarex.dhlive.widget.BinocularZoomSeekBar;
import com.v2.clsdk.player.CLXPlayerView;

/** Binds layout_single_player: one camera's player with the first image shown over it until it plays, its state and zoom controls. */
public final class LayoutSinglePlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CLXPlayerView playerView;

  @NonNull
  public final ImageView ivFirstShowImage;

  @NonNull
  public final PartialImageView ivFirstShowImagePartial;

  @NonNull
  public final LayoutDeviceListItemStatusBinding layoutSinglePlayerDeviceStatus;

  @NonNull
  public final TextView tvZoomNumber;

  @NonNull
  public final BinocularZoomSeekBar sbBinocularZoom;

  @NonNull
  public final ImageView ivBinocularZoomEnlarge;

  @NonNull
  public final ImageView ivBinocularZoomNarrow;

  @NonNull
  public final SvgProgressBar svgProgressBar;

  /**
   * Receives views that bind has already null-checked; the root is stored as passed, so the
   * FrameLayout cast happens in bind.
   */
  private LayoutSinglePlayerBinding(@NonNull FrameLayout rootView, @NonNull CLXPlayerView playerView,
      @NonNull ImageView ivFirstShowImage, @NonNull PartialImageView ivFirstShowImagePartial,
      @NonNull LayoutDeviceListItemStatusBinding layoutSinglePlayerDeviceStatus,
      @NonNull TextView tvZoomNumber, @NonNull BinocularZoomSeekBar sbBinocularZoom,
      @NonNull ImageView ivBinocularZoomEnlarge, @NonNull ImageView ivBinocularZoomNarrow) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.ivFirstShowImage = ivFirstShowImage;
    this.ivFirstShowImagePartial = ivFirstShowImagePartial;
    this.layoutSinglePlayerDeviceStatus = layoutSinglePlayerDeviceStatus;
    this.tvZoomNumber = tvZoomNumber;
    this.sbBinocularZoom = sbBinocularZoom;
    this.ivBinocularZoomEnlarge = ivBinocularZoomEnlarge;
    this.ivBinocularZoomNarrow = ivBinocularZoomNarrow;
    this.svgProgressBar = rootView.findViewById(R.id.svg_progress_bar);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSinglePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent supply layout params; the view is added
    // by hand only when attachToParent is true and parent is non-null, so a null parent with
    // attach true is silently ignored.
    View root = inflater.inflate(R.layout.layout_single_player, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSinglePlayerBinding bind(@NonNull View rootView) {
    CLXPlayerView playerView = rootView.findViewById(R.id.player_view);
    ImageView ivFirstShowImage = rootView.findViewById(R.id.iv_first_show_image);
    PartialImageView ivFirstShowImagePartial = rootView.findViewById(R.id.iv_first_show_image_partial);
    // Kept as a plain View: any view type with this ID is accepted and then bound by the nested
    // status binding.
    View status = rootView.findViewById(R.id.layout_device_list_item_status);
    TextView tvZoomNumber = rootView.findViewById(R.id.tv_zoom_number);
    BinocularZoomSeekBar sbBinocularZoom = rootView.findViewById(R.id.sb_binocular_zoom);
    ImageView ivBinocularZoomEnlarge = rootView.findViewById(R.id.iv_binocular_zoom_enlarge);
    ImageView ivBinocularZoomNarrow = rootView.findViewById(R.id.iv_binocular_zoom_narrow);
    // One combined check, so the message cannot say which view is missing; the IDs looked up above
    // have to be inspected to find it.
    if (playerView == null || ivFirstShowImage == null || ivFirstShowImagePartial == null || status == null || tvZoomNumber == null
        || sbBinocularZoom == null || ivBinocularZoomEnlarge == null || ivBinocularZoomNarrow == null) {
      throw new NullPointerException("Missing required view in layout_single_player");
    }
    // The root must be a FrameLayout or this cast throws ClassCastException after all lookups have
    // succeeded.
    return new LayoutSinglePlayerBinding((FrameLayout) rootView, playerView, ivFirstShowImage,
        ivFirstShowImagePartial, LayoutDeviceListItemStatusBinding.bind(status), tvZoomNumber, sbBinocularZoom, ivBinocularZoomEnlarge,
        ivBinocularZoomNarrow);
  }
}
