/*
 * Binds the per-day event state layout, exposing a date and week row, a separator, four
 * LinearLayouts with ids ll_complete, ll_error, ll_loading and ll_none, a loading icon and a
 * feedback text. inflate creates the layout and passes its root to bind. bind resolves all ten
 * children by id and returns a binding only if every one is present. The class only holds
 * references and sets no visibility or text.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.TextViewSupportRtl;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemEventDayStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final LinearLayout llComplete;

  @NonNull
  public final LinearLayout llDateTime;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llNone;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextViewSupportRtl tvFeedback;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final View vLine;

  private ItemEventDayStateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLoading,
      @NonNull LinearLayout llComplete, @NonNull LinearLayout llDateTime,
      @NonNull LinearLayout llError, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llNone, @NonNull TextView tvDate,
      @NonNull TextViewSupportRtl tvFeedback, @NonNull TextView tvWeek, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.llComplete = llComplete;
    this.llDateTime = llDateTime;
    this.llError = llError;
    this.llLoading = llLoading;
    this.llNone = llNone;
    this.tvDate = tvDate;
    this.tvFeedback = tvFeedback;
    this.tvWeek = tvWeek;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventDayStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventDayStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent provides only layout parameters and must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.item_event_day_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventDayStateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ll_complete;
      LinearLayout llComplete = ViewBindings.findChildViewById(rootView, id);
      if (llComplete == null) {
        break missingId;
      }

      id = R.id.ll_dateTime;
      LinearLayout llDateTime = ViewBindings.findChildViewById(rootView, id);
      if (llDateTime == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_none;
      LinearLayout llNone = ViewBindings.findChildViewById(rootView, id);
      if (llNone == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      // findChildViewById returns a generically typed result. If a view of another type has this
      // id, the assignment to TextViewSupportRtl throws ClassCastException instead of the view
      // being reported as missing.
      TextViewSupportRtl tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      id = R.id.v_line;
      // vLine is typed as plain View, so the check requires only that some view with this id
      // exists.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // This is reached only when all ten lookups succeeded; the root cast to LinearLayout is the
      // last check and throws ClassCastException for any other root type.
      return new ItemEventDayStateBinding((LinearLayout) rootView, ivLoading, llComplete, llDateTime,
          llError, llLoading, llNone, tvDate, tvFeedback, tvWeek, vLine);
    }
    // The ten lookups run in a fixed order and the first null ends them, so with tv_date and
    // v_line both missing, the message names only tv_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
