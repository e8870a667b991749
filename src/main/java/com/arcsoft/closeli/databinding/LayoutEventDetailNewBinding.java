/*
 * Wraps the views of the inflated layout_event_detail_new layout, so callers reach each required
 * child through a typed final field instead of repeated lookups. Construction runs one way: either
 * inflate method builds the view tree and hands its root to bind. bind looks up every required id
 * under that root and passes the found views to the private constructor. If any id is absent, bind
 * throws before an instance exists, so a binding always holds a complete set of non-null views
 * that never change afterwards.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ui.DevicePreviewImageView;
import com.arcsoft.closeli.widget.CLPlayControllerView;
import com.arcsoft.closeli.widget.ImageSupportRtl;
import com.arcsoft.closeli.widget.SvgProgressBar;
import com.arcsoft.closeli.widget.TouchConstraintLayout;
import com.v2.clsdk.player.CLXPlayerView;

public final class LayoutEventDetailNewBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, and exposed only through getRoot; it is the same View object
   * bind received, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;
  @NonNull
  public final LinearLayout bottomSheet;
  @NonNull
  public final LinearLayout bottomSheetTitle;
  @NonNull
  public final TextView bottomSheetTitleTV;
  @NonNull
  public final TextView btnAccurate;
  @NonNull
  public final TextView btnInaccurate;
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
  public final ImageView ivAiEffect;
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
  public final ConstraintLayout liveHeader;
  @NonNull
  public final LinearLayoutCompat llFunctions;
  @NonNull
  public final SvgProgressBar pbLoading;
  @NonNull
  public final TextView purchase;
  @NonNull
  public final RelativeLayout rlMarkEvent;
  @NonNull
  public final LinearLayout servicePurchase;
  @NonNull
  public final ScrollView svEventPlayerView;
  @NonNull
  public final ScrollView svListContainer;
  @NonNull
  public final TouchConstraintLayout tclRoot;
  @NonNull
  public final TextView tvEventDuration;
  @NonNull
  public final TextView tvFastPlay;
  @NonNull
  public final TextView tvLandSpeed;
  @NonNull
  public final TextView tvMarkTitle;
  @NonNull
  public final TextView tvTimer;
  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to create a binding; it stores its arguments without checks,
   * relying on bind having already rejected nulls. Many parameters share the TextView type, so
   * swapping two of them in the call would still compile but wire fields to the wrong views.
   */
  private LayoutEventDetailNewBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout bottomSheet, @NonNull LinearLayout bottomSheetTitle, @NonNull TextView bottomSheetTitleTV, @NonNull TextView btnAccurate, @NonNull TextView btnInaccurate, @NonNull ImageView btnSwitchPortraitDoorbellPlayerType, @NonNull ConstraintLayout clPlayerContainer, @NonNull CLPlayControllerView clpv, @NonNull LinearLayoutCompat collectFrame, @NonNull CLXPlayerView eventPlayerView, @NonNull ImageView ivAiEffect, @NonNull ImageSupportRtl ivBack, @NonNull ImageView ivCollect, @NonNull TextView ivCollectTitle, @NonNull DevicePreviewImageView ivDevicePreview, @NonNull ImageView ivPlay, @NonNull LinearLayout listContainer, @NonNull ConstraintLayout liveHeader, @NonNull LinearLayoutCompat llFunctions, @NonNull SvgProgressBar pbLoading, @NonNull TextView purchase, @NonNull RelativeLayout rlMarkEvent, @NonNull LinearLayout servicePurchase, @NonNull ScrollView svEventPlayerView, @NonNull ScrollView svListContainer, @NonNull TouchConstraintLayout tclRoot, @NonNull TextView tvEventDuration, @NonNull TextView tvFastPlay, @NonNull TextView tvLandSpeed, @NonNull TextView tvMarkTitle, @NonNull TextView tvTimer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetTitle = bottomSheetTitle;
    this.bottomSheetTitleTV = bottomSheetTitleTV;
    this.btnAccurate = btnAccurate;
    this.btnInaccurate = btnInaccurate;
    this.btnSwitchPortraitDoorbellPlayerType = btnSwitchPortraitDoorbellPlayerType;
    this.clPlayerContainer = clPlayerContainer;
    this.clpv = clpv;
    this.collectFrame = collectFrame;
    this.eventPlayerView = eventPlayerView;
    this.ivAiEffect = ivAiEffect;
    this.ivBack = ivBack;
    this.ivCollect = ivCollect;
    this.ivCollectTitle = ivCollectTitle;
    this.ivDevicePreview = ivDevicePreview;
    this.ivPlay = ivPlay;
    this.listContainer = listContainer;
    this.liveHeader = liveHeader;
    this.llFunctions = llFunctions;
    this.pbLoading = pbLoading;
    this.purchase = purchase;
    this.rlMarkEvent = rlMarkEvent;
    this.servicePurchase = servicePurchase;
    this.svEventPlayerView = svEventPlayerView;
    this.svListContainer = svListContainer;
    this.tclRoot = tclRoot;
    this.tvEventDuration = tvEventDuration;
    this.tvFastPlay = tvFastPlay;
    this.tvLandSpeed = tvLandSpeed;
    this.tvMarkTitle = tvMarkTitle;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
  }

  /**
   * Satisfies ViewBinding; the narrowed return type lets callers use the root as a
   * CoordinatorLayout without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes have no parent to
   * be resolved against, and the caller must add the returned root to a container itself.
   */
  @NonNull
  public static LayoutEventDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with null and true, the addView call
   * below throws a NullPointerException after inflation has already happened.
   */
  @NonNull
  public static LayoutEventDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when the caller asked to attach, so LayoutInflater returns
    // the layout's own root rather than parent, while parent still supplies LayoutParams for that
    // root. bind needs the layout root, not the container.
    View root = inflater.inflate(R.layout.layout_event_detail_new, parent, false);
    // Attaching by hand afterwards gives the same result as attaching during inflation, while
    // keeping root as the value passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required id missing from the freshly inflated tree makes bind throw here, so a layout
    // edit that drops or renames an id fails on first inflation.
    return bind(root);
  }

  /**
   * Also usable on an already inflated tree; rootView must be a CoordinatorLayout, or the final
   * cast throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static LayoutEventDetailNewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was not
    // found, which is what the error message reports.
    int id;
    // Labeled block used as a single exit: each failed lookup breaks out past the return straight
    // to the throw below, avoiding a separate error branch per view.
    missingId: {
      id = R.id.bottomSheet;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches. The generic result is cast to the declared
      // type at this assignment, so a view of another class under this id raises
      // ClassCastException rather than yielding null.
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss: if both bottomSheet and tv_title
      // were absent, only bottomSheet would be reported, because its check comes first.
      id = R.id.bottomSheetTitle;
      LinearLayout bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      // The resource id keeps its underscore while the field drops it; renaming the id in XML
      // means changing this constant, not the field.
      id = R.id.bottomSheetTitle_TV;
      TextView bottomSheetTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitleTV == null) {
        break missingId;
      }

      id = R.id.btn_accurate;
      TextView btnAccurate = ViewBindings.findChildViewById(rootView, id);
      if (btnAccurate == null) {
        break missingId;
      }

      id = R.id.btn_inaccurate;
      TextView btnInaccurate = ViewBindings.findChildViewById(rootView, id);
      if (btnInaccurate == null) {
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

      id = R.id.iv_ai_effect;
      ImageView ivAiEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivAiEffect == null) {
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

      id = R.id.live_header;
      ConstraintLayout liveHeader = ViewBindings.findChildViewById(rootView, id);
      if (liveHeader == null) {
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

      id = R.id.rlMarkEvent;
      RelativeLayout rlMarkEvent = ViewBindings.findChildViewById(rootView, id);
      if (rlMarkEvent == null) {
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

      // Unlike most ids here, this one is camelCase in the layout, so the constant matches the
      // field name exactly.
      id = R.id.svListContainer;
      ScrollView svListContainer = ViewBindings.findChildViewById(rootView, id);
      if (svListContainer == null) {
        break missingId;
      }

      id = R.id.tcl_root;
      TouchConstraintLayout tclRoot = ViewBindings.findChildViewById(rootView, id);
      if (tclRoot == null) {
        break missingId;
      }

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

      id = R.id.tv_mark_title;
      TextView tvMarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkTitle == null) {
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

      // Reached only when all 32 child lookups found a view; the argument order must match the
      // constructor's parameter list exactly.
      return new LayoutEventDetailNewBinding((CoordinatorLayout) rootView, bottomSheet,
          bottomSheetTitle, bottomSheetTitleTV, btnAccurate, btnInaccurate,
          btnSwitchPortraitDoorbellPlayerType, clPlayerContainer, clpv, collectFrame,
          eventPlayerView, ivAiEffect, ivBack, ivCollect, ivCollectTitle, ivDevicePreview, ivPlay,
          listContainer, liveHeader, llFunctions, pbLoading, purchase, rlMarkEvent, servicePurchase,
          svEventPlayerView, svListContainer, tclRoot, tvEventDuration, tvFastPlay, tvLandSpeed,
          tvMarkTitle, tvTimer, tvTitle);
    }
    // Turns the numeric id back into its full resource name, of the form package:id/entry, so a
    // missing tv_timer is reported as a name ending in :id/tv_timer rather than as an opaque
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never see a partially filled binding; the
    // exception type is NullPointerException even though the cause is a layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
