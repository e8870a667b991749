/*
 * Gives typed access to the layout_live_service_group layout, whose root is a HorizontalScrollView
 * holding a single required LinearLayoutCompat child. The inflate overloads create the tree and
 * bind resolves the child by id, throwing with the resource name if it is absent.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;

public final class LayoutLiveServiceGroupBinding implements ViewBinding {
  /**
   * The root type differs from the other bindings here, so getRoot returns a HorizontalScrollView,
   * and bind casts to that type.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayoutCompat serviceGroup;

  private LayoutLiveServiceGroupBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayoutCompat serviceGroup) {
    this.rootView = rootView;
    this.serviceGroup = serviceGroup;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveServiceGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveServiceGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attachment is done by addView below. That
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_live_service_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveServiceGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.service_group;
      LinearLayoutCompat serviceGroup = ViewBindings.findChildViewById(rootView, id);
      if (serviceGroup == null) {
        break missingId;
      }

      // Only one lookup guards this point, so a layout missing service_group always reports that
      // id, and a root of another type throws ClassCastException.
      return new LayoutLiveServiceGroupBinding((HorizontalScrollView) rootView, serviceGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
