/*
 * Gives typed, final references to the views of the layout_feeding_schedule layout: a header with
 * a back icon, a title and icon, a no-record row, a timeline container, a RecyclerView and a
 * background view. Either inflate method inflates the layout and passes its root to bind. bind
 * resolves eight required children by id in a fixed order and only then calls the private
 * constructor. The first absent child ends bind with an exception naming its id. The LinearLayout
 * root serves as both getRoot() and feedingScheduleContainer.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.closeli.R;
import com.arcsoft.privarex.widget.ImageSupportRtl;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFeedingScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout feedingScheduleContainer;

  @NonNull
  public final LinearLayout headerToolView;

  /**
   * ImageSupportRtl comes from a separate widget package; bind casts the found view to it, so the
   * layout must use that class for iv_back.
   */
  @NonNull
  public final ImageSupportRtl ivBack;

  @NonNull
  public final ImageView ivFeedingScheduleIcon;

  @NonNull
  public final LinearLayout llNoRecord;

  @NonNull
  public final RelativeLayout rlTimelineContainer;

  @NonNull
  public final RecyclerView rvFeedingSchedule;

  @NonNull
  public final TextView tvPetRecordTitle;

  @NonNull
  public final View viewTimelineBg;

  private LayoutFeedingScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout feedingScheduleContainer, @NonNull LinearLayout headerToolView,
      @NonNull ImageSupportRtl ivBack, @NonNull ImageView ivFeedingScheduleIcon,
      @NonNull LinearLayout llNoRecord, @NonNull RelativeLayout rlTimelineContainer,
      @NonNull RecyclerView rvFeedingSchedule, @NonNull TextView tvPetRecordTitle,
      @NonNull View viewTimelineBg) {
    this.rootView = rootView;
    this.feedingScheduleContainer = feedingScheduleContainer;
    this.headerToolView = headerToolView;
    this.ivBack = ivBack;
    this.ivFeedingScheduleIcon = ivFeedingScheduleIcon;
    this.llNoRecord = llNoRecord;
    this.rlTimelineContainer = rlTimelineContainer;
    this.rvFeedingSchedule = rvFeedingSchedule;
    this.tvPetRecordTitle = tvPetRecordTitle;
    this.viewTimelineBg = viewTimelineBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedingScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only when parent is non-null; parent is passed to the inflater only
   * so it can build the root's layout params.
   */
  @NonNull
  public static LayoutFeedingScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_feeding_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: a NullPointerException on the first missing child, a ClassCastException if
   * rootView is not a LinearLayout.
   */
  @NonNull
  public static LayoutFeedingScheduleBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Same labelled-block scheme as the player binding. If, say, rv_feeding_schedule is absent,
    // five lookups succeed, id holds the rv_feeding_schedule id at the break, and the message
    // below names it.
    missingId: {
      // The root needs no lookup; casting it first means a wrong root type fails before any child
      // search.
      LinearLayout feedingScheduleContainer = (LinearLayout) rootView;

      id = R.id.header_tool_view;
      LinearLayout headerToolView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerToolView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageSupportRtl ivBack = (ImageSupportRtl) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_feeding_schedule_icon;
      ImageView ivFeedingScheduleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFeedingScheduleIcon == null) {
        break missingId;
      }

      id = R.id.ll_no_record;
      LinearLayout llNoRecord = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llNoRecord == null) {
        break missingId;
      }

      id = R.id.rl_timeline_container;
      RelativeLayout rlTimelineContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlTimelineContainer == null) {
        break missingId;
      }

      id = R.id.rv_feeding_schedule;
      RecyclerView rvFeedingSchedule = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFeedingSchedule == null) {
        break missingId;
      }

      id = R.id.tv_pet_record_title;
      TextView tvPetRecordTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPetRecordTitle == null) {
        break missingId;
      }

      id = R.id.view_timeline_bg;
      View viewTimelineBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTimelineBg == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null.
      return new LayoutFeedingScheduleBinding((LinearLayout) rootView, feedingScheduleContainer,
          headerToolView, ivBack, ivFeedingScheduleIcon, llNoRecord, rlTimelineContainer,
          rvFeedingSchedule, tvPetRecordTitle, viewTimelineBg);
    }
    // Converts the id to its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
