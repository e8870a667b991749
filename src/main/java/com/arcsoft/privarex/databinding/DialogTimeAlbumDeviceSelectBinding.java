/*
 * Gives typed access to the dialog_time_album_device_select layout: a MaxHeightRecyclerView list
 * and three text views under a ConstraintLayout root. inflate builds the tree and hands it to
 * bind, and bind resolves each child by id, failing before construction if any one is absent.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.MaxHeightRecyclerView;

public final class DialogTimeAlbumDeviceSelectBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to ConstraintLayout, so a root of another
   * type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView rvDeviceList;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDeviceCount;

  @NonNull
  public final TextView tvTitle;

  private DialogTimeAlbumDeviceSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaxHeightRecyclerView rvDeviceList, @NonNull TextView tvCancel,
      @NonNull TextView tvDeviceCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvDeviceList = rvDeviceList;
    this.tvCancel = tvCancel;
    this.tvDeviceCount = tvDeviceCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeAlbumDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeAlbumDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater; when attachToParent is true the
    // parent must not be null.
    View root = inflater.inflate(R.layout.dialog_time_album_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeAlbumDeviceSelectBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress, so after a break it names the first view that was
    // missing.
    int id;
    // Lookups run in field order, and the first null jumps past the constructor to the exception,
    // so later ids are never searched.
    missingId: {
      id = R.id.rv_device_list;
      MaxHeightRecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_device_count;
      TextView tvDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogTimeAlbumDeviceSelectBinding((ConstraintLayout) rootView, rvDeviceList,
          tvCancel, tvDeviceCount, tvTitle);
    }
    // The numeric id is turned into its resource name to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
