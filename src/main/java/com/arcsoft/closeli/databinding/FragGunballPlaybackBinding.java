/*
 * Gives the playback fragment typed, non-null access to fifteen views of frag_gunball_playback,
 * including the back image, date and clip controls, the timeline frame, status and tip views, and
 * the clip edit group. Both inflate overloads inflate the layout and pass its root to bind. bind
 * checks each id in a fixed order and builds the binding only after every lookup has returned a
 * view. The first id not found stops binding with a NullPointerException carrying that id's
 * resource name, so a partly bound instance is never created.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;
import com.arcsoft.privarex.dhlive.widget.LeftDrawableTextView;

public final class FragGunballPlaybackBinding implements ViewBinding {
  /**
   * The fragment root; bind casts the view it receives to ConstraintLayout, so a root of another
   * type throws ClassCastException after all lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCheckTimelineData;

  @NonNull
  public final TextView btnClip;

  @NonNull
  public final TextView btnDate;

  @NonNull
  public final Button btnTimelinePurchase;

  @NonNull
  public final LinearLayout clipEditMode;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final LinearLayout eventsFilter;

  @NonNull
  public final FrameLayout flTimeline;

  @NonNull
  public final ImageView imgTimelineStatus;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layTimelineStatus;

  @NonNull
  public final LinearLayout llTimeLineSpecialEventHint;

  @NonNull
  public final TextView saveClipButton;

  /**
   * A LeftDrawableTextView from the dhlive widget package rather than a plain TextView, so the
   * view under txtPopTimelineTypeTime must be of that class.
   */
  @NonNull
  public final LeftDrawableTextView txtPopTimelineTypeTime;

  @NonNull
  public final TextView txtTimelineTip;

  /**
   * Private: instances come only from bind, after every argument has been checked against null.
   */
  private FragGunballPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btCheckTimelineData,
      @NonNull TextView btnClip,
      @NonNull TextView btnDate,
      @NonNull Button btnTimelinePurchase,
      @NonNull LinearLayout clipEditMode,
      @NonNull TextView deleteButton,
      @NonNull LinearLayout eventsFilter,
      @NonNull FrameLayout flTimeline,
      @NonNull ImageView imgTimelineStatus,
      @NonNull ImageView ivBack,
      @NonNull LinearLayout layTimelineStatus,
      @NonNull LinearLayout llTimeLineSpecialEventHint,
      @NonNull TextView saveClipButton,
      @NonNull LeftDrawableTextView txtPopTimelineTypeTime,
      @NonNull TextView txtTimelineTip) {
    this.rootView = rootView;
    this.btCheckTimelineData = btCheckTimelineData;
    this.btnClip = btnClip;
    this.btnDate = btnDate;
    this.btnTimelinePurchase = btnTimelinePurchase;
    this.clipEditMode = clipEditMode;
    this.deleteButton = deleteButton;
    this.eventsFilter = eventsFilter;
    this.flTimeline = flTimeline;
    this.imgTimelineStatus = imgTimelineStatus;
    this.ivBack = ivBack;
    this.layTimelineStatus = layTimelineStatus;
    this.llTimeLineSpecialEventHint = llTimeLineSpecialEventHint;
    this.saveClipButton = saveClipButton;
    this.txtPopTimelineTypeTime = txtPopTimelineTypeTime;
    this.txtTimelineTip = txtTimelineTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root gets no container LayoutParams and is not attached anywhere.
   */
  @NonNull
  public static FragGunballPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root's LayoutParams suit it. Attaching there is
   * always off, because with it on the inflater returns parent and bind would search from the
   * parent. addView attaches afterwards when asked, and needs parent to be non-null.
   */
  @NonNull
  public static FragGunballPlaybackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_gunball_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragGunballPlaybackBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still names the view that failed.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below; only a complete run
    // reaches the return.
    missingId: {
      id = R.id.bt_check_timeline_data;
      Button btCheckTimelineData = ViewBindings.findChildViewById(rootView, id);
      if (btCheckTimelineData == null) {
        break missingId;
      }

      id = R.id.btnClip;
      TextView btnClip = ViewBindings.findChildViewById(rootView, id);
      if (btnClip == null) {
        break missingId;
      }

      id = R.id.btnDate;
      TextView btnDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDate == null) {
        break missingId;
      }

      id = R.id.btnTimelinePurchase;
      Button btnTimelinePurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnTimelinePurchase == null) {
        break missingId;
      }

      id = R.id.clip_edit_mode;
      LinearLayout clipEditMode = ViewBindings.findChildViewById(rootView, id);
      if (clipEditMode == null) {
        break missingId;
      }

      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.events_filter;
      LinearLayout eventsFilter = ViewBindings.findChildViewById(rootView, id);
      if (eventsFilter == null) {
        break missingId;
      }

      id = R.id.fl_timeline;
      FrameLayout flTimeline = ViewBindings.findChildViewById(rootView, id);
      if (flTimeline == null) {
        break missingId;
      }

      id = R.id.imgTimelineStatus;
      ImageView imgTimelineStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgTimelineStatus == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layTimelineStatus;
      LinearLayout layTimelineStatus = ViewBindings.findChildViewById(rootView, id);
      if (layTimelineStatus == null) {
        break missingId;
      }

      id = R.id.ll_time_line_special_event_hint;
      LinearLayout llTimeLineSpecialEventHint = ViewBindings.findChildViewById(rootView, id);
      if (llTimeLineSpecialEventHint == null) {
        break missingId;
      }

      id = R.id.save_clip_button;
      TextView saveClipButton = ViewBindings.findChildViewById(rootView, id);
      if (saveClipButton == null) {
        break missingId;
      }

      // The generic lookup is cast to LeftDrawableTextView on assignment, so a view of another
      // class under this id throws ClassCastException rather than breaking out.
      id = R.id.txtPopTimelineTypeTime;
      LeftDrawableTextView txtPopTimelineTypeTime = ViewBindings.findChildViewById(rootView, id);
      if (txtPopTimelineTypeTime == null) {
        break missingId;
      }

      id = R.id.txtTimelineTip;
      TextView txtTimelineTip = ViewBindings.findChildViewById(rootView, id);
      if (txtTimelineTip == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view.
      return new FragGunballPlaybackBinding((ConstraintLayout) rootView, btCheckTimelineData, btnClip, btnDate, btnTimelinePurchase, clipEditMode, deleteButton, eventsFilter, flTimeline, imgTimelineStatus, ivBack, layTimelineStatus, llTimeLineSpecialEventHint, saveClipButton, txtPopTimelineTypeTime, txtTimelineTip);
    }
    // Example: with layTimelineStatus missing, the ten lookups before it have passed, the four
    // after it are skipped, and the message ends with id/layTimelineStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
