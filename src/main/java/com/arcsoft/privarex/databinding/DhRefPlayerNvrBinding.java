/*
 * Binds the views of the dh_ref_player_nvr layout to typed fields so callers reach them without
 * repeated lookups. Either inflate overload creates the view tree and passes its top view to bind,
 * or a caller passes an already inflated tree to bind directly. bind looks up every required id in
 * turn and either builds the object through the private constructor or throws naming the first id
 * it could not find. One child is wrapped by DhRefPlayerTimelineUnusableBinding, so that class's
 * checks also run inside this bind. After construction every field holds a non-null view, and none
 * can be reassigned.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.dhlive.nvr.TouchRecyclerView;
import com.arcsoft.privarex.widget.MultiTimeline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DhRefPlayerNvrBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the view it is given to ConstraintLayout, and getRoot hands
   * back this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomBg;

  @NonNull
  public final TextView btnChange;

  @NonNull
  public final TextView btnCloudAlbum;

  @NonNull
  public final TextView btnDate;

  @NonNull
  public final ImageView btnFull;

  @NonNull
  public final RadioGroup btnTimelineChange;

  @NonNull
  public final RadioButton btnTimelineCloud;

  @NonNull
  public final RadioButton btnTimelineSDCard;

  @NonNull
  public final ImageView btnTitleRight;

  @NonNull
  public final View dhGuideTimelineTop;

  /**
   * Group and the two Guideline fields are ConstraintLayout helpers rather than drawn content: a
   * Group applies its visibility to the views it references, and a Guideline only positions other
   * views.
   */
  @NonNull
  public final Group groupTimeline;

  @NonNull
  public final Guideline guidelineBottomLeft;

  @NonNull
  public final Guideline guidelineBottomRight;

  @NonNull
  public final ImageView imgGuide;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Group layBottomNvr;

  @NonNull
  public final RelativeLayout layPageGuide;

  /**
   * Holds a nested binding rather than a view; the container view found under
   * layTimelineStatusContainer is reached through its getRoot(), and its own fields give the views
   * inside it.
   */
  @NonNull
  public final DhRefPlayerTimelineUnusableBinding layTimelineStatusContainer;

  @NonNull
  public final View layTopTitleBg;

  @NonNull
  public final TouchRecyclerView recyclerView;

  @NonNull
  public final MultiTimeline timelineView;

  @NonNull
  public final TextView txtKnow;

  @NonNull
  public final TextView txtPageTip;

  @NonNull
  public final TextView txtPopTimelineTime;

  @NonNull
  public final TextView txtTitleName;

  @NonNull
  public final TextView txtTitleTime;

  /**
   * Private so that instances come only from bind, which passes each argument only after finding
   * it, so no field is ever null.
   */
  private DhRefPlayerNvrBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bottomBg,
      @NonNull TextView btnChange, @NonNull TextView btnCloudAlbum, @NonNull TextView btnDate,
      @NonNull ImageView btnFull, @NonNull RadioGroup btnTimelineChange,
      @NonNull RadioButton btnTimelineCloud, @NonNull RadioButton btnTimelineSDCard,
      @NonNull ImageView btnTitleRight, @NonNull View dhGuideTimelineTop, @NonNull Group groupTimeline,
      @NonNull Guideline guidelineBottomLeft, @NonNull Guideline guidelineBottomRight,
      @NonNull ImageView imgGuide, @NonNull ImageView ivBack, @NonNull Group layBottomNvr,
      @NonNull RelativeLayout layPageGuide,
      @NonNull DhRefPlayerTimelineUnusableBinding layTimelineStatusContainer,
      @NonNull View layTopTitleBg, @NonNull TouchRecyclerView recyclerView,
      @NonNull MultiTimeline timelineView, @NonNull TextView txtKnow, @NonNull TextView txtPageTip,
      @NonNull TextView txtPopTimelineTime, @NonNull TextView txtTitleName,
      @NonNull TextView txtTitleTime) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.btnChange = btnChange;
    this.btnCloudAlbum = btnCloudAlbum;
    this.btnDate = btnDate;
    this.btnFull = btnFull;
    this.btnTimelineChange = btnTimelineChange;
    this.btnTimelineCloud = btnTimelineCloud;
    this.btnTimelineSDCard = btnTimelineSDCard;
    this.btnTitleRight = btnTitleRight;
    this.dhGuideTimelineTop = dhGuideTimelineTop;
    this.groupTimeline = groupTimeline;
    this.guidelineBottomLeft = guidelineBottomLeft;
    this.guidelineBottomRight = guidelineBottomRight;
    this.imgGuide = imgGuide;
    this.ivBack = ivBack;
    this.layBottomNvr = layBottomNvr;
    this.layPageGuide = layPageGuide;
    this.layTimelineStatusContainer = layTimelineStatusContainer;
    this.layTopTitleBg = layTopTitleBg;
    this.recyclerView = recyclerView;
    this.timelineView = timelineView;
    this.txtKnow = txtKnow;
    this.txtPageTip = txtPageTip;
    this.txtPopTimelineTime = txtPopTimelineTime;
    this.txtTitleName = txtTitleName;
    this.txtTitleTime = txtTitleTime;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, so callers can use layout methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflater has nothing to build LayoutParams from and the top element's
   * layout_ attributes are ignored; the result is not attached to anything.
   */
  @NonNull
  public static DhRefPlayerNvrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DhRefPlayerNvrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own top view instead
    // of parent; bind needs that top view, since it casts it to ConstraintLayout.
    View root = inflater.inflate(R.layout.dh_ref_player_nvr, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree carrying this layout's ids, such as one set through setContentView;
   * rootView itself must be a ConstraintLayout, and each id is searched for beneath it.
   */
  @NonNull
  public static DhRefPlayerNvrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Ids are checked in field order and id is overwritten before each lookup, so when several
      // views are absent only the earliest is reported; for example, with bottomBg present and
      // both btnChange and btnDate absent, the block is left at btnChange and the error names that
      // id.
      id = R.id.bottomBg;
      ImageView bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.btnChange;
      TextView btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.btnCloudAlbum;
      TextView btnCloudAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnCloudAlbum == null) {
        break missingId;
      }

      id = R.id.btnDate;
      TextView btnDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDate == null) {
        break missingId;
      }

      id = R.id.btnFull;
      ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

      id = R.id.btnTimelineChange;
      RadioGroup btnTimelineChange = ViewBindings.findChildViewById(rootView, id);
      if (btnTimelineChange == null) {
        break missingId;
      }

      id = R.id.btnTimelineCloud;
      RadioButton btnTimelineCloud = ViewBindings.findChildViewById(rootView, id);
      if (btnTimelineCloud == null) {
        break missingId;
      }

      id = R.id.btnTimelineSDCard;
      RadioButton btnTimelineSDCard = ViewBindings.findChildViewById(rootView, id);
      if (btnTimelineSDCard == null) {
        break missingId;
      }

      id = R.id.btnTitleRight;
      ImageView btnTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleRight == null) {
        break missingId;
      }

      id = R.id.dh_guide_timeline_top;
      View dhGuideTimelineTop = ViewBindings.findChildViewById(rootView, id);
      if (dhGuideTimelineTop == null) {
        break missingId;
      }

      id = R.id.groupTimeline;
      Group groupTimeline = ViewBindings.findChildViewById(rootView, id);
      if (groupTimeline == null) {
        break missingId;
      }

      id = R.id.guidelineBottomLeft;
      Guideline guidelineBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottomLeft == null) {
        break missingId;
      }

      id = R.id.guidelineBottomRight;
      Guideline guidelineBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottomRight == null) {
        break missingId;
      }

      id = R.id.imgGuide;
      ImageView imgGuide = ViewBindings.findChildViewById(rootView, id);
      if (imgGuide == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layBottomNvr;
      Group layBottomNvr = ViewBindings.findChildViewById(rootView, id);
      if (layBottomNvr == null) {
        break missingId;
      }

      id = R.id.layPageGuide;
      RelativeLayout layPageGuide = ViewBindings.findChildViewById(rootView, id);
      if (layPageGuide == null) {
        break missingId;
      }

      id = R.id.layTimelineStatusContainer;
      // Found as a plain View because only its presence is checked here; its type and its children
      // are checked by the nested bind on the next step.
      View layTimelineStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (layTimelineStatusContainer == null) {
        break missingId;
      }
      // If the nested bind finds a view missing, it throws its own NullPointerException from
      // inside this block, which skips the break and the message below, so the error names an id
      // from the nested layout rather than one of this layout's.
      DhRefPlayerTimelineUnusableBinding binding_layTimelineStatusContainer = DhRefPlayerTimelineUnusableBinding.bind(layTimelineStatusContainer);

      id = R.id.layTopTitleBg;
      View layTopTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (layTopTitleBg == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      TouchRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.timelineView;
      MultiTimeline timelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineView == null) {
        break missingId;
      }

      id = R.id.txtKnow;
      TextView txtKnow = ViewBindings.findChildViewById(rootView, id);
      if (txtKnow == null) {
        break missingId;
      }

      id = R.id.txtPageTip;
      TextView txtPageTip = ViewBindings.findChildViewById(rootView, id);
      if (txtPageTip == null) {
        break missingId;
      }

      id = R.id.txtPopTimelineTime;
      TextView txtPopTimelineTime = ViewBindings.findChildViewById(rootView, id);
      if (txtPopTimelineTime == null) {
        break missingId;
      }

      id = R.id.txtTitleName;
      TextView txtTitleName = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleName == null) {
        break missingId;
      }

      id = R.id.txtTitleTime;
      TextView txtTitleTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleTime == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass, so a tree with every id but a different top
      // view type fails here with ClassCastException rather than the missing-view error.
      return new DhRefPlayerNvrBinding((ConstraintLayout) rootView, bottomBg, btnChange,
          btnCloudAlbum, btnDate, btnFull, btnTimelineChange, btnTimelineCloud, btnTimelineSDCard,
          btnTitleRight, dhGuideTimelineTop, groupTimeline, guidelineBottomLeft,
          guidelineBottomRight, imgGuide, ivBack, layBottomNvr, layPageGuide,
          binding_layTimelineStatusContainer, layTopTitleBg, recyclerView, timelineView, txtKnow,
          txtPageTip, txtPopTimelineTime, txtTitleName, txtTitleTime);
    }
    // getResourceName returns the full package:type/entry form of the id, so the message names the
    // view as declared in resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
