/*
 * Binds the screen_camera_player layout, a LinearLayout root with a player view, an image, a
 * progress bar, a status sub-layout, several texts, a function group and two sets of talk buttons.
 * bind resolves sixteen IDs in a loop into one array, stopping at the first missing ID with a
 * NullPointerException naming it, and the constructor then casts each array slot to its field's
 * type. The status container is bound separately and passed in as its own binding. inflate creates
 * the tree detached, attaches it only on request with a real parent, then calls bind.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.closeli.R;
import com.v2.clsdk.player.CLXPlayerView;

/** Binds screen_camera_player: a screen camera's player with its talk buttons, cloud entry and function group. */
public final class ScreenCameraPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout screenCameraLay;

  @NonNull
  public final CLXPlayerView dhPlayer;

  @NonNull
  public final ImageView dhplayerFirstShowImage;

  @NonNull
  public final ProgressBar dhplayerbarProgressbar;

  @NonNull
  public final LayoutDeviceListItemStatusBinding layoutDeviceListItemStatus;

  @NonNull
  public final TextView bitrateInPlayer;

  @NonNull
  public final TextView temperHumidityToast;

  @NonNull
  public final TextView purchase;

  @NonNull
  public final LinearLayoutCompat playFunGroup;

  @NonNull
  public final LinearLayout bottomTalkBtns;

  @NonNull
  public final TextView ivAudioTalk;

  @NonNull
  public final TextView ivVideoTalk;

  @NonNull
  public final FrameLayout playerBottomLayout;

  @NonNull
  public final LinearLayout talkBtns;

  @NonNull
  public final TextView audioTalk;

  @NonNull
  public final TextView videoTalk;

  /**
   * views must follow the ID order in bind: each field reads a fixed slot, for example views[10]
   * is iv_audio_talk and becomes ivAudioTalk, so adding an ID in the middle shifts every later
   * slot.
   */
  private ScreenCameraPlayerBinding(@NonNull LinearLayout rootView, @NonNull View[] views,
      @NonNull LayoutDeviceListItemStatusBinding layoutDeviceListItemStatus) {
    this.rootView = rootView;
    this.screenCameraLay = (ConstraintLayout) views[0];
    this.dhPlayer = (CLXPlayerView) views[1];
    this.dhplayerFirstShowImage = (ImageView) views[2];
    this.dhplayerbarProgressbar = (ProgressBar) views[3];
    // Slot 4 is skipped here; the status container arrives already wrapped in its own binding.
    this.layoutDeviceListItemStatus = layoutDeviceListItemStatus;
    this.bitrateInPlayer = (TextView) views[5];
    this.temperHumidityToast = (TextView) views[6];
    this.purchase = (TextView) views[7];
    this.playFunGroup = (LinearLayoutCompat) views[8];
    this.bottomTalkBtns = (LinearLayout) views[9];
    this.ivAudioTalk = (TextView) views[10];
    this.ivVideoTalk = (TextView) views[11];
    this.playerBottomLayout = (FrameLayout) views[12];
    this.talkBtns = (LinearLayout) views[13];
    this.audioTalk = (TextView) views[14];
    this.videoTalk = (TextView) views[15];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenCameraPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_camera_player, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenCameraPlayerBinding bind(@NonNull View rootView) {
    // The order here defines the slots the constructor reads; each view's type is only checked by
    // the casts there, so a mismatched view throws ClassCastException after every lookup has
    // passed.
    int[] ids = {R.id.screen_camera_lay, R.id.dh_player, R.id.dhplayer_first_show_image, R.id.dhplayerbar_progressbar,
        R.id.layout_device_list_item_status, R.id.bitrate_in_player, R.id.temper_humidity_toast, R.id.purchase,
        R.id.play_fun_group, R.id.bottom_talk_btns, R.id.iv_audio_talk, R.id.iv_video_talk, R.id.player_bottom_layout,
        R.id.talk_btns, R.id.audio_talk, R.id.video_talk};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // The root must be a LinearLayout; views[4] is the status container handed to its nested bind.
    return new ScreenCameraPlayerBinding((LinearLayout) rootView, views, LayoutDeviceListItemStatusBinding.bind(views[4]));
  }
}
