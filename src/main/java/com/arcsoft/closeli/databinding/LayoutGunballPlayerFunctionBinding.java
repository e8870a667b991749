/*
 * Gives typed access to the seventeen child views of layout_gunball_player_function under a
 * ConstraintLayout root. inflate builds the tree without attaching it, adds it to the parent when
 * asked, then hands the root to bind. bind looks up each view in a fixed order and stops at the
 * first one that is absent, so a binding object only exists when all seventeen were found. The
 * fields are final and set once by the private constructor.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhlive.widget.ImageViewWithLongClick;
import com.arcsoft.closeli.widget.RockerView;
import com.arcsoft.privarex.widget.VerticalTextSeekBar;

/** Binding for layout_gunball_player_function: the landscape function group over the multi-channel page's players. */
public final class LayoutGunballPlayerFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final View divideLine;
  @NonNull
  public final LinearLayout functionLandItemList;
  @NonNull
  public final ImageView btnCaptureHor;
  @NonNull
  public final ImageView btnSoundHor;
  /**
   * Typed as the app's ImageViewWithLongClick; the layout must declare that class for this id, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ImageViewWithLongClick btnAudioTalkHor;
  @NonNull
  public final ImageView btnAudioTalkDuplexHor;
  @NonNull
  public final ImageView screenAudioTalkHor;
  @NonNull
  public final ImageView screenVideoCallHor;
  @NonNull
  public final ImageView btnAddMealLand;
  @NonNull
  public final ConstraintLayout clPicFocusContainer;
  /**
   * sbPicFocus and verticalSeekBar share the VerticalTextSeekBar type but are separate views found
   * under different ids.
   */
  @NonNull
  public final VerticalTextSeekBar sbPicFocus;
  /**
   * Declared as a LinearLayout, so the layout element with this id must be one.
   */
  @NonNull
  public final LinearLayout clOpticalZoomContainer;
  @NonNull
  public final TextView zoomPlus;
  @NonNull
  public final VerticalTextSeekBar verticalSeekBar;
  @NonNull
  public final TextView zoomSubtract;
  @NonNull
  public final FrameLayout layPtzHor;
  /**
   * As with the other custom types, the layout must give this id a RockerView for the cast in bind
   * to succeed.
   */
  @NonNull
  public final RockerView ptzRocker;

  /**
   * Only bind calls this, after checking every argument, so no null checks are repeated here.
   */
  private LayoutGunballPlayerFunctionBinding(@NonNull ConstraintLayout rootView, @NonNull View divideLine, @NonNull LinearLayout functionLandItemList, @NonNull ImageView btnCaptureHor, @NonNull ImageView btnSoundHor, @NonNull ImageViewWithLongClick btnAudioTalkHor, @NonNull ImageView btnAudioTalkDuplexHor, @NonNull ImageView screenAudioTalkHor, @NonNull ImageView screenVideoCallHor, @NonNull ImageView btnAddMealLand, @NonNull ConstraintLayout clPicFocusContainer, @NonNull VerticalTextSeekBar sbPicFocus, @NonNull LinearLayout clOpticalZoomContainer, @NonNull TextView zoomPlus, @NonNull VerticalTextSeekBar verticalSeekBar, @NonNull TextView zoomSubtract, @NonNull FrameLayout layPtzHor, @NonNull RockerView ptzRocker) {
    this.rootView = rootView;
    this.divideLine = divideLine;
    this.functionLandItemList = functionLandItemList;
    this.btnCaptureHor = btnCaptureHor;
    this.btnSoundHor = btnSoundHor;
    this.btnAudioTalkHor = btnAudioTalkHor;
    this.btnAudioTalkDuplexHor = btnAudioTalkDuplexHor;
    this.screenAudioTalkHor = screenAudioTalkHor;
    this.screenVideoCallHor = screenVideoCallHor;
    this.btnAddMealLand = btnAddMealLand;
    this.clPicFocusContainer = clPicFocusContainer;
    this.sbPicFocus = sbPicFocus;
    this.clOpticalZoomContainer = clOpticalZoomContainer;
    this.zoomPlus = zoomPlus;
    this.verticalSeekBar = verticalSeekBar;
    this.zoomSubtract = zoomSubtract;
    this.layPtzHor = layPtzHor;
    this.ptzRocker = ptzRocker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload; pass null and false for a detached tree. With
   * attachToParent true, parent is dereferenced, so it must be non-null.
   */
  @NonNull
  public static LayoutGunballPlayerFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only lends layout params; the explicit addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.layout_gunball_player_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Every view must be found, or bind throws naming the missing id. */
  @NonNull
  public static LayoutGunballPlayerFunctionBinding bind(@NonNull View rootView) {
    // The 0 is overwritten before any lookup can fail, so the error message always names a real
    // id.
    int id = 0;
    // Breaking out of this block skips the return and reaches the throw with id holding the
    // failing lookup's id. For example, if btnSoundHor is absent, the first three checks pass, id
    // is R.id.btnSoundHor, and the message ends in its package:id/btnSoundHor resource name.
    missingId: {
      id = R.id.divideLine;
      // findChildViewById searches the root's children rather than the root itself, so none of
      // these ids can be matched by the root's own id.
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }
      id = R.id.functionLandItemList;
      LinearLayout functionLandItemList = ViewBindings.findChildViewById(rootView, id);
      if (functionLandItemList == null) {
        break missingId;
      }
      id = R.id.btnCaptureHor;
      ImageView btnCaptureHor = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptureHor == null) {
        break missingId;
      }
      id = R.id.btnSoundHor;
      ImageView btnSoundHor = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundHor == null) {
        break missingId;
      }
      id = R.id.btnAudioTalkHor;
      ImageViewWithLongClick btnAudioTalkHor = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioTalkHor == null) {
        break missingId;
      }
      id = R.id.btnAudioTalkDuplexHor;
      ImageView btnAudioTalkDuplexHor = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioTalkDuplexHor == null) {
        break missingId;
      }
      id = R.id.screenAudioTalkHor;
      ImageView screenAudioTalkHor = ViewBindings.findChildViewById(rootView, id);
      if (screenAudioTalkHor == null) {
        break missingId;
      }
      id = R.id.screenVideoCallHor;
      ImageView screenVideoCallHor = ViewBindings.findChildViewById(rootView, id);
      if (screenVideoCallHor == null) {
        break missingId;
      }
      id = R.id.btnAddMealLand;
      ImageView btnAddMealLand = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMealLand == null) {
        break missingId;
      }
      id = R.id.clPicFocusContainer;
      ConstraintLayout clPicFocusContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPicFocusContainer == null) {
        break missingId;
      }
      id = R.id.sbPicFocus;
      VerticalTextSeekBar sbPicFocus = ViewBindings.findChildViewById(rootView, id);
      if (sbPicFocus == null) {
        break missingId;
      }
      id = R.id.clOpticalZoomContainer;
      LinearLayout clOpticalZoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (clOpticalZoomContainer == null) {
        break missingId;
      }
      id = R.id.zoomPlus;
      TextView zoomPlus = ViewBindings.findChildViewById(rootView, id);
      if (zoomPlus == null) {
        break missingId;
      }
      id = R.id.verticalSeekBar;
      VerticalTextSeekBar verticalSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeekBar == null) {
        break missingId;
      }
      id = R.id.zoomSubtract;
      TextView zoomSubtract = ViewBindings.findChildViewById(rootView, id);
      if (zoomSubtract == null) {
        break missingId;
      }
      id = R.id.layPtzHor;
      FrameLayout layPtzHor = ViewBindings.findChildViewById(rootView, id);
      if (layPtzHor == null) {
        break missingId;
      }
      id = R.id.ptzRocker;
      RockerView ptzRocker = ViewBindings.findChildViewById(rootView, id);
      if (ptzRocker == null) {
        break missingId;
      }
      // The root is not looked up by id; it must itself be a ConstraintLayout, or this cast
      // throws.
      return new LayoutGunballPlayerFunctionBinding((ConstraintLayout) rootView, divideLine, functionLandItemList, btnCaptureHor, btnSoundHor, btnAudioTalkHor, btnAudioTalkDuplexHor, screenAudioTalkHor, screenVideoCallHor, btnAddMealLand, clPicFocusContainer, sbPicFocus, clOpticalZoomContainer, zoomPlus, verticalSeekBar, zoomSubtract, layPtzHor, ptzRocker);
    }
    // getResourceName turns the int id back into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
