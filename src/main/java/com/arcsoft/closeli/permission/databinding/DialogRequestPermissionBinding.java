/*
 * Binds the dialog_request_permission layout to typed fields. Both inflate methods inflate the
 * layout without attaching it, add it to the parent only on request, and then call bind. bind
 * looks up the title and hint views by ID and throws a NullPointerException naming any ID it
 * cannot find. The layout's root must be a LinearLayout.
 */
package com.arcsoft.closeli.permission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

public final class DialogRequestPermissionBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvHint;

  private DialogRequestPermissionBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvHint) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which bind
    // needs; attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_request_permission, parent, false);
    // With attachToParent true the parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestPermissionBinding bind(@NonNull View rootView) {
    android.widget.TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title));
    }
    android.widget.TextView tvHint = rootView.findViewById(R.id.tv_hint);
    if (tvHint == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_hint));
    }
    // The cast fails with a ClassCastException if the layout's root is not a LinearLayout.
    return new DialogRequestPermissionBinding((android.widget.LinearLayout) rootView, tvTitle, tvHint);
  }
}
