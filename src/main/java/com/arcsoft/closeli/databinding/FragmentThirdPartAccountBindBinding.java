/*
 * Gives typed access to fragment_third_part_account_bind, whose LinearLayout root holds three
 * pairs of views: a LinearLayout row and a RadioGroup each for Weixin, Facebook and Google. The
 * inflate overloads create the tree and call bind. bind resolves the six children row by row, each
 * LinearLayout before its RadioGroup, and throws on the first absent id instead of returning a
 * partly filled binding.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.R;

/**
 * Binding for R.layout.fragment_third_part_account_bind. Each field is assigned once in the private constructor and is
 * never null.
 */
public final class FragmentThirdPartAccountBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * llWeixin, llFacebook and llGoogle pair with the RadioGroup declared right after each, and bind
   * looks each pair up together.
   */
  @NonNull
  public final LinearLayout llWeixin;

  @NonNull
  public final RadioGroup bindStatusWeixin;

  @NonNull
  public final LinearLayout llFacebook;

  @NonNull
  public final RadioGroup bindStatusFacebook;

  @NonNull
  public final LinearLayout llGoogle;

  @NonNull
  public final RadioGroup bindStatusGoogle;

  /**
   * Called only from bind, after every argument has been found, so no argument is null.
   */
  private FragmentThirdPartAccountBindBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llWeixin, @NonNull RadioGroup bindStatusWeixin, @NonNull LinearLayout llFacebook, @NonNull RadioGroup bindStatusFacebook, @NonNull LinearLayout llGoogle, @NonNull RadioGroup bindStatusGoogle) {
    this.rootView = rootView;
    this.llWeixin = llWeixin;
    this.bindStatusWeixin = bindStatusWeixin;
    this.llFacebook = llFacebook;
    this.bindStatusFacebook = bindStatusFacebook;
    this.llGoogle = llGoogle;
    this.bindStatusGoogle = bindStatusGoogle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThirdPartAccountBindBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params from a container and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThirdPartAccountBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is supplied for layout params but not for attachment. That step is the addView below,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_third_part_account_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThirdPartAccountBindBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      // Lookups follow the row order Weixin, Facebook, Google. The id variable is overwritten
      // before each try, so it always points at the view being searched for.
      id = R.id.ll_weixin;
      LinearLayout llWeixin = ViewBindings.findChildViewById(rootView, id);
      if (llWeixin == null) {
        break missingId;
      }

      id = R.id.bind_status_weixin;
      RadioGroup bindStatusWeixin = ViewBindings.findChildViewById(rootView, id);
      if (bindStatusWeixin == null) {
        break missingId;
      }

      id = R.id.ll_facebook;
      LinearLayout llFacebook = ViewBindings.findChildViewById(rootView, id);
      if (llFacebook == null) {
        break missingId;
      }

      id = R.id.bind_status_facebook;
      RadioGroup bindStatusFacebook = ViewBindings.findChildViewById(rootView, id);
      if (bindStatusFacebook == null) {
        break missingId;
      }

      id = R.id.ll_google;
      LinearLayout llGoogle = ViewBindings.findChildViewById(rootView, id);
      if (llGoogle == null) {
        break missingId;
      }

      id = R.id.bind_status_google;
      RadioGroup bindStatusGoogle = ViewBindings.findChildViewById(rootView, id);
      if (bindStatusGoogle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; another root class throws
      // ClassCastException.
      return new FragmentThirdPartAccountBindBinding((LinearLayout) rootView, llWeixin, bindStatusWeixin, llFacebook, bindStatusFacebook, llGoogle, bindStatusGoogle);
    }
    // Example: if ll_facebook is found but bind_status_facebook is not, id equals
    // R.id.bind_status_facebook here and the message names it; the Google views are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
