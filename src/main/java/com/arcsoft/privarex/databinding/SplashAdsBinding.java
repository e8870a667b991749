/*
 * Binds the splash_ads layout, whose FrameLayout root holds an ImageView, a TextView and a
 * ProgressBar. inflate builds the layout unattached and passes its root to bind. bind finds the
 * three views in order and returns a holder only when all are present; otherwise it throws with
 * the name of the first one missing.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

/**
 * Binding for the splash_ads layout (the custom start-page ad): the picture, the button that opens
 * the ad's page and the skip countdown.
 */
public final class SplashAdsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAdvertise;

  @NonNull
  public final TextView btGoToAdContent;

  @NonNull
  public final ProgressBar skipProgress;

  private SplashAdsBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAdvertise,
      @NonNull TextView btGoToAdContent, @NonNull ProgressBar skipProgress) {
    this.rootView = rootView;
    this.ivAdvertise = ivAdvertise;
    this.btGoToAdContent = btGoToAdContent;
    this.skipProgress = skipProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists, so a caller with no parent passes null and false.
   * Passing true with a null parent throws at addView.
   */
  @NonNull
  public static SplashAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashAdsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id that failed. For example,
    // with iv_advertise and bt_go_to_ad_content found but skip_progress absent, the message names
    // skip_progress.
    missingId: {
      id = R.id.iv_advertise;
      ImageView ivAdvertise = ViewBindings.findChildViewById(rootView, id);
      if (ivAdvertise == null) {
        break missingId;
      }
      id = R.id.bt_go_to_ad_content;
      TextView btGoToAdContent = ViewBindings.findChildViewById(rootView, id);
      if (btGoToAdContent == null) {
        break missingId;
      }
      id = R.id.skip_progress;
      ProgressBar skipProgress = ViewBindings.findChildViewById(rootView, id);
      if (skipProgress == null) {
        break missingId;
      }
      // The root must be a FrameLayout, or this cast throws.
      return new SplashAdsBinding((FrameLayout) rootView, ivAdvertise, btGoToAdContent, skipProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
