/*
 * Wraps one inflated event-list row layout whose root is a SwipeItemLayout, holding typed
 * references to its twenty required child views. Callers either inflate the layout through one of
 * the two inflate methods or pass an already inflated row to bind. Both paths end in bind, which
 * looks up each child by ID in a fixed order and builds the object only when every lookup
 * succeeds. The first missing child stops the lookup and raises a NullPointerException naming that
 * resource, so a returned instance never holds a null field.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ui.DevicePreviewImageView;
import com.arcsoft.closeli.widget.ShapedImageView;
import com.arcsoft.closeli.widget.SwipeItemLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The fields are final and set once by the private constructor, so the references stay fixed for
 * the life of the row.
 */
public final class ItemEventList2AiBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a SwipeItemLayout rather
   * than a plain View.
   */
  @NonNull
  private final SwipeItemLayout rootView;

  @NonNull
  public final CardView cvThumbnail;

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

  @NonNull
  public final ImageView ivAiSort;

  /**
   * Typed as a CheckBox, so the view under this ID in the layout must be a CheckBox or a subclass,
   * or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox ivEdit;

  @NonNull
  public final ImageView ivEventArrow;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final LinearLayout llAiEventlist;

  /**
   * The cast in bind requires the layout's view under this ID to be a DevicePreviewImageView.
   */
  @NonNull
  public final DevicePreviewImageView mergedGunball;

  @NonNull
  public final ShapedImageView sivThumbnail;

  @NonNull
  public final TextView tvAiEventlist;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvEventChannel;

  @NonNull
  public final TextView tvEventSubType;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Private so that bind is the only caller; bind passes only references it has already checked
   * for null.
   */
  private ItemEventList2AiBinding(@NonNull SwipeItemLayout rootView,
      @NonNull CardView cvThumbnail, @NonNull ImageView eventImageType,
      @NonNull ImageView eventNoDetail, @NonNull LinearLayout itemLlSlide,
      @NonNull ConstraintLayout itemRlContent, @NonNull TextView itemTvDetectionEvent,
      @NonNull TextView itemTvSlideCollect, @NonNull TextView itemTvSlideDelete,
      @NonNull ImageView ivAiSort, @NonNull CheckBox ivEdit, @NonNull ImageView ivEventArrow,
      @NonNull ImageView ivType, @NonNull LinearLayout llAiEventlist,
      @NonNull DevicePreviewImageView mergedGunball, @NonNull ShapedImageView sivThumbnail,
      @NonNull TextView tvAiEventlist, @NonNull TextView tvDeviceName,
      @NonNull TextView tvEventChannel, @NonNull TextView tvEventSubType,
      @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.cvThumbnail = cvThumbnail;
    this.eventImageType = eventImageType;
    this.eventNoDetail = eventNoDetail;
    this.itemLlSlide = itemLlSlide;
    this.itemRlContent = itemRlContent;
    this.itemTvDetectionEvent = itemTvDetectionEvent;
    this.itemTvSlideCollect = itemTvSlideCollect;
    this.itemTvSlideDelete = itemTvSlideDelete;
    this.ivAiSort = ivAiSort;
    this.ivEdit = ivEdit;
    this.ivEventArrow = ivEventArrow;
    this.ivType = ivType;
    this.llAiEventlist = llAiEventlist;
    this.mergedGunball = mergedGunball;
    this.sivThumbnail = sivThumbnail;
    this.tvAiEventlist = tvAiEventlist;
    this.tvDeviceName = tvDeviceName;
    this.tvEventChannel = tvEventChannel;
    this.tvEventSubType = tvEventSubType;
    this.tvStartTime = tvStartTime;
  }

  /**
   * Returns the same root instance on every call, which is the view to hand to a list adapter or
   * container.
   */
  @Override
  @NonNull
  public SwipeItemLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the row without a parent, so the inflater has no parent from which to build layout
   * params for the root.
   */
  @NonNull
  public static ItemEventList2AiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventList2AiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the root gets layout params built for that parent type, but passes
    // false so the inflater itself never attaches it.
    View root = inflater.inflate(R.layout.item_event_list2_ai, parent, false);
    // Attaching here rather than in the inflater keeps the root as the inflated view itself, which
    // bind then casts to SwipeItemLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a SwipeItemLayout, or the cast at construction throws
   * ClassCastException after all lookups succeed.
   */
  @NonNull
  public static ItemEventList2AiBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the ID of the failed lookup is still readable after
    // break.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the first absent view; for
    // example, if item_tv_slide_delete is absent, seven lookups succeed and id holds that ID.
    // Lookups search the views below rootView, not rootView itself.
    missingId: {
      id = R.ViewId.cv_thumbnail;
      CardView cvThumbnail = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvThumbnail == null) {
        break missingId;
      }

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

      id = R.ViewId.iv_ai_sort;
      ImageView ivAiSort = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAiSort == null) {
        break missingId;
      }

      id = R.ViewId.iv_edit;
      CheckBox ivEdit = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.ViewId.iv_event_arrow;
      ImageView ivEventArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEventArrow == null) {
        break missingId;
      }

      id = R.ViewId.iv_type;
      ImageView ivType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.ViewId.ll_ai_eventlist;
      LinearLayout llAiEventlist = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAiEventlist == null) {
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

      id = R.ViewId.tv_ai_eventlist;
      TextView tvAiEventlist = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAiEventlist == null) {
        break missingId;
      }

      id = R.ViewId.tv_device_name;
      TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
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

      // Reached only when all twenty lookups found a view, so every argument is non-null.
      return new ItemEventList2AiBinding((SwipeItemLayout) rootView, cvThumbnail, eventImageType,
          eventNoDetail, itemLlSlide, itemRlContent, itemTvDetectionEvent, itemTvSlideCollect,
          itemTvSlideDelete, ivAiSort, ivEdit, ivEventArrow, ivType, llAiEventlist, mergedGunball,
          sivThumbnail, tvAiEventlist, tvDeviceName, tvEventChannel, tvEventSubType, tvStartTime);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its package, type and
    // entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view, because the block stops at the first failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
