package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

public final class HeaderDeviceListFunctionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clMainContainer;

  private HeaderDeviceListFunctionsBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clMainContainer) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderDeviceListFunctionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDeviceListFunctionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_device_list_functions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDeviceListFunctionsBinding bind(@NonNull View rootView) {
    ConstraintLayout clMainContainer = rootView.findViewById(R.id.cl_main_container);
    if (clMainContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cl_main_container));
    }
    return new HeaderDeviceListFunctionsBinding((FrameLayout) rootView, clMainContainer);
  }
}
