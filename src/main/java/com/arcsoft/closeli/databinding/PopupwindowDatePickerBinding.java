/*
 * Binds the popupwindow_date_picker layout: a top row of three texts, a calendar, hour and minute
 * wheels, and a cancel/confirm row, all under a ConstraintLayout root. bind looks up fifteen views
 * one by one, throwing a NullPointerException with the resource name of the first missing ID, then
 * passes all of them positionally to the constructor, which only stores them. The two-argument
 * inflate builds the tree with the parent for layout params and optionally attaches it; the
 * one-argument form inflates without a parent. getRoot returns the outer root, which can differ
 * from vRoot.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

public final class PopupwindowDatePickerBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Found by ID under the root; View.findViewById also matches the view it is called on, so if the
   * root itself carries this ID, vRoot and rootView are the same object.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout vRoot;

  @NonNull
  public final android.widget.LinearLayout llTop;

  /**
   * Bound as a TextView by the lookup in bind, as is ivRight; treating either as an ImageView
   * would fail with ClassCastException.
   */
  @NonNull
  public final android.widget.TextView ivLeft;

  @NonNull
  public final android.widget.TextView tvText;

  @NonNull
  public final android.widget.TextView ivRight;

  @NonNull
  public final android.widget.LinearLayout wv;

  /**
   * Calendar widget from a separate library package; bind accepts it only if the view with this ID
   * is that class or a subclass.
   */
  @NonNull
  public final com.arcsoft.privarex.widget.calendar.CLCalendar cvTimer;

  @NonNull
  public final android.view.View divide;

  @NonNull
  public final android.widget.LinearLayout hoursMinutes;

  /**
   * The hour and minute wheels share the WheelView type, so only their IDs in bind tell them
   * apart.
   */
  @NonNull
  public final com.arcsoft.closeli.widget.wheel.WheelView wlHour;

  @NonNull
  public final com.arcsoft.closeli.widget.wheel.WheelView wlMinute;

  @NonNull
  public final android.widget.LinearLayout llConfirm;

  @NonNull
  public final android.widget.TextView cancelAction;

  @NonNull
  public final android.widget.TextView confirmButton;

  /**
   * Fifteen arguments in layout order, with five TextViews and four LinearLayouts among them; the
   * call at the end of bind must keep the same order, since swapping two same-typed arguments
   * still compiles.
   */
  private PopupwindowDatePickerBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout vRoot, @NonNull android.widget.LinearLayout llTop, @NonNull android.widget.TextView ivLeft, @NonNull android.widget.TextView tvText, @NonNull android.widget.TextView ivRight, @NonNull android.widget.LinearLayout wv, @NonNull com.arcsoft.privarex.widget.calendar.CLCalendar cvTimer, @NonNull android.view.View divide, @NonNull android.widget.LinearLayout hoursMinutes, @NonNull com.arcsoft.closeli.widget.wheel.WheelView wlHour, @NonNull com.arcsoft.closeli.widget.wheel.WheelView wlMinute, @NonNull android.widget.LinearLayout llConfirm, @NonNull android.widget.TextView cancelAction, @NonNull android.widget.TextView confirmButton) {
    this.rootView = rootView;
    this.vRoot = vRoot;
    this.llTop = llTop;
    this.ivLeft = ivLeft;
    this.tvText = tvText;
    this.ivRight = ivRight;
    this.wv = wv;
    this.cvTimer = cvTimer;
    this.divide = divide;
    this.hoursMinutes = hoursMinutes;
    this.wlHour = wlHour;
    this.wlMinute = wlMinute;
    this.llConfirm = llConfirm;
    this.cancelAction = cancelAction;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowDatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow_date_picker, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowDatePickerBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and the first missing ID throws, so later IDs are never checked
    // in that call.
    androidx.constraintlayout.widget.ConstraintLayout vRoot = rootView.findViewById(R.id.v_root);
    if (vRoot == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.v_root));
    }
    android.widget.LinearLayout llTop = rootView.findViewById(R.id.ll_top);
    if (llTop == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_top));
    }
    android.widget.TextView ivLeft = rootView.findViewById(R.id.iv_left);
    if (ivLeft == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_left));
    }
    android.widget.TextView tvText = rootView.findViewById(R.id.tv_text);
    if (tvText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_text));
    }
    android.widget.TextView ivRight = rootView.findViewById(R.id.iv_right);
    if (ivRight == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_right));
    }
    android.widget.LinearLayout wv = rootView.findViewById(R.id.wv);
    if (wv == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.wv));
    }
    com.arcsoft.privarex.widget.calendar.CLCalendar cvTimer = rootView.findViewById(R.id.cv_timer);
    if (cvTimer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cv_timer));
    }
    // Typed as a plain View, so any view class with this ID passes.
    android.view.View divide = rootView.findViewById(R.id.divide);
    if (divide == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.divide));
    }
    android.widget.LinearLayout hoursMinutes = rootView.findViewById(R.id.hours_minutes);
    if (hoursMinutes == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.hours_minutes));
    }
    com.arcsoft.closeli.widget.wheel.WheelView wlHour = rootView.findViewById(R.id.wl_hour);
    if (wlHour == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.wl_hour));
    }
    com.arcsoft.closeli.widget.wheel.WheelView wlMinute = rootView.findViewById(R.id.wl_minute);
    if (wlMinute == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.wl_minute));
    }
    android.widget.LinearLayout llConfirm = rootView.findViewById(R.id.ll_confirm);
    if (llConfirm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_confirm));
    }
    android.widget.TextView cancelAction = rootView.findViewById(R.id.cancel_action);
    if (cancelAction == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancel_action));
    }
    android.widget.TextView confirmButton = rootView.findViewById(R.id.confirm_button);
    if (confirmButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.confirm_button));
    }
    // The root must itself be a ConstraintLayout or this cast throws ClassCastException once all
    // fifteen lookups have passed.
    return new PopupwindowDatePickerBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, vRoot, llTop, ivLeft, tvText, ivRight, wv, cvTimer, divide, hoursMinutes, wlHour, wlMinute, llConfirm, cancelAction, confirmButton);
  }
}

