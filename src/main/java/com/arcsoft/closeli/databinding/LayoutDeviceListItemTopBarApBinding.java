/*
 * Binds an already inflated top bar whose root is a LinearLayout. bind looks up six child views by
 * id in a fixed order, then passes them, cast to their types, to the private constructor. There is
 * no inflate, so callers supply the view tree.
 */
package com.arcsoft.closeli.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

public final class LayoutDeviceListItemTopBarApBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final ImageView ivServiceIcon;

  @NonNull
  public final ImageView ivBtnShare;

  @NonNull
  public final ImageView ivBtnMore;

  @NonNull
  public final ImageView ivRedPointMore;

  private LayoutDeviceListItemTopBarApBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDeviceIcon,
      @NonNull TextView tvDeviceName, @NonNull ImageView ivServiceIcon, @NonNull ImageView ivBtnShare,
      @NonNull ImageView ivBtnMore, @NonNull ImageView ivRedPointMore) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.tvDeviceName = tvDeviceName;
    this.ivServiceIcon = ivServiceIcon;
    this.ivBtnShare = ivBtnShare;
    this.ivBtnMore = ivBtnMore;
    this.ivRedPointMore = ivRedPointMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceListItemTopBarApBinding bind(@NonNull View rootView) {
    // The order of ids must match the casts and constructor arguments below: index 0 is an
    // ImageView, index 1 the TextView, and indexes 2 to 5 the remaining ImageViews.
    int[] ids = {R.id.iv_device_icon, R.id.tv_device_name, R.id.iv_service_icon, R.id.iv_btn_share, R.id.iv_btn_more, R.id.iv_red_point_more};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findViewById also checks the root itself and searches the whole subtree. The first null
      // ends the method: for example, a missing iv_btn_share at i = 3 throws after three views
      // were already found.
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // The casts go by index, so a view of the wrong class fails here with ClassCastException
    // rather than being reported as a missing id.
    return new LayoutDeviceListItemTopBarApBinding((LinearLayout) rootView, (ImageView) views[0], (TextView) views[1],
        (ImageView) views[2], (ImageView) views[3], (ImageView) views[4], (ImageView) views[5]);
  }
}
