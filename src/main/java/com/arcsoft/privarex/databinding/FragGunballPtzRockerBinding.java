/*
 * Gives typed access to the frag_gunball_ptz_rocker layout: four text buttons, the flow_buttons
 * container, a RockerView, the channel name text and two zoom texts. Its id set matches
 * FragLivePtzRockerBinding's plus tv_channel_name. bind follows the same labeled-block pattern:
 * lookups run in field order, the first null ends the block, and NullPointerException names that
 * id. inflate only creates the tree; every reference is fixed in bind and never reassigned.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.widget.RockerView;

import com.arcsoft.privarex.R;

public final class FragGunballPtzRockerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAutoCruise;

  @NonNull
  public final TextView btnMotionTrack;

  @NonNull
  public final TextView btnPresetPosition;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final LinearLayout flowButtons;

  @NonNull
  public final RockerView ivDhPlayerPtzRocker;

  /**
   * tvChannelName is the one field without a counterpart in FragLivePtzRockerBinding; a layout
   * lacking tv_channel_name cannot be bound by this class.
   */
  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView zoomPlus;

  @NonNull
  public final TextView zoomSubtract;

  private FragGunballPtzRockerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAutoCruise, @NonNull TextView btnMotionTrack, @NonNull TextView btnPresetPosition, @NonNull TextView btnReset, @NonNull LinearLayout flowButtons, @NonNull RockerView ivDhPlayerPtzRocker, @NonNull TextView tvChannelName, @NonNull TextView zoomPlus, @NonNull TextView zoomSubtract) {
    this.rootView = rootView;
    this.btnAutoCruise = btnAutoCruise;
    this.btnMotionTrack = btnMotionTrack;
    this.btnPresetPosition = btnPresetPosition;
    this.btnReset = btnReset;
    this.flowButtons = flowButtons;
    this.ivDhPlayerPtzRocker = ivDhPlayerPtzRocker;
    this.tvChannelName = tvChannelName;
    this.zoomPlus = zoomPlus;
    this.zoomSubtract = zoomSubtract;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragGunballPtzRockerBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached with a null parent; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragGunballPtzRockerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned View is the layout's LinearLayout root rather
    // than parent, then attaches manually; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_gunball_ptz_rocker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragGunballPtzRockerBinding bind(@NonNull View rootView) {
    // Holds whichever id is being checked, so after an early break it names the first missing view
    // for the exception below.
    int id;
    missingId: {
      id = R.id.btn_auto_cruise;
      TextView btnAutoCruise = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoCruise == null) {
        break missingId;
      }

      id = R.id.btn_motion_track;
      TextView btnMotionTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnMotionTrack == null) {
        break missingId;
      }

      id = R.id.btn_preset_position;
      TextView btnPresetPosition = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetPosition == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.flow_buttons;
      LinearLayout flowButtons = ViewBindings.findChildViewById(rootView, id);
      if (flowButtons == null) {
        break missingId;
      }

      id = R.id.iv_dh_player_ptz_rocker;
      // The generic result of findChildViewById is assigned to RockerView, so a view of another
      // class under this id throws ClassCastException here rather than a NullPointerException.
      RockerView ivDhPlayerPtzRocker = ViewBindings.findChildViewById(rootView, id);
      if (ivDhPlayerPtzRocker == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.zoom_plus;
      TextView zoomPlus = ViewBindings.findChildViewById(rootView, id);
      if (zoomPlus == null) {
        break missingId;
      }

      id = R.id.zoom_subtract;
      TextView zoomSubtract = ViewBindings.findChildViewById(rootView, id);
      if (zoomSubtract == null) {
        break missingId;
      }

      // All nine children are non-null by now; the cast to LinearLayout needs the layout root to
      // be one.
      return new FragGunballPtzRockerBinding((LinearLayout) rootView, btnAutoCruise, btnMotionTrack, btnPresetPosition, btnReset, flowButtons, ivDhPlayerPtzRocker, tvChannelName, zoomPlus, zoomSubtract);
    }
    // For example, if zoom_plus is absent, id equals R.id.zoom_plus and its package-qualified
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
