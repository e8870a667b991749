/*
 * Holds direct references to the digital fence screen's views, so the activity reads them as
 * fields instead of looking each one up. inflate builds the view tree with no parent and passes it
 * to bind. bind finds every view, fails if any is absent, and wraps the included player layout in
 * its own LayoutSinglePlayerBinding. Every field is final and is set once in the private
 * constructor.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.closeli.databinding.LayoutSinglePlayerBinding;
import com.arcsoft.closeli.widget.PartialImageView;
import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.IrregularBoxSelectionView;

/**
 * Binds activity_digital_fence: in portrait the camera's last picture with the saved fence over it,
 * in landscape (group_land) the live player with the fence to drag and its cancel and save buttons.
 */
public final class ActivityDigitalFenceBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. It is private, so callers reach it only through that
   * method.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final Space spaceTop;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final PartialImageView ivThumbnail;
  @NonNull
  public final IrregularBoxSelectionView selectionPortrait;
  @NonNull
  public final TextView tvHint;
  /**
   * This is a binding of the included single-player layout rather than a raw view, so that
   * layout's children are reached as fields of this object.
   */
  @NonNull
  public final LayoutSinglePlayerBinding layoutPlayerView;
  @NonNull
  public final IrregularBoxSelectionView selectionLand;
  @NonNull
  public final ImageView ivCancel;
  @NonNull
  public final ImageView ivConfirm;
  /**
   * A ConstraintLayout Group applies its visibility to each view it references, so all of the
   * landscape controls can be shown or hidden with one call.
   */
  @NonNull
  public final Group groupLand;

  private ActivityDigitalFenceBinding(@NonNull ConstraintLayout rootView, @NonNull Space spaceTop, @NonNull ImageView ivBack,
      @NonNull PartialImageView ivThumbnail, @NonNull IrregularBoxSelectionView selectionPortrait, @NonNull TextView tvHint,
      @NonNull LayoutSinglePlayerBinding layoutPlayerView, @NonNull IrregularBoxSelectionView selectionLand,
      @NonNull ImageView ivCancel, @NonNull ImageView ivConfirm, @NonNull Group groupLand) {
    this.rootView = rootView;
    this.spaceTop = spaceTop;
    this.ivBack = ivBack;
    this.ivThumbnail = ivThumbnail;
    this.selectionPortrait = selectionPortrait;
    this.tvHint = tvHint;
    this.layoutPlayerView = layoutPlayerView;
    this.selectionLand = selectionLand;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.groupLand = groupLand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDigitalFenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no layout params from a container. Unlike the
    // other bindings here, this class has no overload that takes a parent.
    return bind(inflater.inflate(R.layout.activity_digital_fence, null, false));
  }

  @NonNull
  public static ActivityDigitalFenceBinding bind(@NonNull View rootView) {
    // All ten lookups run before any check, so a missing view is reported only after every search
    // has finished.
    Space spaceTop = rootView.findViewById(R.id.space_top);
    ImageView ivBack = rootView.findViewById(R.id.iv_back);
    PartialImageView ivThumbnail = rootView.findViewById(R.id.iv_thumbnail);
    IrregularBoxSelectionView selectionPortrait = rootView.findViewById(R.id.selection_portrait);
    TextView tvHint = rootView.findViewById(R.id.tv_hint);
    View layoutPlayerView = rootView.findViewById(R.id.layout_player_view);
    IrregularBoxSelectionView selectionLand = rootView.findViewById(R.id.selection_land);
    ImageView ivCancel = rootView.findViewById(R.id.iv_cancel);
    ImageView ivConfirm = rootView.findViewById(R.id.iv_confirm);
    Group groupLand = rootView.findViewById(R.id.group_land);
    // There is one combined check. The exception names the layout but not which ID was missing, so
    // a failure means checking each ID by hand.
    if (spaceTop == null || ivBack == null || ivThumbnail == null || selectionPortrait == null || tvHint == null
        || layoutPlayerView == null || selectionLand == null || ivCancel == null || ivConfirm == null || groupLand == null) {
      throw new NullPointerException("Missing required view in activity_digital_fence");
    }
    // The cast assumes the layout's root is a ConstraintLayout; any other root type makes it throw
    // ClassCastException. The player view found above is the root of the included layout, and it
    // is bound into its own binding here.
    return new ActivityDigitalFenceBinding((ConstraintLayout) rootView, spaceTop, ivBack, ivThumbnail, selectionPortrait, tvHint,
        LayoutSinglePlayerBinding.bind(layoutPlayerView), selectionLand, ivCancel, ivConfirm, groupLand);
  }
}
