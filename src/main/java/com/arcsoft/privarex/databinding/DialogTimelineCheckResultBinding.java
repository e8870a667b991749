/*
 * Maps the dialog_timeline_check_result layout onto typed fields: two buttons, an edit field with
 * its text label, a ScrollView and a second text view, all under a ConstraintLayout root. inflate
 * creates the tree and passes it to bind; bind can also be called on an existing tree. bind looks
 * up all six children in field order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

public final class DialogTimelineCheckResultBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; bind casts the given view to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btClose;

  @NonNull
  public final Button btResetAllowEventInterval;

  @NonNull
  public final EditText etAllowEventInterval;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tvAllowEventInterval;

  @NonNull
  public final TextView tvContent;

  private DialogTimelineCheckResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btClose, @NonNull Button btResetAllowEventInterval,
      @NonNull EditText etAllowEventInterval, @NonNull ScrollView svContent,
      @NonNull TextView tvAllowEventInterval, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btResetAllowEventInterval = btResetAllowEventInterval;
    this.etAllowEventInterval = etAllowEventInterval;
    this.svContent = svContent;
    this.tvAllowEventInterval = tvAllowEventInterval;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimelineCheckResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimelineCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from adding the tree to parent; the flag is honoured by the
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_timeline_check_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimelineCheckResultBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a break leaves the block it still holds the id of the
    // view that was not found.
    int id;
    // A null result breaks out of this labeled block, skipping the remaining lookups and the
    // constructor.
    missingId: {
      id = R.id.bt_close;
      Button btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_reset_allow_event_interval;
      Button btResetAllowEventInterval = ViewBindings.findChildViewById(rootView, id);
      if (btResetAllowEventInterval == null) {
        break missingId;
      }

      id = R.id.et_allow_event_interval;
      EditText etAllowEventInterval = ViewBindings.findChildViewById(rootView, id);
      if (etAllowEventInterval == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_allow_event_interval;
      TextView tvAllowEventInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowEventInterval == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; a root that is not a ConstraintLayout fails the
      // cast with a ClassCastException.
      return new DialogTimelineCheckResultBinding((ConstraintLayout) rootView, btClose,
          btResetAllowEventInterval, etAllowEventInterval, svContent, tvAllowEventInterval,
          tvContent);
    }
    // The resource name, not the raw integer id, goes into the message, so the failing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
