/*
 * Gives the record-voice dialog typed access to its nine views, including the custom
 * RecordVoiceButton. Either inflate overload creates the layout and passes its root to bind. bind
 * checks the views one after another in declaration order and builds the binding only after all
 * nine are found. The first missing view stops binding with a NullPointerException carrying its
 * resource name, so callers never see a binding with a null field.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.widget.RecordVoiceButton;

/** Binds dialog_record_voice: the feeding voice's record button with its countdown, state and hint, delete and save, and the loading cover. */
public final class DialogRecordVoiceBinding implements ViewBinding {
  /**
   * The dialog root; bind casts the passed view to FrameLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvRecordCountDown;

  @NonNull
  public final RecordVoiceButton btnRecordVoice;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvRecordHint;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final TextView tvSave;

  /**
   * A FrameLayout distinct from the root, found by its own id fl_loading_progress.
   */
  @NonNull
  public final FrameLayout flLoadingProgress;

  private DialogRecordVoiceBinding(@NonNull FrameLayout rootView, @NonNull TextView tvRecordCountDown, @NonNull RecordVoiceButton btnRecordVoice, @NonNull TextView tvStatus, @NonNull TextView tvRecordHint, @NonNull ImageView btnDelete, @NonNull TextView tvDelete, @NonNull ImageView btnSave, @NonNull TextView tvSave, @NonNull FrameLayout flLoadingProgress) {
    this.rootView = rootView;
    this.tvRecordCountDown = tvRecordCountDown;
    this.btnRecordVoice = btnRecordVoice;
    this.tvStatus = tvStatus;
    this.tvRecordHint = tvRecordHint;
    this.btnDelete = btnDelete;
    this.tvDelete = tvDelete;
    this.btnSave = btnSave;
    this.tvSave = tvSave;
    this.flLoadingProgress = flLoadingProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: no container LayoutParams for the root and no attaching.
   */
  @NonNull
  public static DialogRecordVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used by the inflater only for LayoutParams. The inflater never attaches, since with
   * attach true it returns the parent and bind would search from there. addView attaches
   * afterwards on request, which requires a non-null parent.
   */
  @NonNull
  public static DialogRecordVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_record_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordVoiceBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the throw below can report the one that failed.
    int id;
    missingId: {
      id = R.id.tv_record_count_down;
      TextView tvRecordCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordCountDown == null) {
        break missingId;
      }

      // The generic lookup is cast to RecordVoiceButton on assignment, so a view of another class
      // under this id throws ClassCastException.
      id = R.id.btn_record_voice;
      RecordVoiceButton btnRecordVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordVoice == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_record_hint;
      TextView tvRecordHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordHint == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.fl_loading_progress;
      FrameLayout flLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (flLoadingProgress == null) {
        break missingId;
      }

      return new DialogRecordVoiceBinding((FrameLayout) rootView, tvRecordCountDown, btnRecordVoice, tvStatus, tvRecordHint, btnDelete, tvDelete, btnSave, tvSave, flLoadingProgress);
    }
    // Example: if tv_delete is missing, btn_save, tv_save and fl_loading_progress are never looked
    // up and the message ends with id/tv_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
