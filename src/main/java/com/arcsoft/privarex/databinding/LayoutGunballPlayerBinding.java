/*
 * Wraps a view that is already inflated: bind is the only factory, so the caller must supply a
 * ConstraintLayout root containing the four ids below. All four lookups run before one combined
 * check, and the binding is returned only when every view is found.
 */
package com.arcsoft.privarex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.batteryview.BatteryView;
import com.arcsoft.privarex.R;

/** Binds layout_gunball_player: the multi-channel page's player area (its players are added into the root), the capture popup's anchor and the landscape bit rate, signal and battery. */
public final class LayoutGunballPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space spaceRightTop;

  @NonNull
  public final TextView txtBitrateLand;

  @NonNull
  public final ImageView imgSignalLand;

  @NonNull
  public final BatteryView batteryViewLand;

  private LayoutGunballPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull Space spaceRightTop, @NonNull TextView txtBitrateLand,
      @NonNull ImageView imgSignalLand, @NonNull BatteryView batteryViewLand) {
    this.rootView = rootView;
    this.spaceRightTop = spaceRightTop;
    this.txtBitrateLand = txtBitrateLand;
    this.imgSignalLand = imgSignalLand;
    this.batteryViewLand = batteryViewLand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGunballPlayerBinding bind(@NonNull View rootView) {
    // View.findViewById searches the root and all its descendants, so these views may sit at any
    // depth of the layout.
    Space spaceRightTop = rootView.findViewById(R.id.space_right_top);
    TextView txtBitrateLand = rootView.findViewById(R.id.txt_bitrate_land);
    ImageView imgSignalLand = rootView.findViewById(R.id.img_signal_land);
    BatteryView batteryViewLand = rootView.findViewById(R.id.battery_view_land);
    // One combined check means the message names the layout, not which of the four views is
    // absent.
    if (spaceRightTop == null || txtBitrateLand == null || imgSignalLand == null || batteryViewLand == null) {
      throw new NullPointerException("Missing required view in layout_gunball_player");
    }
    // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
    return new LayoutGunballPlayerBinding((ConstraintLayout) rootView, spaceRightTop, txtBitrateLand, imgSignalLand, batteryViewLand);
  }
}
