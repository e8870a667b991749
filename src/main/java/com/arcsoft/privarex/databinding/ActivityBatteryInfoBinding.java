/*
 * Holds the battery info page's views, looked up by id. inflate builds the layout and passes its
 * root to bind. bind fetches each required view in declaration order and stops at the first one
 * missing, with an exception that names it.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

public final class ActivityBatteryInfoBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.TextView txtTip;

  @NonNull
  public final com.arcsoft.batteryview.BatteryView batteryView;

  @NonNull
  public final android.widget.TextView tvBatteryLow;

  @NonNull
  public final android.widget.TextView tvLastUpdateTime;

  @NonNull
  public final android.widget.ImageView ivBatteryRefreshingAnim;

  /**
   * A ConstraintLayout Group sets the visibility of every view it references at once.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group groupBatteryRefreshing;

  /**
   * Only bind calls this, once every view has been found.
   */
  private ActivityBatteryInfoBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView ivBack, @NonNull android.widget.TextView txtTip, @NonNull com.arcsoft.batteryview.BatteryView batteryView, @NonNull android.widget.TextView tvBatteryLow, @NonNull android.widget.TextView tvLastUpdateTime, @NonNull android.widget.ImageView ivBatteryRefreshingAnim, @NonNull androidx.constraintlayout.widget.Group groupBatteryRefreshing) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.txtTip = txtTip;
    this.batteryView = batteryView;
    this.tvBatteryLow = tvBatteryLow;
    this.tvLastUpdateTime = tvLastUpdateTime;
    this.ivBatteryRefreshingAnim = ivBatteryRefreshingAnim;
    this.groupBatteryRefreshing = groupBatteryRefreshing;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatteryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand afterwards. When attachToParent is true, parent
    // is dereferenced and must be non-null.
    View root = inflater.inflate(R.layout.activity_battery_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryInfoBinding bind(@NonNull View rootView) {
    // Holds the id last tried, so the error below names the view that was missing.
    int id;
    // Any null lookup breaks out of this block to the throw; a full match returns from inside it.
    missingId: {
      id = R.id.iv_back;
      // findChildViewById searches below rootView, so the root itself is never returned.
      android.widget.ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.txt_tip;
      android.widget.TextView txtTip = ViewBindings.findChildViewById(rootView, id);
      if (txtTip == null) {
        break missingId;
      }

      id = R.id.battery_view;
      com.arcsoft.batteryview.BatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.tv_battery_low;
      android.widget.TextView tvBatteryLow = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryLow == null) {
        break missingId;
      }

      id = R.id.tv_last_update_time;
      android.widget.TextView tvLastUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUpdateTime == null) {
        break missingId;
      }

      id = R.id.iv_battery_refreshing_anim;
      android.widget.ImageView ivBatteryRefreshingAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryRefreshingAnim == null) {
        break missingId;
      }

      id = R.id.group_battery_refreshing;
      androidx.constraintlayout.widget.Group groupBatteryRefreshing = ViewBindings.findChildViewById(rootView, id);
      if (groupBatteryRefreshing == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityBatteryInfoBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivBack, txtTip, batteryView, tvBatteryLow, tvLastUpdateTime, ivBatteryRefreshingAnim, groupBatteryRefreshing);
    }
    // getResourceName gives "package:type/entry", for example
    // "com.arcsoft.privarex:id/battery_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
