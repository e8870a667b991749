/*
 * Binds the dialog_player_alert card, with fields for the title, message, top image, a content
 * frame, a confirm row holding a checkbox, and a bottom bar with negative and positive text
 * buttons. inflate builds the tree. bind resolves all nine views in a fixed order inside a labeled
 * block and throws with the name of the first missing ID. Because the root is a CardView, getRoot
 * returns the card itself.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

public final class DialogPlayerAlertBinding implements ViewBinding {
  /**
   * The bound view is cast to this type, so the layout must keep CardView as its root element.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final CheckBox cbConfirm;

  @NonNull
  public final LinearLayout confirmContent;

  /**
   * Uses the app's own R.id.content, which is a different resource from android.R.id.content. The
   * lookup also searches only beneath this root, so it resolves the dialog's own frame.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView ivTopImage;

  @NonNull
  public final TextView message;

  /**
   * The negative and positive actions are plain TextViews. Any view type that extends TextView in
   * the layout satisfies the lookup.
   */
  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView title;

  private DialogPlayerAlertBinding(@NonNull CardView rootView, @NonNull LinearLayout bottom, @NonNull CheckBox cbConfirm, @NonNull LinearLayout confirmContent, @NonNull FrameLayout content, @NonNull ImageView ivTopImage, @NonNull TextView message, @NonNull TextView negativeButton, @NonNull TextView positiveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.cbConfirm = cbConfirm;
    this.confirmContent = confirmContent;
    this.content = content;
    this.ivTopImage = ivTopImage;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlayerAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlayerAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_player_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayerAlertBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that on a break it identifies the view that failed.
    int id;
    // The order decides which missing view is reported. With both message and title absent, the
    // break happens at message and the error names R.id.message.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cb_confirm;
      CheckBox cbConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cbConfirm == null) {
        break missingId;
      }

      id = R.id.confirm_content;
      LinearLayout confirmContent = ViewBindings.findChildViewById(rootView, id);
      if (confirmContent == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_top_image;
      ImageView ivTopImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negative_button;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogPlayerAlertBinding((CardView) rootView, bottom, cbConfirm, confirmContent, content, ivTopImage, message, negativeButton, positiveButton, title);
    }
    // Resolving the name needs the root's Resources, and the result reads as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
