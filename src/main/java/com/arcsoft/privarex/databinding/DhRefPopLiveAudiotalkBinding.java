/*
 * Binds the single required view of the dh_ref_pop_live_audiotalk layout, an ImageView under a
 * LinearLayout top view. inflate creates the tree, and bind either returns the object or throws
 * with the id's resource name when the ImageView is absent.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DhRefPopLiveAudiotalkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAnim;

  /**
   * Reached only from bind, after imgAnim has been found.
   */
  private DhRefPopLiveAudiotalkBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAnim) {
    this.rootView = rootView;
    this.imgAnim = imgAnim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DhRefPopLiveAudiotalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DhRefPopLiveAudiotalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's LinearLayout, which bind requires; a true attachToParent
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.dh_ref_pop_live_audiotalk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DhRefPopLiveAudiotalkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.imgAnim;
      ImageView imgAnim = ViewBindings.findChildViewById(rootView, id);
      if (imgAnim == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other top view type throws ClassCastException here
      // even when imgAnim exists.
      return new DhRefPopLiveAudiotalkBinding((LinearLayout) rootView, imgAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
