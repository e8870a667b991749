/*
 * Gives typed access to the ten child views of the aa_oem_holder_only layout, whose root is a
 * FrameLayout. inflate builds the layout and hands its root to bind. bind looks up each required
 * id in a fixed order and either constructs the binding with every view found or throws, naming
 * the first id it could not find. The fields are final and set once by the private constructor, so
 * a binding holds the views of a single inflated tree.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AaOemHolderOnlyBinding implements ViewBinding {
  /**
   * getRoot returns this view; it is the view passed to bind itself, not one of its children.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is typed as plain View, so any widget class at that id is accepted and only
   * its presence is checked.
   */
  @NonNull
  public final View clFaceContainer;

  @NonNull
  public final View face1EditIvLayout;

  @NonNull
  public final View face2EditIvLayout;

  @NonNull
  public final View faceEditIvLayout;

  @NonNull
  public final View imgWifi;

  @NonNull
  public final View ivBtnMore;

  @NonNull
  public final View ivBtnShare;

  @NonNull
  public final View ivPictureInPicture;

  @NonNull
  public final View ivRedPointMore;

  @NonNull
  public final View ivSmkdtc;

  private AaOemHolderOnlyBinding(@NonNull FrameLayout rootView, @NonNull View clFaceContainer,
      @NonNull View face1EditIvLayout, @NonNull View face2EditIvLayout,
      @NonNull View faceEditIvLayout, @NonNull View imgWifi, @NonNull View ivBtnMore,
      @NonNull View ivBtnShare, @NonNull View ivPictureInPicture, @NonNull View ivRedPointMore,
      @NonNull View ivSmkdtc) {
    this.rootView = rootView;
    this.clFaceContainer = clFaceContainer;
    this.face1EditIvLayout = face1EditIvLayout;
    this.face2EditIvLayout = face2EditIvLayout;
    this.faceEditIvLayout = faceEditIvLayout;
    this.imgWifi = imgWifi;
    this.ivBtnMore = ivBtnMore;
    this.ivBtnShare = ivBtnShare;
    this.ivPictureInPicture = ivPictureInPicture;
    this.ivRedPointMore = ivRedPointMore;
    this.ivSmkdtc = ivSmkdtc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AaOemHolderOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container, and the
    // caller must add the view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AaOemHolderOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards lets the parent supply
    // layout params while bind still receives the layout root rather than the parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.aa_oem_holder_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaOemHolderOnlyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Leaving the block with break skips the constructor, so id still holds the lookup that
    // failed. For example, if cl_face_container is found but face1_edit_iv_layout is not, the
    // message names face1_edit_iv_layout and the later ids are never looked up.
    missingId: {
      id = R.id.cl_face_container;
      View clFaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFaceContainer == null) {
        break missingId;
      }

      id = R.id.face1_edit_iv_layout;
      View face1EditIvLayout = ViewBindings.findChildViewById(rootView, id);
      if (face1EditIvLayout == null) {
        break missingId;
      }

      id = R.id.face2_edit_iv_layout;
      View face2EditIvLayout = ViewBindings.findChildViewById(rootView, id);
      if (face2EditIvLayout == null) {
        break missingId;
      }

      id = R.id.face_edit_iv_layout;
      View faceEditIvLayout = ViewBindings.findChildViewById(rootView, id);
      if (faceEditIvLayout == null) {
        break missingId;
      }

      id = R.id.imgWifi;
      View imgWifi = ViewBindings.findChildViewById(rootView, id);
      if (imgWifi == null) {
        break missingId;
      }

      id = R.id.iv_btn_more;
      View ivBtnMore = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnMore == null) {
        break missingId;
      }

      id = R.id.iv_btn_share;
      View ivBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnShare == null) {
        break missingId;
      }

      id = R.id.iv_picture_in_picture;
      View ivPictureInPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureInPicture == null) {
        break missingId;
      }

      id = R.id.iv_red_point_more;
      View ivRedPointMore = ViewBindings.findChildViewById(rootView, id);
      if (ivRedPointMore == null) {
        break missingId;
      }

      id = R.id.iv_smkdtc;
      View ivSmkdtc = ViewBindings.findChildViewById(rootView, id);
      if (ivSmkdtc == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the view
      // given to bind is not a FrameLayout.
      return new AaOemHolderOnlyBinding((FrameLayout) rootView, clFaceContainer, face1EditIvLayout,
          face2EditIvLayout, faceEditIvLayout, imgWifi, ivBtnMore, ivBtnShare,
          ivPictureInPicture, ivRedPointMore, ivSmkdtc);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
