/*
 * Binds the free service package dialog: a header image and text, a close control with a countdown
 * group, the device name and a list of services. inflate builds the view tree. bind hands the
 * results of seven findViewById calls straight to the private constructor, in the constructor's
 * parameter order.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class DialogFreeServicePackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHeadText;

  @NonNull
  public final TextView tvHeadText;

  @NonNull
  public final TextView btClose;

  @NonNull
  public final TextView tvCloseCountDownTime;

  /**
   * A Group applies its visibility to every view it references, so the countdown's parts show or
   * hide together with one call.
   */
  @NonNull
  public final Group groupCloseCountDown;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final RecyclerView rvFreeService;

  private DialogFreeServicePackageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivHeadText, @NonNull TextView tvHeadText, @NonNull TextView btClose, @NonNull TextView tvCloseCountDownTime, @NonNull Group groupCloseCountDown, @NonNull TextView tvDeviceName, @NonNull RecyclerView rvFreeService) {
    this.rootView = rootView;
    this.ivHeadText = ivHeadText;
    this.tvHeadText = tvHeadText;
    this.btClose = btClose;
    this.tvCloseCountDownTime = tvCloseCountDownTime;
    this.groupCloseCountDown = groupCloseCountDown;
    this.tvDeviceName = tvDeviceName;
    this.rvFreeService = rvFreeService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeServicePackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeServicePackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params. Attaching happens afterwards only when asked, and in that
    // case parent must not be null.
    View root = inflater.inflate(R.layout.dialog_free_service_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeServicePackageBinding bind(@NonNull View rootView) {
    // The type of each findViewById result is inferred from the matching constructor parameter, so
    // a view of the wrong class fails with ClassCastException at this call. The root must be a
    // ConstraintLayout for the same reason.
    return new DialogFreeServicePackageBinding((ConstraintLayout) rootView,
        rootView.findViewById(R.id.iv_head_text), rootView.findViewById(R.id.tv_head_text),
        rootView.findViewById(R.id.bt_close), rootView.findViewById(R.id.tv_close_count_down_time),
        rootView.findViewById(R.id.group_close_count_down), rootView.findViewById(R.id.tv_device_name),
        rootView.findViewById(R.id.rv_free_service));
  }
}
