/*
 * Binds a free-service package row, whose LinearLayout root holds an icon and three text views.
 * inflate creates the row and bind wraps it.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class ItemFreeServicePackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvServiceName;

  @NonNull
  public final TextView tvServiceDesc;

  @NonNull
  public final TextView tvGetService;

  private ItemFreeServicePackageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvServiceName, @NonNull TextView tvServiceDesc, @NonNull TextView tvGetService) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvServiceName = tvServiceName;
    this.tvServiceDesc = tvServiceDesc;
    this.tvGetService = tvGetService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeServicePackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the layout params declared on the XML root are not applied
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreeServicePackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params while inflating. Attaching happens afterwards, and
    // only when the caller asks for it.
    View root = inflater.inflate(R.layout.item_free_service_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeServicePackageBinding bind(@NonNull View rootView) {
    // Each child comes straight from findViewById and goes to the constructor in its parameter
    // order: icon, name, description, then the get-service text. The results are passed on as
    // returned.
    return new ItemFreeServicePackageBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.iv_icon), rootView.findViewById(R.id.tv_service_name),
        rootView.findViewById(R.id.tv_service_desc), rootView.findViewById(R.id.tv_get_service));
  }
}
