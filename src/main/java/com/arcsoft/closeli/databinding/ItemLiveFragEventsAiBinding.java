/*
 * Resolves the thirteen required children of an event row in a single pass and stores them with
 * the LinearLayout root. Inflation goes through one of the inflate overloads, which end in bind,
 * and bind can also be called on a row view that already exists. The lookups share one labeled
 * block: any miss breaks out with the failing id still held in id, and the code after the block
 * turns that id into the exception.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ui.DevicePreviewImageView;

/**
 * Binding for R.layout.item_live_frag_events_ai, an event row of the live page's message list.
 * Every field is non-null once bind returns: a missing view aborts construction.
 */
public final class ItemLiveFragEventsAiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up as a plain View, so any view class at bottom_line is accepted; topLine is handled
   * the same way.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final CheckBox cbEvent;

  @NonNull
  public final ImageView eventPlayIco;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final ImageView eventType;

  @NonNull
  public final ImageView ivEventArrow;

  @NonNull
  public final LinearLayout llAiEventlist;

  /**
   * Typed to DevicePreviewImageView, so the view at merged_gunball must be that class or a
   * subclass.
   */
  @NonNull
  public final DevicePreviewImageView mergedGunball;

  @NonNull
  public final ImageView sivThumbnail;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvAiEventlist;

  @NonNull
  public final TextView tvEventSubType;

  private ItemLiveFragEventsAiBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull CheckBox cbEvent, @NonNull ImageView eventPlayIco, @NonNull TextView eventTime,
      @NonNull TextView eventTitle, @NonNull ImageView eventType, @NonNull ImageView ivEventArrow,
      @NonNull LinearLayout llAiEventlist, @NonNull DevicePreviewImageView mergedGunball,
      @NonNull ImageView sivThumbnail, @NonNull View topLine, @NonNull TextView tvAiEventlist,
      @NonNull TextView tvEventSubType) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.cbEvent = cbEvent;
    this.eventPlayIco = eventPlayIco;
    this.eventTime = eventTime;
    this.eventTitle = eventTitle;
    this.eventType = eventType;
    this.ivEventArrow = ivEventArrow;
    this.llAiEventlist = llAiEventlist;
    this.mergedGunball = mergedGunball;
    this.sivThumbnail = sivThumbnail;
    this.topLine = topLine;
    this.tvAiEventlist = tvAiEventlist;
    this.tvEventSubType = tvEventSubType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveFragEventsAiBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row with no parent: it is not attached, and the root's layout_ attributes are not
    // applied by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveFragEventsAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is withheld from the inflater, so the same detached root always reaches bind;
    // parent still supplies layout params, and addView attaches afterwards, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_live_frag_events_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveFragEventsAiBinding bind(@NonNull View rootView) {
    // id always holds the most recent id tried, so on a break it is the one that was missing.
    int id;
    missingId: {
      id = R.id.bottom_line;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id; a null here or in any later step jumps past the return to the throw below.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.cb_event;
      // The generic result is cast to CheckBox at this assignment, so a view of another class at
      // cb_event throws ClassCastException instead of breaking out.
      CheckBox cbEvent = ViewBindings.findChildViewById(rootView, id);
      if (cbEvent == null) {
        break missingId;
      }

      id = R.id.event_play_ico;
      ImageView eventPlayIco = ViewBindings.findChildViewById(rootView, id);
      if (eventPlayIco == null) {
        break missingId;
      }

      id = R.id.event_time;
      TextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.event_type;
      ImageView eventType = ViewBindings.findChildViewById(rootView, id);
      if (eventType == null) {
        break missingId;
      }

      id = R.id.iv_event_arrow;
      ImageView ivEventArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivEventArrow == null) {
        break missingId;
      }

      id = R.id.ll_ai_eventlist;
      LinearLayout llAiEventlist = ViewBindings.findChildViewById(rootView, id);
      if (llAiEventlist == null) {
        break missingId;
      }

      id = R.id.merged_gunball;
      DevicePreviewImageView mergedGunball = ViewBindings.findChildViewById(rootView, id);
      if (mergedGunball == null) {
        break missingId;
      }

      id = R.id.siv_thumbnail;
      ImageView sivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (sivThumbnail == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_ai_eventlist;
      TextView tvAiEventlist = ViewBindings.findChildViewById(rootView, id);
      if (tvAiEventlist == null) {
        break missingId;
      }

      id = R.id.tv_event_sub_type;
      TextView tvEventSubType = ViewBindings.findChildViewById(rootView, id);
      if (tvEventSubType == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root itself must be a LinearLayout
      // for the cast.
      return new ItemLiveFragEventsAiBinding((LinearLayout) rootView, bottomLine, cbEvent,
          eventPlayIco, eventTime, eventTitle, eventType, ivEventArrow, llAiEventlist,
          mergedGunball, sivThumbnail, topLine, tvAiEventlist, tvEventSubType);
    }
    // Worked case: if event_time is absent, the block is left with id equal to R.id.event_time, so
    // the message ends with id/event_time and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
