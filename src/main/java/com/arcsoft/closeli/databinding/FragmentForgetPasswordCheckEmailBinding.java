/*
 * Wraps the inflated fragment_forget_password_check_email tree in typed references to its root
 * FrameLayout, a LinearLayout container, a back image and a finish button. Both inflate overloads
 * create the tree and hand it to bind, and bind may also be called directly on an existing tree;
 * either way every child is looked up before the binding exists.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.R;

/**
 * Binding for R.layout.fragment_forget_password_check_email. Each field is assigned once in the private constructor and is
 * never null.
 */
public final class FragmentForgetPasswordCheckEmailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout rclRoot;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Button btnFinishForgetPassword;

  private FragmentForgetPasswordCheckEmailBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout rclRoot, @NonNull ImageView ivBack, @NonNull Button btnFinishForgetPassword) {
    this.rootView = rootView;
    this.rclRoot = rclRoot;
    this.ivBack = ivBack;
    this.btnFinishForgetPassword = btnFinishForgetPassword;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordCheckEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is never attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordCheckEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can build layout params that
    // suit that container. attachToRoot stays false so that the addView below decides attachment,
    // which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forget_password_check_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordCheckEmailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.rcl_root;
      LinearLayout rclRoot = ViewBindings.findChildViewById(rootView, id);
      if (rclRoot == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.btn_finish_forget_password;
      Button btnFinishForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishForgetPassword == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a FrameLayout; any other root class throws
      // ClassCastException here, after all three children were found.
      return new FragmentForgetPasswordCheckEmailBinding((FrameLayout) rootView, rclRoot, ivBack, btnFinishForgetPassword);
    }
    // id holds the last id tried, so it names the first missing view: with rcl_root and iv_back
    // present but btn_finish_forget_password absent, the message ends with that button's name.
    // getResourceName throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
