/*
 * Binds the dialog_time_album_speed_select layout, a RecyclerView and a cancel text view under a
 * ConstraintLayout root, to typed fields. inflate creates the tree and calls bind, which looks up
 * both children and throws if either is absent.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

public final class DialogTimeAlbumSpeedSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSpeedList;

  @NonNull
  public final TextView tvCancel;

  private DialogTimeAlbumSpeedSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSpeedList, @NonNull TextView tvCancel) {
    // Each field is set once here and never reassigned, so every reference stays tied to the tree
    // bind received.
    this.rootView = rootView;
    this.rvSpeedList = rvSpeedList;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeAlbumSpeedSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeAlbumSpeedSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; parent, when given, only shapes layout parameters, and
    // addView below needs it non-null.
    View root = inflater.inflate(R.layout.dialog_time_album_speed_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeAlbumSpeedSelectBinding bind(@NonNull View rootView) {
    // After a break this holds the failed id: if rv_speed_list is found but tv_cancel is not, the
    // exception names tv_cancel.
    int id;
    missingId: {
      id = R.id.rv_speed_list;
      RecyclerView rvSpeedList = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeedList == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root has another type.
      return new DialogTimeAlbumSpeedSelectBinding((ConstraintLayout) rootView, rvSpeedList,
          tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
