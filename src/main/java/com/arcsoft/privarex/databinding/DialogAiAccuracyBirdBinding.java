/*
 * Holds typed references to the views of the dialog_ai_accuracy_bird layout, whose
 * ConstraintLayout root contains cancel and confirm TextViews, a divider, an EditText for the bird
 * name, yes and no RadioButtons inside a RadioGroup, a RelativeLayout around the group, and a
 * title. inflate creates the layout and passes its root to bind, which resolves each id in order
 * and either returns a complete binding or throws naming the first id it could not find.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Objects are built only by bind after every lookup succeeds, so none of the eleven fields is
 * null.
 */
public final class DialogAiAccuracyBirdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Refers to the same object as rootView; bind sets it from the root itself rather than by a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout dialogAiAccuracyFace;

  /**
   * Declared as a plain View, so any view type carrying the divider id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText etBirdName;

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

  private DialogAiAccuracyBirdBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm,
      @NonNull ConstraintLayout dialogAiAccuracyFace, @NonNull View divider,
      @NonNull EditText etBirdName, @NonNull RadioButton noRadioButton,
      @NonNull RadioGroup radioGroup, @NonNull RelativeLayout rlRadiogroup, @NonNull TextView title,
      @NonNull RadioButton yesRadioButton) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.dialogAiAccuracyFace = dialogAiAccuracyFace;
    this.divider = divider;
    this.etBirdName = etBirdName;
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
  public static DialogAiAccuracyBirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiAccuracyBirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root rather than parent because attaching is done separately
    // below; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ai_accuracy_bird, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiAccuracyBirdBinding bind(@NonNull View rootView) {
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

      // The root is reused here instead of searched for, so this field cannot trigger the
      // missing-view error, but the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout dialogAiAccuracyFace = (ConstraintLayout) rootView;

      id = R.id.divider;
      // No cast is needed because the field type is View, so only absence, not the view's class,
      // can fail this step.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.etBirdName;
      EditText etBirdName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etBirdName == null) {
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

      return new DialogAiAccuracyBirdBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
              dialogAiAccuracyFace, divider, etBirdName, noRadioButton, radioGroup, rlRadiogroup,
              title, yesRadioButton);
    }
    // id names the first failed lookup: if divider and etBirdName exist but noRadioButton does
    // not, the exception reports noRadioButton and the remaining four ids are never queried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
