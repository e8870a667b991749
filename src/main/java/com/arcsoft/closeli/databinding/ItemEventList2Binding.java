/*
 * Wraps one inflated event-list row whose root is a SwipeItemLayout, holding typed references to
 * fourteen required child views. It covers the same children as ItemEventList2AiBinding except
 * cvThumbnail, ivAiSort, ivEventArrow, llAiEventlist, tvAiEventlist and tvDeviceName. The inflate
 * methods and direct callers all go through bind, which checks each child in order and throws a
 * NullPointerException naming the first absent ID.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ui.DevicePreviewImageView;
import com.arcsoft.closeli.widget.ShapedImageView;
import com.arcsoft.closeli.widget.SwipeItemLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The fields are final and set once in the private constructor.
 */
public final class ItemEventList2Binding implements ViewBinding {
  @NonNull
  private final SwipeItemLayout rootView;

  @NonNull
  public final ImageView eventImageType;

  @NonNull
  public final ImageView eventNoDetail;

  @NonNull
  public final LinearLayout itemLlSlide;

  @NonNull
  public final ConstraintLayout itemRlContent;

  @NonNull
  public final TextView itemTvDetectionEvent;

  @NonNull
  public final TextView itemTvSlideCollect;

  @NonNull
  public final TextView itemTvSlideDelete;

  /**
   * Declared as a CheckBox, so the layout's view under this ID must be a CheckBox or a subclass.
   */
  @NonNull
  public final CheckBox ivEdit;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final DevicePreviewImageView mergedGunball;

  @NonNull
  public final ShapedImageView sivThumbnail;

  @NonNull
  public final TextView tvEventChannel;

  @NonNull
  public final TextView tvEventSubType;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Only bind calls this, and only after every reference has been checked for null.
   */
  private ItemEventList2Binding(@NonNull SwipeItemLayout rootView,
      @NonNull ImageView eventImageType, @NonNull ImageView eventNoDetail,
      @NonNull LinearLayout itemLlSlide, @NonNull ConstraintLayout itemRlContent,
      @NonNull TextView itemTvDetectionEvent, @NonNull TextView itemTvSlideCollect,
      @NonNull TextView itemTvSlideDelete, @NonNull CheckBox ivEdit, @NonNull ImageView ivType,
      @NonNull DevicePreviewImageView mergedGunball, @NonNull ShapedImageView sivThumbnail,
      @NonNull TextView tvEventChannel, @NonNull TextView tvEventSubType,
      @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.eventImageType = eventImageType;
    this.eventNoDetail = eventNoDetail;
    this.itemLlSlide = itemLlSlide;
    this.itemRlContent = itemRlContent;
    this.itemTvDetectionEvent = itemTvDetectionEvent;
    this.itemTvSlideCollect = itemTvSlideCollect;
    this.itemTvSlideDelete = itemTvSlideDelete;
    this.ivEdit = ivEdit;
    this.ivType = ivType;
    this.mergedGunball = mergedGunball;
    this.sivThumbnail = sivThumbnail;
    this.tvEventChannel = tvEventChannel;
    this.tvEventSubType = tvEventSubType;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public SwipeItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventList2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params built for a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the root comes back unattached while still taking layout params from the
    // parent.
    View root = inflater.inflate(R.layout.item_event_list2, parent, false);
    // The root is added manually, so the value passed to bind is always the row root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a SwipeItemLayout, since it is cast to one when the object is built.
   */
  @NonNull
  public static ItemEventList2Binding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the failed ID survives the break.
    int id;
    // Each lookup sets id first, so a break leaves id on the first missing child. For example, if
    // only tv_start_time is absent, thirteen lookups pass and the message names that entry.
    missingId: {
      id = R.ViewId.event_image_type;
      ImageView eventImageType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (eventImageType == null) {
        break missingId;
      }

      id = R.ViewId.event_no_detail;
      ImageView eventNoDetail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (eventNoDetail == null) {
        break missingId;
      }

      id = R.ViewId.item_ll_slide;
      LinearLayout itemLlSlide = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemLlSlide == null) {
        break missingId;
      }

      id = R.ViewId.item_rl_content;
      ConstraintLayout itemRlContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemRlContent == null) {
        break missingId;
      }

      id = R.ViewId.item_tv_detection_event;
      TextView itemTvDetectionEvent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTvDetectionEvent == null) {
        break missingId;
      }

      id = R.ViewId.item_tv_slide_collect;
      TextView itemTvSlideCollect = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTvSlideCollect == null) {
        break missingId;
      }

      id = R.ViewId.item_tv_slide_delete;
      TextView itemTvSlideDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTvSlideDelete == null) {
        break missingId;
      }

      id = R.ViewId.iv_edit;
      CheckBox ivEdit = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.ViewId.iv_type;
      ImageView ivType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.ViewId.merged_gunball;
      DevicePreviewImageView mergedGunball = (DevicePreviewImageView) ViewBindings.findChildViewById(rootView, id);
      if (mergedGunball == null) {
        break missingId;
      }

      id = R.ViewId.siv_thumbnail;
      ShapedImageView sivThumbnail = (ShapedImageView) ViewBindings.findChildViewById(rootView, id);
      if (sivThumbnail == null) {
        break missingId;
      }

      id = R.ViewId.tv_event_channel;
      TextView tvEventChannel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEventChannel == null) {
        break missingId;
      }

      id = R.ViewId.tv_event_sub_type;
      TextView tvEventSubType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEventSubType == null) {
        break missingId;
      }

      id = R.ViewId.tv_start_time;
      TextView tvStartTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ItemEventList2Binding((SwipeItemLayout) rootView, eventImageType, eventNoDetail,
          itemLlSlide, itemRlContent, itemTvDetectionEvent, itemTvSlideCollect, itemTvSlideDelete,
          ivEdit, ivType, mergedGunball, sivThumbnail, tvEventChannel, tvEventSubType, tvStartTime);
    }
    // Converts the numeric ID into its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
