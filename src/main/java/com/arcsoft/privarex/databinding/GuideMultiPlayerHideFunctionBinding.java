/*
 * Gives typed access to guide_multi_player_hide_function: a ConstraintLayout root with a plain
 * View at tabs and a TextView at tv_confirm. inflate builds the tree and hands the root to bind.
 * bind looks both children up with findViewById and passes them on unchecked.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

/** Binds guide_multi_player_hide_function: a multi-channel live guide with the highlighted area and its confirm button. */
public final class GuideMultiPlayerHideFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View type, so any widget at tabs is accepted.
   */
  @NonNull
  public final View tabs;

  /**
   * Bound from tv_confirm, not from the confirm id used by the two gunball guide bindings.
   */
  @NonNull
  public final TextView tvConfirm;

  private GuideMultiPlayerHideFunctionBinding(@NonNull ConstraintLayout rootView, @NonNull View tabs, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideMultiPlayerHideFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideMultiPlayerHideFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root for bind; the parent only supplies layout
    // parameters until addView below.
    View root = inflater.inflate(R.layout.guide_multi_player_hide_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideMultiPlayerHideFunctionBinding bind(@NonNull View rootView) {
    // findViewById returns null for an absent id, and bind stores it without checking.
    View tabs = rootView.findViewById(R.id.tabs);
    TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
    // Throws a ClassCastException unless the root is a ConstraintLayout.
    return new GuideMultiPlayerHideFunctionBinding((ConstraintLayout) rootView, tabs, tvConfirm);
  }
}
