package com.arcsoft.privarex.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.privarex.R;

/** Binds layout_gunball_player: the multi-channel page's player area (its players are added into the root), the capture popup's anchor and the landscape bit rate. */
public final class LayoutGunballPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space spaceRightTop;

  @NonNull
  public final TextView txtBitrateLand;

  private LayoutGunballPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull Space spaceRightTop, @NonNull TextView txtBitrateLand) {
    this.rootView = rootView;
    this.spaceRightTop = spaceRightTop;
    this.txtBitrateLand = txtBitrateLand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGunballPlayerBinding bind(@NonNull View rootView) {
    Space spaceRightTop = rootView.findViewById(R.id.space_right_top);
    TextView txtBitrateLand = rootView.findViewById(R.id.txt_bitrate_land);
    if (spaceRightTop == null || txtBitrateLand == null) {
      throw new NullPointerException("Missing required view in layout_gunball_player");
    }
    return new LayoutGunballPlayerBinding((ConstraintLayout) rootView, spaceRightTop, txtBitrateLand);
  }
}
