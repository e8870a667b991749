/*
 * Gives typed access to the views of the merged_gunball_player layout, including the status
 * sub-layout as a nested binding. Every view is resolved once in the constructor via required,
 * which throws a NullPointerException with the resource name of the first missing ID, so later
 * lookups are never tried. inflate creates the tree detached, adds it to the parent only when
 * asked, then goes through bind.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.closeli.R;
import com.v2.clsdk.player.CLXPlayerView;

/** Binds merged_gunball_player: the one player of a gun-ball camera whose two lenses come in one stream (one above the other), with the swap toggle and a zoom label per lens. */
public final class MergedGunballPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final CLXPlayerView dhPlayer;
  @NonNull
  public final View viewCenterPoint;
  @NonNull
  public final ImageView dhplayerFirstShowImage;
  @NonNull
  public final ProgressBar dhplayerbarProgressbar;
  @NonNull
  public final TextView tvZoomNumberUp;
  @NonNull
  public final TextView tvZoomNumberDown;
  @NonNull
  public final ImageView toggle;
  @NonNull
  public final LayoutDeviceListItemStatusBinding layoutGunballDeviceStatus;

  private MergedGunballPlayerBinding(@NonNull View root) {
    // A root that is not a ConstraintLayout throws ClassCastException here.
    this.rootView = (ConstraintLayout) root;
    this.dhPlayer = required(root, R.id.dh_player);
    this.viewCenterPoint = required(root, R.id.view_center_point);
    this.dhplayerFirstShowImage = required(root, R.id.dhplayer_first_show_image);
    this.dhplayerbarProgressbar = required(root, R.id.dhplayerbar_progressbar);
    this.tvZoomNumberUp = required(root, R.id.tv_zoom_number_up);
    this.tvZoomNumberDown = required(root, R.id.tv_zoom_number_down);
    this.toggle = required(root, R.id.toggle);
    // Only the container must exist here; its own children are checked by the nested bind.
    this.layoutGunballDeviceStatus = LayoutDeviceListItemStatusBinding.bind(required(root, R.id.layout_gunball_device_status));
  }

  private static <T extends View> T required(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      // getResourceName turns the int ID into its package:type/entry name for the message.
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
  public static MergedGunballPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent supply layout params without adding the
    // view; attachToParent with a null parent is ignored rather than failing.
    View root = inflater.inflate(R.layout.merged_gunball_player, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergedGunballPlayerBinding bind(@NonNull View rootView) {
    return new MergedGunballPlayerBinding(rootView);
  }
}
