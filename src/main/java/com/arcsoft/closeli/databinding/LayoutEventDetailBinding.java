/*
 * Wraps the views of one inflated event-detail layout so callers reach them as typed fields
 * instead of repeated id lookups. Both inflate methods inflate the layout and hand the root to
 * bind. bind looks up each required child by id, in a fixed order, and throws as soon as one is
 * absent, so an instance exists only when every field holds a view. The root must be a
 * TouchConstraintLayout, and it serves as both the binding's root and its tclRoot field.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ui.DevicePreviewImageView;
import com.arcsoft.closeli.widget.CLPlayControllerView;
import com.arcsoft.privarex.widget.ImageSupportRtl;
import com.arcsoft.closeli.widget.SvgProgressBar;
import com.arcsoft.closeli.widget.TouchConstraintLayout;
import com.v2.clsdk.player.CLXPlayerView;

public final class LayoutEventDetailBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy and the value returned by getRoot; bind passes the same object
   * as tclRoot, so the two references point to one view.
   */
  @NonNull
  private final TouchConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final LinearLayout bottomSheetTitle;

  @NonNull
  public final ImageView btnSwitchPortraitDoorbellPlayerType;

  @NonNull
  public final ConstraintLayout clPlayerContainer;

  @NonNull
  public final CLPlayControllerView clpv;

  @NonNull
  public final LinearLayoutCompat collectFrame;

  @NonNull
  public final CLXPlayerView eventPlayerView;

  @NonNull
  public final ImageSupportRtl ivBack;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final TextView ivCollectTitle;

  @NonNull
  public final DevicePreviewImageView ivDevicePreview;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayoutCompat llFunctions;

  @NonNull
  public final SvgProgressBar pbLoading;

  @NonNull
  public final TextView purchase;

  @NonNull
  public final LinearLayout servicePurchase;

  @NonNull
  public final ScrollView svEventPlayerView;

  /**
   * Not found by id: bind casts the root view itself into this field, so it is the same instance
   * as getRoot().
   */
  @NonNull
  public final TouchConstraintLayout tclRoot;

  @NonNull
  public final TextView tvEventDuration;

  @NonNull
  public final TextView tvFastPlay;

  @NonNull
  public final TextView tvLandSpeed;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already rejected null for every argument;
   * the constructor just stores references and does no checks of its own.
   */
  private LayoutEventDetailBinding(@NonNull TouchConstraintLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull LinearLayout bottomSheetTitle,
      @NonNull ImageView btnSwitchPortraitDoorbellPlayerType,
      @NonNull ConstraintLayout clPlayerContainer, @NonNull CLPlayControllerView clpv,
      @NonNull LinearLayoutCompat collectFrame, @NonNull CLXPlayerView eventPlayerView,
      @NonNull ImageSupportRtl ivBack, @NonNull ImageView ivCollect, @NonNull TextView ivCollectTitle,
      @NonNull DevicePreviewImageView ivDevicePreview, @NonNull ImageView ivPlay,
      @NonNull LinearLayout listContainer, @NonNull LinearLayoutCompat llFunctions,
      @NonNull SvgProgressBar pbLoading, @NonNull TextView purchase,
      @NonNull LinearLayout servicePurchase, @NonNull ScrollView svEventPlayerView,
      @NonNull TouchConstraintLayout tclRoot, @NonNull TextView tvEventDuration,
      @NonNull TextView tvFastPlay, @NonNull TextView tvLandSpeed, @NonNull TextView tvTimer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetTitle = bottomSheetTitle;
    this.btnSwitchPortraitDoorbellPlayerType = btnSwitchPortraitDoorbellPlayerType;
    this.clPlayerContainer = clPlayerContainer;
    this.clpv = clpv;
    this.collectFrame = collectFrame;
    this.eventPlayerView = eventPlayerView;
    this.ivBack = ivBack;
    this.ivCollect = ivCollect;
    this.ivCollectTitle = ivCollectTitle;
    this.ivDevicePreview = ivDevicePreview;
    this.ivPlay = ivPlay;
    this.listContainer = listContainer;
    this.llFunctions = llFunctions;
    this.pbLoading = pbLoading;
    this.purchase = purchase;
    this.servicePurchase = servicePurchase;
    this.svEventPlayerView = svEventPlayerView;
    this.tclRoot = tclRoot;
    this.tvEventDuration = tvEventDuration;
    this.tvFastPlay = tvFastPlay;
    this.tvLandSpeed = tvLandSpeed;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the view bind was given, typed as TouchConstraintLayout, so callers can add it to a
   * window or container without a cast.
   */
  @Override
  @NonNull
  public TouchConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params from the XML are not
   * resolved against any container.
   */
  @NonNull
  public static LayoutEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds; any missing required view
   * surfaces here as the exception thrown by bind.
   */
  @NonNull
  public static LayoutEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater never attaches; parent still lets the root's layout
    // params be built for that container, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_event_detail, parent, false);
    // With attachToParent true, parent must be non-null, since addView is then called on it
    // directly and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated from this layout by any means; it fails if a required id is absent, if
   * a found view is not of the declared class, or if the root is not a TouchConstraintLayout.
   */
  @NonNull
  public static LayoutEventDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this order is reported.
      id = R.id.bottomSheet;
      // findChildViewById searches the views under rootView and returns its result unchecked, so a
      // view with this id but of another class throws ClassCastException on this assignment rather
      // than returning null.
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottomSheetTitle;
      LinearLayout bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.btn_switch_portrait_doorbell_player_type;
      ImageView btnSwitchPortraitDoorbellPlayerType = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchPortraitDoorbellPlayerType == null) {
        break missingId;
      }

      id = R.id.cl_player_container;
      ConstraintLayout clPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPlayerContainer == null) {
        break missingId;
      }

      id = R.id.clpv;
      CLPlayControllerView clpv = ViewBindings.findChildViewById(rootView, id);
      if (clpv == null) {
        break missingId;
      }

      id = R.id.collect_frame;
      LinearLayoutCompat collectFrame = ViewBindings.findChildViewById(rootView, id);
      if (collectFrame == null) {
        break missingId;
      }

      id = R.id.event_player_view;
      CLXPlayerView eventPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (eventPlayerView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageSupportRtl ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_collect_title;
      TextView ivCollectTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivCollectTitle == null) {
        break missingId;
      }

      id = R.id.iv_device_preview;
      DevicePreviewImageView ivDevicePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePreview == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.ll_functions;
      LinearLayoutCompat llFunctions = ViewBindings.findChildViewById(rootView, id);
      if (llFunctions == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      SvgProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.purchase;
      TextView purchase = ViewBindings.findChildViewById(rootView, id);
      if (purchase == null) {
        break missingId;
      }

      id = R.id.service_purchase;
      LinearLayout servicePurchase = ViewBindings.findChildViewById(rootView, id);
      if (servicePurchase == null) {
        break missingId;
      }

      id = R.id.sv_event_player_view;
      ScrollView svEventPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (svEventPlayerView == null) {
        break missingId;
      }

      // The root itself becomes tclRoot instead of being searched for; a root of another class
      // throws ClassCastException here, after the earlier lookups have already succeeded.
      TouchConstraintLayout tclRoot = (TouchConstraintLayout) rootView;

      id = R.id.tv_event_duration;
      TextView tvEventDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDuration == null) {
        break missingId;
      }

      id = R.id.tv_fast_play;
      TextView tvFastPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvFastPlay == null) {
        break missingId;
      }

      id = R.id.tv_land_speed;
      TextView tvLandSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvLandSpeed == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root is cast again for the private
      // rootView field, so rootView and tclRoot end up as the same object.
      return new LayoutEventDetailBinding((TouchConstraintLayout) rootView, bottomSheet,
          bottomSheetTitle, btnSwitchPortraitDoorbellPlayerType, clPlayerContainer, clpv,
          collectFrame, eventPlayerView, ivBack, ivCollect, ivCollectTitle, ivDevicePreview, ivPlay,
          listContainer, llFunctions, pbLoading, purchase, servicePurchase, svEventPlayerView,
          tclRoot, tvEventDuration, tvFastPlay, tvLandSpeed, tvTimer, tvTitle);
    }
    // Reached only through a break, with id still set to the failed lookup; for example, if
    // iv_play is absent, id is R.id.iv_play and getResourceName yields its full name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout lacks a required id; it carries the resource
    // name and propagates unchanged out of both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
