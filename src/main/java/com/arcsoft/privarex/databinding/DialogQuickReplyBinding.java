/*
 * Binds the quick reply dialog: a close image, a no-data hint and a RecyclerView of replies under
 * a LinearLayout root. inflate builds the tree, and bind resolves the three views inside a labeled
 * block. It throws with the resource name of the first missing view.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

public final class DialogQuickReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Named as a group but typed TextView, so it is a single text view, not a ConstraintLayout
   * Group; changing its visibility affects only this text.
   */
  @NonNull
  public final TextView groupNoDataHint;

  /**
   * Nothing here sets an adapter or a layout manager, and the list shows no items until callers
   * attach both.
   */
  @NonNull
  public final RecyclerView rvQuickReply;

  private DialogQuickReplyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView groupNoDataHint, @NonNull RecyclerView rvQuickReply) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.groupNoDataHint = groupNoDataHint;
    this.rvQuickReply = rvQuickReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuickReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_quick_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuickReplyBinding bind(@NonNull View rootView) {
    // After a break, id holds the ID of the lookup that failed, for example R.id.rv_quick_reply if
    // only the list is missing.
    int id;
    missingId: {
      id = R.id.iv_close;
      // Only the root's children and their descendants are searched, so a view carrying this ID on
      // the root itself is never matched.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.group_no_data_hint;
      TextView groupNoDataHint = ViewBindings.findChildViewById(rootView, id);
      if (groupNoDataHint == null) {
        break missingId;
      }

      id = R.id.rv_quick_reply;
      RecyclerView rvQuickReply = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickReply == null) {
        break missingId;
      }

      return new DialogQuickReplyBinding((LinearLayout) rootView, ivClose, groupNoDataHint, rvQuickReply);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
