/*
 * Holds the call page's views, looked up by id. BaseCallActivity inflates it, sets it as the
 * content and reads its fields. bind checks ten views in field order and throws at the first one
 * absent, naming it.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

public final class ActivityCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCallName;

  /**
   * BaseCallActivity sets this from the view model's call state.
   */
  @NonNull
  public final TextView tvCallState;

  /**
   * BaseCallActivity writes the view model's talk timer text here.
   */
  @NonNull
  public final TextView tvTalkTime;

  @NonNull
  public final TextView tvBitRate;

  /**
   * BaseCallActivity adds the player view at index 0 here, filling the area beneath any other
   * children.
   */
  @NonNull
  public final FrameLayout playerArea;

  @NonNull
  public final Button btQuickReply;

  @NonNull
  public final Button btVoiceChanger;

  /**
   * Its text toggles between the record and stop strings as recording starts and ends.
   */
  @NonNull
  public final Button btRecord;

  @NonNull
  public final Button btHangUp;

  /**
   * BaseCallActivity hides this once the call is answered.
   */
  @NonNull
  public final Button btAnswer;

  /**
   * Reached only from bind, after every lookup has succeeded.
   */
  private ActivityCallBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCallName, @NonNull TextView tvCallState, @NonNull TextView tvTalkTime, @NonNull TextView tvBitRate, @NonNull FrameLayout playerArea, @NonNull Button btQuickReply, @NonNull Button btVoiceChanger, @NonNull Button btRecord, @NonNull Button btHangUp, @NonNull Button btAnswer) {
    this.rootView = rootView;
    this.tvCallName = tvCallName;
    this.tvCallState = tvCallState;
    this.tvTalkTime = tvTalkTime;
    this.tvBitRate = tvBitRate;
    this.playerArea = playerArea;
    this.btQuickReply = btQuickReply;
    this.btVoiceChanger = btVoiceChanger;
    this.btRecord = btRecord;
    this.btHangUp = btHangUp;
    this.btAnswer = btAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand when asked. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // Keeps the id last tried so the exception can name it.
    int id;
    // The first null lookup breaks out of this block to the throw.
    missingId: {
      id = R.id.tv_call_name;
      TextView tvCallName = ViewBindings.findChildViewById(rootView, id);
      if (tvCallName == null) {
        break missingId;
      }

      id = R.id.tv_call_state;
      TextView tvCallState = ViewBindings.findChildViewById(rootView, id);
      if (tvCallState == null) {
        break missingId;
      }

      id = R.id.tv_talk_time;
      TextView tvTalkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkTime == null) {
        break missingId;
      }

      id = R.id.tv_bit_rate;
      TextView tvBitRate = ViewBindings.findChildViewById(rootView, id);
      if (tvBitRate == null) {
        break missingId;
      }

      id = R.id.player_area;
      FrameLayout playerArea = ViewBindings.findChildViewById(rootView, id);
      if (playerArea == null) {
        break missingId;
      }

      id = R.id.bt_quick_reply;
      Button btQuickReply = ViewBindings.findChildViewById(rootView, id);
      if (btQuickReply == null) {
        break missingId;
      }

      id = R.id.bt_voice_changer;
      Button btVoiceChanger = ViewBindings.findChildViewById(rootView, id);
      if (btVoiceChanger == null) {
        break missingId;
      }

      id = R.id.bt_record;
      Button btRecord = ViewBindings.findChildViewById(rootView, id);
      if (btRecord == null) {
        break missingId;
      }

      id = R.id.bt_hang_up;
      Button btHangUp = ViewBindings.findChildViewById(rootView, id);
      if (btHangUp == null) {
        break missingId;
      }

      id = R.id.bt_answer;
      Button btAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btAnswer == null) {
        break missingId;
      }

      // The cast requires activity_call's root to be a LinearLayout.
      return new ActivityCallBinding((LinearLayout) rootView, tvCallName, tvCallState, tvTalkTime, tvBitRate, playerArea, btQuickReply, btVoiceChanger, btRecord, btHangUp, btAnswer);
    }
    // For example "com.arcsoft.privarex:id/bt_answer" when the answer button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
