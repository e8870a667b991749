/*
 * Binds the name-edit layout: a ConstraintLayout root with a title, a GeneralEditText, a close
 * image and a save text view. inflate builds the tree from
 * R.layout.frag_add_device_result_name_edit and passes it to bind, which finds btnSave, edtName,
 * imgClose and txtTitle in that order. The first absent child ends the lookup with a
 * NullPointerException naming its resource. Callers therefore get either all four fields or no
 * binding.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.GeneralEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAddDeviceResultNameEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so any TextView subclass declared under this id binds. A view of any other
   * type fails with ClassCastException during bind.
   */
  @NonNull
  public final TextView btnSave;

  @NonNull
  public final GeneralEditText edtName;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView txtTitle;

  private FragAddDeviceResultNameEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSave, @NonNull GeneralEditText edtName, @NonNull ImageView imgClose,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.edtName = edtName;
    this.imgClose = imgClose;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceResultNameEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceResultNameEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The manual addView below keeps attaching
    // optional.
    View root = inflater.inflate(R.layout.frag_add_device_result_name_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceResultNameEditBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before every lookup, the code after the block reports the lookup
    // that failed.
    missingId: {
      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edtName;
      GeneralEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // All four lookups succeeded. The root is cast to ConstraintLayout without a check.
      return new FragAddDeviceResultNameEditBinding((ConstraintLayout) rootView, btnSave, edtName,
          imgClose, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
