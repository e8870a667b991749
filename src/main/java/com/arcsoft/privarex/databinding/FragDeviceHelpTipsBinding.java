/*
 * Binds the frag_device_help_tips layout, a ScrollView root with a tips_step container and a
 * feed_back text view, through the three-argument inflate and bind only. Unlike the other bindings
 * here, bind looks up both ids with View.findViewById, which also checks rootView itself, before
 * it tests either result.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class FragDeviceHelpTipsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout tipsStep;

  @NonNull
  public final TextView feedBack;

  private FragDeviceHelpTipsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout tipsStep, @NonNull TextView feedBack) {
    this.rootView = rootView;
    this.tipsStep = tipsStep;
    this.feedBack = feedBack;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists, so callers pass parent explicitly; attachToParent true
   * with a null parent fails at addView.
   */
  @NonNull
  public static FragDeviceHelpTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_device_help_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDeviceHelpTipsBinding bind(@NonNull View rootView) {
    LinearLayout tipsStep = rootView.findViewById(R.id.tips_step);
    TextView feedBack = rootView.findViewById(R.id.feed_back);
    if (tipsStep == null || feedBack == null) {
      // Only one id is reported: if both views are missing, tips_step is named, and feed_back is
      // named only when tips_step was found.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(tipsStep == null ? R.id.tips_step : R.id.feed_back));
    }
    return new FragDeviceHelpTipsBinding((ScrollView) rootView, tipsStep, feedBack);
  }
}
