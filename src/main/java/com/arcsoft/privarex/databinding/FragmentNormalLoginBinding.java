/*
 * Gives typed access to the views of the fragment_normal_login layout, so callers reach each child
 * through a field instead of looking it up by id. Both inflate overloads build the view tree and
 * pass its root to bind. bind resolves the thirteen children in a fixed order and builds an
 * instance only when every one is found. Otherwise it throws a NullPointerException naming the
 * first id it could not find. getRoot returns the same view bind received, typed as LinearLayout.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.GeneralEditText;

/**
 * Binding for R.layout.fragment_normal_login. Each field is assigned once in the private constructor and is
 * never null.
 */
public final class FragmentNormalLoginBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as LinearLayout rather than
   * as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout clCountryArea;

  @NonNull
  public final TextView tvCountryCode;

  /**
   * Typed as the app's own GeneralEditText, so the view at et_login_account must be that widget;
   * bind's assignment fails with a ClassCastException for any other type.
   */
  @NonNull
  public final GeneralEditText etLoginAccount;

  @NonNull
  public final LinearLayout llCheckCode;

  @NonNull
  public final EditText etCheckCode;

  @NonNull
  public final TextView tvSendCheckCode;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvLoginThroughAnotherWay;

  /**
   * Private, so bind is the only way to get an instance, and every instance has been through the
   * full lookup in bind.
   */
  private FragmentNormalLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull LinearLayout clCountryArea, @NonNull TextView tvCountryCode, @NonNull GeneralEditText etLoginAccount, @NonNull LinearLayout llCheckCode, @NonNull EditText etCheckCode, @NonNull TextView tvSendCheckCode, @NonNull EditText etLoginPassword, @NonNull Button btnLogin, @NonNull TextView tvRegister, @NonNull TextView tvForgetPassword, @NonNull TextView tvLoginThroughAnotherWay) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.clCountryArea = clCountryArea;
    this.tvCountryCode = tvCountryCode;
    this.etLoginAccount = etLoginAccount;
    this.llCheckCode = llCheckCode;
    this.etCheckCode = etCheckCode;
    this.tvSendCheckCode = tvSendCheckCode;
    this.etLoginPassword = etLoginPassword;
    this.btnLogin = btnLogin;
    this.tvRegister = tvRegister;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLoginThroughAnotherWay = tvLoginThroughAnotherWay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNormalLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout parameters from, so the
    // root's layout_ attributes from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNormalLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters from it. attachToRoot
    // stays false so the inflated root itself is returned; with true, the parent would be returned
    // and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_normal_login, parent, false);
    // Attaching is done by hand after inflating. A true attachToParent with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNormalLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Every lookup stores its id before searching, so after a break id holds the id that failed.
    // If iv_back is found but tv_title is not, id is R.id.tv_title when control reaches the throw.
    missingId: {
      id = R.id.iv_back;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns null when the id is absent.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      id = R.id.et_login_account;
      GeneralEditText etLoginAccount = ViewBindings.findChildViewById(rootView, id);
      if (etLoginAccount == null) {
        break missingId;
      }

      id = R.id.ll_check_code;
      LinearLayout llCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (llCheckCode == null) {
        break missingId;
      }

      id = R.id.et_check_code;
      EditText etCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (etCheckCode == null) {
        break missingId;
      }

      id = R.id.tv_send_check_code;
      TextView tvSendCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCheckCode == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_login_through_another_way;
      TextView tvLoginThroughAnotherWay = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginThroughAnotherWay == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast requires the root to be a
      // LinearLayout and throws a ClassCastException otherwise.
      return new FragmentNormalLoginBinding((LinearLayout) rootView, ivBack, tvTitle, clCountryArea, tvCountryCode, etLoginAccount, llCheckCode, etCheckCode, tvSendCheckCode, etLoginPassword, btnLogin, tvRegister, tvForgetPassword, tvLoginThroughAnotherWay);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing tv_title
    // yields a message ending in ":id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
