/*
 * Binds the centered voice-changing dialog layout to an object holding its close icon and three
 * sound-choice image views. inflate creates the tree and may attach it to a given parent before
 * passing it to bind. bind resolves each required view in a fixed order and throws on the first
 * one it cannot find.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

public final class DialogVoiceChangingCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView btOriginalSound;

  @NonNull
  public final ImageView btClownSound;

  @NonNull
  public final ImageView btUncleSound;

  private DialogVoiceChangingCenterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView btOriginalSound, @NonNull ImageView btClownSound, @NonNull ImageView btUncleSound) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.btOriginalSound = btOriginalSound;
    this.btClownSound = btClownSound;
    this.btUncleSound = btUncleSound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceChangingCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceChangingCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, because attachToParent is applied by
    // hand below. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_voice_changing_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceChangingCenterBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so the code after the block knows which lookup
    // failed. If the first three views are found and bt_uncle_sound is missing, id is
    // bt_uncle_sound when the block is left, and the message ends in id/bt_uncle_sound.
    missingId: {
      id = R.id.iv_close;
      // Only descendants of the root are searched, so a root carrying this id would not count as a
      // match.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.bt_original_sound;
      ImageView btOriginalSound = ViewBindings.findChildViewById(rootView, id);
      if (btOriginalSound == null) {
        break missingId;
      }

      id = R.id.bt_clown_sound;
      ImageView btClownSound = ViewBindings.findChildViewById(rootView, id);
      if (btClownSound == null) {
        break missingId;
      }

      id = R.id.bt_uncle_sound;
      ImageView btUncleSound = ViewBindings.findChildViewById(rootView, id);
      if (btUncleSound == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the cast fails with ClassCastException
      // if the root is not a LinearLayout.
      return new DialogVoiceChangingCenterBinding((LinearLayout) rootView, ivClose, btOriginalSound, btClownSound, btUncleSound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
