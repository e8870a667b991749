/*
 * Binds header_device_list_functions: a FrameLayout root and a single LinearLayout child,
 * cl_main_container. inflate creates the tree and bind fetches that child, throwing if it is
 * absent.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

public final class HeaderDeviceListFunctionsBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.LinearLayout clMainContainer;

  private HeaderDeviceListFunctionsBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.LinearLayout clMainContainer) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderDeviceListFunctionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDeviceListFunctionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the addView below is the only step
    // that attaches.
    View root = inflater.inflate(R.layout.header_device_list_functions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDeviceListFunctionsBinding bind(@NonNull View rootView) {
    // The view under cl_main_container must be a LinearLayout here, else ClassCastException. A
    // missing view instead gives a NullPointerException naming the id.
    android.widget.LinearLayout clMainContainer = rootView.findViewById(R.id.cl_main_container);
    if (clMainContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cl_main_container));
    }
    // The root must be a FrameLayout for this cast.
    return new HeaderDeviceListFunctionsBinding((android.widget.FrameLayout) rootView, clMainContainer);
  }
}
