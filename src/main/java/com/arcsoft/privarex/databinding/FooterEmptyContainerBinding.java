/*
 * Wraps an inflated footer_empty_container view tree so callers get its FrameLayout root and the
 * cv_empty_container FrameLayout as typed fields. Both inflate overloads end in bind, which does
 * the one lookup, fails fast if the id is absent and builds the instance.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class FooterEmptyContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cvEmptyContainer;

  private FooterEmptyContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cvEmptyContainer) {
    this.rootView = rootView;
    this.cvEmptyContainer = cvEmptyContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterEmptyContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterEmptyContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params even with attach false, and any attach is done
    // separately below, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.footer_empty_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterEmptyContainerBinding bind(@NonNull View rootView) {
    // View.findViewById also tests the root itself, so this matches even if the root carries the
    // cv_empty_container id.
    FrameLayout cvEmptyContainer = rootView.findViewById(R.id.cv_empty_container);
    if (cvEmptyContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cv_empty_container));
    }
    return new FooterEmptyContainerBinding((FrameLayout) rootView, cvEmptyContainer);
  }
}
