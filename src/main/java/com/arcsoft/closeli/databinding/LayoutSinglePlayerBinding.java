package com.arcsoft.closeli.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.widget.PartialImageView;
import com.v2.clsdk.player.CLXPlayerView;

/** Binds layout_single_player: one camera's player view with the first image shown over it until it plays. */
public final class LayoutSinglePlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CLXPlayerView playerView;

  @NonNull
  public final ImageView ivFirstShowImage;

  @NonNull
  public final PartialImageView ivFirstShowImagePartial;

  private LayoutSinglePlayerBinding(@NonNull FrameLayout rootView, @NonNull CLXPlayerView playerView,
      @NonNull ImageView ivFirstShowImage, @NonNull PartialImageView ivFirstShowImagePartial) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.ivFirstShowImage = ivFirstShowImage;
    this.ivFirstShowImagePartial = ivFirstShowImagePartial;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSinglePlayerBinding bind(@NonNull View rootView) {
    CLXPlayerView playerView = rootView.findViewById(R.id.player_view);
    ImageView ivFirstShowImage = rootView.findViewById(R.id.iv_first_show_image);
    PartialImageView ivFirstShowImagePartial = rootView.findViewById(R.id.iv_first_show_image_partial);
    if (playerView == null || ivFirstShowImage == null || ivFirstShowImagePartial == null) {
      throw new NullPointerException("Missing required view in layout_single_player");
    }
    return new LayoutSinglePlayerBinding((FrameLayout) rootView, playerView, ivFirstShowImage, ivFirstShowImagePartial);
  }
}
