/*
 * Gives typed access to the views of frag_add_device_lan_search under a LinearLayout root: an
 * in_searching LinearLayout, an ImageView, three TextViews and a RecyclerView. inflate feeds the
 * created tree to bind, which finds the six ids in a fixed order and throws on the first missing
 * one.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

/** Binds frag_add_device_lan_search: the searching state, the cameras found and the manual way. */
public final class FragAddDeviceLanSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * inSearching, ivSearch and tvSearch are separate fields; whether the icon and text sit inside
   * inSearching depends on the layout, since findChildViewById finds them at any depth.
   */
  @NonNull
  public final LinearLayout inSearching;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView searchNoResultTips;

  /**
   * recycler is only located here; its adapter and layout manager are not set by this binding.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView addDeviceManually;

  private FragAddDeviceLanSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout inSearching,
      @NonNull ImageView ivSearch,
      @NonNull TextView tvSearch,
      @NonNull TextView searchNoResultTips,
      @NonNull RecyclerView recycler,
      @NonNull TextView addDeviceManually) {
    this.rootView = rootView;
    this.inSearching = inSearching;
    this.ivSearch = ivSearch;
    this.tvSearch = tvSearch;
    this.searchNoResultTips = searchNoResultTips;
    this.recycler = recycler;
    this.addDeviceManually = addDeviceManually;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceLanSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceLanSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root itself; the attach step, if asked,
    // follows as addView.
    View root = inflater.inflate(R.layout.frag_add_device_lan_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceLanSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup so that a break leaves it naming the view that was absent.
      id = R.id.in_searching;
      LinearLayout inSearching = ViewBindings.findChildViewById(rootView, id);
      if (inSearching == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.search_no_result_tips;
      TextView searchNoResultTips = ViewBindings.findChildViewById(rootView, id);
      if (searchNoResultTips == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.add_device_manually;
      TextView addDeviceManually = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceManually == null) {
        break missingId;
      }

      // Only reached with all six views present; the root must be a LinearLayout or the cast
      // throws.
      return new FragAddDeviceLanSearchBinding((LinearLayout) rootView, inSearching, ivSearch, tvSearch, searchNoResultTips, recycler, addDeviceManually);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: an absent in_searching stops bind at the first step, so the message ends in
    // id/in_searching even if later views are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
