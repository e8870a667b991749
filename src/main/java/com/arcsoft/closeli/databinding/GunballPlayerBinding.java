/*
 * Binds the gunball_player layout, resolving twenty child views plus one nested status binding
 * under a ConstraintLayout root. Here the constructor itself does the lookups through the required
 * helper, so bind only calls it and inflate only builds the tree first. Fields are assigned in
 * declaration order, and required throws on the first id it cannot find. A binding therefore
 * exists only with every field non-null.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ui.GunballDragView;
import com.arcsoft.privarex.dhlive.widget.BinocularZoomSeekBar;
import com.arcsoft.privarex.widget.VerticalTextSeekBar;
import com.v2.clsdk.player.CLXPlayerView;

/** Binds gunball_player: the gun (big) and ball (small) players in their drag view, each with its first image and progress, the optical and binocular zoom controls. */
public final class GunballPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final GunballDragView dragView;
  @NonNull
  public final ConstraintLayout layGun;
  @NonNull
  public final ConstraintLayout layBall;
  @NonNull
  public final CLXPlayerView dhPlayer;
  @NonNull
  public final CLXPlayerView dhPlayerBall;
  @NonNull
  public final ImageView dhplayerFirstShowImage;
  @NonNull
  public final ImageView dhplayerFirstShowImageBall;
  @NonNull
  public final ProgressBar dhplayerbarProgressbar;
  @NonNull
  public final ProgressBar dhplayerbarProgressbarBall;
  @NonNull
  public final TextView tvGunZoomNumber;
  @NonNull
  public final TextView tvZoomNumber;
  @NonNull
  public final LayoutDeviceListItemStatusBinding layoutGunballDeviceStatus;
  @NonNull
  public final ConstraintLayout clOpticalZoomContainer;
  @NonNull
  public final ImageView zoomPlus;
  @NonNull
  public final VerticalTextSeekBar verticalSeekBar;
  @NonNull
  public final ImageView zoomSubtract;
  @NonNull
  public final LinearLayout clBinocularZoomContainer;
  @NonNull
  public final ImageView ivBinocularZoomNarrow;
  @NonNull
  public final BinocularZoomSeekBar sbBinocularZoom;
  @NonNull
  public final ImageView ivBinocularZoomEnlarge;

  /**
   * The constructor accepts the raw root and performs all lookups itself, so it is the sole place
   * where the field order decides which missing view gets reported first.
   */
  private GunballPlayerBinding(@NonNull View root) {
    // The root is cast before any lookup. A layout whose root is not a ConstraintLayout fails with
    // ClassCastException before any missing child is reported.
    this.rootView = (ConstraintLayout) root;
    this.dragView = required(root, R.id.dragView);
    this.layGun = required(root, R.id.layGun);
    this.layBall = required(root, R.id.layBall);
    this.dhPlayer = required(root, R.id.dh_player);
    this.dhPlayerBall = required(root, R.id.dh_player_ball);
    this.dhplayerFirstShowImage = required(root, R.id.dhplayer_first_show_image);
    this.dhplayerFirstShowImageBall = required(root, R.id.dhplayer_first_show_image_ball);
    this.dhplayerbarProgressbar = required(root, R.id.dhplayerbar_progressbar);
    this.dhplayerbarProgressbarBall = required(root, R.id.dhplayerbar_progressbar_ball);
    this.tvGunZoomNumber = required(root, R.id.tv_gun_zoom_number);
    this.tvZoomNumber = required(root, R.id.tv_zoom_number);
    // The view found under layout_gunball_device_status is not stored directly. It is handed to
    // LayoutDeviceListItemStatusBinding.bind, and the field holds the binding that call returns.
    this.layoutGunballDeviceStatus = LayoutDeviceListItemStatusBinding.bind(required(root, R.id.layout_gunball_device_status));
    this.clOpticalZoomContainer = required(root, R.id.cl_optical_zoom_container);
    this.zoomPlus = required(root, R.id.zoom_plus);
    this.verticalSeekBar = required(root, R.id.verticalSeekBar);
    this.zoomSubtract = required(root, R.id.zoom_subtract);
    this.clBinocularZoomContainer = required(root, R.id.cl_binocular_zoom_container);
    this.ivBinocularZoomNarrow = required(root, R.id.iv_binocular_zoom_narrow);
    this.sbBinocularZoom = required(root, R.id.sb_binocular_zoom);
    this.ivBinocularZoomEnlarge = required(root, R.id.iv_binocular_zoom_enlarge);
  }

  /**
   * T is inferred from the assignment target, so required(root, R.id.dh_player) yields a
   * CLXPlayerView. A view of another class under that id throws ClassCastException at the
   * assignment.
   */
  private static <T extends View> T required(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      // getResourceName gives the id's full name for the message and throws
      // Resources.NotFoundException if the id is unknown.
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
  public static GunballPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gunball_player, parent, false);
    // Unlike a plain addView, a null parent here just skips attaching rather than throwing, so the
    // returned tree is detached.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GunballPlayerBinding bind(@NonNull View rootView) {
    // All lookups and the null checks live in the constructor, so this method either returns a
    // complete binding or propagates its exception.
    return new GunballPlayerBinding(rootView);
  }
}
