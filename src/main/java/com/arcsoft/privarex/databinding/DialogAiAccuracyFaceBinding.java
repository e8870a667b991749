/*
 * Holds typed references to the views of the dialog_ai_accuracy_face layout: a ConstraintLayout
 * root with cancel and confirm TextViews, a divider, a nameSpinner TextView, yes and no
 * RadioButtons in a RadioGroup, a RelativeLayout around the group, and a title. Either inflate
 * overload creates the layout and passes its root to bind, and bind can also wrap a root inflated
 * elsewhere. bind resolves nine ids one after another and returns a binding only when every one is
 * present.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The only constructor is private and called from bind, so each instance has all eleven fields set
 * to non-null views of one layout.
 */
public final class DialogAiAccuracyFaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Always the same object as rootView, taken from the root rather than found by id.
   */
  @NonNull
  public final ConstraintLayout dialogAiAccuracyFace;

  @NonNull
  public final View divider;

  /**
   * Typed as TextView: a view with this id of any other class makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView nameSpinner;

  @NonNull
  public final RadioButton noRadioButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RelativeLayout rlRadiogroup;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton yesRadioButton;

  private DialogAiAccuracyFaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm,
      @NonNull ConstraintLayout dialogAiAccuracyFace, @NonNull View divider,
      @NonNull TextView nameSpinner, @NonNull RadioButton noRadioButton,
      @NonNull RadioGroup radioGroup, @NonNull RelativeLayout rlRadiogroup, @NonNull TextView title,
      @NonNull RadioButton yesRadioButton) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.dialogAiAccuracyFace = dialogAiAccuracyFace;
    this.divider = divider;
    this.nameSpinner = nameSpinner;
    this.noRadioButton = noRadioButton;
    this.radioGroup = radioGroup;
    this.rlRadiogroup = rlRadiogroup;
    this.title = title;
    this.yesRadioButton = yesRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiAccuracyFaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiAccuracyFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; the next step attaches it when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ai_accuracy_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiAccuracyFaceBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Not looked up, so this step cannot break out; it needs the root to be a ConstraintLayout.
      ConstraintLayout dialogAiAccuracyFace = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nameSpinner;
      TextView nameSpinner = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameSpinner == null) {
        break missingId;
      }

      id = R.id.noRadioButton;
      RadioButton noRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (noRadioButton == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rl_radiogroup;
      RelativeLayout rlRadiogroup = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlRadiogroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yesRadioButton;
      RadioButton yesRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (yesRadioButton == null) {
        break missingId;
      }

      return new DialogAiAccuracyFaceBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
              dialogAiAccuracyFace, divider, nameSpinner, noRadioButton, radioGroup, rlRadiogroup,
              title, yesRadioButton);
    }
    // With btn_cancel and btn_confirm found but divider absent, id equals R.id.divider here and
    // the message carries its full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
