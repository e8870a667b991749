/*
 * Binds the home_top_add_pop layout, a LinearLayout root with two Buttons that bind finds by id
 * and exposes as public fields; the inflate overloads create the tree and then call bind.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

public final class HomeTopAddPopBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button btnAdd;

  @NonNull
  public final android.widget.Button btnShare;

  private HomeTopAddPopBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button btnAdd, @NonNull android.widget.Button btnShare) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTopAddPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTopAddPopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent, if given, only shapes layout params, and addView below
    // attaches when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.home_top_add_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTopAddPopBinding bind(@NonNull View rootView) {
    // findViewById returns null when no view has this id, which becomes a NullPointerException
    // naming the id; a view found under the id that is not a Button fails this assignment with
    // ClassCastException.
    android.widget.Button btnAdd = rootView.findViewById(R.id.btn_add);
    if (btnAdd == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_add));
    }
    android.widget.Button btnShare = rootView.findViewById(R.id.btn_share);
    if (btnShare == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_share));
    }
    // The root must be a LinearLayout for this cast to succeed.
    return new HomeTopAddPopBinding((android.widget.LinearLayout) rootView, btnAdd, btnShare);
  }
}
