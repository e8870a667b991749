/*
 * Binds the layout_multi_player layout: a MultiPlayerHorizontalScrollView and a
 * MultiPlayerNestedScrollView, two Flow helpers, five nested LayoutSinglePlayerBinding objects,
 * five DevicePreviewImageView selectors, and a MultiPlayerScrollBar with its LinearLayout and two
 * ImageViews. bind looks up twenty child ids in a fixed order. For each of the five include roots
 * it builds a nested binding, and it reuses the root itself as multiPlayer. The first id not found
 * stops the walk and is reported in a NullPointerException, so a partly filled binding is never
 * returned. Both inflate overloads end in bind.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerHorizontalScrollView;
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerNestedScrollView;
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerScrollBar;
import com.arcsoft.closeli.ui.DevicePreviewImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutMultiPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also exposed publicly as multiPlayer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPlayerContainer;

  /**
   * Flow is a ConstraintLayout helper that is itself a View in the hierarchy, so it is found by id
   * like any other child.
   */
  @NonNull
  public final Flow flowLandPlayerSelector;

  @NonNull
  public final Flow flowPlayerList;

  @NonNull
  public final FrameLayout fltPlayerArea;

  @NonNull
  public final MultiPlayerHorizontalScrollView hsvPlayerContainer;

  /**
   * Each includePlayer field is a full binding for one included layout, not a raw View, so that
   * layout's children are reached through the nested binding's own fields.
   */
  @NonNull
  public final LayoutSinglePlayerBinding includePlayer1;

  @NonNull
  public final LayoutSinglePlayerBinding includePlayer2;

  @NonNull
  public final LayoutSinglePlayerBinding includePlayer3;

  @NonNull
  public final LayoutSinglePlayerBinding includePlayer4;

  @NonNull
  public final LayoutSinglePlayerBinding includePlayer5;

  /**
   * The five selectors are separate fields, not an array, so code that picks one by index must map
   * the index to a field itself.
   */
  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector1;

  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector2;

  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector3;

  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector4;

  @NonNull
  public final DevicePreviewImageView ivLandPlayerSelector5;

  @NonNull
  public final ImageView ivScrollbarHide;

  @NonNull
  public final ImageView ivScrollbarShow;

  @NonNull
  public final LinearLayout llScrollbar;

  @NonNull
  public final MultiPlayerScrollBar msbScrollbar;

  @NonNull
  public final ConstraintLayout multiPlayer;

  @NonNull
  public final MultiPlayerNestedScrollView svPlayerContainer;

  /**
   * Private: only bind calls it, after every argument has been found, which is what backs the
   * NonNull annotations on the fields.
   */
  private LayoutMultiPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPlayerContainer, @NonNull Flow flowLandPlayerSelector,
      @NonNull Flow flowPlayerList, @NonNull FrameLayout fltPlayerArea,
      @NonNull MultiPlayerHorizontalScrollView hsvPlayerContainer,
      @NonNull LayoutSinglePlayerBinding includePlayer1,
      @NonNull LayoutSinglePlayerBinding includePlayer2,
      @NonNull LayoutSinglePlayerBinding includePlayer3,
      @NonNull LayoutSinglePlayerBinding includePlayer4,
      @NonNull LayoutSinglePlayerBinding includePlayer5,
      @NonNull DevicePreviewImageView ivLandPlayerSelector1,
      @NonNull DevicePreviewImageView ivLandPlayerSelector2,
      @NonNull DevicePreviewImageView ivLandPlayerSelector3,
      @NonNull DevicePreviewImageView ivLandPlayerSelector4,
      @NonNull DevicePreviewImageView ivLandPlayerSelector5, @NonNull ImageView ivScrollbarHide,
      @NonNull ImageView ivScrollbarShow, @NonNull LinearLayout llScrollbar,
      @NonNull MultiPlayerScrollBar msbScrollbar, @NonNull ConstraintLayout multiPlayer,
      @NonNull MultiPlayerNestedScrollView svPlayerContainer) {
    this.rootView = rootView;
    this.clPlayerContainer = clPlayerContainer;
    this.flowLandPlayerSelector = flowLandPlayerSelector;
    this.flowPlayerList = flowPlayerList;
    this.fltPlayerArea = fltPlayerArea;
    this.hsvPlayerContainer = hsvPlayerContainer;
    this.includePlayer1 = includePlayer1;
    this.includePlayer2 = includePlayer2;
    this.includePlayer3 = includePlayer3;
    this.includePlayer4 = includePlayer4;
    this.includePlayer5 = includePlayer5;
    this.ivLandPlayerSelector1 = ivLandPlayerSelector1;
    this.ivLandPlayerSelector2 = ivLandPlayerSelector2;
    this.ivLandPlayerSelector3 = ivLandPlayerSelector3;
    this.ivLandPlayerSelector4 = ivLandPlayerSelector4;
    this.ivLandPlayerSelector5 = ivLandPlayerSelector5;
    this.ivScrollbarHide = ivScrollbarHide;
    this.ivScrollbarShow = ivScrollbarShow;
    this.llScrollbar = llScrollbar;
    this.msbScrollbar = msbScrollbar;
    this.multiPlayer = multiPlayer;
    this.svPlayerContainer = svPlayerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultiPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultiPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets layout params come from the parent;
    // attaching happens below only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_multi_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultiPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_player_container;
      // Lookups run in the written order. For example, if both flt_player_area and msb_scrollbar
      // are absent, the walk stops at flt_player_area and only that name reaches the message.
      ConstraintLayout clPlayerContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clPlayerContainer == null) {
        break missingId;
      }

      id = R.id.flow_land_player_selector;
      Flow flowLandPlayerSelector = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (flowLandPlayerSelector == null) {
        break missingId;
      }

      id = R.id.flow_player_list;
      Flow flowPlayerList = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (flowPlayerList == null) {
        break missingId;
      }

      id = R.id.flt_player_area;
      FrameLayout fltPlayerArea = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fltPlayerArea == null) {
        break missingId;
      }

      id = R.id.hsv_player_container;
      MultiPlayerHorizontalScrollView hsvPlayerContainer = (MultiPlayerHorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (hsvPlayerContainer == null) {
        break missingId;
      }

      id = R.id.include_player_1;
      // The view found under this id is handed whole to LayoutSinglePlayerBinding.bind, which
      // resolves the included layout's children. That nested call throws on its own if one of them
      // is missing, so a failure can come from inside an include as well as from this method.
      View includePlayer1 = ViewBindings.findChildViewById(rootView, id);
      if (includePlayer1 == null) {
        break missingId;
      }
      // Each nested binding is built right after its view is found, so include 1 is fully bound
      // before include 2 is looked up. A failure inside include 3 therefore comes after includes 1
      // and 2 succeeded, yet nothing is returned.
      LayoutSinglePlayerBinding binding_includePlayer1 = LayoutSinglePlayerBinding.bind(includePlayer1);

      id = R.id.include_player_2;
      View includePlayer2 = ViewBindings.findChildViewById(rootView, id);
      if (includePlayer2 == null) {
        break missingId;
      }
      LayoutSinglePlayerBinding binding_includePlayer2 = LayoutSinglePlayerBinding.bind(includePlayer2);

      id = R.id.include_player_3;
      View includePlayer3 = ViewBindings.findChildViewById(rootView, id);
      if (includePlayer3 == null) {
        break missingId;
      }
      LayoutSinglePlayerBinding binding_includePlayer3 = LayoutSinglePlayerBinding.bind(includePlayer3);

      id = R.id.include_player_4;
      View includePlayer4 = ViewBindings.findChildViewById(rootView, id);
      if (includePlayer4 == null) {
        break missingId;
      }
      LayoutSinglePlayerBinding binding_includePlayer4 = LayoutSinglePlayerBinding.bind(includePlayer4);

      id = R.id.include_player_5;
      View includePlayer5 = ViewBindings.findChildViewById(rootView, id);
      if (includePlayer5 == null) {
        break missingId;
      }
      // Last include; from here on all five nested bindings exist and only plain views remain to
      // be found.
      LayoutSinglePlayerBinding binding_includePlayer5 = LayoutSinglePlayerBinding.bind(includePlayer5);

      id = R.id.iv_land_player_selector1;
      // Each selector lookup casts to DevicePreviewImageView, so a child with this id of any other
      // class throws ClassCastException instead of taking the missing-view path.
      DevicePreviewImageView ivLandPlayerSelector1 = (DevicePreviewImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLandPlayerSelector1 == null) {
        break missingId;
      }

      id = R.id.iv_land_player_selector2;
      DevicePreviewImageView ivLandPlayerSelector2 = (DevicePreviewImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLandPlayerSelector2 == null) {
        break missingId;
      }

      id = R.id.iv_land_player_selector3;
      DevicePreviewImageView ivLandPlayerSelector3 = (DevicePreviewImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLandPlayerSelector3 == null) {
        break missingId;
      }

      id = R.id.iv_land_player_selector4;
      DevicePreviewImageView ivLandPlayerSelector4 = (DevicePreviewImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLandPlayerSelector4 == null) {
        break missingId;
      }

      id = R.id.iv_land_player_selector5;
      DevicePreviewImageView ivLandPlayerSelector5 = (DevicePreviewImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLandPlayerSelector5 == null) {
        break missingId;
      }

      // The hide and show icons are separate required lookups; neither is optional.
      id = R.id.iv_scrollbar_hide;
      ImageView ivScrollbarHide = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivScrollbarHide == null) {
        break missingId;
      }

      id = R.id.iv_scrollbar_show;
      ImageView ivScrollbarShow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivScrollbarShow == null) {
        break missingId;
      }

      id = R.id.ll_scrollbar;
      LinearLayout llScrollbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llScrollbar == null) {
        break missingId;
      }

      id = R.id.msb_scrollbar;
      MultiPlayerScrollBar msbScrollbar = (MultiPlayerScrollBar) ViewBindings.findChildViewById(rootView, id);
      if (msbScrollbar == null) {
        break missingId;
      }

      // multiPlayer is not looked up because findChildViewById searches only the root's children,
      // so the root is reused directly. This cast, like the constructor argument, throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout multiPlayer = (ConstraintLayout) rootView;

      // sv_player_container is checked last, so its absence is reported only when all nineteen
      // earlier ids were found.
      id = R.id.sv_player_container;
      MultiPlayerNestedScrollView svPlayerContainer = (MultiPlayerNestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svPlayerContainer == null) {
        break missingId;
      }

      return new LayoutMultiPlayerBinding((ConstraintLayout) rootView, clPlayerContainer,
          flowLandPlayerSelector, flowPlayerList, fltPlayerArea, hsvPlayerContainer,
          binding_includePlayer1, binding_includePlayer2, binding_includePlayer3,
          binding_includePlayer4, binding_includePlayer5, ivLandPlayerSelector1,
          ivLandPlayerSelector2, ivLandPlayerSelector3, ivLandPlayerSelector4,
          ivLandPlayerSelector5, ivScrollbarHide, ivScrollbarShow, llScrollbar, msbScrollbar,
          multiPlayer, svPlayerContainer);
    }
    // Reached only through a break, while id still holds the lookup that failed; the resource
    // name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
