/*
 * Binds the calendar month layout, which exposes a single RecyclerView under a FrameLayout root.
 * inflate builds the tree, and bind finds the list and throws with its resource name if it is
 * absent.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class DateClcalendarMonthBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * This is the only view exposed. Nothing here sets an adapter or a layout manager, so callers
   * must supply both.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private DateClcalendarMonthBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateClcalendarMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateClcalendarMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_clcalendar_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateClcalendarMonthBinding bind(@NonNull View rootView) {
    androidx.recyclerview.widget.RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    if (recyclerView == null) {
      // The message carries the full resource name from getResourceName rather than the numeric
      // ID.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recyclerView));
    }
    return new DateClcalendarMonthBinding((android.widget.FrameLayout) rootView, recyclerView);
  }
}

