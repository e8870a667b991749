/*
 * Binds the layout for one calendar day cell: a background image, the solarDay text and a tag
 * image, all under a FrameLayout root. inflate creates the tree, and bind resolves each of the
 * three views and throws on the first one that is absent. The binding then exposes them as final
 * fields.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class DateClcalendarDayBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.ImageView imgBg;

  @NonNull
  public final android.widget.TextView solarDay;

  @NonNull
  public final android.widget.ImageView imgTag;

  private DateClcalendarDayBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView imgBg, @NonNull android.widget.TextView solarDay, @NonNull android.widget.ImageView imgTag) {
    this.rootView = rootView;
    this.imgBg = imgBg;
    this.solarDay = solarDay;
    this.imgTag = imgTag;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateClcalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateClcalendarDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_clcalendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateClcalendarDayBinding bind(@NonNull View rootView) {
    // Each check runs right after its lookup, so only the first missing view is reported even if
    // several are absent. findViewById also matches the root itself, unlike the child-only search
    // used by the ViewBindings-based bindings here.
    android.widget.ImageView imgBg = rootView.findViewById(R.id.imgBg);
    if (imgBg == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imgBg));
    }
    android.widget.TextView solarDay = rootView.findViewById(R.id.solarDay);
    if (solarDay == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.solarDay));
    }
    android.widget.ImageView imgTag = rootView.findViewById(R.id.imgTag);
    if (imgTag == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imgTag));
    }
    // The cast requires the layout's root to be a FrameLayout, or it throws ClassCastException.
    return new DateClcalendarDayBinding((android.widget.FrameLayout) rootView, imgBg, solarDay, imgTag);
  }
}

