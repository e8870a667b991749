/*
 * Binds the activity_splash_ads layout, rooted in a ConstraintLayout, to an object exposing two
 * FrameLayouts and a TextView. Views are created by inflate and resolved by bind, which checks the
 * three ids in the order adsFl, bt_go_to_purchase, fl_custom_info and throws on the first one
 * absent.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.closeli.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySplashAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adsFl;

  /**
   * Typed as a TextView, so only the TextView API is exposed for it.
   */
  @NonNull
  public final TextView btGoToPurchase;

  @NonNull
  public final FrameLayout flCustomInfo;

  private ActivitySplashAdsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adsFl,
      @NonNull TextView btGoToPurchase, @NonNull FrameLayout flCustomInfo) {
    this.rootView = rootView;
    this.adsFl = adsFl;
    this.btGoToPurchase = btGoToPurchase;
    this.flCustomInfo = flCustomInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added to it; attaching, when asked, is the separate addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_splash_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashAdsBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Unlike the other ids here, adsFl has the same camel-case name in both the resource and the
      // field.
      id = R.id.adsFl;
      FrameLayout adsFl = ViewBindings.findChildViewById(rootView, id);
      if (adsFl == null) {
        break missingId;
      }

      id = R.id.bt_go_to_purchase;
      TextView btGoToPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btGoToPurchase == null) {
        break missingId;
      }

      id = R.id.fl_custom_info;
      FrameLayout flCustomInfo = ViewBindings.findChildViewById(rootView, id);
      if (flCustomInfo == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast needs the bound view to be a
      // ConstraintLayout.
      return new ActivitySplashAdsBinding((ConstraintLayout) rootView, adsFl, btGoToPurchase,
          flCustomInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
