/*
 * Binds the layout_merged_three_channel_player layout to typed fields: a CLXPlayerView, a
 * DevicePreviewImageView, an SvgProgressBar, the root ConstraintLayout and a nested
 * LayoutDeviceListItemStatusBinding. Both inflate overloads end in bind. bind looks up every
 * required child once and throws as soon as one is absent, so it never returns a partly filled
 * object. All fields are final, so a binding keeps the same references for its whole life.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ui.DevicePreviewImageView;
import com.arcsoft.closeli.widget.SvgProgressBar;
import com.v2.clsdk.player.CLXPlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutMergedThreeChannelPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CLXPlayerView dhPlayer;

  @NonNull
  public final DevicePreviewImageView dhplayerFirstShowImage;

  @NonNull
  public final SvgProgressBar dhplayerbarProgressbar;

  @NonNull
  public final ConstraintLayout layPlayer;

  @NonNull
  public final LayoutDeviceListItemStatusBinding layoutGunballDeviceStatus;

  /**
   * Private, so instances come only from bind after every argument has been found; rootView and
   * layPlayer are passed the same object.
   */
  private LayoutMergedThreeChannelPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CLXPlayerView dhPlayer, @NonNull DevicePreviewImageView dhplayerFirstShowImage,
      @NonNull SvgProgressBar dhplayerbarProgressbar, @NonNull ConstraintLayout layPlayer,
      @NonNull LayoutDeviceListItemStatusBinding layoutGunballDeviceStatus) {
    this.rootView = rootView;
    this.dhPlayer = dhPlayer;
    this.dhplayerFirstShowImage = dhplayerFirstShowImage;
    this.dhplayerbarProgressbar = dhplayerbarProgressbar;
    this.layPlayer = layPlayer;
    this.layoutGunballDeviceStatus = layoutGunballDeviceStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMergedThreeChannelPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMergedThreeChannelPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params from
    // it while attaching is left to the explicit addView below; with attachToParent true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_merged_three_channel_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMergedThreeChannelPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dh_player;
      CLXPlayerView dhPlayer = (CLXPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (dhPlayer == null) {
        break missingId;
      }

      id = R.id.dhplayer_first_show_image;
      DevicePreviewImageView dhplayerFirstShowImage = (DevicePreviewImageView) ViewBindings.findChildViewById(rootView, id);
      if (dhplayerFirstShowImage == null) {
        break missingId;
      }

      id = R.id.dhplayerbar_progressbar;
      SvgProgressBar dhplayerbarProgressbar = (SvgProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (dhplayerbarProgressbar == null) {
        break missingId;
      }

      // The root itself becomes layPlayer instead of being looked up, because findChildViewById
      // searches only the root's children. The cast throws ClassCastException if the inflated root
      // is not a ConstraintLayout.
      ConstraintLayout layPlayer = (ConstraintLayout) rootView;

      id = R.id.layout_gunball_device_status;
      View layoutGunballDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutGunballDeviceStatus == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind, which resolves its own children and
      // can throw for a view missing inside that included layout.
      LayoutDeviceListItemStatusBinding binding_layoutGunballDeviceStatus = LayoutDeviceListItemStatusBinding.bind(layoutGunballDeviceStatus);

      return new LayoutMergedThreeChannelPlayerBinding((ConstraintLayout) rootView, dhPlayer,
          dhplayerFirstShowImage, dhplayerbarProgressbar, layPlayer,
          binding_layoutGunballDeviceStatus);
    }
    // getResourceName turns the numeric id into a readable resource name, so the exception names
    // the missing entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
