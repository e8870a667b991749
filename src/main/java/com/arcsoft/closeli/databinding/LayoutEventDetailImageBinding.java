/*
 * Gives typed access to the views of an inflated event-detail image layout. inflate produces the
 * view tree and passes its root to bind, which finds every required child by id in a fixed order
 * and stops at the first absent one by throwing with that id's resource name. The root must be a
 * CoordinatorLayout. Unlike a root-as-field design, tclRoot here is a separate ConstraintLayout
 * found by id beneath the root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ui.DevicePreviewImageView;

public final class LayoutEventDetailImageBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts it to CoordinatorLayout, so a root of any other class
   * fails binding with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomSheetImage;

  @NonNull
  public final LinearLayout bottomSheetTitle;

  @NonNull
  public final TextView bottomSheetTitleTV;

  @NonNull
  public final TextView btnAccurate;

  @NonNull
  public final TextView btnInaccurate;

  @NonNull
  public final LinearLayout eventCloudLayout;

  @NonNull
  public final TextView eventCloudMessage;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final TextView ivDownloadTitle;

  @NonNull
  public final DevicePreviewImageView ivEventDetail;

  @NonNull
  public final ImageView ivEventDetailMerged;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView ivShareTitle;

  @NonNull
  public final ImageView ivSubEventDetail;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RelativeLayout rlMarkEvent;

  @NonNull
  public final ScrollView svEventDetailMerged;

  @NonNull
  public final ScrollView svListContainer;

  /**
   * A descendant found under the root by the tcl_root id, distinct from rootView, which is a
   * CoordinatorLayout.
   */
  @NonNull
  public final ConstraintLayout tclRoot;

  @NonNull
  public final TextView tvMarkTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind constructs instances, and only after every argument has been checked for
   * null; nothing is validated here.
   */
  private LayoutEventDetailImageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSheetImage, @NonNull LinearLayout bottomSheetTitle,
      @NonNull TextView bottomSheetTitleTV, @NonNull TextView btnAccurate,
      @NonNull TextView btnInaccurate, @NonNull LinearLayout eventCloudLayout,
      @NonNull TextView eventCloudMessage, @NonNull ImageView ivBack, @NonNull ImageView ivDownload,
      @NonNull TextView ivDownloadTitle, @NonNull DevicePreviewImageView ivEventDetail,
      @NonNull ImageView ivEventDetailMerged, @NonNull ImageView ivShare,
      @NonNull TextView ivShareTitle, @NonNull ImageView ivSubEventDetail,
      @NonNull LinearLayout listContainer, @NonNull RelativeLayout rlMarkEvent,
      @NonNull ScrollView svEventDetailMerged, @NonNull ScrollView svListContainer,
      @NonNull ConstraintLayout tclRoot, @NonNull TextView tvMarkTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomSheetImage = bottomSheetImage;
    this.bottomSheetTitle = bottomSheetTitle;
    this.bottomSheetTitleTV = bottomSheetTitleTV;
    this.btnAccurate = btnAccurate;
    this.btnInaccurate = btnInaccurate;
    this.eventCloudLayout = eventCloudLayout;
    this.eventCloudMessage = eventCloudMessage;
    this.ivBack = ivBack;
    this.ivDownload = ivDownload;
    this.ivDownloadTitle = ivDownloadTitle;
    this.ivEventDetail = ivEventDetail;
    this.ivEventDetailMerged = ivEventDetailMerged;
    this.ivShare = ivShare;
    this.ivShareTitle = ivShareTitle;
    this.ivSubEventDetail = ivSubEventDetail;
    this.listContainer = listContainer;
    this.rlMarkEvent = rlMarkEvent;
    this.svEventDetailMerged = svEventDetailMerged;
    this.svListContainer = svListContainer;
    this.tclRoot = tclRoot;
    this.tvMarkTitle = tvMarkTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the exact view passed to bind, typed as CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, the same as calling the three-argument form
   * with null and false.
   */
  @NonNull
  public static LayoutEventDetailImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches to parent, then binds; a missing required view makes this throw,
   * and when attachToParent is true the root has already been added to parent by that point.
   */
  @NonNull
  public static LayoutEventDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, but parent is still passed so the root gets layout
    // params suited to that container; attaching happens just below.
    View root = inflater.inflate(R.layout.layout_event_detail_image, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is invoked on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root inflated from this layout; fails on an absent required id, on a found view
   * of a different class than declared, or on a root that is not a CoordinatorLayout.
   */
  @NonNull
  public static LayoutEventDetailImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow this order, so if several ids are missing, only the first one reached is
      // named in the exception.
      id = R.id.bottomSheetImage;
      // The generic lookup returns its result unchecked, so a view with this id but an unexpected
      // class throws ClassCastException on assignment instead of counting as missing.
      LinearLayout bottomSheetImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetImage == null) {
        break missingId;
      }

      id = R.id.bottomSheetTitle;
      LinearLayout bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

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

      id = R.id.event_cloud_layout;
      LinearLayout eventCloudLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventCloudLayout == null) {
        break missingId;
      }

      id = R.id.event_cloud_message;
      TextView eventCloudMessage = ViewBindings.findChildViewById(rootView, id);
      if (eventCloudMessage == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_download_title;
      TextView ivDownloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadTitle == null) {
        break missingId;
      }

      id = R.id.iv_event_detail;
      DevicePreviewImageView ivEventDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivEventDetail == null) {
        break missingId;
      }

      id = R.id.iv_event_detail_merged;
      ImageView ivEventDetailMerged = ViewBindings.findChildViewById(rootView, id);
      if (ivEventDetailMerged == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_share_title;
      TextView ivShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivShareTitle == null) {
        break missingId;
      }

      id = R.id.iv_sub_event_detail;
      ImageView ivSubEventDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivSubEventDetail == null) {
        break missingId;
      }

      id = R.id.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.rlMarkEvent;
      RelativeLayout rlMarkEvent = ViewBindings.findChildViewById(rootView, id);
      if (rlMarkEvent == null) {
        break missingId;
      }

      id = R.id.sv_event_detail_merged;
      ScrollView svEventDetailMerged = ViewBindings.findChildViewById(rootView, id);
      if (svEventDetailMerged == null) {
        break missingId;
      }

      id = R.id.svListContainer;
      ScrollView svListContainer = ViewBindings.findChildViewById(rootView, id);
      if (svListContainer == null) {
        break missingId;
      }

      // tcl_root is searched for like any other child, so this lookup fails, and the block breaks,
      // if only the root and no descendant carries this id.
      id = R.id.tcl_root;
      ConstraintLayout tclRoot = ViewBindings.findChildViewById(rootView, id);
      if (tclRoot == null) {
        break missingId;
      }

      id = R.id.tv_mark_title;
      TextView tvMarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root cast to CoordinatorLayout happens
      // here, after all child lookups.
      return new LayoutEventDetailImageBinding((CoordinatorLayout) rootView, bottomSheetImage,
          bottomSheetTitle, bottomSheetTitleTV, btnAccurate, btnInaccurate, eventCloudLayout,
          eventCloudMessage, ivBack, ivDownload, ivDownloadTitle, ivEventDetail, ivEventDetailMerged,
          ivShare, ivShareTitle, ivSubEventDetail, listContainer, rlMarkEvent, svEventDetailMerged,
          svListContainer, tclRoot, tvMarkTitle, tvTitle);
    }
    // Reached only through a break; id holds the failed lookup, for example R.id.iv_share if that
    // view is absent, and getResourceName turns it into a full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the layout's first missing required id and propagates unchanged through
    // both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
