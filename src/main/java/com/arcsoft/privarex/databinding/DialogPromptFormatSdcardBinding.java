/*
 * Binds the dialog_prompt_format_sdcard dialog: a message text plus cancel and confirm buttons in
 * a LinearLayout root. inflate builds the layout, and bind resolves the three views in order. If
 * one is absent, bind throws a NullPointerException with the resource name of the first one
 * missing. The binding holds no state beyond these final references.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class DialogPromptFormatSdcardBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvMessage;

  @NonNull
  public final android.widget.Button btCancel;

  @NonNull
  public final android.widget.Button btConfirm;

  private DialogPromptFormatSdcardBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvMessage, @NonNull android.widget.Button btCancel, @NonNull android.widget.Button btConfirm) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromptFormatSdcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromptFormatSdcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's root, so bind can cast it to
    // LinearLayout. When attaching is requested, it is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_prompt_format_sdcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromptFormatSdcardBinding bind(@NonNull View rootView) {
    // Each check follows its own lookup, so once a view is missing, later views are not searched.
    android.widget.TextView tvMessage = rootView.findViewById(R.id.tv_message);
    if (tvMessage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_message));
    }
    android.widget.Button btCancel = rootView.findViewById(R.id.bt_cancel);
    if (btCancel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_cancel));
    }
    android.widget.Button btConfirm = rootView.findViewById(R.id.bt_confirm);
    if (btConfirm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_confirm));
    }
    return new DialogPromptFormatSdcardBinding((android.widget.LinearLayout) rootView, tvMessage, btCancel, btConfirm);
  }
}
