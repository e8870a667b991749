/*
 * Binds the activity_sd_card_downer layout, whose root is a ConstraintLayout, to an object with
 * one field per child view it uses: two Buttons, two LinearLayouts, a ScrollView, a nested
 * ConstraintLayout, an ImageView, a TextView and a plain View. inflate builds the view tree and
 * passes its root to bind, which fetches the nine children by id in turn. A binding is only
 * created with every field set, and if any id is absent bind throws instead, naming that id.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.closeli.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySdCardDownerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnReview;

  @NonNull
  public final LinearLayout containerProgress;

  /**
   * Held as a plain View, so callers get only the View API for it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final ImageView refNavBack;

  @NonNull
  public final ScrollView scrollViewDownloading;

  /**
   * A ConstraintLayout found beneath the root, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvTitle;

  private ActivitySdCardDownerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnReview, @NonNull LinearLayout containerProgress,
      @NonNull View divider, @NonNull LinearLayout llBottom, @NonNull ImageView refNavBack,
      @NonNull ScrollView scrollViewDownloading, @NonNull ConstraintLayout titleBar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnReview = btnReview;
    this.containerProgress = containerProgress;
    this.divider = divider;
    this.llBottom = llBottom;
    this.refNavBack = refNavBack;
    this.scrollViewDownloading = scrollViewDownloading;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySdCardDownerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdCardDownerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than the parent, which
    // bind needs; attaching is a separate addView that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sd_card_downer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdCardDownerBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // If btn_review is missing, id has already moved past btn_cancel's value and holds
    // btn_review's, so that is the id reported.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_review;
      Button btnReview = ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      id = R.id.container_progress;
      LinearLayout containerProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerProgress == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ref_nav_back;
      ImageView refNavBack = ViewBindings.findChildViewById(rootView, id);
      if (refNavBack == null) {
        break missingId;
      }

      // The resource id is scrollView_downloading, in mixed case, while the field is
      // scrollViewDownloading.
      id = R.id.scrollView_downloading;
      ScrollView scrollViewDownloading = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewDownloading == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind requires the passed view itself to be a
      // ConstraintLayout.
      return new ActivitySdCardDownerBinding((ConstraintLayout) rootView, btnCancel, btnReview,
          containerProgress, divider, llBottom, refNavBack, scrollViewDownloading, titleBar,
          tvTitle);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
