/*
 * Holds typed references to the views of the dialog_ai_accuracy layout: a LinearLayout root with
 * cancel and confirm Buttons, accurate and inaccurate CheckBoxes, and a title TextView. inflate
 * creates the layout and passes its root to bind; bind checks the five ids in order and constructs
 * the binding only after all are found, otherwise it throws with the name of the first one
 * missing.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the private constructor, which only bind calls, with views
 * it has already checked for null.
 */
public final class DialogAiAccuracyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CheckBox cbAccurate;

  @NonNull
  public final CheckBox cbInaccurate;

  @NonNull
  public final TextView title;

  private DialogAiAccuracyBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull CheckBox cbAccurate, @NonNull CheckBox cbInaccurate,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cbAccurate = cbAccurate;
    this.cbInaccurate = cbInaccurate;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiAccuracyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiAccuracyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand in the next step, so the inflater always returns the
    // layout root that bind expects; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ai_accuracy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiAccuracyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cb_accurate;
      CheckBox cbAccurate = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbAccurate == null) {
        break missingId;
      }

      id = R.id.cb_inaccurate;
      CheckBox cbInaccurate = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbInaccurate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a different root type throws
      // ClassCastException instead of the missing-view error.
      return new DialogAiAccuracyBinding((LinearLayout) rootView, btnCancel, btnConfirm,
              cbAccurate, cbInaccurate, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
