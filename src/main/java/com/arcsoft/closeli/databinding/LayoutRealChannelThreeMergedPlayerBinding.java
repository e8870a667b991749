/*
 * Wraps an already inflated view tree in typed fields so callers reach each view directly instead
 * of searching by ID. The private constructor looks up every view through required, which throws a
 * NullPointerException naming the missing resource, so a binding only exists when all views are
 * present. inflate builds the tree from the layout resource, attaches it to the parent only on
 * request, and hands the root to bind, which simply runs the constructor. The device status
 * sub-layout gets its own nested binding.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerNestedScrollView;
import com.arcsoft.closeli.ui.DevicePreviewImageView;
import com.v2.clsdk.player.CLXPlayerView;

/** Binds layout_real_channel_three_merged_player: the one player of a camera whose three lenses come merged in one stream, with the landscape zone selector tiles. */
public final class LayoutRealChannelThreeMergedPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final MultiPlayerNestedScrollView svPlayerContainer;
  @NonNull
  public final CLXPlayerView dhPlayer;
  @NonNull
  public final DevicePreviewImageView dhplayerFirstShowImage;
  @NonNull
  public final ProgressBar dhplayerbarProgressbar;
  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector1;
  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector2;
  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector3;
  @NonNull
  public final Flow flowLandPlayerSelector;
  @NonNull
  public final LayoutDeviceListItemStatusBinding layoutGunballDeviceStatus;

  private LayoutRealChannelThreeMergedPlayerBinding(@NonNull View root) {
    // The root must be a ConstraintLayout; any other root fails with ClassCastException before a
    // single child is looked up.
    this.rootView = (ConstraintLayout) root;
    this.svPlayerContainer = required(root, R.id.sv_player_container);
    this.dhPlayer = required(root, R.id.dh_player);
    this.dhplayerFirstShowImage = required(root, R.id.dhplayer_first_show_image);
    this.dhplayerbarProgressbar = required(root, R.id.dhplayerbar_progressbar);
    this.ivLandPlayerSelector1 = required(root, R.id.iv_land_player_selector1);
    this.ivLandPlayerSelector2 = required(root, R.id.iv_land_player_selector2);
    this.ivLandPlayerSelector3 = required(root, R.id.iv_land_player_selector3);
    this.flowLandPlayerSelector = required(root, R.id.flow_land_player_selector);
    // The status container is found first and then bound as its own layout, so a missing child
    // inside it fails in that nested bind, not here.
    this.layoutGunballDeviceStatus = LayoutDeviceListItemStatusBinding.bind(required(root, R.id.layout_gunball_device_status));
  }

  /**
   * T is inferred from the field being assigned, so a view whose class differs from the field's
   * type fails with ClassCastException at the assignment, not inside this method.
   */
  private static <T extends View> T required(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRealChannelThreeMergedPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_real_channel_three_merged_player, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRealChannelThreeMergedPlayerBinding bind(@NonNull View rootView) {
    return new LayoutRealChannelThreeMergedPlayerBinding(rootView);
  }
}
