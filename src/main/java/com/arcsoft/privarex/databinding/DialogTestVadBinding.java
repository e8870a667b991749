/*
 * Holds typed references to the views of the dialog_test_vad layout: a save button and four edit
 * fields, each with a matching text label. Callers get an instance from inflate, which builds the
 * view tree and passes it to bind, or they call bind on a tree they already have. bind resolves
 * every field before the private constructor runs, so an instance never holds a null view.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

public final class DialogTestVadBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the given view to ConstraintLayout, so a root of any
   * other class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSave;

  @NonNull
  public final EditText etEnable;

  @NonNull
  public final EditText etLevel;

  @NonNull
  public final EditText etMod;

  @NonNull
  public final EditText etThreshold;

  @NonNull
  public final TextView tvEnable;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvMod;

  @NonNull
  public final TextView tvThreshold;

  private DialogTestVadBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSave,
      @NonNull EditText etEnable, @NonNull EditText etLevel, @NonNull EditText etMod,
      @NonNull EditText etThreshold, @NonNull TextView tvEnable, @NonNull TextView tvLevel,
      @NonNull TextView tvMod, @NonNull TextView tvThreshold) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.etEnable = etEnable;
    this.etLevel = etLevel;
    this.etMod = etMod;
    this.etThreshold = etThreshold;
    this.tvEnable = tvEnable;
    this.tvLevel = tvLevel;
    this.tvMod = tvMod;
    this.tvThreshold = tvThreshold;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestVadBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the tree gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTestVadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the tree itself; parent only supplies layout
    // parameters, and attaching happens below under the caller's flag, which needs a non-null
    // parent when true.
    View root = inflater.inflate(R.layout.dialog_test_vad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTestVadBinding bind(@NonNull View rootView) {
    // Set before each lookup and left as is on a break, so afterwards it holds the id that was not
    // found: if bt_save is found but et_enable is not, the message names et_enable.
    int id;
    missingId: {
      id = R.id.bt_save;
      Button btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.et_enable;
      EditText etEnable = ViewBindings.findChildViewById(rootView, id);
      if (etEnable == null) {
        break missingId;
      }

      id = R.id.et_level;
      EditText etLevel = ViewBindings.findChildViewById(rootView, id);
      if (etLevel == null) {
        break missingId;
      }

      id = R.id.et_mod;
      EditText etMod = ViewBindings.findChildViewById(rootView, id);
      if (etMod == null) {
        break missingId;
      }

      id = R.id.et_threshold;
      EditText etThreshold = ViewBindings.findChildViewById(rootView, id);
      if (etThreshold == null) {
        break missingId;
      }

      id = R.id.tv_enable;
      TextView tvEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvEnable == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_mod;
      TextView tvMod = ViewBindings.findChildViewById(rootView, id);
      if (tvMod == null) {
        break missingId;
      }

      id = R.id.tv_threshold;
      TextView tvThreshold = ViewBindings.findChildViewById(rootView, id);
      if (tvThreshold == null) {
        break missingId;
      }

      return new DialogTestVadBinding((ConstraintLayout) rootView, btSave, etEnable, etLevel,
          etMod, etThreshold, tvEnable, tvLevel, tvMod, tvThreshold);
    }
    // Reached only by a break; the id becomes its resource name so the exception names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
