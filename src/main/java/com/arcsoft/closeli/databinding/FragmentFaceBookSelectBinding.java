/*
 * Gives a page typed access to a linear layout with an image and two buttons. inflate creates the
 * tree, attaching it in its own code only on request. bind then looks up the three ids in order
 * and either returns the binding or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.R;

/**
 * Binding for R.layout.fragment_face_book_select. Each field is assigned once in the private constructor and is
 * never null.
 */
public final class FragmentFaceBookSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Button btnBindAccount;

  @NonNull
  public final Button btnRegister;

  private FragmentFaceBookSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull Button btnBindAccount, @NonNull Button btnRegister) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.btnBindAccount = btnBindAccount;
    this.btnRegister = btnRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaceBookSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaceBookSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root; parent, if non-null, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_face_book_select, parent, false);
    if (attachToParent) {
      // This line requires a non-null parent whenever attachToParent is true, or it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaceBookSelectBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.btn_bind_account;
      Button btnBindAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnBindAccount == null) {
        break missingId;
      }

      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      // The argument order must follow the constructor. btnBindAccount and btnRegister are both
      // Buttons, so swapping them would still compile but bind each field to the other's view.
      return new FragmentFaceBookSelectBinding((LinearLayout) rootView, ivBack, btnBindAccount, btnRegister);
    }
    // This is reached only after a break. For example, a missing btn_register leaves id on
    // R.id.btn_register, and the message ends in package:id/btn_register.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
