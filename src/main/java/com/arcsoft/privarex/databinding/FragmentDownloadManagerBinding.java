/*
 * Holds typed references to the four children of the fragment_download_manager layout: a TextView,
 * an ImageView, a LinearLayout and a RecyclerView, all resolved once by bind. inflate produces the
 * tree and forwards its root to bind. bind checks the ids in field order and throws
 * NullPointerException naming the first absent id, so callers get either all four views or no
 * binding.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds fragment_download_manager: the updatable-maps tip with its close button, the download list and
 * the hint shown while nothing is downloaded.
 */
public final class FragmentDownloadManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the element with id group_no_download_hint must be a TextView or a
   * subclass of one.
   */
  @NonNull
  public final TextView groupNoDownloadHint;

  @NonNull
  public final ImageView ivCloseUpdatableHint;

  @NonNull
  public final LinearLayout llUpdatableTips;

  /**
   * The binding only locates rvMapList and sets no adapter or layout manager, so the caller must
   * configure both before the list shows items.
   */
  @NonNull
  public final RecyclerView rvMapList;

  private FragmentDownloadManagerBinding(@NonNull LinearLayout rootView, @NonNull TextView groupNoDownloadHint, @NonNull ImageView ivCloseUpdatableHint, @NonNull LinearLayout llUpdatableTips, @NonNull RecyclerView rvMapList) {
    this.rootView = rootView;
    this.groupNoDownloadHint = groupNoDownloadHint;
    this.ivCloseUpdatableHint = ivCloseUpdatableHint;
    this.llUpdatableTips = llUpdatableTips;
    this.rvMapList = rvMapList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done manually afterwards; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_download_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadManagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.group_no_download_hint;
      TextView groupNoDownloadHint = ViewBindings.findChildViewById(rootView, id);
      if (groupNoDownloadHint == null) {
        break missingId;
      }

      id = R.id.iv_close_updatable_hint;
      ImageView ivCloseUpdatableHint = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseUpdatableHint == null) {
        break missingId;
      }

      id = R.id.ll_updatable_tips;
      LinearLayout llUpdatableTips = ViewBindings.findChildViewById(rootView, id);
      if (llUpdatableTips == null) {
        break missingId;
      }

      id = R.id.rv_map_list;
      RecyclerView rvMapList = ViewBindings.findChildViewById(rootView, id);
      if (rvMapList == null) {
        break missingId;
      }

      // All four children exist at this point; the root must be a LinearLayout for the cast.
      return new FragmentDownloadManagerBinding((LinearLayout) rootView, groupNoDownloadHint, ivCloseUpdatableHint, llUpdatableTips, rvMapList);
    }
    // For example, a missing rv_map_list leaves id at R.id.rv_map_list, and getResourceName gives
    // the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
