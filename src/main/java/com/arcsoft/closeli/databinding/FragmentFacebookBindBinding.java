/*
 * Gives a page typed access to the nine views of a linear layout: two images, a nested linear
 * layout, two text views, two edit texts, a check box and a button. inflate creates the tree,
 * attaches it only on request, and calls bind. bind checks the ids in a fixed order and either
 * builds the binding or throws a NullPointerException naming the first id missing.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.R;

/**
 * Binding for R.layout.fragment_facebook_bind. Each field is assigned once in the private constructor and is
 * never null.
 */
public final class FragmentFacebookBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout clCountryArea;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final EditText etLoginAccount;

  @NonNull
  public final EditText etLoginPassword;

  /**
   * The field is typed CheckBox, so the layout must declare a CheckBox, or a subclass, under this
   * id.
   */
  @NonNull
  public final CheckBox ivShowPassword;

  @NonNull
  public final Button btnBindAccount;

  @NonNull
  public final TextView tvLoginThroughAnotherWay;

  private FragmentFacebookBindBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull LinearLayout clCountryArea, @NonNull TextView tvCountryCode, @NonNull ImageView ivDown, @NonNull EditText etLoginAccount, @NonNull EditText etLoginPassword, @NonNull CheckBox ivShowPassword, @NonNull Button btnBindAccount, @NonNull TextView tvLoginThroughAnotherWay) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.clCountryArea = clCountryArea;
    this.tvCountryCode = tvCountryCode;
    this.ivDown = ivDown;
    this.etLoginAccount = etLoginAccount;
    this.etLoginPassword = etLoginPassword;
    this.ivShowPassword = ivShowPassword;
    this.btnBindAccount = btnBindAccount;
    this.tvLoginThroughAnotherWay = tvLoginThroughAnotherWay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFacebookBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFacebookBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root even with a parent, which bind's
    // LinearLayout cast depends on.
    View root = inflater.inflate(R.layout.fragment_facebook_bind, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFacebookBindBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.cl_country_area;
      LinearLayout clCountryArea = ViewBindings.findChildViewById(rootView, id);
      if (clCountryArea == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.et_login_account;
      EditText etLoginAccount = ViewBindings.findChildViewById(rootView, id);
      if (etLoginAccount == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.iv_show_password;
      // The generic lookup casts on assignment, so a view with this id but of another class throws
      // ClassCastException here rather than reaching the null check.
      CheckBox ivShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPassword == null) {
        break missingId;
      }

      id = R.id.btn_bind_account;
      Button btnBindAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnBindAccount == null) {
        break missingId;
      }

      id = R.id.tv_login_through_another_way;
      TextView tvLoginThroughAnotherWay = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginThroughAnotherWay == null) {
        break missingId;
      }

      // This is reached only when all nine lookups succeeded. The argument order must match the
      // constructor's parameter order, since pairs share a type (two ImageViews, two TextViews,
      // two EditTexts) and a swap would still compile.
      return new FragmentFacebookBindBinding((LinearLayout) rootView, ivBack, clCountryArea, tvCountryCode, ivDown, etLoginAccount, etLoginPassword, ivShowPassword, btnBindAccount, tvLoginThroughAnotherWay);
    }
    // Example: with iv_back and cl_country_area present but tv_country_code absent, id is left on
    // R.id.tv_country_code, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
