/*
 * Binds the reset-tips layout. inflate builds the tree from R.layout.frag_add_device_reset_tips
 * and optionally adds it to a parent. bind then resolves four required children, in a fixed order,
 * into final fields. The first child that cannot be found stops binding and raises a
 * NullPointerException naming it, so a returned binding has every field set.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.TextViewSupportRtl;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAddDeviceResetTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final LinearLayoutCompat resetStep;

  @NonNull
  public final TextViewSupportRtl resetTitle;

  @NonNull
  public final LinearLayoutCompat toNextLayout;

  private FragAddDeviceResetTipsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnNext, @NonNull LinearLayoutCompat resetStep,
      @NonNull TextViewSupportRtl resetTitle, @NonNull LinearLayoutCompat toNextLayout) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.resetStep = resetStep;
    this.resetTitle = resetTitle;
    this.toNextLayout = toNextLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceResetTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceResetTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done by hand below, so the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.frag_add_device_reset_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceResetTipsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btnNext, reset_step, reset_title, to_next_layout. If both btnNext
    // and reset_title are absent, only btnNext is reported, because the first break ends the
    // block.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.reset_step;
      LinearLayoutCompat resetStep = ViewBindings.findChildViewById(rootView, id);
      if (resetStep == null) {
        break missingId;
      }

      id = R.id.reset_title;
      TextViewSupportRtl resetTitle = ViewBindings.findChildViewById(rootView, id);
      if (resetTitle == null) {
        break missingId;
      }

      id = R.id.to_next_layout;
      LinearLayoutCompat toNextLayout = ViewBindings.findChildViewById(rootView, id);
      if (toNextLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. A child whose type differs from its
      // declared local fails with ClassCastException at its assignment.
      return new FragAddDeviceResetTipsBinding((LinearLayoutCompat) rootView, btnNext, resetStep,
          resetTitle, toNextLayout);
    }
    // getResourceName turns the failed id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
