/*
 * Binds the playback entrance row: an icon, a title and a description on a LinearLayout root.
 * There is no one-argument inflate, so callers always pass a parent argument, possibly null.
 * inflate creates the row and then calls bind.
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
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class ItemPlayBackEntranceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconPlayBack;

  @NonNull
  public final TextView tvPlayBackTitle;

  @NonNull
  public final TextView tvPlayBackDesc;

  private ItemPlayBackEntranceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIconPlayBack, @NonNull TextView tvPlayBackTitle, @NonNull TextView tvPlayBackDesc) {
    this.rootView = rootView;
    this.ivIconPlayBack = ivIconPlayBack;
    this.tvPlayBackTitle = tvPlayBackTitle;
    this.tvPlayBackDesc = tvPlayBackDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayBackEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params. Attaching is done separately, and only when
    // asked.
    View root = inflater.inflate(R.layout.item_play_back_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayBackEntranceBinding bind(@NonNull View rootView) {
    // All three lookups run before any check. The error therefore reports only the layout name,
    // not which view is absent, unlike the per-id messages built with getResourceName.
    ImageView ivIconPlayBack = rootView.findViewById(R.id.iv_icon_play_back);
    TextView tvPlayBackTitle = rootView.findViewById(R.id.tv_play_back_title);
    TextView tvPlayBackDesc = rootView.findViewById(R.id.tv_play_back_desc);
    if (ivIconPlayBack == null || tvPlayBackTitle == null || tvPlayBackDesc == null) {
      throw new NullPointerException("Missing required view in item_play_back_entrance");
    }
    // The root must be a LinearLayout; another root type throws ClassCastException.
    return new ItemPlayBackEntranceBinding((LinearLayout) rootView, ivIconPlayBack, tvPlayBackTitle, tvPlayBackDesc);
  }
}
