/*
 * Gives typed access to guide_gunball_tabs: a ConstraintLayout root holding a plain View at tabs
 * and a TextView at confirm. inflate builds the tree and passes its root to bind. bind gets both
 * children with findViewById and passes them to the private constructor without a missing-view
 * check.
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

/** Binds guide_gunball_tabs: a multi-channel live guide with the highlighted area and its confirm button. */
public final class GuideGunballTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so the view at tabs may be of any widget type.
   */
  @NonNull
  public final View tabs;

  @NonNull
  public final TextView confirm;

  private GuideGunballTabsBinding(@NonNull ConstraintLayout rootView, @NonNull View tabs, @NonNull TextView confirm) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideGunballTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideGunballTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root itself is returned; a true attachToParent then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.guide_gunball_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideGunballTabsBinding bind(@NonNull View rootView) {
    // A missing id gives null from findViewById, and that null is stored as it is.
    View tabs = rootView.findViewById(R.id.tabs);
    TextView confirm = rootView.findViewById(R.id.confirm);
    // The cast throws a ClassCastException unless the root is a ConstraintLayout.
    return new GuideGunballTabsBinding((ConstraintLayout) rootView, tabs, confirm);
  }
}
