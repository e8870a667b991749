/*
 * Gives typed access to guide_gunball_linkage_zoom: a ConstraintLayout root with a plain View at
 * linkage_zoom and a TextView at confirm. inflate builds the tree and passes its root to bind.
 * bind fetches both children with findViewById and passes them to the private constructor
 * unchecked.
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

/** Binds guide_gunball_linkage_zoom: a multi-channel live guide with the highlighted area and its confirm button. */
public final class GuideGunballLinkageZoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so any widget type at linkage_zoom fits without a cast failure.
   */
  @NonNull
  public final View linkageZoom;

  @NonNull
  public final TextView confirm;

  private GuideGunballLinkageZoomBinding(@NonNull ConstraintLayout rootView, @NonNull View linkageZoom, @NonNull TextView confirm) {
    this.rootView = rootView;
    this.linkageZoom = linkageZoom;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideGunballLinkageZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideGunballLinkageZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachToRoot is false so the inflated root is
    // what bind receives.
    View root = inflater.inflate(R.layout.guide_gunball_linkage_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideGunballLinkageZoomBinding bind(@NonNull View rootView) {
    // Lookups use findViewById with no null check, so an absent id leaves null in the field.
    View linkageZoom = rootView.findViewById(R.id.linkage_zoom);
    TextView confirm = rootView.findViewById(R.id.confirm);
    // The root must be a ConstraintLayout, or the cast throws a ClassCastException.
    return new GuideGunballLinkageZoomBinding((ConstraintLayout) rootView, linkageZoom, confirm);
  }
}
