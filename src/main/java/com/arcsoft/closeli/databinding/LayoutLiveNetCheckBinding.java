/*
 * Gives typed access to the views of the layout_live_net_check layout, which includes a LineChart
 * from the MPAndroidChart library. Inflation and binding follow a fixed path: either inflate
 * overload creates the tree, then bind resolves eight required children by id and passes them to
 * the private constructor. A lookup that returns null stops binding and raises an exception naming
 * that id. The root must be a ConstraintLayout because bind casts it before constructing the
 * binding.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;
import com.github.mikephil.charting.charts.LineChart;

public final class LayoutLiveNetCheckBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot, while each child view is a public
   * final field that callers read directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnQuit;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout llChannels;

  @NonNull
  public final TextView tvChannel720p;

  @NonNull
  public final TextView tvChannelGun33;

  @NonNull
  public final TextView tvChannelGun44;

  @NonNull
  public final TextView tvChannelGunball;

  @NonNull
  public final TextView tvClear;

  private LayoutLiveNetCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnQuit, @NonNull LineChart lineChart, @NonNull LinearLayout llChannels,
      @NonNull TextView tvChannel720p, @NonNull TextView tvChannelGun33,
      @NonNull TextView tvChannelGun44, @NonNull TextView tvChannelGunball,
      @NonNull TextView tvClear) {
    this.rootView = rootView;
    this.btnQuit = btnQuit;
    this.lineChart = lineChart;
    this.llChannels = llChannels;
    this.tvChannel720p = tvChannel720p;
    this.tvChannelGun33 = tvChannelGun33;
    this.tvChannelGun44 = tvChannelGun44;
    this.tvChannelGunball = tvChannelGunball;
    this.tvClear = tvClear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveNetCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so root layout params from the layout file are dropped until the view
    // is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveNetCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, which lets this method decide separately whether to add
    // the view. A true flag with a null parent makes addView fail.
    View root = inflater.inflate(R.layout.layout_live_net_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveNetCheckBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it still holds the id that came back null.
    // For example, if tv_channel_gun44 is missing, the earlier lookups succeed, id is left at
    // R.id.tv_channel_gun44, and the later ones never run.
    missingId: {
      id = R.id.btnQuit;
      ImageView btnQuit = ViewBindings.findChildViewById(rootView, id);
      if (btnQuit == null) {
        break missingId;
      }

      // The chart view is resolved like any other child; its library type only fixes the generic
      // return type of findChildViewById.
      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.ll_channels;
      LinearLayout llChannels = ViewBindings.findChildViewById(rootView, id);
      if (llChannels == null) {
        break missingId;
      }

      id = R.id.tv_channel_720p;
      TextView tvChannel720p = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel720p == null) {
        break missingId;
      }

      id = R.id.tv_channel_gun33;
      TextView tvChannelGun33 = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelGun33 == null) {
        break missingId;
      }

      id = R.id.tv_channel_gun44;
      TextView tvChannelGun44 = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelGun44 == null) {
        break missingId;
      }

      id = R.id.tv_channel_gunball;
      TextView tvChannelGunball = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelGunball == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, and the root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutLiveNetCheckBinding((ConstraintLayout) rootView, btnQuit, lineChart,
          llChannels, tvChannel720p, tvChannelGun33, tvChannelGun44, tvChannelGunball, tvClear);
    }
    // Converts the stored id into its resource name so the exception message points at the layout
    // entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
