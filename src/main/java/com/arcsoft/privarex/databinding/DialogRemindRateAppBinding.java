/*
 * Binds the rate-app reminder dialog layout: it inflates the layout or wraps an existing view,
 * finds the two text views the layout must contain, and returns an object whose public fields give
 * direct access to them, while getRoot returns the LinearLayout root.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class DialogRemindRateAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cvRateNow;

  @NonNull
  public final TextView tvCancel;

  private DialogRemindRateAppBinding(@NonNull LinearLayout rootView, @NonNull TextView cvRateNow, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.cvRateNow = cvRateNow;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemindRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return bind(inflater.inflate(R.layout.dialog_remind_rate_app, null, false));
  }

  @NonNull
  public static DialogRemindRateAppBinding bind(@NonNull View rootView) {
    TextView cvRateNow = rootView.findViewById(R.id.cv_rate_now);
    TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
    // Both lookups run before this check, so when both views are missing only cv_rate_now is named
    // in the message.
    if (cvRateNow == null || tvCancel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(cvRateNow == null ? R.id.cv_rate_now : R.id.tv_cancel));
    }
    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new DialogRemindRateAppBinding((LinearLayout) rootView, cvRateNow, tvCancel);
  }
}
