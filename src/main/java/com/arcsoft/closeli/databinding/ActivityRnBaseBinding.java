/*
 * Gives typed access to the activity_rn_base layout: its ConstraintLayout root, a FrameLayout and
 * an ImageView. Both inflate overloads create the view tree and pass its root to bind, which looks
 * each child up by id, so an instance is only built once every view is found.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.closeli.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityRnBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivLoadCover;

  private ActivityRnBaseBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flRoot,
      @NonNull ImageView ivLoadCover) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.ivLoadCover = ivLoadCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRnBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRnBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout params, and addView below does the
    // attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_rn_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRnBaseBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still holding that view's id; if only iv_load_cover is
    // absent, fl_root's id has already been overwritten and iv_load_cover is the one reported.
    missingId: {
      id = R.id.fl_root;
      FrameLayout flRoot = ViewBindings.findChildViewById(rootView, id);
      if (flRoot == null) {
        break missingId;
      }

      id = R.id.iv_load_cover;
      ImageView ivLoadCover = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadCover == null) {
        break missingId;
      }

      return new ActivityRnBaseBinding((ConstraintLayout) rootView, flRoot, ivLoadCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
