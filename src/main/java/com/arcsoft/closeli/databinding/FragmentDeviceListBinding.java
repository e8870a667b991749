/*
 * Binds the device list screen's constraint layout: a background image, a guideline, a
 * SmartRefreshLayout, a recycler view, a nested constraint layout, two text views and two images.
 * inflate builds the tree and hands its root to bind. Unlike the other bindings here, bind uses
 * View.findViewById and throws from each check directly rather than breaking out of a labeled
 * block. The message format and the check-in-order behaviour are the same.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentDeviceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceListBg;

  /**
   * Guideline is ConstraintLayout's invisible positioning helper; it is bound and required exactly
   * like the visible views, so bind fails if the layout lacks it.
   */
  @NonNull
  public final Guideline glTop;

  @NonNull
  public final SmartRefreshLayout prlRefresh;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final ConstraintLayout flHead;

  @NonNull
  public final TextView tvFloatTitle;

  @NonNull
  public final TextView tvFloatAdd;

  @NonNull
  public final ImageView ivMultiPlayer;

  @NonNull
  public final ImageView ivTimeAlbum;

  private FragmentDeviceListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView deviceListBg, @NonNull Guideline glTop, @NonNull SmartRefreshLayout prlRefresh, @NonNull RecyclerView rvDeviceList, @NonNull ConstraintLayout flHead, @NonNull TextView tvFloatTitle, @NonNull TextView tvFloatAdd, @NonNull ImageView ivMultiPlayer, @NonNull ImageView ivTimeAlbum) {
    this.rootView = rootView;
    this.deviceListBg = deviceListBg;
    this.glTop = glTop;
    this.prlRefresh = prlRefresh;
    this.rvDeviceList = rvDeviceList;
    this.flHead = flHead;
    this.tvFloatTitle = tvFloatTitle;
    this.tvFloatAdd = tvFloatAdd;
    this.ivMultiPlayer = ivMultiPlayer;
    this.ivTimeAlbum = ivTimeAlbum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the inflater returns the layout root rather than the parent, which keeps
    // the ConstraintLayout cast in bind valid.
    View root = inflater.inflate(R.layout.fragment_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceListBinding bind(@NonNull View rootView) {
    // View.findViewById checks rootView itself before its descendants.
    // ViewBindings.findChildViewById, used by the other bindings, searches only below the root. So
    // an id placed on the root would be found here but not there.
    ImageView deviceListBg = rootView.findViewById(R.id.device_list_bg);
    if (deviceListBg == null) {
      // Each check builds its message inline with +, producing the same text as the concat form
      // elsewhere; the first missing id in this order ends bind.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.device_list_bg));
    }
    Guideline glTop = rootView.findViewById(R.id.gl_top);
    if (glTop == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.gl_top));
    }
    SmartRefreshLayout prlRefresh = rootView.findViewById(R.id.prl_refresh);
    if (prlRefresh == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.prl_refresh));
    }
    RecyclerView rvDeviceList = rootView.findViewById(R.id.rv_device_list);
    if (rvDeviceList == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_device_list));
    }
    ConstraintLayout flHead = rootView.findViewById(R.id.fl_head);
    if (flHead == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fl_head));
    }
    TextView tvFloatTitle = rootView.findViewById(R.id.tv_float_title);
    if (tvFloatTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_float_title));
    }
    TextView tvFloatAdd = rootView.findViewById(R.id.tv_float_add);
    if (tvFloatAdd == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_float_add));
    }
    ImageView ivMultiPlayer = rootView.findViewById(R.id.iv_multi_player);
    if (ivMultiPlayer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_multi_player));
    }
    ImageView ivTimeAlbum = rootView.findViewById(R.id.iv_time_album);
    if (ivTimeAlbum == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_time_album));
    }
    // This is reached only when all nine views were found; the root must be a ConstraintLayout for
    // the cast.
    return new FragmentDeviceListBinding((ConstraintLayout) rootView, deviceListBg, glTop, prlRefresh, rvDeviceList, flHead, tvFloatTitle, tvFloatAdd, ivMultiPlayer, ivTimeAlbum);
  }
}
