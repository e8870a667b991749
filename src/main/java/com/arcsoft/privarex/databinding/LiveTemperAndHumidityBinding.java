/*
 * Holds typed references to the views of the live_temper_and_humidity layout: a LinearLayout root,
 * a LinearLayout group and two ImageViews. The inflate methods build the layout and hand its root
 * to bind. bind looks up each view by id and throws on the first one it cannot find. Only when all
 * three are found does it build the holder, so an instance made here never carries a null view.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class LiveTemperAndHumidityBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout temperatureAndHumidity;

  @NonNull
  public final android.widget.ImageView tvTemperature;

  @NonNull
  public final android.widget.ImageView tvHumidity;

  private LiveTemperAndHumidityBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout temperatureAndHumidity, @NonNull android.widget.ImageView tvTemperature, @NonNull android.widget.ImageView tvHumidity) {
    this.rootView = rootView;
    this.temperatureAndHumidity = temperatureAndHumidity;
    this.tvTemperature = tvTemperature;
    this.tvHumidity = tvHumidity;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTemperAndHumidityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveTemperAndHumidityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, because LayoutInflater then returns
    // the layout's own root rather than the parent. The parent is still passed so the root gets
    // layout params that fit it. Asking to attach with a null parent throws a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.live_temper_and_humidity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTemperAndHumidityBinding bind(@NonNull View rootView) {
    // findViewById also checks the root itself, so this id may match the root view as well as a
    // descendant.
    android.widget.LinearLayout temperatureAndHumidity = rootView.findViewById(R.id.temperature_and_humidity);
    if (temperatureAndHumidity == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.temperature_and_humidity));
    }
    android.widget.ImageView tvTemperature = rootView.findViewById(R.id.tv_temperature);
    if (tvTemperature == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_temperature));
    }
    android.widget.ImageView tvHumidity = rootView.findViewById(R.id.tv_humidity);
    if (tvHumidity == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_humidity));
    }
    // The root must be a LinearLayout, or this cast throws a ClassCastException.
    return new LiveTemperAndHumidityBinding((android.widget.LinearLayout) rootView, temperatureAndHumidity, tvTemperature, tvHumidity);
  }
}
